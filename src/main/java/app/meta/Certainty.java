/*
 * Four-valued outcome that AnnotationHandler.handle returns, from ALWAYS through NEVER.
 */
package app.meta;

public enum Certainty {
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER,
}
