package audio.samprorender.spainemisoras.sleeptimer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.sleeptimer.SleepTimerManager;

/**
 * Entry of the sleep timer: opens the countdown when a timer is scheduled, else the screen that
 * sets one.
 */
public class MainActivity extends AppCompatActivity {

    // ------------------------------------------Methods------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout of its own: it only forwards to the matching screen and closes.
        Class<?> next = SleepTimerManager.getInstance(this).getScheduledTime() != null
                ? CountdownActivity.class : SetTimerActivity.class;
        startActivity(new Intent(this, next));
        // Finished so that Back from the next screen does not land here.
        finish();
    }
}
