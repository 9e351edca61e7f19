package com.garvolio.provider.interfaces;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garvolio.provider.config.ImageSlot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.Destroyable;

public interface IMuaMomentsProvider extends IProvider, Destroyable {
    /**
     * uploadMyPicType is required while activity and coverFilePath may be null.
     */
    void showPublishMomentGuide(@Nullable FragmentActivity activity, @NotNull ImageSlot uploadMyPicType, @Nullable String coverFilePath);
    /**
     * Must return a fragment even when userId is null.
     */
    @NotNull
    Fragment createMomentsFragment(@Nullable Long userId, boolean holderBottom);
    void showSavePictureDialog(@Nullable FragmentActivity activity, @Nullable String mediaPicturePath);
}
