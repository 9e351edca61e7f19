/*
 * Accepts a primitive long and returns nothing; accept may throw checked exceptions.
 */
package app.functions;

public interface ThrowingLongConsumer {
    void accept(long p1) throws Exception;
}
