// Stand-in for a camera library singleton value (b).
package b0;

public final class h_2 {
    public static final h_2 b = new h_2();
}
