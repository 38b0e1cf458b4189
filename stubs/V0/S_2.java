// Stand-in for the media library's track group: a count and its formats.
package V0;

public final class S_2 {
    public final int a;
    public final o[] d;

    public S_2(o... formats) {
        this.a = formats.length;
        this.d = formats;
    }
}
