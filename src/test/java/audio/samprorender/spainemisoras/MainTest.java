/*
 * Drives Main under Robolectric from start to finish. Each test first calls Host.web, which points
 * the JVM's http proxy at RadioWebStandIn, and then Host.startMain, which releases the player,
 * resets the PlayerState fields it names and waits for the station list. Tests then click views
 * and call Host.pick, Host.host and Host.settle to run the services, the started screens and the
 * panel slides. They assert on Main's fields, PlayerState, Services and notification 901.
 * PlayerState and Services are static, so any value a test sets by hand and startMain does not
 * reset stays for the next code that reads it.
 */
package audio.samprorender.spainemisoras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import audio.samprorender.spainemisoras.services.Services;

import com.appybuilder.samuelcorreo.RadioRender.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import radio.app.core.adapters.StationAdapter;
import radio.app.core.common.PlayerState;
import radio.app.core.fragments.SearchFragment;
import radio.app.core.fragments.StationListFragment;
import radio.app.core.model.Station;
import radio.app.core.storage.FavoritesManager;
import radio.app.core.storage.RecentsManager;
import radio.app.stub.RadioWebStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * The activity under test. Tests that restart Main assign the new one here, so that tab and
     * shown read the new activity's pager.
     */
    Main main;

    @Before
    public void startMain() throws Exception {
        // RadioWebStandIn starts only once per JVM, but the proxy properties are set again on
        // every call. This undoes the port 1 that the offline test leaves behind.
        Host.web();
        // A null intent starts Main with no extras, the way its launcher does.
        main = Host.startMain(null);
    }

    /**
     * Maps stations to their names in list order, so assertions compare plain string lists. An
     * empty list gives an empty list.
     */
    static List<String> names(List<Station> stations) {
        List<String> names = new ArrayList<>();
        stations.forEach(s -> names.add(s.name));
        return names;
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the notification posted with id 901. It is null once that notification is cancelled,
     * which is how tests check that it closed.
     */
    Notification notification() {
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(901);
    }

    /**
     * Takes the oldest activity intent the app started that has not yet been read, so each call
     * moves on to the next one. It returns null when none is left.
     */
    Intent nextStarted() {
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    /** The list of a tab, once the tab is selected. */
    List<Station> tab(int position) {
        // Idling the main looper runs the work posted by the selection, so the page's list is
        // loaded before shown reads it.
        main.tabLayout.getTabAt(position).select();
        ShadowLooper.idleMainLooper();
        return shown(position);
    }

    List<Station> shown(int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // this finds the page for that position. The cast expects that page to be a
        // StationListFragment.
        StationListFragment page = (StationListFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        // Returns the adapter's own list, the one the page is showing, not a copy made here.
        return ((StationAdapter) page.recyclerView.getAdapter()).stations;
    }

    @Test
    public void stationListComesFromTheWebOrTheBundledAssetAndAFailureIsLogged() throws Exception {
        // The web list arrives in RadioWebStandIn.NAMES order, and the main recycler shows 4 rows
        // for it.
        assertEquals(List.of(RadioWebStandIn.NAMES), names(main.stations));
        assertEquals(4, main.stationsRecycler.getAdapter().getItemCount());

        // nothing listens on port 1: the download fails
        System.setProperty("http.proxyPort", "1");
        // A second Main behind the dead proxy falls back to the bundled three-station list. The
        // first log line under the RadioRender tag starts with the URL that failed.
        Main offline = Host.startMain(null);
        assertEquals(List.of("Radio Norte", "Radio Sur", "Radio Centro"), names(offline.stations));
        assertTrue(ShadowLog.getLogsForTag("RadioRender").get(0).msg.startsWith(
                "Failed to load URL: http://stations.example/radiolist/list1/radiosespanalista.xml\n"));
    }

    @Test
    public void stationListKeepsOnlyStationTagsWithMissingAttributesNull() {
        // onPostExecute is called directly on the test thread with a hand-made body. The group tag
        // is skipped, and the station with no image attribute keeps image null.
        main.new StationListTask().onPostExecute("<list><group name=\"G\"/><station name=\"A\" link=\"L\"/></list>");
        assertEquals(List.of("A"), names(main.stations));
        assertEquals("L", main.stations.get(0).link);
        assertNull(main.stations.get(0).image);
        // A body of "NotConnected" leaves the last parsed list in place rather than clearing it.
        main.new StationListTask().onPostExecute("NotConnected");
        assertEquals(List.of("A"), names(main.stations));
    }

    @Test
    public void pickingAStationPlaysItAndSavesItToRecents() throws Exception {
        // Position 1 is the second station, Radio Luna. The click expands the panel and shows the
        // empty heart because Luna is not a favourite. It also adds Luna to recents and sets
        // Services.streamUrl to stream/2, so stream numbers start at 1.
        Host.pick(main, 1);
        assertEquals("Radio Luna", main.radio_name.getText().toString());
        assertEquals(PanelState.EXPANDED, main.slidingPanel.getPanelState());
        assertEquals(R.drawable.ic_favorite_empty, icon(main.favouriteImage));
        assertEquals(List.of("Radio Luna"), names(RecentsManager.getInstance(main).getAll()));
        assertEquals("http://stations.example/stream/2", Services.streamUrl);
        // the player loads the stream (whether Robolectric's audio track then reports it ready varies)
        assertTrue(Host.runUntil(() -> Services.player.getPlayWhenReady() && Services.player.getBufferedPosition() > 0));
    }

    @Test
    public void songTitleOfTheStreamIsShownAndInTheNotification() throws Exception {
        // Position 2 is the third station, whose stream carries the title "Artist 3 - Song 3".
        // runUntil gives that metadata up to 30 s to reach song_name.
        Host.pick(main, 2);
        assertTrue(Host.runUntil(() -> main.song_name.length() > 0));
        assertEquals("Artist 3 - Song 3", main.song_name.getText().toString());
        assertEquals("Artist 3 - Song 3", main.song_name2.getText().toString());
        // Host.host runs the service start that was queued, after which notification 901 carries
        // the title as its text.
        Host.host();
        assertEquals("Artist 3 - Song 3", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void playPauseTogglesIsRefusedWhileRecordingAndTheNotificationCloses() throws Exception {
        Host.pick(main, 0);
        // Pressing the main button while playing pauses playback. isPlaying and playWhenReady go
        // false, the mini button shows the play icon, and once the service has run, the
        // notification's first action reads Play.
        main.playPauseMainImage.performClick();
        Host.host();
        assertFalse(PlayerState.isPlaying);
        assertFalse(Services.player.getPlayWhenReady());
        assertEquals(R.drawable.ic_play_arrow, icon(main.playPauseMiniImage));
        assertEquals("Play", notification().actions[0].title.toString());

        // The mini button toggles the same state, so one press of it resumes playback.
        main.playPauseMiniImage.performClick();
        Host.host();
        assertTrue(Services.player.getPlayWhenReady());
        assertEquals("Pause", notification().actions[0].title.toString());

        // While isRecording is set, a press leaves isPlaying true, so playback can't be paused
        // during a recording. The test clears the flag by hand because it set it by hand.
        PlayerState.isRecording = true;
        main.playPauseMainImage.performClick();
        assertTrue(PlayerState.isPlaying);
        PlayerState.isRecording = false;

        // Sending the second notification action's PendingIntent and idling the looper stops
        // playback and cancels notification 901.
        notification().actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerState.isPlaying);
        assertNull(notification());
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        // Worked trace over four stations: next from index 3 wraps to 0 (Radio Sol), and previous
        // from 0 wraps to 3 (Radio Monte). Previous again gives 2, and next from 2 gives 3, whose
        // stream is stream/4.
        PlayerState.stationIndex = 3;
        main.nextplay.performClick();
        assertEquals(0, PlayerState.stationIndex);
        assertEquals("Radio Sol", PlayerState.stationName);
        main.previus_play.performClick();
        assertEquals("Radio Monte", PlayerState.currentStation.name);
        main.previus_play.performClick();
        assertEquals(2, PlayerState.stationIndex);
        main.nextplay.performClick();
        assertEquals("http://stations.example/stream/4", PlayerState.streamUrl);
    }

    @Test
    public void volumeRingAndKeysSetTheMusicVolume() throws Exception {
        Host.pick(main, 0);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Setting the ring's progress writes the value straight to STREAM_MUSIC, so progress 5
        // gives volume 5.
        main.circularSeekBar.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // onKeyDown consumes volume down and returns true, lowering the volume by one step from 5
        // to 4.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Starting from 15, volume up leaves the volume at 15, so the key does not raise it past
        // that value.
        main.circularSeekBar.setProgress(15);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // a touch at the right of the ring is a quarter turn
        View ring = main.circularSeekBar;
        // Touch coordinates are relative to the view, so x equal to the width and y at half the
        // height is the middle of the right edge. The volume it gives, 4, is a quarter of 15
        // rounded up from 3.75.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ring.getWidth(), ring.getHeight() / 2f, 0));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void heartTogglesAFavouriteKeptAcrossRestarts() throws Exception {
        Host.pick(main, 1);
        // Tapping the heart saves the playing station as a favourite and switches to the filled
        // icon.
        main.favouriteImage.performClick();
        assertEquals(R.drawable.ic_favorite_fill, icon(main.favouriteImage));
        // the shown Favourites tab reloads when the panel collapses
        main.close_panal.performClick();
        Host.settle(main);
        // Page 0 of the pager is Favourites. Its list is read only after settle has let the panel
        // finish collapsing.
        assertEquals(List.of("Radio Luna"), names(shown(0)));

        // A fresh Main reads favourites back from storage, so Luna survives the restart.
        Main again = Host.startMain(null);
        assertEquals(List.of("Radio Luna"), names(FavoritesManager.getInstance(again).getAll()));
        main = again;
        assertEquals(List.of("Radio Luna"), names(tab(0)));
        // startMain set currentStation to null, so the test sets Luna by hand before the heart
        // removes it and empties the list.
        PlayerState.currentStation = again.stations.get(1);
        again.favouriteImage.performClick();
        assertEquals(R.drawable.ic_favorite_empty, icon(again.favouriteImage));
        assertTrue(FavoritesManager.getInstance(again).getAll().isEmpty());
    }

    @Test
    public void recentsMoveAReplayToTheEndAndStartPlaysTheLatest() throws Exception {
        // Picking Sol, then Luna, then Sol again moves the repeat to the end rather than adding a
        // second entry. Storage therefore holds Luna, then Sol, oldest first.
        Host.pick(main, 0);
        Host.pick(main, 1);
        Host.pick(main, 0);
        assertEquals(List.of("Radio Luna", "Radio Sol"), names(RecentsManager.getInstance(main).getAll()));
        // The Recents tab (page 2) shows the same entries newest first.
        assertEquals(List.of("Radio Sol", "Radio Luna"), names(tab(2)));

        // The extras isopening=yes and fromoreo=yes make Main play the newest recent station,
        // which is Sol here.
        Host.startMain(new Intent().putExtra("isopening", "yes").putExtra("fromoreo", "yes"));
        assertEquals("Radio Sol", PlayerState.stationName);
        assertTrue(PlayerState.isPlaying);
        // Main reverses a copy
        assertEquals(List.of("Radio Luna", "Radio Sol"), names(RecentsManager.getInstance(main).getAll()));
    }

    @Test
    public void startWithAStationKeyPlaysItAndWithoutRecentsPlaysNothing() throws Exception {
        // Clearing the "recents" preferences leaves nothing to replay. The same extras then start
        // no playback, and the panel stays hidden.
        main.getSharedPreferences("recents", 0).edit().clear().commit();
        Main opened = Host.startMain(new Intent().putExtra("isopening", "yes").putExtra("fromoreo", "yes"));
        assertFalse(PlayerState.isPlaying);
        assertEquals(PanelState.HIDDEN, opened.slidingPanel.getPanelState());

        // With fromoreo=no, myvalues carries the name, image URL and stream URL joined by "|".
        // Main shows and plays that station and copies each part into PlayerState.
        opened = Host.startMain(new Intent().putExtra("isopening", "yes").putExtra("fromoreo", "no")
                .putExtra("myvalues", "Radio X|http://stations.example/images/1.png|http://stations.example/stream/1"));
        assertEquals("Radio X", opened.radio_name.getText().toString());
        assertEquals("Radio X", PlayerState.currentStation.name);
        assertEquals("http://stations.example/images/1.png", PlayerState.imageUrl);
        assertEquals("http://stations.example/stream/1", PlayerState.streamUrl);
        assertTrue(PlayerState.isPlaying);
    }

    @Test
    public void recordingWritesTheStreamToAFileThatRecordingsPlay() throws Exception {
        // Granting storage write permission and pointing recordPath at a folder on external
        // storage lets the recorder create its file there.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerState.recordPath = new File(Environment.getExternalStorageDirectory(), "rec").getPath();
        // With nothing picked since startMain, pressing record does not start a recording.
        main.recordImage.performClick();
        assertFalse(PlayerState.isRecording);

        Host.pick(main, 0);
        // While a station plays, record starts a recording and shows the stop layout. runUntil
        // waits for exactly one file larger than 10000 bytes, which shows that stream data was
        // written.
        main.recordImage.performClick();
        assertTrue(PlayerState.isRecording);
        assertEquals(View.VISIBLE, main.stopRecordLayout.getVisibility());
        File dir = new File(PlayerState.recordPath);
        assertTrue(Host.runUntil(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 10000));
        // Stop clears isRecording and brings back the record button.
        main.stopRecordLayout.performClick();
        assertFalse(PlayerState.isRecording);
        assertEquals(View.VISIBLE, main.recordImage.getVisibility());

        // Tab 1 lists the recordings, and each entry's link is the file path, so a recording plays
        // like a station.
        List<Station> recordings = tab(1);
        assertEquals(dir.listFiles()[0].getPath(), recordings.get(0).link);
        RecyclerView list = ((StationListFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1")).recyclerView;
        // A row's view holder exists only after layout, so the test waits for it before clicking.
        Host.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.host();
        // Playing the recording sets streamUrl to the file path, and the player buffers from that
        // file.
        assertEquals(recordings.get(0).link, Services.streamUrl);
        assertTrue(Host.runUntil(() -> Services.player.getBufferedPosition() > 0));

        // a stream that ends ends the recording
        PlayerState.streamUrl = "http://stations.example/images/1.png";
        // No stop is pressed here; runUntil waits for isRecording to drop on its own.
        main.recordImage.performClick();
        assertTrue(Host.runUntil(() -> !PlayerState.isRecording));
        // stop pressed before the recording has opened the stream
        PlayerState.streamUrl = "http://stations.example/stream/1";
        // Collecting the AsyncTask runnables instead of running them holds the recording task
        // back, so stop is pressed before the task opens the stream. The task then runs on its own
        // thread and must end within 10 s.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        main.recordImage.performClick();
        main.stopRecordLayout.performClick();
        Thread task = new Thread(queued.get(0));
        task.start();
        task.join(10000);
        assertFalse(task.isAlive());
    }

    @Test
    public void shareRateMoreAppsAndPrivacySendTheirIntents() {
        // The share button starts a chooser whose EXTRA_INTENT is the SEND intent carrying the
        // app's text.
        main.shareImage.performClick();
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to Spanish radio with Spain Radio"));
        // More apps and privacy open the URLs held in their string resources, given as the
        // intent's data.
        main.moreAppsLayout.performClick();
        assertEquals(main.getString(R.string.more_apps_url), nextStarted().getDataString());
        main.privacyLayout.performClick();
        assertEquals(main.getString(R.string.privacy_policy_url), nextStarted().getDataString());
        // The rate button in the custom dialog opens a market: URI with the app's package id.
        main.showCustomDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.appybuilder.samuelcorreo.RadioRender", nextStarted().getDataString());
    }

    @Test
    public void searchFiltersByNameAHitPlaysAndBackHidesIt() throws Exception {
        // The search icon shows the container that holds SearchFragment. "LUNA" matches one
        // station, so the match ignores case.
        main.searchImage.performClick();
        assertEquals(View.VISIBLE, main.containerLayout.getVisibility());
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.conatiner);
        search.queryView.setText("LUNA");
        assertEquals(1, search.resultsView.getAdapter().getItemCount());
        Host.runUntil(() -> search.resultsView.findViewHolderForAdapterPosition(0) != null);
        // A hit plays that station and sets stationIndex to its place in the full list: 1 for
        // Luna, not 0, its place in the results.
        search.resultsView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle(main);
        assertEquals("Radio Luna", PlayerState.stationName);
        assertEquals(1, PlayerState.stationIndex);

        // The first back leaves currentScreen at "srch"; the second hides the container and sets
        // it back to "home".
        main.onBackPressed();
        Host.settle(main);
        assertEquals("srch", PlayerState.currentScreen);
        main.onBackPressed();
        assertEquals(View.GONE, main.containerLayout.getVisibility());
        assertEquals("home", PlayerState.currentScreen);
    }

    @Test
    public void drawerOpensAndItsEntriesShowTheirTabs() throws Exception {
        // settle runs the slide frames that isDrawerOpen needs before it reports the drawer as
        // open.
        main.drawer_menu.performClick();
        Host.settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Each drawer entry closes the drawer and selects its tab: recents 2, recordings 1,
        // favourites 0.
        main.recentLayout.performClick();
        Host.settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(2, main.tabLayout.getSelectedTabPosition());
        main.recordLayout.performClick();
        assertEquals(1, main.tabLayout.getSelectedTabPosition());
        // Favourites also hides a search container that is visible.
        main.setSearchVisible("visible");
        main.favLayout.performClick();
        assertEquals(0, main.tabLayout.getSelectedTabPosition());
        assertEquals(View.GONE, main.containerLayout.getVisibility());
        // Exit does not close anything yet; it only shows a dialog.
        main.exitLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playerMenuOffersAlarmNextPreviousAndSleep() {
        // From index 0, next plays Luna and previous returns to Sol. Alarm and sleep start the
        // wakeup and sleeptimer MainActivity screens.
        main.menu_player.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.nextplay, 0);
        assertEquals("Radio Luna", PlayerState.stationName);
        popup.getMenu().performIdentifierAction(R.id.prevplay, 0);
        assertEquals("Radio Sol", PlayerState.stationName);
        popup.getMenu().performIdentifierAction(R.id.alam, 0);
        assertEquals(audio.samprorender.spainemisoras.wakeup.MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        popup.getMenu().performIdentifierAction(R.id.sleep, 0);
        assertEquals(audio.samprorender.spainemisoras.sleeptimer.MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenPanelThenAsksAndYesExits() throws Exception {
        Host.pick(main, 0);
        main.drawerLayout.openDrawer(GravityCompat.START);
        Host.settle(main);
        // Back closes the top layer first: the drawer, then the expanded panel, which collapses. A
        // third back opens the exit dialog, and No dismisses it.
        main.onBackPressed();
        Host.settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(PanelState.EXPANDED, main.slidingPanel.getPanelState());
        main.onBackPressed();
        Host.settle(main);
        assertEquals(PanelState.COLLAPSED, main.slidingPanel.getPanelState());
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());

        // A broadcast with action broadCastName and message "exit" opens the same dialog. Yes then
        // stops the player and cancels notification 901.
        main.sendBroadcast(new Intent("broadCastName").putExtra("message", "exit"));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertFalse(Services.player.getPlayWhenReady());
        assertNull(notification());
    }

    @Test
    public void callsAndFocusLossPauseResumeAndDuckPlayback() throws Exception {
        Host.pick(main, 0);
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses the player. Going back to idle resumes it once Host.host has run
        // the service start it queued.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        ShadowLooper.idleMainLooper();
        assertFalse(Services.player.getPlayWhenReady());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Host.host();
        assertTrue(Services.player.getPlayWhenReady());

        // The listener is taken from the app's last audio focus request, so these calls reach the
        // app's own focus handling.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // Worked steps: a duckable loss lowers the player volume to 0.2, a transient loss pauses,
        // and a gain resumes after Host.host.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, Services.player.getVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Services.player.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Host.host();
        assertTrue(Services.player.getPlayWhenReady());
        // a permanent loss stops playback, and one press plays again
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(Services.player.getPlayWhenReady());
        // After a permanent loss the main button shows the play icon, so a single press resumes
        // playback.
        assertEquals(R.drawable.ic_play_arrow, icon(main.playPauseMainImage));
        main.playPauseMainImage.performClick();
        Host.host();
        assertTrue(Services.player.getPlayWhenReady());
    }

    @Test
    public void volleyRequestGoesToTheBaseUrl() throws Exception {
        main.queueVolleyRequest("ping");
        assertTrue(Host.runUntil(() -> Host.web.requests.contains("http://stations.example/radiolist/ping")));
    }
}
