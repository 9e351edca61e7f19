/*
 * Tests two non-null arguments for a condition and may throw checked exceptions.
 */
package app.functions;

import androidx.annotation.NonNull;

public interface ThrowingBiPredicate<T1, T2> {
    boolean test(@NonNull T1 p1, @NonNull T2 p2) throws Exception;
}
