package audio.samprorender.spainemisoras.wakeup;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.alarm.AddEditAlarmFragment;

import com.appybuilder.samuelcorreo.RadioRender.R;

/**
 * Hosts {@link AddEditAlarmFragment}; the intent's extras mode_extra (0 add, 1 edit) and
 * alarms_extra (the alarm) become the fragment's arguments.
 */
public final class AddEditAlarmActivity extends AppCompatActivity {

    // -----------------------------------Lifecycle Methods---------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_alarm);

        // A missing extra counts as add mode. Any mode other than defaultMode gets the edit title.
        int mode = getIntent().getIntExtra("mode_extra", AddEditAlarmFragment.defaultMode);
        setTitle(mode == AddEditAlarmFragment.defaultMode
                ? R.string.add_alarm_title : R.string.edit_alarm_title);

        // After a restart the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            AddEditAlarmFragment fragment = new AddEditAlarmFragment();
            // The whole extras bundle becomes the arguments, so the fragment reads the same keys.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.edit_alarm_container, fragment).commit();
        }
    }
}
