/*
 * Sets the music stream's volume from the circular seek bar's progress whenever it changes.
 */
package radio.app.core;

import android.content.Context;
import android.media.AudioManager;

import audio.samprorender.spainemisoras.Main;
import audio.samprorender.spainemisoras.Utilities.CircularSeekBar;

/**
 * The volume ring: sets the music stream's volume.
 */
public final class VolumeSeekBarListener implements CircularSeekBar.OnSeekBarChangeListener {

    public final Main main;

    public VolumeSeekBarListener(Main main) {
        this.main = main;
    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
        AudioManager audioManager = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Progress is passed straight through as the volume index, so the bar's range must match 0
        // to the music stream's maximum volume. Flag 0 shows no system volume panel. Changes not
        // made by the user also set the volume, since fromUser is ignored.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }
}
