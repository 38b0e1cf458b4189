// Stand-in for the camera library's log gate: whether debug logging is on for a tag.
package d4;

import android.util.Log;

public final class F_2 {
    public static boolean e(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
