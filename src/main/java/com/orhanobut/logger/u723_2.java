package com.orhanobut.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Every message method takes nullable varargs, so callers may omit arguments.
 */
public interface u723_2 {

    /**
     * Returns the interface type, so this call can be chained into one of the message methods.
     */
    u723_2 㺕(@Nullable String tag);

    void ڻ(@NonNull String message, @Nullable Object... args);

    void ܣ(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    void Ḻ(@NonNull String message, @Nullable Object... args);

    void ぢ(@NonNull String message, @Nullable Object... args);

    void 㔢(@NonNull String message, @Nullable Object... args);

    void 㘏(@NonNull String message, @Nullable Object... args);

    void Ǧ(@Nullable String content);

    void ᱣ(@Nullable String content);

    void 㩖(@NonNull String message, @Nullable Object... args);

    /**
     * Priority is a plain int, so no range check applies here.
     */
    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    void clearLogAdapters();

    public void addAdapter(@NonNull LogAdapter adapter);

    void Ჶ(@Nullable Object object);
}
