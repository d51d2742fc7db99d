package audio.samprorender.spainemisoras.wakeup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.alarm.Alarm;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmValues;

import java.util.ArrayList;

/**
 * Reads all alarms and hands them to the alarm list as a local broadcast.
 */
public final class LoadAlarmsService extends Service {

    // ---------------------------------------Fields----------------------------------------------

    /** Action of the broadcast that carries the loaded alarms. */
    public static final String ACTION_COMPLETE =
            "audio.samprorender.spainemisoras.wakeup.LOAD_ALARMS_COMPLETE";

    /** Extra of that broadcast: an ArrayList of {@link Alarm}. */
    public static final String ALARMS_EXTRA = "alarms_extra";

    // -------------------------------------Methods-----------------------------------------------

    /** Starts the service, which reloads the alarm list. */
    public static void launch(Context context) {
        context.startService(new Intent(context, LoadAlarmsService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<Alarm> alarms = new ArrayList<>();
        // Ordered by _id, so the list shows alarms in id order.
        Cursor cursor = AlarmDatabase.getInstance(this).getReadableDatabase()
                .query("alarms", null, null, null, null, null, "_id");
        // The cursor is closed even when a row fails to read.
        try {
            while (cursor.moveToNext()) {
                alarms.add(AlarmValues.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }

        Intent result = new Intent(ACTION_COMPLETE);
        // Alarm is Parcelable, so the list can travel in the intent.
        result.putParcelableArrayListExtra(ALARMS_EXTRA, alarms);
        // A local broadcast reaches only receivers in this process, such as the alarm list's
        // alarmsReceiver.
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        // Stops only if no later start has arrived since. A newer start keeps the service running.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
