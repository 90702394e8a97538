/*
 * Drives MainActivity under Robolectric and checks what a user sees and what the player does: the
 * song list, streaming on tap, the Play/Pause/Stop buttons, the seek bar in both directions, the
 * interstitial timer, thread shutdown when the screen closes, and songs found in MediaStore.
 * ShadowMediaPlayer plays the streams, so a data source must be registered with addMediaInfo
 * (duration, preparation delay) or addException before the activity opens it. Simulated time and
 * queued callbacks move only when the test idles the main looper. Tests that wait on the
 * activity's own threads also sleep in real time between idles.
 */
package ca.tordevel.zouhir.bahaoui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Online streams the tests expect rows 0 and 1 to open, and the file path the test MediaStore
     * reports for its one song.
     */
    static final String FIRST_SONG = "http://docs.google.com/uc?export=download&id=1pdBKbdzm4uYAu1jPat2n2ktwpUXLrG4T";
    static final String SECOND_SONG = "http://docs.google.com/uc?export=download&id=1oXf5xeXti8Pif_FUHV-JYr1OkxfX6CbM";
    static final String DEVICE_SONG = "/sdcard/Music/ya_lili.mp3";

    /**
     * Registers the first stream as 180000 ms long with no preparation delay, builds the screen
     * through create, start and resume, taps row 0 and idles so the prepared callback has run and
     * playback has begun before the caller looks.
     */
    private MainActivity startPlayingFirstSong() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST_SONG), new MediaInfo(180000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenListsTheSixtySixSongsWithTitleAndArtist() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);

        assertEquals(66, list.getAdapter().getCount());
        // Reading children works only because setup has laid out the list, so row 0 is attached.
        assertEquals("حياة", text(list.getChildAt(0), R.id.textView));
        assertEquals("ايمن السرحاني", text(list.getChildAt(0), R.id.textView2));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void tappingASongStreamsItWithoutHoldingTheScreenAndABrokenStreamLeavesNothingPlaying() {
        // Preparing the first stream takes 3000 ms of simulated time, and opening the second
        // throws IOException.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST_SONG), new MediaInfo(180000, 3000));
        ShadowMediaPlayer.addException(DataSource.toDataSource(SECOND_SONG), new IOException("unreachable"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        long tapped = SystemClock.uptimeMillis();
        shadowOf(list).performItemClick(0);
        // Waiting inside the tap for the 3000 ms preparation would move the simulated clock, so an
        // unchanged uptime shows the tap returned at once.
        assertEquals(tapped, SystemClock.uptimeMillis());
        // Three simulated seconds let the delayed prepared callback run and start playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        MediaPlayer first = activity.mp;
        assertTrue(first.isPlaying());
        assertEquals(DataSource.toDataSource(FIRST_SONG), shadowOf(first).getDataSource());
        // Seek bar maximum equals the registered duration, 180000 ms.
        assertEquals(180000, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());

        shadowOf(list).performItemClick(1);
        // END is the state a released player is in, so the old player must be released even though
        // the new stream then fails, without closing the screen.
        assertEquals(State.END, shadowOf(first).getState());
        assertFalse(activity.isFinishing());
        assertFalse(activity.mp.isPlaying());
    }

    @Test
    public void pausePlayAndStopButtonsDriveThePlayerAndPlayAfterStopStartsOver() {
        MainActivity activity = startPlayingFirstSong();
        // With EMULATE, a call made in a state the player does not allow fails as on a device
        // instead of being ignored, so the button sequence must keep the player valid.
        shadowOf(activity.mp).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);

        activity.findViewById(R.id.buPause).performClick();
        assertEquals(State.PAUSED, shadowOf(activity.mp).getState());
        activity.findViewById(R.id.buPlay).performClick();
        assertEquals(State.STARTED, shadowOf(activity.mp).getState());
        // Two seconds of playback move the position away from 0, so Stop's return to 0 is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.buStop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mp.isPlaying());
        assertEquals(0, activity.mp.getCurrentPosition());
        activity.findViewById(R.id.buPlay).performClick();
        // A stopped MediaPlayer cannot start without a new preparation, so STARTED here shows that
        // Play prepared again or used a new player; activity.mp is read afresh each time.
        assertEquals(State.STARTED, shadowOf(activity.mp).getState());
    }

    @Test
    public void lettingGoOfTheSeekBarSeeksThePlayerThere() {
        MainActivity activity = startPlayingFirstSong();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        float x = seekBar.getWidth() / 2f;
        float y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();

        // Down and up at the middle with no move: SeekBar jumps to the touched point, about 90000
        // of 180000. The bounds 60000 to 120000 allow for padding and thumb offset.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        int letGo = seekBar.getProgress();
        // Idling runs whatever the release posted; afterwards the player must sit at the exact
        // progress held when the finger lifted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(letGo > 60000 && letGo < 120000);
        assertEquals(letGo, activity.mp.getCurrentPosition());
    }

    @Test
    public void theSeekBarFollowsPlayback() throws InterruptedException {
        MainActivity activity = startPlayingFirstSong();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Simulated playback stands at 5000 ms after this and stays there, since the clock moves
        // only with idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The bar is moved from another thread, so this polls up to 100 times, 100 ms of real time
        // apart, until progress reads 5000.
        for (int i = 0; i < 100 && seekBar.getProgress() != 5000; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5000, seekBar.getProgress());
    }

    @Test
    public void anInterstitialIsShownAtTheSchedulersFirstTick() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();

        // Waits up to 1200 × 100 ms, two minutes of real time, for the scheduler's first tick.
        for (int i = 0; i < 1200 && !shown(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown());
    }

    private static boolean shown() {
        // InterstitialAd.show logs "show " and the unit id under this tag, so any such line means
        // an interstitial was shown.
        return ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.startsWith("show"));
    }

    @Test
    public void closingTheScreenEndsTheSeekBarAndInterstitialThreads() throws InterruptedException {
        // New threads are those alive after setup but not before.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        // the screen's own: the seek bar updater and the interstitial scheduler's worker
        started.removeIf(thread -> !(thread instanceof MainActivity.mythread) && !thread.getName().startsWith("pool-"));
        // Names starting "pool-" are the default names of java.util.concurrent executor threads.
        assertEquals(2, started.size());

        // Each of the two threads must end within three seconds of the screen being destroyed.
        screen.pause().stop().destroy();
        for (Thread thread : started) {
            thread.join(3000);
            assertFalse(thread.getName(), thread.isAlive());
        }
    }

    @Test
    public void theDevicesMusicIsListedAfterTheOnlineSongsAndPlaysFromItsFile() {
        // "media" is MediaStore's authority, so the activity's MediaStore queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DEVICE_SONG), new MediaInfo(200000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Cursor managed : shadowOf(activity).getManagedCursors()) {
            assertFalse(managed.isClosed()); // the system requeries these when the screen restarts
        }
        ListView list = activity.findViewById(R.id.listView);

        // 66 online songs plus the one music row, 67; the ringtone, with is_music 0, must be left
        // out.
        assertEquals(67, list.getAdapter().getCount());
        // Row 66 is built straight from the adapter, since it may lie below the visible rows.
        View row = list.getAdapter().getView(66, null, list);
        assertEquals("ya_lili.mp3", text(row, R.id.textView));
        assertEquals("Amine", text(row, R.id.textView2));

        list.performItemClick(row, 66, 66);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mp.isPlaying());
        assertEquals(DataSource.toDataSource(DEVICE_SONG), shadowOf(activity.mp).getDataSource());
    }

    /** MediaStore as a device answers it: one song and one ringtone, which is not music. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * In-memory database created once in onCreate and read by every query.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names match MediaStore's audio columns, so the activity's projection and
            // selection run as SQL against them.
            db.execSQL("CREATE TABLE audio (_display_name, _data, album, artist, is_music)");
            db.execSQL("INSERT INTO audio VALUES ('ya_lili.mp3', '" + DEVICE_SONG + "', 'Singles', 'Amine', 1),"
                    + " ('ring.ogg', '/system/media/ring.ogg', 'Tones', 'Phone', 0)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored; every argument the activity passes goes to the one table
            // unchanged.
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns data; the other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
