/*
 * Maps seven non-null arguments to one non-null result; apply is allowed to throw any checked
 * exception.
 */
package app.functions;

import androidx.annotation.NonNull;

public interface ThrowingFunction7<T1, T2, T3, T4, T5, T6, T7, R> {
    @NonNull R apply(@NonNull T1 p1, @NonNull T2 p2, @NonNull T3 p3, @NonNull T4 p4, @NonNull T5 p5, @NonNull T6 p6, @NonNull T7 p7) throws Exception;
}
