// Stand-in for the camera plugin's call outcome: d tells whether it failed, c is its throwable.
package O5;

public final class K0 {
    public final boolean d;
    public final Throwable c;

    public K0(Throwable c) {
        this.c = c;
        this.d = c != null;
    }
}
