/*
 * An activity that plays audio from a list of remote addresses followed by the device's own music,
 * shown as rows of title and artist. Tapping a row throws away the current MediaPlayer and builds
 * a new one, which is prepared in the background and starts once ready. The shared mp field is
 * read by the play, pause and stop buttons, by the seek bar listener and by a polling thread that
 * moves the seek bar once a second, so all of them act on whichever player the last tap created. A
 * banner ad is loaded once, and a scheduled task on its own thread shows and reloads a full-screen
 * ad.
 */
package ca.tordevel.zouhir.bahaoui;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Starts as an idle player so the buttons and the polling thread have an object to call before
     * any row is tapped; each row tap replaces it.
     */
    MediaPlayer mp = new MediaPlayer();
    /**
     * Only used inside getAllSongs, which closes it once every row has been read.
     */
    Cursor cursor;
    /**
     * Backs both the adapter and the click handler, so list position i and index i here always
     * name the same song.
     */
    ArrayList<SongInfo> fullsongpath = new ArrayList<SongInfo>();
    Button btn;
    SeekBar seekBar1;
    /**
     * Last value reported by the seek bar, in milliseconds, because the bar's maximum is set to
     * the track length in milliseconds.
     */
    int fprogress;
    private InterstitialAd mInterstitialAd;
    /**
     * A single worker thread is enough because only one repeating task is ever scheduled on it.
     */
    ScheduledExecutorService scheduler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The first full-screen ad starts loading now, so it has about 60 seconds to be ready
        // before the first scheduled check.
        prepareAd();

        scheduler =
                Executors.newSingleThreadScheduledExecutor();

        // Show an interstitial every 60 seconds and load the next one
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        Log.i("hello", "world");
                        // The scheduler's worker thread is not the main thread, and the ad must be
                        // shown from the main thread, so the work is posted there.
                        MainActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    Log.d("TAG", "Interstitial not loaded");
                                }
                                // A new ad object is made on every tick, whether or not one was
                                // shown, so the next tick checks a freshly loaded ad.
                                prepareAd();

                            }

                        });
                        }
                }, 60, 60, TimeUnit.SECONDS);

        // The ads library is started here, before the banner's request is sent below.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        seekBar1 = findViewById(R.id.seekBar);
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This also fires when the polling thread calls setProgress, so fprogress follows
                // playback as well as the user's drag.
                fprogress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking waits until the finger lifts, so dragging does not seek on every step.
                // For example, on a 180000 ms track dragged to the middle, fprogress is about
                // 90000 and playback jumps to 90 seconds.
                mp.seekTo(fprogress);
            }
        });

        // Started before the list is filled; it only reads mp and the seek bar, so it does not
        // depend on the song list.
        mythread my = new mythread();
        my.start();
        // The fixed entries are added first, 66 in all, so rows 0 to 65 are remote streams, and
        // any song found on the device begins at row 66.
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=1pdBKbdzm4uYAu1jPat2n2ktwpUXLrG4T","حياة","uploader","ايمن السرحاني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=1oXf5xeXti8Pif_FUHV-JYr1OkxfX6CbM","عشقها","uploader","سهيل الصغير"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=11-O1nyQbEv8e6frNlZCVj9-A9jK9Jnv2","وشنحكيلك ياما ","uploader","BALTI"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfS1FEeHkwczFOMDA","نبغي تجيني بسيرفيط","uploader","ايمن السرحاني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfQ1kwaVNiaXc3TUE","ضربها صاحبها","uploader","ايمن السرحاني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfdlRUbGVlNG9QTVU","عمري في طون طون","uploader","ايمن السرحاني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfY1hYMEtvcU1ZY0E","قريت الميساج","uploader","ايمن السرحاني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfcm11QkIzOThJNjg","طال غيابك اغزالي","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfN3VSVzhCRTJqTEU","مزال سفونيرك عندي","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfSGFjZUwwOEJWTnM","كنت عازها انا كثر من عمري","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfNUdLYjctRFZ5cTg","راني مرة هنا و مرة لهيه","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfOUhmWjNzX0pyOGc","عدريني قلبي حساس","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfZUM2M0ZOdU5Mbnc","مزال قلبي ملكية مبرا","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfMDhhZy02aWwtNkE","راني خليتهالك امانة","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfS3VwN0FWWU9VWjg","مضنيتش نتفارقو","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfV09CenlacHNiVWc","الشيرة لنبغيها","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfUDZSX0hjcVR0S2M","عولت نشوف لعزيزة","uploader","الشاب حسني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfb294cGo5dnhSVTQ","جاك المرسول","uploader","الشاب عقيل"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfQldNaGg4WENkS28","اصطوار قديمة","uploader","الشاب عقيل"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfVVVmN2lPZzluRmc","واش تسوى الدنيا بلا بيك","uploader","الشاب عقيل"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfNVR5SmkyRGRNWjg","مزال مزال","uploader","الشاب عقيل"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfRUtYR05ubGZwY0E","كنتي تسواي عندي الدنيا","uploader","الشاب عقيل"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfZXFQQ20wZVpxdW8","العشق الممنوع","uploader","الشاب عقيل"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfSmxodWlHSXZVNlk","نتي سبابي","uploader","قادر الجابوني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfOEN1ZC1aZ251VXM","الموجة","uploader","الدوزي"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfQ21VM0dHQ3BSZjg","سيد الجيج","uploader","الشاب رزقي"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfaGFBWHpRRm5OYUE","نكوي قلبي 200 كية","uploader","كوفر يونس"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfVW5vblpObEF0SVU","اصابك عشق","uploader","عبد الرحمان محمد"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfNlpIek1pZlN2LWc","سالولي عليها","uploader","كوفر عقيل"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfRllNYTRMYXM4VTA","سمحيلي","uploader","امينوكس"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfZ3BSVmxRczNvbHM","نتي لي كاينة","uploader","امينوكس"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfeHl0TmhBRmRERXc","العشق الممنوع","uploader","امينوكس"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfb2l1NVl2T3B4Vms","يا صبية","uploader","اسماء المنور"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfMGJIUDZQNUI5SlE","نورمال","uploader","اسماء المنور"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfdXNXTlNPbWtmdm8","لالاهم","uploader","اسماء المنور"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfeFpBOEVtMWQ3ZG8","متوصلنيش","uploader","اسماء المنور"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfdDJXbW5Dcm5Jc2s","ماشي سوقي","uploader","الشاب ريان"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfVHlGaWpoS2JsdVU","المارياج","uploader","الشاب نصرو"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfaUZzbHRPeTN0ZEE","تسلا ليا الصولد","uploader","زهير بهاوي"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfaFJ2NzlTTVJ2Tzg","مال الزين مكشر","uploader","بلميرز"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfcGM3QTRXdEFiMTA","زالما","uploader","الجريني و جميلة"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfNzRnMlJzZWRZaDA","نتا لي بديتي","uploader","ايهاب امير"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfS09iNkFQbjhGbkU","Hasta luego","uploader","زهير بهاوي"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfSDFFWDRmbm5Wa00","الغمزة","uploader","زهير بهاوي"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfOVRTZjlySjlZbUE","سيد الجيج","uploader","الشاب رزقي"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfa0VHQkI4NXRyZEk","الغمزة","uploader","زهير بهاوي"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfZ2pZd0xCREVOakU","جابني مجيبة","uploader","غاني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfYlI1ZzBsTUJkZm8","وعلاش","uploader","قادر الجابوني"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfMUtTaUFQb1FEOGs","قوليلي مانبغيكش","uploader","الشاب مراد"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfMlRwTDRpN19sNzA","سيدتي","uploader","زينة الداودية"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfaWJDenRncXotS2M","لالة ماما","uploader","اسماء المنور"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfeEpITUVSRHoxUnM","سليباطير","uploader","ايهاب امير"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfYW5NeU1uTjh2bDg","ماشي رجولة","uploader","اسماء المنور"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfUnZPdUpuZUQxUWc","دابا تجيبك ليام","uploader","غازي امير"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfUEdXTFYyUExqdk0","سليباطير","uploader","ايهاب امير"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfN1I0N3prYWp1clE","حبيبي هجرني وراح","uploader","ايهاب امير"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfQ0VTRW84ZHFPOTg","غنقتلو","uploader","امينوكس"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=1L7qQ59t7ez70ZACK2GWE3ve2wec2mfN6","كنت عازها ","uploader","حسني "));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfY3JDVV84Mmo1UzA","يحسد","uploader","بلميرز"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfQTNSWnAzd2p5ejA","تعالي ليا","uploader","ايهاب امير"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfeUdFNmhWZ0g0VDg","موجوع قلبي","uploader","نجوى فاروق"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfS0pmRlhNOUNqZjg","جوج كلمات","uploader","ايهاب امير"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfc0JoemJOSXJYa2c","قهوة","uploader","شوقي"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfNk83MmZMMjk1VFU","مدرنا والو","uploader","ايهاب امير"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfY0kwTS1nck1jck0","خليني ساكتة","uploader","اسماء المنور"));
        fullsongpath.add(new SongInfo("http://docs.google.com/uc?export=download&id=0B6lflpsvOqzfQUswQzBvNVZhZmM","عندو الزين","uploader","اسماء المنور"));
        // Device songs are appended after the fixed ones; this must run before the adapter is
        // attached so the first count includes them.
        getAllSongs();

        ListView ls = findViewById(R.id.listView);
        ls.setAdapter(new MyCustomAdapter());


        // The position i is used directly as an index into fullsongpath, which matches the
        // adapter's getView.
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try{

                    // The old player is stopped and released first so its stream and decoder are
                    // freed. A released player cannot be used again, and setDataSource needs one
                    // in its idle state, so a new one is built.
                    mp.stop();
                    mp.release();
                    mp = new MediaPlayer();
                    mp.setDataSource(fullsongpath.get(i).Path);
                    // The seek bar's maximum can only be set here, because getDuration is not
                    // known until preparation has finished.
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            mp.start();
                            seekBar1.setMax(mp.getDuration());
                        }
                    });
                    // Preparing in the background keeps the main thread free while a remote stream
                    // buffers; playback starts only in the listener above.
                    mp.prepareAsync();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads every row the media store marks as music and appends one SongInfo per row. If the
     * query returns null or no rows, the list keeps only the fixed entries.
     */
    public void getAllSongs (){
        Uri allsongsuri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // IS_MUSIC is stored as a number, so this keeps rows marked as music and skips other audio
        // such as ringtones.
        String selection = android.provider.MediaStore.Audio.Media.IS_MUSIC + " != 0";
        // A null projection asks for all columns, so the four columns read below are always
        // present in the result.
        cursor = getContentResolver().query(allsongsuri,null,selection,null,null);
        if (cursor!=null){
            if (cursor.moveToFirst()){
                do {
                    String song_name = cursor
                            .getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

                    // The DATA column holds the file path, which is later handed to setDataSource
                    // just like the remote addresses.
                    String fullpath = cursor
                            .getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Media.DATA));
                    String album_name = cursor
                            .getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String artist_name = cursor
                            .getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Media.ARTIST));

                    fullsongpath.add(new SongInfo(fullpath,song_name,album_name,artist_name));
                } while (cursor.moveToNext());
            }
            // Closed inside the null check, because a null cursor has nothing to close.
            cursor.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }


    /**
     * These button handlers take a View so they can act as click handlers. Each one works on
     * whatever player mp refers to at that moment.
     */
    public void buplay(View view) {
        mp.start();
    }

    public void bustop(View view) {
        mp.pause();
        // Seeking to 0 after pausing means the next press of play starts the track from the
        // beginning, unlike bupuse, which keeps the position.
        mp.seekTo(0);
    }


    public void bupuse(View view) {
        mp.pause();
    }

    @Override
    protected void onDestroy() {
        // With the default policy, shutting down stops any later runs of the periodic ad task once
        // the activity is gone.
        scheduler.shutdown();
        super.onDestroy();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Replaces mInterstitialAd with a new ad and starts loading it; the scheduled task then calls
     * isLoaded on this new instance.
     */
    public  void prepareAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Turns each entry of fullsongpath into one row, showing the song name and artist name for the
     * row with the same index.
     */
    private class MyCustomAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The list is not changed after onCreate attaches this adapter, so the count stays
            // fixed.
            return fullsongpath.size();
        }

        @Override
        public String getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, so the recycled view passed in is never
            // used.
            View myView = getLayoutInflater().inflate(R.layout.item,null);
            SongInfo s = fullsongpath.get(i);
            TextView textView = myView.findViewById(R.id.textView);
            textView.setText(s.song_name);
            TextView textView1 = myView.findViewById(R.id.textView2);
            textView1.setText(s.artist_name);
            return  myView;
        }
    }

    // Updates the seek bar with the playback position once a second
    class mythread extends Thread{
        @Override
        public void run() {


            // The loop ends once the activity reports it has been destroyed, so the thread does
            // not outlive the screen by more than one sleep.
            while (mp!=null && !isDestroyed()){
                try{
                    // An interrupt while sleeping is ignored, and the loop simply goes on to the
                    // next update.
                    Thread.sleep(1000);
                }catch (Exception e){

                }

                // The position is read and set on the main thread through the view's queue,
                // because views may only be changed on that thread.
                seekBar1.post(new Runnable() {
                    @Override
                    public void run() {
                        // The position is in milliseconds, the same unit as the maximum set when
                        // the player finished preparing, so the thumb sits at the right fraction
                        // of the track.
                        seekBar1.setProgress(mp.getCurrentPosition());
                    }
                });
            }


        }
    }


}
