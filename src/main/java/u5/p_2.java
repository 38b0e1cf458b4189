package u5;

/** Receives the scanner's error messages. */
public interface p_2 {
    void a(String message);
}
