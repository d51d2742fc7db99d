package app.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the table {@code alarms}.
 */
public final class AlarmDatabase extends SQLiteOpenHelper {

    // ---------------------------------------Fields----------------------------------------------

    /** The shared instance. */
    private static AlarmDatabase instance;

    /** The application context the instance was opened with. */
    private final Context appContext;

    // ----------------------------------Constructors---------------------------------------------

    private AlarmDatabase(Context appContext) {
        // Version 1 of alarms.db. Raising it calls onUpgrade, which changes nothing, so an
        // existing table keeps its old columns.
        super(appContext, "alarms.db", null, 1);
        this.appContext = appContext;
    }

    // -------------------------------------Methods-----------------------------------------------

    /**
     * Returns the shared instance, opened anew when the application has changed (as it does
     * between test runs in one process).
     */
    public static synchronized AlarmDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity: a different application context opens a fresh helper.
        if (instance == null || instance.appContext != appContext) {
            instance = new AlarmDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names come from AlarmValues, so toContentValues and fromCursor use the same names
        // as the table.
        StringBuilder sql = new StringBuilder("CREATE TABLE alarms (_id INTEGER PRIMARY KEY, ")
                .append(AlarmValues.TIME).append(" INTEGER NOT NULL, ")
                .append(AlarmValues.LABEL).append(" TEXT");
        for (String day : AlarmValues.DAYS) {
            // The default 0 makes a row inserted without day values read back as repeating on no
            // day.
            sql.append(", ").append(day).append(" INTEGER NOT NULL DEFAULT 0");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version so far.
    }
}
