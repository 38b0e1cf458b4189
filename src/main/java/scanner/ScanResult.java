package scanner;

import java.util.Map;

/** A scan result; its data is the map that Dart receives. */
public final class ScanResult {
    public final Map data;

    public ScanResult(Map data) {
        this.data = data;
    }
}
