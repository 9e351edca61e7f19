/*
 * Accepts one value, returns nothing, and lets checked exceptions escape to callers.
 */
package app.functions;

public interface ThrowingConsumer<T> {
    void accept(T p1) throws Exception;
}
