/*
 * Shows the alarm passed in the fragment arguments under "alarms_extra" in a time picker, a label
 * field and seven day check boxes, and handles the save and delete menu actions. onCreateView
 * fills these views from the alarm and keeps them in fields. onOptionsItemSelected reads them
 * back, so saving needs the view to exist first. Save writes the edited alarm to the "alarms"
 * table by its id, schedules it through AlarmReceiver and closes the activity. Delete asks for
 * confirmation and hands the work to a DeleteAlarmListener.
 */
package app.alarm;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import audio.samprorender.spainemisoras.wakeup.AlarmReceiver;

import com.appybuilder.samuelcorreo.RadioRender.R;

import java.util.Calendar;

/**
 * Fragment to edit or delete an alarm.
 */
public final class AddEditAlarmFragment extends Fragment {

    // ---------------------------------------Fields----------------------------------------------

    public static final int defaultMode = 0;

    /** The time picker screen component where the time is set. */
    public TimePicker timePicker;

    /** The alarm label screen component. */
    public TextView labelView;

    /** The screen component for days of the week. */
    public CheckBox mondayBox;
    /**
     * Tuesday to Sunday boxes, each bound to one day key in onCreateView and read back in the same
     * order on save.
     */
    public CheckBox tuesdayBox;
    public CheckBox wednesdayBox;
    public CheckBox thursdayBox;
    public CheckBox fridayBox;
    public CheckBox saturdayBox;
    public CheckBox sundayBox;

    // -----------------------------------Lifecycle Methods---------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_edit_alarm, container, false);
        // enable the options menu of this fragment
        setHasOptionsMenu(true);
        Alarm alarm = getAlarm();

        timePicker = (TimePicker) rootView.findViewById(R.id.edit_alarm_time_picker);
        long alarmTime = alarm.time;
        Calendar c = Calendar.getInstance();
        // Only the hour of day (0-23) and the minute reach the picker; for example, a stored time
        // of 07:30 local gives hour 7 and minute 30, whatever date it carries.
        c.setTimeInMillis(alarmTime);
        int minute = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // setHour and setMinute exist from API 23 on; older releases fall back to setCurrentHour
        // and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setMinute(minute);
            timePicker.setHour(hour);

        } else {
            timePicker.setCurrentMinute(minute);
            timePicker.setCurrentHour(hour);
        }

        labelView = (TextView) rootView.findViewById(R.id.edit_alarm_label);
        labelView.setText(alarm.label);

        mondayBox = (CheckBox) rootView.findViewById(R.id.edit_alarm_mon);
        tuesdayBox = (CheckBox) rootView.findViewById(R.id.edit_alarm_tues);
        wednesdayBox = (CheckBox) rootView.findViewById(R.id.edit_alarm_wed);
        thursdayBox = (CheckBox) rootView.findViewById(R.id.edit_alarm_thurs);
        fridayBox = (CheckBox) rootView.findViewById(R.id.edit_alarm_fri);
        saturdayBox = (CheckBox) rootView.findViewById(R.id.edit_alarm_sat);
        sundayBox = (CheckBox) rootView.findViewById(R.id.edit_alarm_sun);

        // day keys run from 1 (Monday) to 7 (Sunday)
        mondayBox.setChecked(alarm.getDay(1));
        tuesdayBox.setChecked(alarm.getDay(2));
        wednesdayBox.setChecked(alarm.getDay(3));
        thursdayBox.setChecked(alarm.getDay(4));
        fridayBox.setChecked(alarm.getDay(5));
        saturdayBox.setChecked(alarm.getDay(6));
        sundayBox.setChecked(alarm.getDay(7));

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_alarm_menu, menu);
    }

    /** Handles the save and delete menu actions. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The save branch rebuilds the alarm's time, label and days from the screen before writing
        // them.
        if (id == R.id.action_save) {

            Alarm alarm = getAlarm();

            // create a new time instance for the alarm
            Calendar updateTime = Calendar.getInstance();

            // update the fields based on what was selected in the screen
            int minute;
            // Same API 23 split as in onCreateView, here for reading the picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                minute = timePicker.getMinute();
            } else {
                minute = timePicker.getCurrentMinute();
            }
            // updateTime starts at the current moment, so only hour and minute change while the
            // date, seconds and milliseconds stay those of now; picking 06:00 at 22:15 gives 06:00
            // of the same day, earlier than the current moment.
            updateTime.set(Calendar.MINUTE, minute);
            int hour;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = timePicker.getHour();
            } else {
                hour = timePicker.getCurrentHour();
            }
            updateTime.set(Calendar.HOUR_OF_DAY, hour);

            alarm.time = updateTime.getTimeInMillis();

            alarm.label = labelView.getText().toString();

            boolean monday = mondayBox.isChecked();
            // SparseBooleanArray.append with a key not above the last stored key falls back to
            // put, so existing keys 1 to 7 are replaced, not duplicated; ascending order keeps the
            // keys sorted for AlarmAdapter's index-based reads.
            alarm.days.append(1, monday);
            boolean tuesday = tuesdayBox.isChecked();
            alarm.days.append(2, tuesday);
            boolean wednesday = wednesdayBox.isChecked();
            alarm.days.append(3, wednesday);
            boolean thursday = thursdayBox.isChecked();
            alarm.days.append(4, thursday);
            boolean friday = fridayBox.isChecked();
            alarm.days.append(5, friday);
            boolean saturday = saturdayBox.isChecked();
            alarm.days.append(6, saturday);
            boolean sunday = sundayBox.isChecked();
            alarm.days.append(7, sunday);

            // update data in the database and inform the user

            SQLiteOpenHelper db = AlarmDatabase.getInstance(getContext());
            // The row is matched on _id, with the alarm id bound as a string argument.
            String[] whereArgs = {Long.toString(alarm.id)};
            int updated = db.getWritableDatabase().update("alarms",
                    AlarmValues.toContentValues(alarm), "_id=?", whereArgs);

            int messageId;
            // update returns the count of changed rows; anything but exactly 1, such as 0 when no
            // row has this id, shows the failure message.
            if (updated == 1) {
                messageId = R.string.update_complete;
            } else {
                messageId = R.string.update_failed;
            }

            Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
            // The alarm is scheduled after the toast whatever the update result was.
            AlarmReceiver.setAlarm(getContext(),alarm);

            getActivity().finish();
        } else if (id == R.id.action_delete) {

            Alarm alarm = getAlarm();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.DeleteAlarmDialogTheme);
            dialogBuilder.setTitle(R.string.delete_dialog_title);
            dialogBuilder.setMessage(R.string.delete_dialog_content);

            // The cancel and delete run only when the positive button is pressed; the negative
            // button has no listener and just closes the dialog.
            DeleteAlarmListener deleteListener = new DeleteAlarmListener(
                    this, alarm);
            dialogBuilder.setPositiveButton(R.string.yes, deleteListener);

            dialogBuilder.setNegativeButton(R.string.no, null);

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }

        // Both handled actions still return false, so the item is reported as not consumed.
        return false;
    }

    // -----------------------------------Getter Methods------------------------------------------

    /** Gets the alarm instance which will be updated. */
    public final Alarm getAlarm() {
        // The host must put an Alarm parcelable under "alarms_extra" in the fragment arguments
        // before the fragment is shown.
        return getArguments().getParcelable("alarms_extra");
    }
}
