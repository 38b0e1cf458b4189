// Stand-in for a type-metadata library's flag set: keeps the bits given.
package Z2;

public final class c_2 {
    public final int a;

    public c_2(int a) {
        this.a = a;
    }
}
