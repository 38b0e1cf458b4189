package u5;

/** The camera failed to open. */
public final class d extends Exception {
}
