package radio.app.core.storage;

import android.content.Context;

/**
 * The stations played last, the latest at the end; kept across restarts.
 */
public final class RecentsManager extends StationStore {

    public RecentsManager(Context context) {
        super(context, "recents");
    }

    public static RecentsManager getInstance(Context context) {
        // A new store per call over the same "recents" preferences.
        return new RecentsManager(context);
    }
}
