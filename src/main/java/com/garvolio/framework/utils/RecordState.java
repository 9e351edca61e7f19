/*
 * Lists the recording and playback states. getEntries returns them in declaration order as one
 * list built once.
 */
package com.garvolio.framework.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RecordState {
    NORMAL,
    RECORDING,
    PLAY,
    PAUSE;

    private static final EnumEntries<RecordState> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    RecordState() {
    }
    
    @NotNull
    public static EnumEntries<RecordState> getEntries() {
        return $ENTRIES;
    }
}
