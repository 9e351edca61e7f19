package app.functions;

import annotations.NonNull;

public interface ThrowingPredicate<T> {
    boolean test(@NonNull T p1) throws Exception;
}
