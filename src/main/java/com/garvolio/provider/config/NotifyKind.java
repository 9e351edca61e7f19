/*
 * Three int notify kinds, 1 to 3, on a final class that cannot be subclassed and has one instance.
 */
package com.garvolio.provider.config;

import org.jetbrains.annotations.NotNull;

public final class NotifyKind {
    private NotifyKind() {}

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;

    @NotNull
    public static final NotifyKind INSTANCE = new NotifyKind();
}
