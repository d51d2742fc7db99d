/*
 * Writes error messages to the Android log under one fixed tag.
 */
package app.log;

import android.util.Log;

/**
 * The app's log.
 */
public final class Logging {

    public static final String TAG = "RadioRender";

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
