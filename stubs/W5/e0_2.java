// Stand-in for a camera library singleton value (d).
package W5;

public final class e0_2 {
    public static final e0_2 d = new e0_2();
}
