/*
 * Tests one non-null value for a condition; test may throw checked exceptions.
 */
package app.functions;

import androidx.annotation.NonNull;

public interface ThrowingPredicate<T> {
    boolean test(@NonNull T p1) throws Exception;
}
