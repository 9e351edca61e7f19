/*
 * Opens user, profile, friend, report and login-flow screens through ARouter, with one method per
 * destination. Each method builds a route path, attaches extras and navigates. A null Long or
 * Integer argument is turned into 0 before it goes into the extras, so the target screen reads 0
 * rather than a missing value. Methods that take an Activity navigate with a request code (9101,
 * 2004, 2003 or 2001), so the result comes back to that activity. A static helper picks a default
 * for isToSelectUser from a bit mask and then calls openFriendList.
 */
package com.garvolio.provider.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvolio.muacommon.model.MuaUserInfoDetail;
import com.garvolio.usercenter.modelvo.MuaInfoVoiceEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserRouter {
    @NotNull
    public static final UserRouter INSTANCE = new UserRouter();

    private UserRouter() {
    }

    /**
     * 跳转-草稿箱界面
     *
     * @param context 上下文
     */
    public final void openDraftBox(@Nullable Context context) {
        ARouter.getInstance().build("/MuaUserinfo/MuaDraftBoxActivity").navigation(context);
    }

    /**
     * 跳转-好友列表界面
     *
     * @param context 上下文
     * @param userId 用户ID
     * @param attribute 标识参数
     * @param isToSelectUser true为选择用户跳转
     */
    public static void openFriendListDefault(UserRouter userRouter, Context context, Long userId, Integer attribute, boolean isToSelectUser, int mask, Object obj) {
        // Bit 8 of mask resets isToSelectUser to false, and no other bit is checked. Example: mask
        // = 8 with isToSelectUser = true still opens the list with false.
        if ((mask & 8) != 0) {
            isToSelectUser = false;
        }
        userRouter.openFriendList(context, userId, attribute, isToSelectUser);
    }
    public final void openFriendList(@Nullable Context context, @Nullable Long userId, @Nullable Integer attribute, boolean isToSelectUser) {
        // attribute goes under key_friend_follow_type and becomes 0 when null. userId becomes 0 in
        // the same way.
        ARouter.getInstance()
                .build("/MuaHome/FriendListActivity")
                .withLong("key_userId", userId == null ? 0 : userId)
                .withInt("key_friend_follow_type", attribute == null ? 0 : attribute)
                .withBoolean("key_is_to_select_user", isToSelectUser)
                .navigation(context);
    }

    /**
     * 访客列表
     *
     * @param context 上下文
     * @param userId 用户ID
     */
    public final void openVisitorList(@Nullable Context context, @Nullable Long userId) {
        // Only the user ID is passed, and null becomes 0.
        ARouter.getInstance().build("/MuaHome/VisitorListActivity").withLong("key_userId", userId == null ? 0 : userId).navigation(context);
    }

    /**
     * 跳转-照片创建界面
     *
     * @param context 上下文
     */
    public final void openPhotoCreating(@Nullable Context context, @Nullable String path, int allSize) {
        // path is sent under key_Id and allSize under allSize. Neither value is checked here.
        ARouter.getInstance().build("/MuaUserinfo/MuaPhotoCreatingActivity")
                .withString("key_Id", path)
                .withInt("allSize", allSize)
                .navigation(context);
    }

    /**
     * 跳转-照片预览界面
     *
     * @param activity 上下文
     */
    public final void openPhotoPreview(@Nullable Activity activity, @Nullable String path) {
        // Request code 9101 starts the preview for a result, which is delivered back to the passed
        // activity.
        ARouter.getInstance().build("/im/MuaPhotoPreviewActivity").withString("key_object", path).navigation(activity, 9101);
    }

    /**
     * 跳转-设置信息界面
     *
     * @param context 上下文
     * @param types 类型标识
     */
    public final void openSetInfo(@Nullable Context context, boolean types) {
        ARouter.getInstance().build("/MuaLogin/SetInfoActivity").withBoolean("key_types", types).navigation(context);
    }

    /**
     * 跳转-完成界面
     *
     * @param context 上下文
     */
    public final void openCompleted(@Nullable Context context, int attribute) {
        // attribute is a primitive int here, so unlike openFriendList it needs no null default.
        ARouter.getInstance().build("/MuaLogin/CompletedActivity").withInt("key_attribute", attribute).navigation(context);
    }

    /**
     * 跳转-个人界面
     *
     * @param activity 上下文
     */
    public final void openPersonal(@Nullable Activity activity, @Nullable String path) {
        // path is sent under key_attribute, not under a path key. The result returns under request
        // code 2004.
        ARouter.getInstance().build("/MuaHome/PersonalActivity").withString("key_attribute", path).navigation(activity, 2004);
    }

    /**
     * 跳转-设置用户名
     *
     * @param activity 上下文
     * @param path titles 进页面显示的title
     */
    public final void openName(@Nullable Activity activity, @Nullable String path) {
        // key_types is fixed at 0, and the caller's path is shown as the page title. The result
        // returns under request code 2003.
        ARouter.getInstance().build("/MuaHome/NameActivity").withInt("key_types", 0).withString("key_titles", path).navigation(activity, 2003);
    }

    /**
     * 编辑资料 音频录制
     *
     * @param activity 上下文
     * @param muaUserInfoDetail 用户信息
     */
    public final void openInfoEdit(@Nullable Activity activity, @Nullable MuaUserInfoDetail muaUserInfoDetail) {
        // Both locals hold the same getVoice() result: one is read for the URL and the other for
        // the length.
        MuaInfoVoiceEntity voice;
        MuaInfoVoiceEntity voice1;
        // The whole detail is passed as a Parcelable, and its voice URL and seconds are also sent
        // as separate extras. A null detail or a null voice gives a null URL and 0 seconds. The
        // result returns under request code 2001.
        ARouter.getInstance().build("/MuaHome/MuaInfoEditActivity")
                .withParcelable("UserInfoDetail", muaUserInfoDetail)
                .withString("UserInfoVoiceUrl", (muaUserInfoDetail == null || (voice = muaUserInfoDetail.getVoice()) == null) ? null : voice.getUrl())
                .withInt("UserVoiceTime", (muaUserInfoDetail == null || (voice1 = muaUserInfoDetail.getVoice()) == null) ? 0 : voice1.getSeconds())
                .navigation(activity, 2001);
    }

    /**
     * 创建聊天界面的备注名
     *
     * @param context 上下文
     * @param conversationId im会话id
     * @param userId 用户id
     */
    public final void openRemarksInConversation(@Nullable Context context, long conversationId, @Nullable Long userId) {
        // Unlike openRemarks, this also sends the IM conversation ID, so the same remarks screen
        // receives both keys.
        ARouter.getInstance()
                .build("/MuaHome/RemarksActivity")
                .withLong("key_im_conversation_id", conversationId)
                .withLong("key_userId", userId == null ? 0 : userId)
                .navigation(context);
    }

    /**
     * 创建聊天界面的备注名
     *
     * @param context 上下文
     * @param userId 用户id
     */
    public final void openRemarks(@Nullable Context context, @Nullable Long userId) {
        // The extras carry only key_userId and no key_im_conversation_id.
        ARouter.getInstance()
                .build("/MuaHome/RemarksActivity")
                .withLong("key_userId", userId == null ? 0 : userId)
                .navigation(context);
    }

    /**
     * Although it is marked deprecated, this method still navigates to the tag screen.
     */
    @kotlin.Deprecated(message = "已廢棄")
    public final void openTag(@Nullable Context context) {
        ARouter.getInstance()
                .build("/MuaHome/TagActivity")
                .navigation(context);
    }

    @kotlin.Deprecated(message = "已廢棄，請使用goGiftWallActivity")
    public final void openGiftWallLegacy(@Nullable Context context, @Nullable Long userId) {
    }

    /**
     * 个人勋章页
     *
     * @param context 上下文
     * @param userId 用户id
     */
    public final void openMedal(@Nullable Context context, @Nullable Long userId) {
        // A null userId becomes 0 before navigating to the medal screen.
        ARouter.getInstance()
                .build("/MuaHome/MedalActivity")
                .withLong("key_userId", userId == null ? 0 : userId)
                .navigation(context);
    }

    /**
     * 用户信息界面
     *
     * @param context 上下文
     * @param userId 用户id
     */
    public final void openUserInfo(@Nullable Context context, @Nullable Long userId) {
        // openUserInfo, openUserInfoDialog and openUserInfoFromIm share one route. They differ
        // only in which boolean flag, if any, is added.
        ARouter.getInstance().build("/MuaHomePage/UserInfoActivity").withLong("key_userId", userId == null ? 0L : userId).navigation(context);
    }

    /**
     * 用户信息界面
     *
     * @param context 上下文
     * @param userId 用户id
     */
    public final void openUserInfoDialog(@Nullable Context context, @Nullable Long userId) {
        // key_is_dialog_animate is always true when sent from this method.
        ARouter.getInstance().build("/MuaHomePage/UserInfoActivity").withLong("key_userId", userId == null ? 0L : userId).withBoolean("key_is_dialog_animate", true).navigation(context);
    }

    /**
     * 用户信息界面
     *
     * @param context 上下文
     * @param userId 用户id
     */
    public final void openUserInfoFromIm(@Nullable Context context, @Nullable Long userId) {
        // key_is_from_im_chat_enter marks entry from an IM chat and is always true here.
        ARouter.getInstance()
                .build("/MuaHomePage/UserInfoActivity")
                .withLong("key_userId", userId == null ? 0L : userId)
                .withBoolean("key_is_from_im_chat_enter", true)
                .navigation(context);
    }

    /**
     * 用户反馈界面
     *
     * @param context 上下文
     */
    public final void openFeedback(@Nullable Context context) {
        // No extras are sent, so the feedback screen gets only the context.
        ARouter.getInstance().build("/MuaMe/FeedBackActivity").navigation(context);
    }

    /**
     * 用户举报
     * @param context 上下文
     * @param userId 用户id
     */
    public final void openUserReport(@Nullable Context context, @Nullable Long userId) {
        // No report type is sent here. openUserReportWithType adds key_report_type for the same
        // screen.
        ARouter.getInstance()
                .build("/MuaHome/UserReportActivity")
                .withLong("key_userId", userId == null ? 0 : userId)
                .navigation(context);
    }

    /**
     * 用户举报
     * @param context 上下文
     * @param userId 用户id
     * @param type 举报类型
     */
    public final void openUserReportWithType(@Nullable Context context, @Nullable Long userId, @Nullable Integer type) {
        // A null type becomes 0, the same default used for a null userId.
        ARouter.getInstance()
                .build("/MuaHome/UserReportActivity")
                .withInt("key_report_type", type == null ? 0 : type)
                .withLong("key_userId", userId == null ? 0 : userId)
                .navigation(context);
    }

}
