package app.sleeptimer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.Toast;

import audio.samprorender.spainemisoras.sleeptimer.MainActivity;

import androidx.core.app.NotificationCompat;

import com.appybuilder.samuelcorreo.RadioRender.R;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A helper class to show the sleep timer notification.
 */
public class NotificationHelper {

    // -----------------------------------------Fields--------------------------------------------

    /** A multiton map of instances for each package. */
    public static ConcurrentMap<String, NotificationHelper> instances = new ConcurrentHashMap<>();

    /** Application context, used to build the notification. */
    public final Context appContext;

    /** The system notification manager. */
    public final NotificationManager notificationManager;

    /** The application resources. */
    public final Resources resources;

    /** A holder for the current context. */
    public final ContextHolder holder;

    // -------------------------------------Constructors------------------------------------------

    public NotificationHelper(Context context) {
        // The manager and resources come from the passed context. Only appContext is converted to
        // the application context; holder keeps the context as given.
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources r = context.getResources();
        // From API 26 on, a notification on a missing channel is not shown, so channel "a" is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(new NotificationChannel("a", r.getString(R.string.sleep_timer_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        ContextHolder holder = new ContextHolder(context);
        this.appContext = context.getApplicationContext();
        this.notificationManager = nm;
        this.resources = r;
        this.holder = holder;
    }

    // ------------------------------------------Methods------------------------------------------

    /** Shows an ongoing notification with the time at which the timer ends. */
    public void showNotification(Date alarmTime) {
        Notification n;
        try
        {
            // Uses the user's 12/24-hour setting, read from the context kept in holder rather than
            // the application context.
            java.text.DateFormat timeFormat = DateFormat.getTimeFormat(holder.context);
            String timeString = timeFormat.format(alarmTime);
            String title = resources.getString(
                    R.string.countdown_notification_title);
            String text = resources.getString(
                    R.string.countdown_notification_text, timeString);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity on
            // every call instead of creating a new one.
            PendingIntent intent = PendingIntent.getActivity(appContext, 0, new Intent(appContext, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext,"a");
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setTicker(title);
            builder.setSmallIcon(R.drawable.appicon);
            // default priority
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setContentIntent(intent);
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            n = builder.build();
        }catch (Exception e)
        {
            // Any exception while building the text or the notification lands here, so n is always
            // assigned before notify below.
            Toast.makeText(appContext,"Enter Correct time",Toast.LENGTH_SHORT).show();
            NotificationCompat.Builder fallback = new NotificationCompat.Builder(appContext,"a");
            fallback.setContentTitle("Indian Radios");
            fallback.setContentText("Enter Correct time");
            fallback.setSmallIcon(R.drawable.appicon);
            fallback.setAutoCancel(true);
            fallback.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            fallback.setOngoing(true);
            n = fallback.build();
        }


        // The fixed id 213 makes each call replace the previous notification rather than add
        // another. Removing it needs the same id.
        notificationManager.notify(213, n);
    }

    // -----------------------------------Inner Classes-------------------------------------------

    /** Keeps the context passed when the helper was created. */
    public static class ContextHolder {

        public final Context context;

        public ContextHolder(Context context) {
            this.context = context;
        }
    }

    // --------------------------------------Static-----------------------------------------------

    public static NotificationHelper getInstance(Context context) {
        // One helper per package name. A new helper is built on every call and dropped if one is
        // already stored. putIfAbsent makes concurrent first calls agree on a single instance.
        // The stored helper is built from the application context, so it keeps no screen alive.
        String key = context.getPackageName();
        NotificationHelper instance = new NotificationHelper(context.getApplicationContext());
        NotificationHelper existing = instances.putIfAbsent(key, instance);
        if (existing != null) {
            instance = existing;
        } else {
            instance = instances.get(key);
        }
        return instance;
    }
}
