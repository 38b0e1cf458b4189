// Stand-in for the media query helper that builds a clause: prefix followed by the value.
package e4;

public final class K_2 {
    public static String f(Object value, String prefix) {
        return prefix + value;
    }
}
