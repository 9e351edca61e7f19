/*
 * Eight invitation states, each holding an int code from 1 to 8 in declaration order, so getState
 * equals ordinal() plus one. For example, TIMEOUT has ordinal 5 and state 6. Reordering the
 * constants keeps their codes but changes their ordinals.
 */
package com.garvolio.provider.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InviteState {
    INVITING(1),
    ACCEPTED(2),
    REJECTED(3),
    CANCELLED(4),
    RECEIVED(5),
    TIMEOUT(6),
    QUIT(7),
    UNKNOWN(8);

    private final int state;

    private static final EnumEntries<InviteState> ENTRIES = EnumEntriesKt.enumEntries(InviteState.values());

    private InviteState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }

    @NotNull
    public static EnumEntries<InviteState> getEntries() {
        return ENTRIES;
    }
}
