/*
 * Maps three non-null arguments to a non-null result; apply may throw.
 */
package app.functions;

import androidx.annotation.NonNull;

public interface ThrowingFunction3<T1, T2, T3, R> {
    @NonNull R apply(@NonNull T1 p1, @NonNull T2 p2, @NonNull T3 p3) throws Exception;
}
