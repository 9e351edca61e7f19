/*
 * Three media filters whose labels come from string resources. Each label is fetched once, when
 * the enum class is first loaded, and stored in a final field. A later locale change therefore
 * does not update the text returned by getText.
 */
package com.garvolio.provider.config;

import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MediaFilter {
    ALL(StringUtils.getStringRes(R.string.all)),
    VIDEO(StringUtils.getStringRes(R.string.video)),
    IMAGE(StringUtils.getStringRes(R.string.pic));

    @NotNull
    private final String text;

    private static final EnumEntries<MediaFilter> ENTRIES = EnumEntriesKt.enumEntries(MediaFilter.values());

    private MediaFilter(String text) {
        this.text = text;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public static EnumEntries<MediaFilter> getEntries() {
        return ENTRIES;
    }
}
