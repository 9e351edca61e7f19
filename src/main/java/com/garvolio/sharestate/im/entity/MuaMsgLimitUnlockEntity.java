/*
 * Holder for an unlock prompt: an id, an icon, a text, a button text, and three Long codes for
 * type, redirect type and gift type. Every field can be null and starts as null, and each setter
 * stores whatever it receives. toString prints all seven fields in a fixed layout between braces.
 */
package com.garvolio.sharestate.im.entity;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class MuaMsgLimitUnlockEntity {
    @Nullable
    private String buttonText;
    @Nullable
    private Long giftType;
    @Nullable
    private String icon;
    @Nullable
    private Long id;
    @Nullable
    private Long redirectType;
    @Nullable
    private String text;
    @Nullable
    private Long type;

    @Nullable
    public final String getButtonText() {
        return buttonText;
    }

    public final void setButtonText( @Nullable String str) {
        buttonText = str;
    }

    @Nullable
    public final Long getGiftType() {
        return giftType;
    }

    public final void setGiftType( @Nullable Long l) {
        giftType = l;
    }

    @Nullable
    public final String getIcon() {
        return icon;
    }

    public final void setIcon( @Nullable String str) {
        icon = str;
    }

    @Nullable
    public final Long getId() {
        return id;
    }

    public final void setId( @Nullable Long l) {
        id = l;
    }

    @Nullable
    public final Long getRedirectType() {
        return redirectType;
    }

    public final void setRedirectType( @Nullable Long l) {
        redirectType = l;
    }

    @Nullable
    public final String getText() {
        return text;
    }

    public final void setText( @Nullable String str) {
        text = str;
    }

    @Nullable
    public final Long getType() {
        return type;
    }

    public final void setType( @Nullable Long l) {
        type = l;
    }

    @Override
    @NotNull
    public String toString() {
        // String concatenation writes null fields as the word null, so an empty entity prints as {
        // id: null, icon: null, ... giftType: null }.
        return "{ id: " + this.id + ", icon: " + this.icon + ", text: " + this.text + ", buttonText: " + this.buttonText + ", type: " + this.type + ", redirectType: " + this.redirectType + ", giftType: " + this.giftType + " }";
    }
}
