package radio.app.core.model;

import java.util.Objects;

/**
 * A radio station of the list; two stations are the same when they play the same link.
 */
public final class Station {

    public final String name;
    public final String link;
    public final String image;

    public Station(String name, String link, String image) {
        this.name = name;
        this.link = link;
        this.image = image;
    }

    @Override
    public boolean equals(Object o) {
        // Name and image are ignored; two null links count as equal.
        return o instanceof Station && Objects.equals(link, ((Station) o).link);
    }

    @Override
    public int hashCode() {
        // Built from the link alone so it agrees with equals.
        return Objects.hashCode(link);
    }
}
