package audio.samprorender.spainemisoras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;

import audio.samprorender.spainemisoras.services.Services;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import radio.app.core.common.PlayerState;
import radio.app.stub.RadioWebStandIn;

/**
 * Plays Android's part around the app under Robolectric: the radio web stand-in behind the JVM's
 * http proxy, the clock, and the services and screens that the app asks for.
 */
public final class Host {

    public static RadioWebStandIn web;

    /** Starts the radio web stand-in (once) and sends the app's http traffic to it. */
    public static RadioWebStandIn web() throws Exception {
        if (web == null) {
            web = RadioWebStandIn.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(web.port()));
        return web;
    }

    /** Starts Main as its launcher does, after the last run's player state is cleared, and lets the list load. */
    public static Main startMain(Intent intent) throws Exception {
        // The player outlives a test in this static field, so it is released before a new Main can
        // create its own.
        if (Services.player != null) {
            Services.player.release();
            Services.player = null;
        }
        d.f.a.a_2.a().b();
        // These statics keep the previous start's values, so they are reset before Main reads
        // them.
        PlayerState.isPlaying = PlayerState.isRecording = false;
        PlayerState.stationIndex = 0;
        PlayerState.currentScreen = "home";
        PlayerState.currentStation = null;
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        // Main loads the list twice; both loads are done once the AsyncTask pool is idle
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Returns after 30 s even if the list never loads; callers then see whatever Main holds.
        runUntil(() -> !main.stations.isEmpty() && pool.getActiveCount() == 0);
        // the panel skips its first layout while hidden; a device's later frames lay it out again
        main.slidingPanel.requestLayout();
        settle(main);
        return main;
    }

    /** Clicks the station row at the position and runs what it starts. */
    public static void pick(Main main, int position) throws Exception {
        main.stationsRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        host();
        settle(main);
    }

    /** Lets the player panel and the drawer slide to where they are going, as drawn frames would. */
    public static void settle(Main main) {
        // 50 rounds of 20 ms move the clock on by 1 s, enough for the slide animations to end.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            main.slidingPanel.computeScroll();
            main.drawerLayout.computeScroll();
        }
    }

    /** Moves the clock on and lets the background threads work, until done or 30 s have passed. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // 1500 rounds of 20 ms give 30 s. Real time also passes each round, because the background
        // threads run on the machine's clock.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Runs the services the app started; returns the next screen of this app it started, if any. */
    public static Activity host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        Activity next = null;
        // Services run before screens are built, so a screen that a service starts is picked up by
        // the loop below.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, i).create().startCommand(0, 1);
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent with no component was meant for another app and is not built.
            if (i.getComponent() == null) {
                System.out.println("sent to another app: " + i);
            } else {
                // When several screens were started, only the last one is returned.
                next = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
            }
        }
        // Runs what the services and new screens posted to the main thread.
        ShadowLooper.idleMainLooper();
        return next;
    }
}
