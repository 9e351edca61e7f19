package app.functions;

import annotations.NonNull;

public interface ThrowingBiPredicate<T1, T2> {
    boolean test(@NonNull T1 p1, @NonNull T2 p2) throws Exception;
}
