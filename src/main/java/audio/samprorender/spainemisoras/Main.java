/*
 * Runs the radio player's main screen. It loads a station list from a remote XML file, falling
 * back to a bundled asset, and fills a horizontal station strip and three tab pages. Playback is
 * driven through static state in PlayerState and Services: choosing, skipping or resuming a
 * station sets PlayerState fields, updatePlayerUi refreshes texts, artwork and the metadata
 * reader, and startPlayback hands the stream to the playback and notification services. Phone
 * calls, audio focus changes and the broadcasts play_play_reciever, destroy_player and
 * broadCastName stop, resume or toggle playback, or open the exit dialog. Recording copies the raw
 * stream into an .mp3 file on a background task while PlayerState.isRecording is true, and
 * togglePlayback refuses to act during it.
 */
package audio.samprorender.spainemisoras;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import audio.samprorender.spainemisoras.Utilities.CircularSeekBar;
import audio.samprorender.spainemisoras.services.Notification_Service_class;
import audio.samprorender.spainemisoras.services.Services;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.appybuilder.samuelcorreo.RadioRender.R;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import d.c.b.c.a.i;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import radio.app.core.AlarmClickListener;
import radio.app.core.DrawerMenuClickListener;
import radio.app.core.ExitClickListener;
import radio.app.core.ExitDrawerClickListener;
import radio.app.core.FavoritesClickListener;
import radio.app.core.HomeClickListener;
import radio.app.core.MainPlayPauseClickListener;
import radio.app.core.MetadataCallback;
import radio.app.core.MiniPlayPauseClickListener;
import radio.app.core.MiniPlayerClickListener;
import radio.app.core.MoreAppsClickListener;
import radio.app.core.PanelStateListener;
import radio.app.core.PrivacyPolicyClickListener;
import radio.app.core.RecentClickListener;
import radio.app.core.RecordingsClickListener;
import radio.app.core.SleepTimerClickListener;
import radio.app.core.TabPageChangeListener;
import radio.app.core.VolumeSeekBarListener;
import radio.app.core.adapters.StationAdapter;
import radio.app.core.common.PlayerState;
import radio.app.core.common.StationFetcher;
import radio.app.core.fragments.SearchFragment;
import radio.app.core.fragments.StationListFragment;
import radio.app.core.model.Station;
import radio.app.core.storage.FavoritesManager;
import radio.app.core.storage.RecentsManager;
import radio.app.core.transforms.ScaleTransform;

public class Main extends AppCompatActivity {
    /**
     * Passed whole to requestPermissions with request code 200 when recording is pressed without
     * the write permission.
     */
    public static String[] PERMISSIONS =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public i bAdView;
    public FrameLayout bnrAdsFrame;
    public LinearLayout homeLayout, favLayout, recordLayout, recentLayout, moreAppsLayout, exitLayout,privacyLayout;
    /**
     * One receiver instance is registered for both play_play_reciever and destroy_player in
     * onCreate, and unregistered in onDestroy.
     */
    public PlayPause playPauseReceiver;
    public RelativeLayout dragView, stopRecordLayout,timingLayout,snackLayout;
    public RecyclerView stationsRecycler;
    public TabLayout tabLayout;
    public AudioManager audioManager = null;
    public CircleImageView circularImage;
    public CircularSeekBar circularSeekBar;
    /**
     * Output file and stream input of the running recording. RecordTask opens them, and the stop
     * button or the task's finally block closes them.
     */
    public FileOutputStream fos;
    public InputStream in;
    public LinearLayout playerIconLayout;
    /**
     * Filled by StationListTask from the XML list. Next and previous index into it through
     * PlayerState.stationIndex.
     */
    public ArrayList<Station> stations = new ArrayList<>();
    public ImageView back_image,miniImage,close_panal,menu_player,
            playPauseMiniImage,playPauseMainImage,searchImage,
            shareImage,drawer_menu, recordImage,favouriteImage,
            exitImage,alarm,sleep_timer;
    public RelativeLayout containerLayout;
    public DrawerLayout drawerLayout;
    public TextView radio_name,radio_name2,song_name,song_name2;
    public ImageButton previus_play, nextplay;
    public RelativeLayout miniPlayerLayout;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * Stops playback while a call rings or is active, and restarts it when the line goes idle.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                Log.d("wdvhs", "CALL_STATE_RINGING");
                try {
                    // PlayerState.isPlaying is not cleared in this handler, so the IDLE branch
                    // below can still read true and restart the same stream after the call.
                    if (Services.player != null && PlayerState.isPlaying) {
                        Services.stopPlayer();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                Log.d("wdvhs", "CALL_STATE_IDLE");
                try {
                    if (Services.player != null && PlayerState.isPlaying) {
                        // These are the same service steps as startPlayback, but without the
                        // player key, panel or icon changes, because the screen still shows the
                        // station as playing.
                        Services.mainActivity = Main.this;
                        Services.streamUrl = PlayerState.streamUrl;
                        Log.e("inwhich", "");
                        PlayerState.isPlaying = true;
                        Intent intent=new Intent(Main.this, Services.class);
                        intent.setAction(PlayerState.isPlaying ? "play" : "pause");
                        Main.this.startService(intent);
                        Intent intent2 = new Intent(Main.this, Notification_Service_class.class);
                        intent2.setAction(PlayerState.isPlaying ? "play" : "pause");
                        Main.this.startService(intent2);
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // An answered call stops the player the same way a ringing one does; hanging up
                // leads to the IDLE branch.
                Log.d("wdvhs", "CALL_STATE_OFFHOOK");
                try {
                    if (Services.player != null && PlayerState.isPlaying) {
                        Services.stopPlayer();
                    }
                } catch (Exception e3) {
                    e3.getMessage();
                }
            }
        }
    };
    /**
     * The nested ifs test the change against the three loss kinds and then against gain. Any other
     * value falls through without action.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d("wdvhs", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK" + focusChange);
            if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                        // Resumes only while the flag still reads true, which a transient loss
                        // leaves in place. startPlayback also expands the panel and sets pause
                        // icons.
                        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                            Log.d("wdvhs", "AUDIOFOCUS_GAIN");
                            if (Services.player != null && PlayerState.isPlaying) {
                                Main.this.startPlayback();
                            }
                        }
                    } else {
                        Log.d("wdvhs", "AUDIOFOCUS_LOSS");
                        if (Services.player != null && PlayerState.isPlaying) {
                            Services.stopPlayer();
                            // a permanent loss brings no gain back, so the next press plays again
                            PlayerState.isPlaying = false;

                            // Both play/pause icons are reset so the next press of either goes
                            // through togglePlayback's start path.
                            playPauseMainImage.setImageResource(R.drawable.ic_play_arrow);
                            playPauseMiniImage.setImageResource(R.drawable.ic_play_arrow);

                            Intent intent = new Intent(Main.this, Notification_Service_class.class);
                            intent.setAction("play");
                            Main.this.startService(intent);
                        }
                    }
                } else {
                    Log.d("wdvhs", "AUDIOFOCUS_LOSS_TRANSIENT");
                    // Unlike a permanent loss, this keeps PlayerState.isPlaying true, so a later
                    // AUDIOFOCUS_GAIN calls startPlayback to resume.
                    if (Services.player != null && PlayerState.isPlaying) {
                        Services.stopPlayer();

                        playPauseMainImage.setImageResource(R.drawable.ic_play_arrow);
                        playPauseMiniImage.setImageResource(R.drawable.ic_play_arrow);

                        Intent intent = new Intent(Main.this, Notification_Service_class.class);
                        intent.setAction("play");
                        Main.this.startService(intent);
                    }
                }
            } else {
                Log.d("wdvhs", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                SimpleExoPlayer player = Services.player;
                if (player != null) {
                    // lowers the volume to 20 percent
                    player.setVolume(0.2F);
                }
            }
        }
    };
    /**
     * Any broadcast with action broadCastName opens the exit dialog. The message extra is only
     * logged, and getExtras must be non-null or this throws.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("newmesage", "" + intent.getExtras().getString("message"));
            Main.this.showCustomDialog();
        }
    };

    /**
     * Static entry used by the play/pause receiver and click listeners. While recording, the
     * toggle is refused with a snackbar so the stream being copied keeps going. Otherwise a
     * playing stream is stopped, both icons show play, and the notification service gets the play
     * action; a stopped one goes through startPlayback.
     */
    public static void togglePlayback(Main main) {
        if(PlayerState.isRecording){
            main.showSnackbar("Stop recording first");
        }
        else{
            if (PlayerState.isPlaying) {
                Services.stopPlayer();
                main.playPauseMainImage.setImageResource(R.drawable.ic_play_arrow);
                main.playPauseMiniImage.setImageResource(R.drawable.ic_play_arrow);
                PlayerState.isPlaying = false;
                Intent intent = new Intent(main, Notification_Service_class.class);
                intent.setAction("play");
                main.startService(intent);
            } else {
                main.startPlayback();
            }
        }
    }
    /**
     * Full stop used for destroy_player: it stops the player, shows play icons, clears isPlaying,
     * cancels all notifications and stops the notification service. Unlike togglePlayback, it does
     * not check the recording flag.
     */
    public static void stopPlayback(Main main) {
        Services.stopPlayer();
        main.playPauseMainImage.setImageResource(R.drawable.ic_play_arrow);
        main.playPauseMiniImage.setImageResource(R.drawable.ic_play_arrow);
        PlayerState.isPlaying = false;
        main.cancelNotifications();

        Intent intent = new Intent(main, Notification_Service_class.class);
        intent.setAction("play");
        main.stopService(intent);

        main.cancelNotifications();
    }
    /**
     * Sends the play action to the notification service without touching the player or
     * PlayerState.
     */
    public static void startNotificationService(Main main) {
        Intent intent = new Intent(main, Notification_Service_class.class);
        intent.setAction("play");
        main.startService(intent);
    }
    /**
     * Snackbars are anchored to snackLayout, so onCreate must have looked it up before any call.
     */
    public void showSnackbar(String msg) {
        Snackbar snackbar = Snackbar.make(snackLayout, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
    /**
     * Fetches the station XML off the main thread and parses it in onPostExecute on the main
     * thread, where stations and stationsRecycler may be touched.
     */
    public class StationListTask extends AsyncTask<String, Void, Object> {

        public StationFetcher fetcher;

        @Override
        public Object doInBackground(String... strings) {

            String res;
            // A new fetcher is made for each run. A null stream from getInputStream is taken as no
            // connection.
            fetcher = new StationFetcher();

            InputStream inputStream = fetcher.getInputStream("http://stations.example/radiolist/list1/radiosespanalista.xml");
            if (inputStream != null) {
                res = fetcher.readString(inputStream); // returns string form of xml
            }
            else {

                // Without the remote file, the bundled asset noconect.xml is parsed instead, so
                // the list still fills offline. Only a failure to read that asset yields the
                // NotConnected marker.
                AssetManager am = Main.this.getResources().getAssets();

                try
                {
                    InputStream is = am.open("noconect.xml");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    size = is.read(buffer);
                    is.close();
                    res = new String(buffer);
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                    res = "NotConnected";
                }

            }
            return res;
        }
        @Override
        public void onPostExecute(Object result) {
            String res = (String)result;
            super.onPostExecute(res);
            // NotConnected is set only on the asset failure path. In that case the current
            // stations are left as they are, because the clear is in the else branch.
            if(res.equals("NotConnected")){

                showSnackbar("Not Connect To Server");
                Toast.makeText(Main.this, "Not Connect To Server", Toast.LENGTH_SHORT).show();
            }
            else {
                // The list is emptied before parsing, so a second run of this task replaces the
                // stations rather than appending to them.
                stations.clear();
                try {
                    XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                    xmlPullParserFactory.setNamespaceAware(true);
                    XmlPullParser xpp = xmlPullParserFactory.newPullParser();
                    xpp.setInput(new StringReader(res));
                    int eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String name;
                        switch (eventType) {
                            // Attributes are read for every start tag, but only tags named
                            // station, in any letter case, add an entry; a missing attribute gives
                            // null. The Station constructor takes name, link and image in that
                            // order.
                            case XmlPullParser.START_TAG:
                                name = xpp.getName();
                                String stationName = xpp.getAttributeValue(null, "name");
                                String stationImage = xpp.getAttributeValue(null, "image");
                                String stationLink = xpp.getAttributeValue(null, "link");
                                if (name.equalsIgnoreCase("station")) {
                                    stations.add(new Station(stationName, stationLink, stationImage));
                                    Log.d("parsexml", "size" + stations.size());
                                    // A new adapter over the same list is set after each added
                                    // station, so the last one set covers the full list once
                                    // parsing ends.
                                    StationAdapter stationAdapter = new StationAdapter(Main.this, stations);
                                    stationsRecycler.setAdapter(stationAdapter);
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = xpp.next();
                    }
                } catch (Exception e) {
                    // A parse error ends the loop. Stations added before it stay in the list and
                    // in the last adapter set.
                    Log.d("parsexml", "Error in ParseXML()", e);
                }

            }
        }

    }
    /**
     * The request is queued with GET on baseUrl plus path, and its success and error
     * callbacks only stop the queue made for it.
     */
    public void queueVolleyRequest(String path){
        // Each call builds its own network, disk cache and queue under cacheDir/volley; nothing is
        // shared between calls.
        BasicNetwork network = new BasicNetwork(new HurlStack());

        File cacheDir = new File(getCacheDir(), "volley");
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);

        // stops any running dispatchers, then starts the cache dispatcher and the network dispatchers
        queue.start();

        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, PlayerState.baseUrl + path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        });

        // adds the request to the queue
        queue.add(request);
    }
    /**
     * Common start path for every station choice. PlayerState.stationName, imageUrl and streamUrl
     * must already be set, normally with updatePlayerUi called just before.
     */
    public void startPlayback() {
        PlayerState.playerKey = PlayerState.stationName + "|" + PlayerState.imageUrl + "|" + PlayerState.streamUrl;

        // Services reads these static fields, so they are set before the service is started below.
        Services.mainActivity = Main.this;
        Services.streamUrl = PlayerState.streamUrl;
        Log.e("inwhich", "");
        // isPlaying is set to true first, so both intents below carry the play action.
        PlayerState.isPlaying = true;

        Intent intent = new Intent(Main.this, Services.class);
        intent.setAction(PlayerState.isPlaying ? "play" : "pause");
        startService(intent);

        Intent intent2 = new Intent(Main.this, Notification_Service_class.class);
        intent2.setAction(PlayerState.isPlaying ? "play" : "pause");
        startService(intent2);

        // Expanding the panel shows the full player, and the icons switch to pause to match the
        // new state.
        slidingPanel.setPanelState(PanelState.EXPANDED);
        playPauseMainImage.setImageResource(R.drawable.ic_pause);
        playPauseMiniImage.setImageResource(R.drawable.ic_pause);
    }
    /**
     * Any exception, such as a null imageUrl failing at contains, is swallowed, and this call then
     * loads no image.
     */
    public final void loadArtwork() {
        try {
            RequestCreator artworkRequest;
            // GIF URLs skip ScaleTransform and load as they are; other images get ScaleTransform
            // with 80. Picasso fills the background image, while Glide fills the circle and mini
            // images from the same URL.
            if (PlayerState.imageUrl.contains(".gif")) {
                artworkRequest = Picasso.with(this)
                        .load(PlayerState.imageUrl);

            } else {

                artworkRequest = Picasso.with(this)
                        .load(PlayerState.imageUrl);
                artworkRequest.transform(new ScaleTransform(this, 80));
            }
            artworkRequest.into(back_image, null);
            Glide.with(this).load(PlayerState.imageUrl).into(circularImage);
            Glide.with(this).load(PlayerState.imageUrl).into(miniImage);
        } catch (Exception e) {
        }
    }
    /**
     * Refreshes what is shown for the station in PlayerState: timing hidden, icons shown, both
     * name labels set, both song labels cleared, artwork reloaded, and the panel revealed if it
     * was hidden.
     */
    public void updatePlayerUi() {
        timingLayout.setVisibility(View.GONE);
        playerIconLayout.setVisibility(View.VISIBLE);
        radio_name.setText(PlayerState.stationName);
        radio_name2.setText(PlayerState.stationName);
        song_name.setText("");
        song_name2.setText("");

        loadArtwork();
        // The panel is hidden from onCreate until the first station is shown here. After that,
        // this method never hides it again.
        if (slidingPanel.getPanelState() == PanelState.HIDDEN) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
            dragView.setVisibility(View.VISIBLE);
        }

        // Metadata reading starts only for a non-empty stream URL on API levels above KITKAT (19).
        if (PlayerState.streamUrl != null && !PlayerState.streamUrl.equals("") && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            String _url = PlayerState.streamUrl;
            Uri _uri = Uri.parse(_url);
            MetadataCallback _metadataCallback = new MetadataCallback(this);

            // starts reading the stream metadata of the new station on a background thread
            d.f.a.a_2 metadataReader = d.f.a.a_2.a();
            // The URL, callback and agent string are stored in the reader's fields c, d and e. The
            // thread starts only when all three are present, after b() is called on the reader,
            // and the reader's b flag is then set to true.
            String readerUrl = metadataReader.c = _uri.toString();
            metadataReader.d = _metadataCallback;
            metadataReader.e = "Windows-Media-Player/11.0.5721.5145";
            if (!TextUtils.isEmpty(readerUrl) && !TextUtils.isEmpty(metadataReader.e) && metadataReader.d != null) {
                metadataReader.b();
                (metadataReader.a = new Thread(new d.f.a.b_2(metadataReader.c, metadataReader.d, metadataReader.e))).start();
                metadataReader.b = true;
            } else {
                Log.e(d.f.a.a_2.f, "Error.");
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The completion callback passed here does nothing with its status.
        d.c.b.b.o0.a_2.t(this, new d.c.b.c.a.z.c_2() {
            @Override
            public void a(d.c.b.c.a.z.b_2 status) {}
        });
        bnrAdsFrame = (FrameLayout) findViewById(R.id.frameBanner);
        // Built in code and added to the frameBanner frame, then given a size computed from the
        // screen below before the request is passed to its a method.
        bAdView = new i(this);
        bAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bnrAdsFrame.addView(bAdView);
        d.c.b.c.a.f_2.a_2 adRequestBuilder = new d.c.b.c.a.f_2.a_2();
        d.c.b.c.a.f_2 adRequest = new d.c.b.c.a.f_2(adRequestBuilder);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float widthPixels = (float) displayMetrics.widthPixels;
        d.c.b.c.a.g_2 adSize = d.c.b.c.a.g_2.g;
        // Width in dp; for example, 1080 pixels at density 3 give 360.
        int adWidth = (int) (widthPixels / density);
        Context applicationContext = getApplicationContext();
        if (applicationContext == null) {
            applicationContext = this;
        }
        Resources resources = applicationContext.getResources();
        Configuration configuration;
        // anchored adaptive banner height for the current orientation
        int screenHeightDp = (resources == null || (displayMetrics = resources.getDisplayMetrics()) == null || (configuration = resources.getConfiguration()) == null) ? -1 : Math.round(((float) (configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? displayMetrics.heightPixels : displayMetrics.widthPixels)) / displayMetrics.density);
        // -1 marks that resources, metrics or configuration were missing. In that case the fixed
        // size g_2.o is used. Otherwise the screen height in dp uses heightPixels in portrait and
        // widthPixels in any other orientation.
        if (screenHeightDp == -1) {
            adSize = d.c.b.c.a.g_2.o;
        } else {
            // Worked example for a 360 by 780 dp portrait screen: maxHeight is min(90, round(117))
            // = 90. Since 360 is not above 432, preferredHeight is round(360 / 320 * 50) = 56, and
            // the final height is max(min(56, 90), 50) = 56. Heights therefore stay between 50 and
            // 90.
            int maxHeight = Math.min(90, Math.round(((float) screenHeightDp) * 0.15f));
            int preferredHeight;
            // Width bands: above 655 scales 728x90, above 632 is fixed at 81, above 526 scales
            // 468x60, above 432 is fixed at 68, and anything else scales 320x50. For example,
            // width 700 gives round(700 / 728 * 90) = 87.
            if (adWidth > 655) {
                preferredHeight = Math.round((((float) adWidth) / 728.0f) * 90.0f);
            } else if (adWidth > 632) {
                preferredHeight = 81;
            } else if (adWidth > 526) {
                preferredHeight = Math.round((((float) adWidth) / 468.0f) * 60.0f);
            } else {
                if (adWidth > 432) {
                    preferredHeight = 68;
                } else {
                    preferredHeight = Math.round((((float) adWidth) / 320.0f) * 50.0f);
                }
            }
            adSize = new d.c.b.c.a.g_2(adWidth, Math.max(Math.min(preferredHeight, maxHeight), 50));
        }
        // The d_4 flag is set on whichever size was chosen, the fixed fallback included.
        adSize.d_4 = true;
        bAdView.setAdSize(adSize);
        bAdView.a(adRequest);

        i adView = (i) findViewById(R.id.adView);

        radio_name = (TextView) findViewById(R.id.radio_name);
        snackLayout = (RelativeLayout) findViewById(R.id.snak);
        radio_name2 = (TextView) findViewById(R.id.radio_name2);
        song_name = (TextView) findViewById(R.id.song_name);
        song_name2 = (TextView) findViewById(R.id.song_name2);
        back_image = (ImageView) findViewById(R.id.back_image);
        close_panal = (ImageView) findViewById(R.id.close_panal);
        menu_player = (ImageView) findViewById(R.id.menu_player);
        nextplay= (ImageButton) findViewById(R.id.nextplay);
        dragView = (RelativeLayout) findViewById(R.id.dragView);

        stopRecordLayout = (RelativeLayout) findViewById(R.id.stop_recor);
        stationsRecycler = (RecyclerView) findViewById(R.id.recyclerview_stations);
        playerIconLayout = (LinearLayout) findViewById(R.id.player_icon_lay);
        // Stations scroll horizontally in one row.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(Main.this, LinearLayoutManager.HORIZONTAL, false);
        stationsRecycler.setLayoutManager(linearLayoutManager);
        miniImage = (ImageView) findViewById(R.id.mini_image);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_lay);
        playPauseMiniImage = (ImageView) findViewById(R.id.play_pause_mini);
        alarm = (ImageView) findViewById(R.id.alarm);
        playPauseMainImage = (ImageView) findViewById(R.id.play_pause_main);
        sleep_timer = (ImageView) findViewById(R.id.sleep_timer);
        shareImage = (ImageView) findViewById(R.id.iv_share);
        recordImage = (ImageView) findViewById(R.id.record);
        favouriteImage = (ImageView) findViewById(R.id.iv_favourite);
        searchImage = (ImageView) findViewById(R.id.search);
        drawer_menu = (ImageView) findViewById(R.id.drawer_menu);
        exitImage = (ImageView) findViewById(R.id.exit);
        previus_play = (ImageButton) findViewById(R.id.previus_play);
        circularImage = (CircleImageView) findViewById(R.id.circular_image);
        circularSeekBar = (CircularSeekBar) findViewById(R.id.circularSeekBar);
        homeLayout = (LinearLayout) findViewById(R.id.home_dr);
        favLayout = (LinearLayout) findViewById(R.id.fav_dr);
        recentLayout = (LinearLayout) findViewById(R.id.recent_dr);
        moreAppsLayout = (LinearLayout) findViewById(R.id.more_apps);
        recordLayout = (LinearLayout) findViewById(R.id.record_dr);
        exitLayout = (LinearLayout) findViewById(R.id.exit_dr);
        privacyLayout = (LinearLayout) findViewById(R.id.privacy_policy);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        miniPlayerLayout = (RelativeLayout) findViewById(R.id.mini_player);
        containerLayout = (RelativeLayout) findViewById(R.id.conatiner);
        timingLayout = (RelativeLayout) findViewById(R.id.timingas);
        TextView textstart = (TextView) findViewById(R.id.textstart);
        TextView textend = (TextView) findViewById(R.id.textend);

        miniPlayerLayout.setOnClickListener(new MiniPlayerClickListener(this));

        // Hidden, with its drag view gone, until updatePlayerUi first shows a station and
        // collapses it.
        slidingPanel.setPanelState(PanelState.HIDDEN);
        dragView.setVisibility(View.GONE);
        slidingPanel.addPanelSlideListener(new PanelStateListener(this));

        // Each listener gets this activity and reaches its public views and methods through it.
        drawer_menu.setOnClickListener(new DrawerMenuClickListener(this));
        alarm.setOnClickListener(new AlarmClickListener(this));
        sleep_timer.setOnClickListener(new SleepTimerClickListener(this));
        exitImage.setOnClickListener(new ExitClickListener(this));
        playPauseMiniImage.setOnClickListener(new MiniPlayPauseClickListener(this));
        playPauseMainImage.setOnClickListener(new MainPlayPauseClickListener(this));
        homeLayout.setOnClickListener(new HomeClickListener(this));
        favLayout.setOnClickListener(new FavoritesClickListener(this));
        recentLayout.setOnClickListener(new RecentClickListener(this));
        recordLayout.setOnClickListener(new RecordingsClickListener(this));
        moreAppsLayout.setOnClickListener(new MoreAppsClickListener(this));
        exitLayout.setOnClickListener(new ExitDrawerClickListener(this));
        privacyLayout.setOnClickListener(new PrivacyPolicyClickListener(this));

        circularSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

        // Selecting the label lets a marquee ellipsize scroll, if the layout sets one.
        song_name2.setSelected(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Three pages come from TabsAdapter. An offscreen limit of 2 keeps all three pages created
        // while swiping between them.
        viewPager.setAdapter(new TabsAdapter(this, supportFragmentManager));
        viewPager.setOffscreenPageLimit(2);

        TabPageChangeListener onPageChangeListener = new TabPageChangeListener(this, viewPager);
        viewPager.addOnPageChangeListener(onPageChangeListener);


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Fetches the list in the background; the result refills stations in onPostExecute.
        new StationListTask().execute();

        try {
            this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The seek bar range follows the device's music stream; for example, a maximum of 15
            // gives steps 0 to 15 for the volume keys in onKeyDown. A failure here leaves the seek
            // bar's own range and only prints the trace.
            this.circularSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            this.circularSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.playPauseReceiver = new PlayPause();
        // One receiver serves both actions, and onDestroy's single unregister removes both
        // registrations.
        registerReceiver(this.playPauseReceiver, new IntentFilter("play_play_reciever"));

        registerReceiver(this.playPauseReceiver, new IntentFilter("destroy_player"));
        SearchFragment searchFragment = new SearchFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The search fragment sits in containerLayout from the start; setSearchVisible only
        // changes that layout's visibility.
        transaction.add(R.id.conatiner, searchFragment);
        transaction.commit();


        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the search screen so onBackPressed does not offer the exit dialog while it
                // is shown.
                PlayerState.currentScreen = "srch";
                setSearchVisible("visible");
            }
        });

        // Each run clears stations before refilling, so the list holds one copy whichever run ends
        // last.
        new StationListTask().execute();


        try {

            // Missing extras throw here, and the outer catch skips the whole block. This is the
            // normal launch without extras.
            final String isOpening = getIntent().getExtras().getString("isopening");
            if (isOpening != null) {
                if (isOpening.equalsIgnoreCase("yes")) {
                    final String fromOreo = getIntent().getExtras().getString("fromoreo");
                    if (fromOreo != null) {
                        if (fromOreo.equalsIgnoreCase("yes")) {

                            // Reversing makes the last entry returned by getAll the one played. An
                            // empty list starts nothing.
                            List<Station> recents = RecentsManager.getInstance(this).getAll();
                            Collections.reverse(recents);
                            if (!(recents.size() == 0)) {

                                PlayerState.stationName = recents.get(0).name;
                                PlayerState.imageUrl = recents.get(0).image;
                                PlayerState.streamUrl = recents.get(0).link;
                                PlayerState.stationIndex = 0;
                                PlayerState.currentStation = recents.get(0);

                                updatePlayerUi();
                                startPlayback();
                            }

                        } else {
                            Log.d("myindtent", "value>> " + isOpening);
                            final String myValues = getIntent().getExtras().getString("myvalues");
                            if (myValues != null) {
                                // the value has the form name|image|url
                                String url = myValues.substring(myValues.lastIndexOf("|") + 1);
                                String nameAndImage = myValues.replace("|" + url, "");
                                String img = nameAndImage.substring(myValues.indexOf("|") + 1);
                                String name = nameAndImage.replace("|" + img, "");

                                Log.d("myremindertick", "URL>>" + url);
                                Log.d("myremindertick", "imaGE>>" + img);
                                Log.d("myremindertick", "NAME>>" + name);


                                PlayerState.stationName = name;
                                PlayerState.imageUrl = img;
                                PlayerState.streamUrl = url;
                                PlayerState.stationIndex = 0;
                                // Both launch paths set stationIndex to 0, so next and previous
                                // continue from the start of stations.
                                PlayerState.currentStation = new Station(name, url, img);
                                updatePlayerUi();
                                startPlayback();

                            }

                        }
                    }

                }
            }
        } catch (Exception e) {
        }


        // Toggles the current station's favourite state, icon and snackbar. The early return keeps
        // the add path from running after a removal.
        favouriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesManager instance = FavoritesManager.getInstance(Main.this);
                if (instance.isFavorite(PlayerState.currentStation)) {
                    FavoritesManager.getInstance(Main.this).remove(Main.this, PlayerState.currentStation);
                    Main.this.favouriteImage.setImageResource(R.drawable.ic_favorite_empty);
                    Main.this.showSnackbar(Main.this.getString(R.string.removed_from_favorite));
                    return;
                }
                FavoritesManager.getInstance(Main.this).add(Main.this, PlayerState.currentStation);
                Main.this.favouriteImage.setImageResource(R.drawable.ic_favorite_fill);
                Main.this.showSnackbar(Main.this.getString(R.string.added_to_favorites));
            }
        });

        recordImage.setOnClickListener(new RecordClickListener());


        stopRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before the streams are closed, so the copy loop in
                // RecordTask can stop. If recording had not opened the streams yet, the failure on
                // the null stream is caught after the flag is already cleared.
                try {
                    recordImage.setVisibility(View.VISIBLE);
                    stopRecordLayout.setVisibility(View.INVISIBLE);
                    PlayerState.isRecording = false;

                    fos.flush();
                    fos.close();
                    in.close();
                    showSnackbar("Recording Done");

                } catch (Exception e) {
                }

            }
        });

        close_panal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collapses rather than hides, so the mini player stays on screen.
                slidingPanel.setPanelState(PanelState.COLLAPSED);


            }
        });

        // Opens the exit dialog on a broadCastName broadcast.
        registerReceiver(messageReceiver, new IntentFilter("broadCastName"));

        nextplay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Next wraps from the last station to the first. With
                                            // 5 stations lastIndex is 4, so index 4 goes to 0 and
                                            // index 2 goes to 3. With no stations lastIndex is -1,
                                            // get(0) throws before any field is set, and the catch
                                            // ignores the press.
                                            int lastIndex = 0;
                                            try {
                                                lastIndex = stations.size() - 1;

                                            int _index = PlayerState.stationIndex;
                                            // The >= test also catches an index past the end, such
                                            // as one left from a longer list, and restarts from 0.
                                            if (_index >= lastIndex) {
                                                PlayerState.stationName = stations.get(0).name;
                                                PlayerState.imageUrl = stations.get(0).image;
                                                PlayerState.streamUrl = stations.get(0).link;
                                                PlayerState.stationIndex = 0;
                                                PlayerState.currentStation = stations.get(0);

                                                updatePlayerUi();
                                                startPlayback();
                                                // After playback starts, the station is saved to
                                                // recents and the heart icon is set for it.
                                                saveToRecents();

                                                updateFavoriteIcon(stations.get(0));

                                            } else {
                                                PlayerState.stationName = stations.get(_index + 1).name;
                                                PlayerState.imageUrl = stations.get(_index + 1).image;
                                                PlayerState.streamUrl = stations.get(_index + 1).link;
                                                PlayerState.stationIndex = _index + 1;
                                                PlayerState.currentStation = stations.get(_index + 1);

                                                updatePlayerUi();
                                                startPlayback();
                                                saveToRecents();

                                                updateFavoriteIcon(stations.get(_index + 1));
                                            }
                                            }
                                            catch (Exception e)
                                            {

                                            }
                                        }
                                    }
        );

        previus_play.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Previous wraps from index 0 to the last station. With 5 stations, index
                        // 0 goes to 4 and index 3 goes to 2. With no stations, get(-1) throws and
                        // the catch ignores the press.
                        int lastIndex = 0;
                        try {
                            lastIndex = stations.size() - 1;

                        int _index = PlayerState.stationIndex;
                        if (_index == 0) {
                            PlayerState.stationName = stations.get(lastIndex).name;
                            PlayerState.imageUrl = stations.get(lastIndex).image;
                            PlayerState.streamUrl = stations.get(lastIndex).link;
                            PlayerState.stationIndex = lastIndex;
                            PlayerState.currentStation = stations.get(lastIndex);

                            updatePlayerUi();
                            startPlayback();
                            saveToRecents();

                            updateFavoriteIcon(stations.get(lastIndex));

                        } else {
                            // An index past the end of a shorter list makes get throw here before
                            // any field changes, so the press is ignored.
                            PlayerState.stationName = stations.get(_index - 1).name;
                            PlayerState.imageUrl = stations.get(_index - 1).image;
                            PlayerState.streamUrl = stations.get(_index - 1).link;
                            PlayerState.stationIndex = _index - 1;
                            PlayerState.currentStation = stations.get(_index - 1);

                            updatePlayerUi();
                            startPlayback();
                            saveToRecents();

                            updateFavoriteIcon(stations.get(_index - 1));
                        }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }
        );

        // Shares plain text through a chooser: the app name as subject, and share_text, the app
        // name and a store link as the body.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                    String shareText = getString(R.string.share_text) + " " + Main.this.getString(R.string.app_name) + "\n\n";
                    intent.putExtra("android.intent.extra.TEXT", shareText + "https://play.google.com/store/apps/details?id=com.example.radioplayer\n");

                    Main.this.startActivity(Intent.createChooser(intent, Main.this.getString(R.string.share_by)));
                } catch (Exception e) {
                }
            }
        });
        // Popup items forward to the matching views' click listeners, so the menu and the buttons
        // share one code path. Returning false reports the item as not handled.
        menu_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(Main.this, menu_player);
                popupMenu.inflate(R.menu.menumauin);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.alam:
                                Main.this.alarm.callOnClick();
                                break;
                            case R.id.nextplay:
                                Main.this.nextplay.callOnClick();
                                break;
                            case R.id.prevplay:
                                Main.this.previus_play.callOnClick();
                                break;
                            case R.id.sleep:
                                Main.this.sleep_timer.callOnClick();
                                break;

                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


    }

    /**
     * Sets the heart icon from FavoritesManager for the given station. Next and previous call it
     * after changing station.
     */
    public void updateFavoriteIcon(Station station) {
        if (FavoritesManager.getInstance(this).isFavorite(station)) {
            this.favouriteImage.setImageResource(R.drawable.ic_favorite_fill);
        } else {
            this.favouriteImage.setImageResource(R.drawable.ic_favorite_empty);
        }
    }

    /**
     * Starts a recording only with write permission and while a stream plays.
     */
    public class RecordClickListener implements View.OnClickListener {

        @Override
        @SuppressLint({"StaticFieldLeak", "WrongConstant"})
        public void onClick(View view) {
            // Only WRITE_EXTERNAL_STORAGE is checked. Without it the press does not record, and on
            // Android M or later a permission request with code 200 can follow.
            boolean hasPermission = Main.this.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")==PackageManager.PERMISSION_GRANTED;

            if (hasPermission) {
                if (PlayerState.isPlaying) {
                    Main.this.showSnackbar("Recording started");
                    Main.this.recordImage.setVisibility(View.GONE);
                    Main.this.stopRecordLayout.setVisibility(View.VISIBLE);
                    // The flag is set before the task starts, since the task's loop runs only
                    // while it is true and togglePlayback refuses to act while it is set.
                    PlayerState.isRecording = true;
                    new RecordTask().execute();
                } else if (!PlayerState.isPlaying) {
                    Main.this.showSnackbar("Play Music Track First");
                }
            } else if (!hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Main.this.checkSelfPermission(String.valueOf(Main.PERMISSIONS)) != PackageManager.PERMISSION_GRANTED) {
                    Main.this.requestPermissions(Main.PERMISSIONS, 200);
                }
            }
        }

        @SuppressLint("StaticFieldLeak")
        public class RecordTask extends AsyncTask<Void, Void, StringBuilder> {

            /** The file recorded into, handed to the media scanner when the task ends. */
            public File recordedFile = new File("");

            // copies the stream into the file until it ends or the stop button stops the recording
            @Override
            public StringBuilder doInBackground(Void... voids) {
                try {
                    File file = new File(PlayerState.recordPath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    String folderPath = String.valueOf(file);

                    int number;
                    String fileName;
                    Random generator = new Random();
                    // Random suffix from 2048 to 3095 inclusive. For example, song name Hit and
                    // 2100 give /Hit2100.mp3.
                    number = generator.nextInt(1048) + 2048;

                    // The name comes from the song label's current text, which updatePlayerUi
                    // clears when a station is chosen.
                    fileName = "/"+song_name.getText().toString().trim()+number+".mp3";

                    String recordingPath = folderPath + fileName;

                    // Canonical paths resolve . and .. parts. A song name holding / or .. would
                    // place the file outside the folder, so the parent check throws and the catch
                    // ends the recording.
                    File target = new File(recordingPath).getCanonicalFile();
                    File folder = new File(folderPath + "/").getCanonicalFile();
                    if (!folder.equals(target.getParentFile())) {
                        throw new IOException("Invalid recording name: " + fileName);
                    }

                    // Opens its own connection to the stream URL and keeps it in the activity, so
                    // the stop button can close it.
                    Main.this.in = new URL(PlayerState.streamUrl).openStream();
                    Log.d("TAG_ofcurrentdata", "url.openStream()");

                    // recordedFile is set only once the output file is open, so a failure before
                    // this leaves the initial value.
                    Main.this.fos = new FileOutputStream(target);
                    recordedFile = target;

                    Log.d("TAG_ofcurrentdata", "FileOutputStream: " + recordingPath);
                    // The copy ends with the stream, or when the stop button clears the flag (also
                    // before the streams were open) or closes the streams, which throws.
                    while (PlayerState.isRecording) {
                        // Reads 256-byte chunks. read returns -1 at the end of the stream, which
                        // also clears the flag and ends the outer loop.
                        byte[] buffer = new byte[256];

                        Log.d("buffer.print", "" + buffer);
                        while (true) {
                            int len = Main.this.in.read(buffer);
                            if (len == -1) {
                                PlayerState.isRecording = false;
                                break;
                            } else {
                                Log.d("TAG_ofcurrentdata", "in while" + buffer);
                                Log.d("TAG_ofcurrentdata", "in while" + len);
                                Main.this.fos.write(buffer, 0, len);
                            }
                        }

                    }
                    return new StringBuilder();
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    Log.d("TAG_ofcurrentdata", "in catch" + e);
                    // an error ends the recording, so playback can be toggled again
                    PlayerState.isRecording = false;
                    sb.append("");
                    sb.append("");
                    return sb;
                } finally {
                    // The streams are closed however the copy ended; the stop button may have
                    // closed them already.
                    try {
                        Main.this.in.close();
                        Main.this.fos.close();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            @SuppressLint({"WrongConstant"})
            public void onPostExecute(StringBuilder sb) {
                super.onPostExecute(sb);
                // sb is empty on both paths, so the toast reads Done. The scan broadcast then
                // hands recordedFile to the media scanner.
                Toast.makeText(Main.this, "Done" + sb, Toast.LENGTH_LONG).show();
                Main.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(recordedFile)));
            }
        }
    }

    /**
     * Handles the two actions registered in onCreate; any other action matches neither branch.
     */
    public class PlayPause extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("play_play_reciever")) {
                Main.togglePlayback(Main.this);

            } else if (action.equalsIgnoreCase("destroy_player")) {
                try {
                    // Stops playback, notifications and the notification service, then calls b()
                    // on d.f.a.a_2.a(), as onDestroy also does. Errors are ignored.
                    Main.stopPlayback(Main.this);
                    Main.this.cancelNotifications();
                    Intent intent2 = new Intent(Main.this, Notification_Service_class.class);
                    intent2.setAction("play");
                    Main.this.stopService(intent2);
                    Main.this.cancelNotifications();
                    d.f.a.a_2.a().b();
                } catch (Exception e) {
                }
            }
        }

    }
    /**
     * The constructor keeps the fragment manager it was given, holds the context weakly so the
     * adapter does not keep the activity alive, and starts with an empty map of page titles, which
     * fills as the titles are looked up.
     */
    public static class TabsAdapter extends FragmentPagerAdapter {

        public FragmentManager fm;
        public WeakReference<Context> contextRef;
        public Map<Integer, String> pageTitles;

        public TabsAdapter(Context context, FragmentManager fm) {
            super(fm);

            this.fm = fm;
            contextRef = new WeakReference<>(context);
            pageTitles = new HashMap<>();
        }

        @Override
        public int getCount() {
            // Must match the three TabType values, since getItem indexes TabType.values() by
            // position.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives RECORD, 1 gives RECORDINGS and 2 gives RECENT.
            return StationListFragment.newInstance(TabType.values()[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each title is read once from the tab_titles array and cached by position. If the
            // context is gone before a position was cached, the result is null.
            Context context = contextRef.get();
            if (!pageTitles.containsKey(position) && context != null) {
                pageTitles.put(position, context.getResources().getStringArray(R.array.tab_titles)[position]);
            }
            return pageTitles.get(position);
        }

        public enum TabType {
            RECORD,
            RECORDINGS,
            RECENT

        }

    }

    @Override
    public void onDestroy() {
        // Teardown order: unregister the receiver, call b() on the reader, pause and release the
        // shared player, clear notifications, stop both services, and end the process.
        unregisterReceiver(this.playPauseReceiver);
        d.f.a.a_2.a().b();
        if (Services.player != null) {
            SimpleExoPlayer player = Services.player;
            player.setPlayWhenReady(false);
            Services.player.release();
        }
        cancelNotifications();
        Intent intent = new Intent(Main.this, Services.class);
        // Both branches give pause, so both services are stopped with the pause action.
        intent.setAction(PlayerState.isPlaying ? "pause" : "pause");
        Main.this.stopService(intent);
        Intent intent2 = new Intent(Main.this, Notification_Service_class.class);
        intent2.setAction(PlayerState.isPlaying ? "pause" : "pause");
        Main.this.stopService(intent2);
        Log.d("called", "distroy");
        cancelNotifications();
        android.os.Process.killProcess(android.os.Process.myPid());

        super.onDestroy();


    }

    /**
     * Hides the soft keyboard using the window token of the activity's content view; without that
     * view nothing happens.
     */
    public void hideKeyboard(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }

    public final void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) Main.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels notification 901 and then every other notification of the app.
        notificationManager.cancel(901);
        notificationManager.cancelAll();
    }

    @Override
    public void onBackPressed() {
        // 8388611 is Gravity.START, the left-hand drawer.
        // Back closes the drawer first, then collapses the expanded player, then offers the exit
        // dialog on the home screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (slidingPanel.getPanelState() == PanelState.EXPANDED) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
        } else if (PlayerState.currentScreen.equalsIgnoreCase("home")) {

            showCustomDialog();
        } else {
            // default back handling of the activity
            super.onBackPressed();
        }
    }
    /**
     * Only visible and gone are acted on, in any letter case; any other value changes nothing.
     * currentScreen is kept in step so onBackPressed shows the exit dialog only on home.
     */
    public void setSearchVisible(String s) {
        if (s.equalsIgnoreCase("visible")) {
            containerLayout.setVisibility(View.VISIBLE);

            PlayerState.currentScreen = "srch";
        } else if (s.equalsIgnoreCase("gone")) {
            containerLayout.setVisibility(View.GONE);

            PlayerState.currentScreen = "home";

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes both volume keys, so the system's own volume change does not run
        // and only the seek bar moves here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int progress = circularSeekBar.getProgress();
            // The seek bar is stepped by one up to its maximum, the device's music stream maximum.
            if (progress != circularSeekBar.max) {
                circularSeekBar.setProgress(progress + 1);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int progress = circularSeekBar.getProgress();
            // Down stops at 0, so the progress never goes negative.
            if (progress != 0) {
                circularSeekBar.setProgress(progress - 1);
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Exit dialog with yes, no and rate choices. Touching outside does not close it.
     */
    public void showCustomDialog() {
        final Dialog dialog = new Dialog(Main.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_exit);

        RelativeLayout tv_yes = (RelativeLayout) dialog.findViewById(R.id.tv_yes);
        RelativeLayout tv_no = (RelativeLayout) dialog.findViewById(R.id.tv_no);
        RelativeLayout rate= (RelativeLayout) dialog.findViewById(R.id.rate);
        dialog.show();


        tv_yes.setOnClickListener(new View.OnClickListener() {
            @TargetApi(16)
            @Override
            public void onClick(View view) {
                // Yes runs onDestroy's teardown directly, which ends the process.
                Main.this.onDestroy();



                dialog.dismiss();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @TargetApi(16)
            @Override
            public void onClick(View view) {
                // Opens the store app's page for this package. If no app handles market links, the
                // web page for the same package is opened instead.
                Uri uri = Uri.parse("market://details?id=" + Main.this.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    Main.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Main.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + Main.this.getPackageName())));
                }
                dialog.dismiss();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // No only closes the dialog and leaves playback as it is.
                dialog.dismiss();
            }
        });
    }
    public void saveToRecents() {
        // Removing an entry that contains matches before adding keeps a replayed station from
        // being stored twice.
        if (RecentsManager.getInstance(this).contains(PlayerState.currentStation)) {
            RecentsManager.getInstance(this).remove(this, PlayerState.currentStation);

        }

        RecentsManager.getInstance(this).add(this, PlayerState.currentStation);

    }

}
