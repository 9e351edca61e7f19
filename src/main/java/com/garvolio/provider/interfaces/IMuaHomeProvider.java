package com.garvolio.provider.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garvolio.basis.base.MuaBaseDialogFragment;
import com.garvolio.framework.permission.common.PermissionHelper;
import com.garvolio.medal.entify.MuaMedalWallItemEntity;
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean;
import com.garvolio.provider.config.SocialGoal;
import com.garvolio.usercenter.model.MuaUserStatusEntity;
import com.garvolio.usercenter.model.MuaUserTagEntry;
import com.garvolio.useronline.entity.MuaUserOnlineEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.callback.UserOnlineListCallback;

import ui.Destroyable;

public interface IMuaHomeProvider extends IProvider, Destroyable {
    /**
     * Creators marked NotNull must always return a view or fragment; the nullable ones let callers
     * skip a missing section.
     */
    @NotNull
    View createUserListView(@NotNull Context context, @NotNull SocialGoal goal, @Nullable PermissionHelper current, @Nullable Object data, @Nullable List<MuaUserOnlineEntity> list);

    @Nullable
    View createUserStatusView(@Nullable Context context, @Nullable MuaUserStatusEntity userStatusEntity);

    void bindOnlineUsers(@Nullable View view, @Nullable List<MuaUserOnlineEntity> data);

    void openHomePage(@Nullable FragmentActivity requireActivity);

    void releaseHomeView(@Nullable View onlineUsersView);

    @Nullable
    View createHeaderView(@Nullable Context context, @Nullable Object data);

    @Nullable
    View createBannerView(@Nullable Context context, @Nullable Object data, @Nullable Long userId, int type);

    void bindMedalWall(@Nullable View data, @Nullable List<MuaMedalWallItemEntity> muaUserMedalEntry);

    void bindUserTags(@Nullable View tagsView, @Nullable List<MuaUserTagEntry> entityList);

    @Nullable
    View createFollowView(@Nullable Context context, @Nullable Long userId);

    void refreshHome();

    /**
     * Must return a fragment even when serverTab is null.
     */
    @NotNull
    Fragment createTabFragment(@Nullable Long serverTab);

    @NotNull
    View createCardView(@NotNull Context context, @NotNull SocialGoal sg, @Nullable PermissionHelper helper, @Nullable Object data, @Nullable UserOnlineListCallback callBack);

    /**
     * type is a long here, unlike the int type taken by createBannerView.
     */
    @Nullable
    View createRoomEntryView(@NotNull Context context, long type, boolean showAudioPermission, @Nullable FragmentManager parentFragmentManager);

    @NotNull
    Fragment createHomeFragment();

    @NotNull
    ViewGroup createContainer(@NotNull Context context);

    void unbindView(@Nullable View header);

    void hideHomeView(@Nullable View view);

    @Nullable
    MuaBaseDialogFragment showUserProfileDialog(@Nullable FragmentManager holderUserId, @Nullable Long accountId);

    @Nullable
    MuaBaseDialogFragment showGiftSenderDialog(@Nullable FragmentManager holderUserId, @Nullable MuaGiftSenderBean accountId);

    /**
     * The string may be null, yet an int must come back, so null or unparsable input needs a
     * fallback index.
     */
    int parseTabIndex(@Nullable String string);

    @NotNull
    Fragment createUserFragment(@Nullable Context context, @Nullable Long aLong);
}
