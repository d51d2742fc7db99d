/*
 * Reads a whole number of minutes. On start, it schedules the sleep timer that many minutes from
 * now, shows the timer's notification and replaces itself with the countdown screen. Empty,
 * non-numeric, zero or negative input only shows a toast.
 */
package audio.samprorender.spainemisoras.sleeptimer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.sleeptimer.NotificationHelper;
import app.sleeptimer.SetTimerBackListener;
import app.sleeptimer.SleepTimerManager;

import com.appybuilder.samuelcorreo.RadioRender.R;

import java.util.Date;

/**
 * Screen to enter the minutes after which the music pauses.
 */
public class SetTimerActivity extends AppCompatActivity {

    // -----------------------------------------Fields--------------------------------------------

    /** Input for the number of minutes. */
    public EditText minutesInput;

    // -----------------------------------------Methods-------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_timer);
        minutesInput = findViewById(R.id.timer_minutes);
        findViewById(R.id.timer_back).setOnClickListener(new SetTimerBackListener(this));
        findViewById(R.id.timer_start).setOnClickListener(view -> startTimer());
    }

    /** Schedules the pause after the entered minutes and opens the countdown. */
    public void startTimer() {
        int minutes;
        try {
            // trim lets a number with spaces around it parse.
            minutes = Integer.parseInt(minutesInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            // empty or too long input
            minutes = 0;
        }
        // Also catches the 0 set for text that doesn't parse.
        if (minutes <= 0) {
            Toast.makeText(this, "Enter Correct time", Toast.LENGTH_SHORT).show();
            return;
        }
        // 60000L makes the product a long, so large minute counts don't overflow int; e.g. 30
        // minutes gives now plus 1,800,000 ms.
        Date time = new Date(System.currentTimeMillis() + minutes * 60000L);
        SleepTimerManager.getInstance(this).setAlarm(time);
        NotificationHelper.getInstance(this).showNotification(time);
        startActivity(new Intent(this, CountdownActivity.class));
        // Closed so that back from the countdown doesn't return here.
        finish();
    }
}
