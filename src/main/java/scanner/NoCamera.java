package scanner;

/** No camera is available. */
public final class NoCamera extends Exception {
}
