/*
 * Maps six non-null arguments to one non-null result, and apply may throw any checked exception.
 */
package app.functions;

import androidx.annotation.NonNull;

public interface ThrowingFunction6<T1, T2, T3, T4, T5, T6, R> {
    @NonNull R apply(@NonNull T1 p1, @NonNull T2 p2, @NonNull T3 p3, @NonNull T4 p4, @NonNull T5 p5, @NonNull T6 p6) throws Exception;
}
