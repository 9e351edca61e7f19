package app.functions;

import annotations.NonNull;

public interface ThrowingIntFunction<T> {
    @NonNull T apply(int p1) throws Exception;
}
