package radio.app.core.common;

import android.os.Environment;

import radio.app.core.model.Station;

/**
 * What the player is doing now, shared by the screens, the services and the receivers.
 */
public final class PlayerState {

    /**
     * Static, so this state lasts only as long as the process and is shared by everything in it.
     */
    public static boolean isPlaying;
    public static boolean isRecording;

    public static String streamUrl;
    public static String stationName;
    public static String imageUrl;

    /** The playing station as name|image|url; an alarm keeps it as its label. */
    public static String playerKey;

    /** Index of the playing station in Main's station list. */
    public static int stationIndex;
    /**
     * Equal to any station with the same link, as Station.equals defines.
     */
    public static Station currentStation;

    /** "home", or "srch" while the search screen is shown. */
    public static String currentScreen = "home";

    public static String baseUrl = "http://stations.example/radiolist/";

    /** Folder on external storage that recordings are written to. */
    public static String recordPath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/RadioRecordings";
}
