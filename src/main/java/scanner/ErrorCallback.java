package scanner;

/** Receives the scanner's error messages. */
public interface ErrorCallback {
    void onError(String message);
}
