/*
 * Six notification tabs, each with an int type from 0 to 5 that matches its ordinal; ALL is 0.
 * getType stays fixed if the constants are reordered, while ordinal() would shift, so getType is
 * the value to read.
 */
package com.garvolio.provider.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NotificationTab {
    ALL(0),
    NEW_ATTENTION(1),
    COMMENT(2),
    LIKED(3),
    RADIO_REPLY(4),
    WO_SEE_ME(5);

    private final int type;

    private static final EnumEntries<NotificationTab> ENTRIES = EnumEntriesKt.enumEntries(NotificationTab.values());

    private NotificationTab(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<NotificationTab> getEntries() {
        return ENTRIES;
    }
}
