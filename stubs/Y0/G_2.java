// Stand-in for the media library's util: g = ceiling division.
package Y0;

public final class G_2 {
    public static int g(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
