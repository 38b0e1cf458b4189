// Stand-in for the camera library's camera provider: a() unbinds what is bound.
package F;

public final class J0_2 {
    public boolean bound = true;

    public void a() {
        this.bound = false;
    }
}
