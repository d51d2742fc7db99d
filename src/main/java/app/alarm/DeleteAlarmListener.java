/*
 * Carries out the confirmed deletion of one alarm when the positive button of the delete dialog
 * from AddEditAlarmFragment is pressed. It cancels the scheduled alarm and removes the row with
 * the alarm's id from the "alarms" table. On success it relaunches LoadAlarmsService and closes
 * the fragment's activity.
 */
package app.alarm;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import audio.samprorender.spainemisoras.wakeup.AlarmReceiver;
import audio.samprorender.spainemisoras.wakeup.LoadAlarmsService;

import com.appybuilder.samuelcorreo.RadioRender.R;

/**
 * Click listener for the delete dialog.
 */
public class DeleteAlarmListener implements DialogInterface.OnClickListener {

    //---------------------------------------Fields---------------------------------------------

    /** An alarm value object. */
    public final Alarm alarm;
    
    /** Parent fragment which launched the dialog. */
    public final AddEditAlarmFragment fragment;
    
    //--------------------------------------Constructors----------------------------------------

    /**
     * @param fragment this listener's parent fragment
     * @param alarm this listener's alarm
     */
    public DeleteAlarmListener(AddEditAlarmFragment fragment, Alarm alarm) {
        this.fragment = fragment;
        this.alarm = alarm;
    }
    
    //----------------------------------------Methods-------------------------------------------

    @Override
    public void onClick(DialogInterface di, int which) {
        // Cancellation runs before the delete, so it takes effect whether or not the row is
        // removed; the which argument is not read.
        AlarmReceiver.cancelAlarm(fragment.getContext(), alarm);
        SQLiteOpenHelper db = AlarmDatabase.getInstance(fragment.getContext());

        String[] whereArgs = {Long.toString(alarm.id)};
        int deleted = db.getWritableDatabase().delete("alarms", "_id=?", whereArgs);
        // Only exactly one deleted row counts as success; otherwise a failure toast appears and
        // the activity stays open.
        if (deleted == 1) {
            Toast.makeText(fragment.getContext(), R.string.delete_complete, Toast.LENGTH_SHORT)
                    .show();
            LoadAlarmsService.launch(fragment.getContext());
            fragment.getActivity().finish();
        } else {
            Toast.makeText(fragment.getContext(), R.string.delete_failed, Toast.LENGTH_SHORT)
                    .show();
        }
        
    }
}
