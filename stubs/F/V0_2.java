// Stand-in for a camera library value holder: keeps the value given as i.
package F;

public final class V0_2 {
    public final Object i;

    public V0_2(Object i) {
        this.i = i;
    }
}
