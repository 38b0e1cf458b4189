// Stand-in for a type-adapter library type (only referenced as a type).
package L2;

public interface d {
}
