/*
 * Declares the home-area contract, served through ARouter and destroyable, which builds views and
 * fragments for online users, recommendations, gift and medal walls, user tags, the slider menu
 * and user pages. Several void methods accept a nullable View parameter named after a view that a
 * create method returns, such as sliderMenuView or onlineUserView. Callers therefore hold on to a
 * created view and pass it back later. Among the methods that return objects, only the online
 * fold, the online user list, the slider menu and the three fragment factories promise a non-null
 * result.
 */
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
     * The context and the goal are required, while the permission helper, the glideWith object and
     * the initial user list may be null; the returned view is never null.
     */
    @NotNull
    View createOnlineFoldView(@NotNull Context context, @NotNull SocialGoal goal, @Nullable PermissionHelper current, @Nullable Object glideWith, @Nullable List<MuaUserOnlineEntity> list);

    @Nullable
    View createUserStatusView(@Nullable Context context, @Nullable MuaUserStatusEntity userStatusEntity);

    /**
     * Both the view and the list are nullable, so the signature allows a call before any view or
     * data exists.
     */
    void bindOnlineUsers(@Nullable View view, @Nullable List<MuaUserOnlineEntity> data);

    void showRecommendUserDialog(@Nullable FragmentActivity activity);

    void refreshSliderMenu(@Nullable View sliderMenuView);

    @Nullable
    View createRecommendUsersView(@Nullable Context context, @Nullable Object glideWith);

    /**
     * viewSource is a primitive int that must always be given, while userId is a nullable Long.
     */
    @Nullable
    View createGiftWallView(@Nullable Context context, @Nullable Object glideWith, @Nullable Long userId, int viewSource);

    /**
     * Both the target view and the medal list may be null.
     */
    void bindMedalWall(@Nullable View medalView, @Nullable List<MuaMedalWallItemEntity> medalWall);

    /**
     * Both the target view and the tag list may be null.
     */
    void bindUserTags(@Nullable View tagsView, @Nullable List<MuaUserTagEntry> entityList);

    @Nullable
    View createMedalView(@Nullable Context context, @Nullable Long userId);

    void registerRecommendUserEvents();

    /**
     * Must return a fragment even when userId is null.
     */
    @NotNull
    Fragment createFriendTabFragment(@Nullable Long userId);

    /**
     * Like createOnlineFoldView, it requires the context and the goal and never returns null, but
     * it takes a list callback in place of an initial user list.
     */
    @NotNull
    View createOnlineUserView(@NotNull Context context, @NotNull SocialGoal sg, @Nullable PermissionHelper helper, @Nullable Object glideWith, @Nullable UserOnlineListCallback callBack);

    /**
     * userId is a long here, unlike the Long taken by createGiftWallView.
     */
    @Nullable
    View createPersonalityLabelsView(@NotNull Context context, long userId, boolean isMyPage, @Nullable FragmentManager fragmentManager);

    @NotNull
    Fragment createLookForFriendsFragment();

    /**
     * Returns a ViewGroup rather than a plain View, never null, which refreshSliderMenu can later
     * accept as its View argument.
     */
    @NotNull
    ViewGroup createSliderMenuView(@NotNull Context context);

    void requestRecommendUsers(@Nullable View recommendUsersView);

    void loadOnlineList(@Nullable View onlineUserView);

    /**
     * Although named show, it returns the dialog fragment, which may be null; the manager and
     * userId may also be null.
     */
    @Nullable
    MuaBaseDialogFragment showUserGiftRecordDialog(@Nullable FragmentManager manager, @Nullable Long userId);

    @Nullable
    MuaBaseDialogFragment createSaveGroupPhotoDialog(@Nullable FragmentManager manager, @Nullable MuaGiftSenderBean giftSender);

    /**
     * Returns a primitive int, so even a null string yields some int rather than null.
     */
    int goodNumberBackground(@Nullable String string);

    /**
     * Even when both the context and userId are null, a fragment must still be returned.
     */
    @NotNull
    Fragment createUserInfoFragment(@Nullable Context context, @Nullable Long userId);
}
