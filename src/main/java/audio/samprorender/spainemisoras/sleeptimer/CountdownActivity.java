package audio.samprorender.spainemisoras.sleeptimer;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import app.sleeptimer.CountdownBackListener;
import app.sleeptimer.SleepTimerManager;

import com.appybuilder.samuelcorreo.RadioRender.R;

import java.util.Date;

/**
 * Screen showing the time left until the music pauses, with a button to cancel the timer.
 */
public class CountdownActivity extends AppCompatActivity {

    // -----------------------------------------Fields--------------------------------------------

    /** Shows the remaining time. */
    public TextView countdownText;

    /** Ticks every second while the screen is visible; null when stopped. */
    public CountDownTimer timer;

    // -----------------------------------------Methods-------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);
        countdownText = findViewById(R.id.countdown_text);
        findViewById(R.id.countdown_back).setOnClickListener(new CountdownBackListener(this));
        findViewById(R.id.countdown_cancel).setOnClickListener(view -> cancelTimer());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read again on each start, since the timer may have ended or been cancelled meanwhile.
        Date time = SleepTimerManager.getInstance(this).getScheduledTime();
        if (time == null) {
            finish();
            return;
        }
        // Zero or below when the time has already passed. The display then clamps to 0, and the
        // timer finishes at once.
        long left = time.getTime() - System.currentTimeMillis();
        showRemaining(left);
        // Ticks once a second. It runs only between onStart and onStop.
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // PauseMusicReceiver pauses the music and clears the timer at this time.
                showRemaining(0);
                finish();
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled while the screen is hidden. onStart builds a new one, so two never run at
        // once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Shows the given milliseconds as [h:]mm:ss, rounded up to whole seconds. */
    public void showRemaining(long millis) {
        // Rounded up, so 61001 ms shows 01:02 and 1 ms shows 00:01. A negative value shows 00:00.
        countdownText.setText(DateUtils.formatElapsedTime((Math.max(millis, 0) + 999) / 1000));
    }

    /** Cancels the scheduled pause and its notification, then closes the screen. */
    public void cancelTimer() {
        SleepTimerManager.getInstance(this).cancelAlarm();
        // 213 is the sleep-timer notification id, the same one PauseMusicReceiver cancels.
        NotificationManagerCompat.from(this).cancel(213);
        finish();
    }
}
