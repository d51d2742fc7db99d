package app.sleeptimer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.AlarmManagerCompat;

import audio.samprorender.spainemisoras.sleeptimer.PauseMusicReceiver;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A helper class to manage global timer state.
 */
public class SleepTimerManager {

    // ---------------------------------------Fields----------------------------------------------

    /** Shared preference key holding the scheduled time. */
    public static final String SCHEDULED_TIME_KEY
            = SleepTimerManager.class.getName() + ".scheduledTime";

    /** A multiton map of instances for each package. */
    public static ConcurrentMap<String, SleepTimerManager> instances = new ConcurrentHashMap<>();

    /** Application context, used to build the pending intent. */
    public final Context context;

    /** Shared preference of the application. */
    public final SharedPreferences prefs;

    /** The system alarm manager. */
    public final AlarmManager alarmManager;

    // -------------------------------------Constructors------------------------------------------

    public SleepTimerManager(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Only the application context is kept, so the shared instance holds no reference to a
        // caller's activity.
        this.context = context.getApplicationContext();
        this.prefs = prefs;
        this.alarmManager = am;
    }

    // ------------------------------------------Methods------------------------------------------

    /*
     * Schedules the pause of the music at the given time.
     */
    public void setAlarm(Date time) {
        // store the value, so getScheduledTime reports the timer
        prefs.edit().putLong(SCHEDULED_TIME_KEY, time.getTime()).commit();

        Intent i = new Intent(context, PauseMusicReceiver.class);
        // Built exactly as in cancelAlarm, so cancelAlarm finds this alarm. An exact alarm wakes
        // the device at the time, where a plain set may be deferred from API 19 on.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, time.getTime(), pi);
    }

    /*
     * Cancels the scheduled pause of the music.
     */
    public void cancelAlarm() {
        Intent i = new Intent(context, PauseMusicReceiver.class);
        // AlarmManager.cancel only removes an alarm whose PendingIntent matches this one (same
        // receiver class and request code 0), so scheduling must build it the same way.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        alarmManager.cancel(pi);

        // remove the stored value
        prefs.edit().remove(SCHEDULED_TIME_KEY).commit();
    }

    // -----------------------------------Getter Methods------------------------------------------

    /*
     * Gets the scheduled time of the alarm.
     */
    public Date getScheduledTime() {
        // A missing key means no timer is scheduled, and callers get null instead of a date.
        if (!prefs.contains(SCHEDULED_TIME_KEY))
            return null;
        // The Long.MIN_VALUE default is only a placeholder, because this line runs only after the
        // key was found.
        long storedTime = prefs.getLong(SCHEDULED_TIME_KEY, Long.MIN_VALUE);
        return new Date(storedTime);
    }

    // -------------------------------------Static------------------------------------------------

    public static SleepTimerManager getInstance(Context context) {
        // One manager per package name. putIfAbsent makes concurrent first calls share one
        // instance, and the freshly built one is dropped if another is already stored.
        Objects.requireNonNull(context, "Argument context cannot be null");

        String key = context.getPackageName();
        SleepTimerManager instance = new SleepTimerManager(context);
        SleepTimerManager existing = instances.putIfAbsent(key, instance);
        if (existing != null) {
            instance = existing;
        } else {
            instance = instances.get(key);
        }
        return instance;
    }
}
