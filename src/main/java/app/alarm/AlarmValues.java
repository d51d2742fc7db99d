package app.alarm;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Converts alarms to and from rows of the alarms table, and formats their time.
 */
public final class AlarmValues {

    // ---------------------------------------Fields----------------------------------------------

    /** Column of the alarm time in milliseconds. */
    public static final String TIME = "time";

    /** Column of the alarm label. */
    public static final String LABEL = "label";

    /** Columns of the repeat days, Monday first; index 0 holds day key 1. */
    public static final String[] DAYS = {"mon", "tues", "wed", "thurs", "fri", "sat", "sun"};

    /** Formats the hour and minute of an alarm, e.g. 7:05. */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm", Locale.getDefault());

    /** Formats the AM/PM marker of an alarm. */
    public static final SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.getDefault());

    /**
     * Holds only static members, so it is never instantiated.
     */
    private AlarmValues() {
    }

    // -------------------------------------Methods-----------------------------------------------

    /** Returns the column values of an alarm; the id is left out, since it is the row key. */
    public static ContentValues toContentValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put(TIME, alarm.time);
        values.put(LABEL, alarm.label);
        for (int i = 0; i < DAYS.length; i++) {
            // Index i is day key i + 1, e.g. DAYS[0] "mon" holds key 1, and is stored as 1 or 0.
            values.put(DAYS[i], alarm.getDay(i + 1) ? 1 : 0);
        }
        return values;
    }

    /** Reads the alarm at the cursor's current row. */
    public static Alarm fromCursor(Cursor cursor) {
        // The cursor must include _id, time and label; getColumnIndexOrThrow throws when a column
        // is absent.
        Alarm alarm = new Alarm(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow(TIME)),
                cursor.getString(cursor.getColumnIndexOrThrow(LABEL)));
        for (int i = 0; i < DAYS.length; i++) {
            // Only a stored 1 counts as checked. Any other value reads as false.
            alarm.days.put(i + 1, cursor.getInt(cursor.getColumnIndexOrThrow(DAYS[i])) == 1);
        }
        return alarm;
    }
}
