// Stand-in for the camera library's session factory: a(...) returns the session spec it was given.
package v;

import L.R0_2;

import java.util.Arrays;
import java.util.Map;

import q.D_2;

public final class i_2 {
    public Object a(int mode, R0_2 config, boolean highSpeed, D_2 options, Object callback, Map parameters, Map extras) {
        return Arrays.asList(mode, config, highSpeed, options, callback, parameters, extras);
    }
}
