/*
 * Stores a list of stations as one JSON array string under the key "stations" in a named
 * SharedPreferences file. Every read parses the whole string, and every change reads, edits and
 * rewrites the whole list. Nothing is cached between calls.
 */
package radio.app.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import radio.app.core.model.Station;

/**
 * A list of stations kept in SharedPreferences, in the order they were added.
 */
public class StationStore {

    public final SharedPreferences prefs;

    public StationStore(Context context, String name) {
        // The application context is used so that the store does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A copy of the stored stations; changing it changes nothing stored. */
    public List<Station> getAll() {
        List<Station> stations = new ArrayList<>();
        try {
            // With nothing saved yet, the "[]" default gives an empty list.
            JSONArray array = new JSONArray(prefs.getString("stations", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // A missing key reads as null. save drops a key whose value is null, so null
                // fields are kept as null across a save and reload.
                stations.add(new Station(o.optString("name", null), o.optString("link", null), o.optString("image", null)));
            }
        } catch (JSONException e) {
            // an unreadable list reads as empty
        }
        return stations;
    }

    public boolean contains(Station station) {
        // Each call parses the whole stored list again and compares stations by link.
        return getAll().contains(station);
    }

    public void add(Context context, Station station) {
        List<Station> stations = getAll();
        // No duplicate check is made: adding a station twice stores it twice.
        stations.add(station);
        save(stations);
    }

    public void remove(Context context, Station station) {
        List<Station> stations = getAll();
        // Removes only the first entry with the same link; a duplicate stays stored.
        stations.remove(station);
        save(stations);
    }

    public void save(List<Station> stations) {
        JSONArray array = new JSONArray();
        try {
            for (Station s : stations) {
                array.put(new JSONObject().put("name", s.name).put("link", s.link).put("image", s.image));
            }
        } catch (JSONException e) {
            // put only rejects non-finite numbers, and only strings are put here, so this path is
            // not reached with these fields.
            throw new IllegalStateException(e);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getAll right after this already sees the new list.
        prefs.edit().putString("stations", array.toString()).apply();
    }
}
