/*
 * Supplies a boolean with no input, and may throw a checked exception.
 */
package app.functions;

public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Exception;
}
