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
     * source is required while activity and content may be null.
     */
    void openMoments(@Nullable FragmentActivity activity, @NotNull ImageSlot source, @Nullable String content);
    /**
     * Must return a fragment even when ta is null.
     */
    @NotNull
    Fragment createMomentsFragment(@Nullable Long ta, boolean isUnreadStyle);
    void publishMoment(@Nullable FragmentActivity requireActivity, @Nullable String text);
}
