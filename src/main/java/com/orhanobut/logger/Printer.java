/*
 * Declares a logger's calls: one per level taking a message and optional args, JSON and XML input,
 * a raw call with priority, tag and throwable, and adding or clearing LogAdapter objects.
 */
package com.orhanobut.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Printer {

    /**
     * Returns a Printer, so a level call can be chained right after setting the tag.
     */
    Printer t(@Nullable String tag);

    void d(@NonNull String message, @Nullable Object... args);

    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    void e(@NonNull String message, @Nullable Object... args);

    void w(@NonNull String message, @Nullable Object... args);

    void i(@NonNull String message, @Nullable Object... args);

    void v(@NonNull String message, @Nullable Object... args);

    void json(@Nullable String json);

    void xml(@Nullable String xml);

    void wtf(@NonNull String message, @Nullable Object... args);

    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    void clearLogAdapters();

    public void addAdapter(@NonNull LogAdapter adapter);

    void d(@Nullable Object object);
}
