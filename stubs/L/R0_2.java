// Stand-in for the camera library's session config: h = operating mode.
package L;

public final class R0_2 {
    public final int h;

    public R0_2(int mode) {
        this.h = mode;
    }
}
