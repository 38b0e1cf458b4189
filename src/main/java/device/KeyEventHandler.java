/*
 * Callback that is told whether a key event was handled.
 */
package device;

public interface KeyEventHandler {
    void onHandled(boolean handled);
}
