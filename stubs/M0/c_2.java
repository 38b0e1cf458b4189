// Stand-in for a camera metadata key: a is the key's name.
package M0;

public final class c_2 {
    public final String a;

    public c_2(String a) {
        this.a = a;
    }
}
