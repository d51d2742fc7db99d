package app.alarm;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * A wake-up alarm: its time of day, its label (the station key) and the days it repeats on.
 */
public final class Alarm implements Parcelable {

    // ---------------------------------------Fields----------------------------------------------

    /** The row id in the alarms table. */
    public long id;

    /** The alarm time in milliseconds; only its hour and minute are used. */
    public long time;

    /** The station to play, as name|image|url. */
    public String label;

    /** The repeat days, keyed 1 (Monday) to 7 (Sunday); all seven keys are always present. */
    public SparseBooleanArray days;

    /** Rebuilds an alarm written by {@link #writeToParcel}. */
    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    // ----------------------------------Constructors---------------------------------------------

    /**
     * Creates an alarm that repeats on no day.
     *
     * @param id the row id
     * @param time the alarm time in milliseconds
     * @param label the station key
     */
    public Alarm(long id, long time, String label) {
        // Keys 1 to 7 are appended in ascending order, which is the order append needs. All seven
        // are added so that every day column gets a value.
        this.id = id;
        this.time = time;
        this.label = label;
        days = new SparseBooleanArray(7);
        for (int day = 1; day <= 7; day++) {
            days.append(day, false);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to one must be
     * made to the other.
     */
    private Alarm(Parcel in) {
        id = in.readLong();
        time = in.readLong();
        label = in.readString();
        days = in.readSparseBooleanArray();
    }

    // -------------------------------------Methods-----------------------------------------------

    /** Whether the alarm repeats on the given day, 1 (Monday) to 7 (Sunday). */
    public boolean getDay(int day) {
        // Returns false for a key outside 1..7.
        return days.get(day);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format read by Alarm(Parcel) and by AlarmReceiver's stored
        // bytes.
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeString(label);
        dest.writeSparseBooleanArray(days);
    }
}
