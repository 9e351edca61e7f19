/*
 * Maps two non-null arguments to a non-null result; apply may throw.
 */
package app.functions;

import androidx.annotation.NonNull;

public interface ThrowingBiFunction<T1, T2, R> {
    @NonNull R apply(@NonNull T1 p1, @NonNull T2 p2) throws Exception;
}
