// Stand-in for the camera library's session options.
package q;

public final class D_2 {
}
