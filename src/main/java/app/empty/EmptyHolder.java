/*
 * Declares a final class with no fields, methods or state.
 */
package app.empty;

public final class EmptyHolder {
}
