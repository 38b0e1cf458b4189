package scanner;

/** The scanner was already started. */
public final class AlreadyStarted extends Exception {
}
