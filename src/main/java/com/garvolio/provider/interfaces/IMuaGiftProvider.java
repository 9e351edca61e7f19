package com.garvolio.provider.interfaces;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garvolio.muacommon.entity.MuaGiftEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.callback.GiftSelectListener;

public interface IMuaGiftProvider extends IProvider {
    /**
     * Only the gift list is required non-null, and it may be empty; ids and roomName may be null, as
     * may the returned view.
     */
    @Nullable
    View createGiftView(@Nullable Context context, @Nullable Long roomId, @Nullable String roomName, @Nullable Long roomOwnerUid, @NotNull List<MuaGiftEntity> giftList);
    void startGiftGradeNotice(@Nullable Context context, @Nullable Long userId);
    void showCustomTextGiftDialog(@Nullable FragmentManager fragmentManager, @Nullable MuaGiftEntity giftEntity, @Nullable String currentSelectedAvatarUrl, int sendGiftCount, @Nullable GiftSelectListener listener);
    void destroyGiftGradeNotice();
}
