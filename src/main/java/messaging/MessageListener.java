package messaging;

/**
 * Receives the messages sent under the key it was added for.
 */
public interface MessageListener {

    void onMessage(Object message);
}
