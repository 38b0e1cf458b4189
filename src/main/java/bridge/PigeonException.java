/*
 * Carries a pigeon error's code, message and details; the message also becomes the exception's own
 * message.
 */
package bridge;

/** An error reply of a pigeon channel. */
public class PigeonException extends RuntimeException {
    public final String code;
    public final String errorMessage;
    public final Object details;

    public PigeonException(String code, String errorMessage, Object details) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
        this.details = details;
    }
}
