/*
 * Receives a message without any way to reply.
 */
package messaging;

public interface MessageHandler {
    void onMessage(Object message);
}
