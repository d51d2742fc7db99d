package app.alarm;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import audio.samprorender.spainemisoras.wakeup.AddEditAlarmActivity;

/**
 * Launches an {@link AddEditAlarmActivity} with the alarm associated with the selected row.
 */
public class EditAlarmClickListener implements View.OnClickListener {

    // --------------------------------------Fields-----------------------------------------------

    /** An alarm value object. */
    public final Alarm alarm;

    // -----------------------------------Constructors--------------------------------------------

    /**
     * @param parent the adapter that owns the row
     * @param alarm this listener's alarm
     */
    public EditAlarmClickListener(AlarmAdapter parent, Alarm alarm) {
        this.alarm = alarm;
    }

    // -------------------------------------Methods-----------------------------------------------

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        Intent editIntent = new Intent(context, AddEditAlarmActivity.class);
        editIntent.putExtra("mode_extra", 1);
        // The key must stay the same as the one AddEditAlarmFragment.getAlarm reads.
        editIntent.putExtra("alarms_extra", alarm);
        context.startActivity(editIntent);
    }
}
