// Stand-in for a media query order: a is the column, b whether ascending.
package r3;

public final class f_2 {
    public final String a;
    public final boolean b;

    public f_2(String a, boolean b) {
        this.a = a;
        this.b = b;
    }
}
