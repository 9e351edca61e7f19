/*
 * Enumerates video and image media, each carrying a count, and ENTRIES caches the Kotlin-style
 * entry list returned by getEntries.
 */
package com.garvolio.mediatools.activity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MediaType {
    VIDEO(1),
    IMAGE(9);

    private static final EnumEntries<MediaType> ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Set once per constant in the constructor and read only through getCount.
     */
    private final int count;

    MediaType(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    @NotNull
    public static EnumEntries<MediaType> getEntries() {
        return ENTRIES;
    }
}
