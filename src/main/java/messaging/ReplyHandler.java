/*
 * Receives a message together with a callback that sends its reply.
 */
package messaging;

import core.ReplyCallback;

public interface ReplyHandler {
    void onMessageReply(Object message, ReplyCallback reply);
}
