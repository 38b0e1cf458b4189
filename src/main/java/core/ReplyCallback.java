/*
 * Single-method callback that receives the reply to a message.
 */
package core;

public interface ReplyCallback {
    void send(Object reply);
}
