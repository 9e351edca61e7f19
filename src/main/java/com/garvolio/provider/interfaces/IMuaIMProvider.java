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
    ViewGroup createChatContainer(@Nullable Context context, @NotNull EmojiConfig config, @Nullable Object tag, @Nullable EmojiPanelListener listener);

    void clearChatView(@Nullable ViewGroup chatView);

    void disconnectIm();

    void setChatVisible(@Nullable ViewGroup chatView, boolean visible);

    /**
     * count is a boxed Integer that may be null, unlike the int taken by showUnreadBadge.
     */
    void setChatCount(@Nullable ViewGroup chatView, @Nullable Integer count);

    void setChatMode(@Nullable ViewGroup chatView, int mode);

    void openChat(@NotNull Activity activity);

    void setupInputBox(@Nullable EditText editInput);

    void sendMessage(@Nullable Long callId, @Nullable String callerName, @Nullable String callerAvatar);

    void showUnreadBadge(@Nullable ViewGroup chatView, int count);

    void attachChatView(@Nullable ViewGroup chatView);

    @NotNull
    Fragment createChatFragment(long userId);

    /**
     * init must be non-null even when editInput is null.
     */
    void handleInput(int type, @NotNull Object init, @Nullable EditText editInput);
}
