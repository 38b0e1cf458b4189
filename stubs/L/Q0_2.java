// Stand-in for the camera library's camera state: c() = a custom operating mode is set.
package L;

public final class Q0_2 {
    private final boolean custom;

    public Q0_2(boolean custom) {
        this.custom = custom;
    }

    public boolean c() {
        return this.custom;
    }
}
