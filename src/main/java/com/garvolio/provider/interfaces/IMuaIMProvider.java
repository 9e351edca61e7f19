/*
 * Declares a destroyable chat contract that ARouter can serve, centred on an emoji panel:
 * createEmojiPanel returns a ViewGroup that the other emoji methods take to show or hide the send
 * button, enable it, and set its colour, height and category. It also starts calls, tears down the
 * call window, shows an intimacy tip, deletes text before the cursor and builds a chat fragment.
 */
package com.garvolio.provider.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import advert.EmojiConfig;

import app.ui.callback.EmojiPanelListener;

import ui.Destroyable;

public interface IMuaIMProvider extends IProvider, Destroyable {
    @Nullable
    ViewGroup createEmojiPanel(@Nullable Context context, @NotNull EmojiConfig config, @Nullable Object glideWith, @Nullable EmojiPanelListener listener);

    void showEmojiSendButton(@Nullable ViewGroup emojiPanel);

    void destroyCallWindow();

    void setEmojiSendEnabled(@Nullable ViewGroup emojiPanel, boolean enabled);

    /**
     * color is a boxed Integer that may be null, unlike the int taken by setEmojiContentHeight.
     */
    void setEmojiBackgroundColor(@Nullable ViewGroup emojiPanel, @Nullable Integer color);

    void showEmojiCategory(@Nullable ViewGroup emojiPanel, int category);

    void showIntimacyTip(@NotNull Activity activity);

    /**
     * The EditText may be null.
     */
    void deleteBeforeCursor(@Nullable EditText editInput);

    void startCall(@Nullable Long callId, @Nullable String callerName, @Nullable String callerAvatar);

    void setEmojiContentHeight(@Nullable ViewGroup emojiPanel, int height);

    void hideEmojiSendButton(@Nullable ViewGroup emojiPanel);

    /**
     * userId is a primitive long and the result is never null, unlike startCall, whose id is a
     * nullable Long.
     */
    @NotNull
    Fragment createChatFragment(long userId);

    /**
     * emoji must be non-null even when editInput is null.
     */
    void insertEmoji(int type, @NotNull Object emoji, @Nullable EditText editInput);
}
