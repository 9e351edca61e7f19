package app.functions;

import annotations.NonNull;

public interface ThrowingFunction<T, R> {
    R apply(@NonNull T value) throws Exception;
}
