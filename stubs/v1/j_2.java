// Stand-in for the media library's track selection parameters: e x f viewport, h orientation may change.
package v1;

public final class j_2 {
    public final int e;
    public final int f;
    public final boolean h;

    public j_2(int viewportWidth, int viewportHeight, boolean orientationMayChange) {
        this.e = viewportWidth;
        this.f = viewportHeight;
        this.h = orientationMayChange;
    }
}
