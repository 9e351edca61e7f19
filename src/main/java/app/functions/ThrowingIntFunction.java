/*
 * Turns a primitive int into a non-null object without boxing; may throw.
 */
package app.functions;

import androidx.annotation.NonNull;

public interface ThrowingIntFunction<T> {
    @NonNull T apply(int p1) throws Exception;
}
