package u5;

/** No camera is available. */
public final class u_2 extends Exception {
}
