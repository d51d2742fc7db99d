package audio.samprorender.spainemisoras.wakeup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;

import app.alarm.Alarm;

import audio.samprorender.spainemisoras.Main;

import java.util.Calendar;

/**
 * Schedules and cancels alarms, and at an alarm's time opens {@link Main} with its station.
 */
public final class AlarmReceiver extends BroadcastReceiver {

    // ---------------------------------------Fields----------------------------------------------

    /** Extra holding the alarm as a marshalled Parcel (byte[]), since the system cannot
     * unparcel the app's own Parcelable classes. */
    public static final String ALARM_EXTRA = "alarm_bytes";

    // -------------------------------------Methods-----------------------------------------------

    @Override
    public void onReceive(Context context, Intent intent) {
        // The bytes are the marshalled Alarm that pendingIntent put in the extra.
        Alarm alarm = unmarshall(intent.getByteArrayExtra(ALARM_EXTRA));

        Intent open = new Intent(context, Main.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("isopening", "yes");
        open.putExtra("fromoreo", "no");
        // The label is the station key.
        open.putExtra("myvalues", alarm.label);
        context.startActivity(open);

        // A one-shot alarm is not scheduled again. A repeating one gets its next time strictly
        // after now.
        if (repeats(alarm)) {
            setAlarm(context, alarm);
        }
    }

    /** Cancels the alarm's schedule. */
    public static void cancelAlarm(Context context, Alarm alarm) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The match is by request code and intent target; the extras do not count.
        manager.cancel(pendingIntent(context, alarm));
    }

    /** Schedules the alarm's next time from now, replacing any earlier schedule of it. */
    public static void setAlarm(Context context, Alarm alarm) {
        // nextTime returns a moment strictly after now. A setting equal to the current minute
        // therefore goes to the next matching day.
        long triggerTime = nextTime(alarm, System.currentTimeMillis());
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The request code (int) alarm.id keeps only the low 32 bits of the id. AlarmManager
        // replaces any alarm with the same PendingIntent, so rescheduling never duplicates.
        PendingIntent operation = pendingIntent(context, alarm);
        // setExact exists from API 19; before it set was exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        }
    }

    /**
     * Returns the first moment after {@code after} at the alarm's hour and minute that falls on
     * a checked day, or on any day when no day is checked.
     */
    private static long nextTime(Alarm alarm, long after) {
        Calendar alarmTime = Calendar.getInstance();
        // Only hour and minute of alarm.time are used, read in the default time zone.
        alarmTime.setTimeInMillis(alarm.time);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(after);
        next.set(Calendar.HOUR_OF_DAY, alarmTime.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, alarmTime.get(Calendar.MINUTE));
        // Seconds and milliseconds are zeroed so the alarm fires on the minute.
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        boolean repeats = repeats(alarm);
        // Ends within 8 days, since a repeating alarm has a checked day.
        while (next.getTimeInMillis() <= after || (repeats && !alarm.getDay(dayKey(next)))) {
            // Steps one calendar day at a time, keeping the local hour. Example: 07:30 with only
            // Monday checked, after Tuesday 08:00, ends on Monday 07:30.
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    /** Whether any day is checked. */
    private static boolean repeats(Alarm alarm) {
        for (int day = 1; day <= 7; day++) {
            if (alarm.getDay(day)) {
                return true;
            }
        }
        return false;
    }

    /** The day key of a date: Calendar's SUNDAY (1) .. SATURDAY (7) to 1 (Monday) .. 7 (Sunday). */
    private static int dayKey(Calendar date) {
        // (DAY_OF_WEEK + 5) % 7 + 1: Sunday 1 gives 7, Monday 2 gives 1, Saturday 7 gives 6.
        return (date.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /** The broadcast to this receiver for the alarm; its request code is the alarm id. */
    private static PendingIntent pendingIntent(Context context, Alarm alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(ALARM_EXTRA, marshall(alarm));
        // FLAG_UPDATE_CURRENT swaps in the new extras, so the receiver gets the latest alarm data.
        return PendingIntent.getBroadcast(context, (int) alarm.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static byte[] marshall(Alarm alarm) {
        Parcel parcel = Parcel.obtain();
        // The parcel goes back to the pool even when writing throws.
        try {
            alarm.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    private static Alarm unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // Rewind, since unmarshall leaves the position at the end of the data.
            parcel.setDataPosition(0);
            return Alarm.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
