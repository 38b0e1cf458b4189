// Stand-in for a camera library singleton value (c).
package W5;

public final class a0_2 {
    public static final a0_2 c = new a0_2();
}
