// Stand-in for a camera library singleton value (a).
package s3;

public final class e_2 {
    public static final e_2 a = new e_2();
}
