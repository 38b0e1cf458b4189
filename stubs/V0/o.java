// Stand-in for the media library's track format: u = width, v = height (-1 when unknown).
package V0;

public final class o {
    public final int u;
    public final int v;

    public o(int width, int height) {
        this.u = width;
        this.v = height;
    }
}
