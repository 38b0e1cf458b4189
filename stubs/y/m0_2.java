// Stand-in for a camera library value type (only cast to).
package y;

public final class m0_2 {
}
