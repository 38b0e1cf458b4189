// Stand-in for a camera library file location: keeps the path given.
package J0;

public final class k0_2 {
    public final String a;

    public k0_2(String a) {
        this.a = a;
    }
}
