package scanner;

/** The camera failed to open. */
public final class CameraError extends Exception {
}
