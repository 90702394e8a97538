/*
 * Holds the file path, song title and artist name for one song as public fields set by the
 * constructor.
 */
package ca.tordevel.zouhir.bahaoui;

public class SongInfo {
    public String Path;
    public String song_name;
    public String artist_name;

    public SongInfo(String Path, String song_name, String album_name, String artist_name) {
        this.Path = Path;
        this.song_name = song_name;
        this.artist_name = artist_name;
    }
}
