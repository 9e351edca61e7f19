/*
 * Consumes two values and returns nothing, letting checked exceptions reach the caller.
 */
package app.functions;

public interface ThrowingBiConsumer<T1, T2> {
    void accept(T1 p1, T2 p2) throws Exception;
}
