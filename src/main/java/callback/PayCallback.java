package callback;

/**
 * Receives the outcome of a payment handed to the payment client.
 */
public interface PayCallback<T> {
    void onResult(T result);
}
