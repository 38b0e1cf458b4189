package v5;

import java.util.Map;

/** A scan result; its data is the map that Dart receives. */
public final class d {
    public final Map data;

    public d(Map data) {
        this.data = data;
    }
}
