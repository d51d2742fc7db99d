/*
 * Lists the stored wake-up alarms and adds new ones. Each onResume starts LoadAlarmsService, which
 * reads the alarms table and answers with a local broadcast. The receiver registered in onCreate
 * then puts that list into the adapter and redraws it. The add button inserts a row at once, so
 * the alarm already has its row id when the edit screen opens in add mode. Returning from that
 * screen resumes this one and reloads the list.
 */
package audio.samprorender.spainemisoras.wakeup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.AddEditAlarmFragment;
import app.alarm.Alarm;
import app.alarm.AlarmAdapter;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmValues;
import app.alarm.DividerItemDecoration;

import com.appybuilder.samuelcorreo.RadioRender.R;

import radio.app.core.common.PlayerState;

/**
 * The alarm list, with a button that adds an alarm.
 */
public final class MainActivity extends AppCompatActivity {

    // ---------------------------------------Fields----------------------------------------------

    /** Adapter of the alarm list. */
    public final AlarmAdapter adapter = new AlarmAdapter();

    /** Shows the alarms that {@link LoadAlarmsService} loaded. */
    private final BroadcastReceiver alarmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the whole list with the loaded one, ordered by row id, and then redraws
            // every row.
            adapter.alarms = intent.getParcelableArrayListExtra(LoadAlarmsService.ALARMS_EXTRA);
            adapter.notifyDataSetChanged();
        }
    };

    // -----------------------------------Lifecycle Methods---------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);

        RecyclerView list = (RecyclerView) findViewById(R.id.alarm_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this));
        list.setAdapter(adapter);

        findViewById(R.id.add_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAlarm();
            }
        });

        // Registered for the activity's whole life, since the broadcast arrives after onResume.
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmsReceiver,
                new IntentFilter(LoadAlarmsService.ACTION_COMPLETE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so changes made on the edit screen show on return.
        LoadAlarmsService.launch(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate, so the
        // destroyed activity no longer receives results.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmsReceiver);
        super.onDestroy();
    }

    // -------------------------------------Methods-----------------------------------------------

    /** Inserts a new alarm (now, for the playing station, no days) and opens it for editing. */
    public void addAlarm() {
        // The 0 id is overwritten below by the row id that insert returns. The time is now, and
        // the label is the key of the playing station.
        Alarm alarm = new Alarm(0L, System.currentTimeMillis(), PlayerState.playerKey);
        alarm.id = AlarmDatabase.getInstance(this).getWritableDatabase()
                .insert("alarms", null, AlarmValues.toContentValues(alarm));

        Intent intent = new Intent(this, AddEditAlarmActivity.class);
        intent.putExtra("mode_extra", AddEditAlarmFragment.defaultMode);
        // Alarm is Parcelable, so it travels as an extra; AddEditAlarmActivity hands these extras
        // on to its fragment as arguments.
        intent.putExtra("alarms_extra", alarm);
        startActivity(intent);
    }
}
