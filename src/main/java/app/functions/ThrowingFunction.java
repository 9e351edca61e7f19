/*
 * Maps one non-null value to a result not marked non-null; may throw.
 */
package app.functions;

import androidx.annotation.NonNull;

public interface ThrowingFunction<T, R> {
    R apply(@NonNull T value) throws Exception;
}
