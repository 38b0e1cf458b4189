// Stand-in for a shared camera resource's release callback.
package L0;

public interface a_2 {
    void b();
}
