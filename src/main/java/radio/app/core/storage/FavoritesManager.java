/*
 * Keeps favourite stations in the "favorites" preferences file. getInstance builds a new object on
 * each call, but every instance reads and writes the same preferences, so none holds state of its
 * own.
 */
package radio.app.core.storage;

import android.content.Context;

import radio.app.core.model.Station;

/**
 * The favourite stations, kept across restarts.
 */
public final class FavoritesManager extends StationStore {

    public FavoritesManager(Context context) {
        super(context, "favorites");
    }

    public static FavoritesManager getInstance(Context context) {
        return new FavoritesManager(context);
    }

    public boolean isFavorite(Station station) {
        // Matches by link through Station.equals, so the same stream under another name still
        // counts as a favourite.
        return contains(station);
    }
}
