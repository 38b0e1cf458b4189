// Stand-in for a camera library singleton value (h).
package W5;

public final class U_2 {
    public static final U_2 h = new U_2();
}
