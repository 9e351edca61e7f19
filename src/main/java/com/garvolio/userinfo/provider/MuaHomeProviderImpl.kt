/*
 * Implements IMuaHomeProvider so other modules can create this module's fragments, views and
 * dialogs through the interface alone. Factory methods build a component, set its fields and
 * return it, usually null when the Context or FragmentManager is missing. The bind, load and
 * refresh methods take a plain View, check its concrete type and ignore any other view. It also
 * listens for recommendation events on EventBus, only between registerRecommendUserEvents and
 * destroy, and shows a RecommendUserDialog on the last activity. The companion's background array
 * is the only state shared across instances.
 */
package com.garvolio.userinfo.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import event.MuaAiRecommendUserMessageEvent
import app.ui.callback.UserOnlineListCallback
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.AppLogger
import com.garvolio.im.model.MuaUserBrief
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import com.garvolio.provider.config.SocialGoal
import com.garvolio.provider.interfaces.IMuaHomeProvider
import com.garvolio.usercenter.model.MuaUserStatusEntity
import com.garvolio.usercenter.model.MuaUserTagEntry
import com.garvolio.userinfo.R
import com.garvolio.userinfo.dialog.MuaSaveGroupPhotoDialog
import com.garvolio.userinfo.dialog.MuaUserGiftRecordDialog
import com.garvolio.userinfo.dialog.RecommendUserDialog
import com.garvolio.userinfo.fragment.MuaFriendTabFragment
import com.garvolio.userinfo.fragment.MuaLookForFriendsFragment
import com.garvolio.userinfo.fragment.MuaUserInfoFragment
import com.garvolio.userinfo.view.MauUserAchievementsMedalView
import com.garvolio.userinfo.view.MuaHomeMySliderMenuView
import com.garvolio.userinfo.view.MuaRecommendUsersView
import com.garvolio.userinfo.view.MuaUserGiftWallView
import com.garvolio.userinfo.view.MuaUserOnlineFoldView
import com.garvolio.userinfo.view.MuaUserOnlineView
import com.garvolio.userinfo.view.MuaUserPersonalityLabelsView
import com.garvolio.userinfo.view.MuaUserStatusView
import com.garvolio.useronline.entity.MuaUserOnlineEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter finds this provider by this path. init does nothing, so an instance needs no setup
 * before its factory methods are called.
 */
@Route(path = "/MuaHome/MuaHomeProvider")
class MuaHomeProviderImpl : IMuaHomeProvider {

    private val TAG = "MuaHomeProvider"

    override fun init(context: Context?) {

    }

    override fun destroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * A null param is stored as 0 under "userId", the same key MuaVisitorListFragment reads back.
     */
    override fun createFriendTabFragment(param: Long?): Fragment {
        val fragment: Fragment = MuaFriendTabFragment();
        fragment.arguments = Bundle().apply {
            val userId = param ?: 0L
            putLong("userId", userId)
        }
        return fragment
    }

    /**
     * Returns a drawable resource from goodNumberBackgrounds, chosen by
     * text length. Null input and lengths above 8 also fall back to index 0. For example, "123456"
     * has length 6, which gives index 2 and mua_bg_user_good_number_6.
     */
    override fun goodNumberBackground(param: String?): Int {
        // Lengths up to 4 use the first background, 5..8 the following ones
        var index = 0
        // The array has five entries, and the largest index chosen here is 4, for length 8. For
        // example, "1234567" has length 7, which gives index 3 and mua_bg_user_good_number_7.
        when(param?.length) {
            0 -> index = 0
            1 -> index = 0
            2 -> index = 0
            3 -> index = 0
            4 -> index = 0
            5 -> index = 1
            6 -> index = 2
            7 -> index = 3
            8 -> index = 4
        }
        return goodNumberBackgrounds[index]
    }

    override fun createSliderMenuView(context: Context): ViewGroup {
        return MuaHomeMySliderMenuView(context)
    }

    override fun createLookForFriendsFragment(): Fragment {
        return MuaLookForFriendsFragment()
    }

    /**
     * Events arrive only between registerRecommendUserEvents and destroy. The MAIN thread mode is needed because
     * the handler creates and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaRecommendUserEvent(event: MuaAiRecommendUserMessageEvent?) {
        AppLogger.logInfo(TAG, "onMuaRecommendUserEvent:${event?.content.toString()}")
        var userInfo: MuaUserBrief? = null
        try {
            // fastjson converts the "recommendForAnchorVo" field of the event's JSON into a
            // MuaUserBrief. A null event or content leaves userInfo null.
            userInfo = event?.content?.getObject("recommendForAnchorVo", MuaUserBrief::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed conversion is only logged, so userInfo stays null and no dialog is shown.
            AppLogger.logInfo(TAG, "ReturnGifVh" + e.message)
        }
        AppLogger.logInfo(TAG, "userInfo:${userInfo}")
        if(null != userInfo){
            // Showing a dialog on the window of a finishing or destroyed activity can fail, so
            // those states and a null activity skip the dialog.
            val activity = MuaBaseApplication.getLastActivity()
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() ) {
                RecommendUserDialog(activity) .apply {
                    // The user is set before show(), so the dialog already has its data when it
                    // appears.
                    user = userInfo
                }.apply {
                    show()
                }
            }
        }
    }

    override fun registerRecommendUserEvents() {
        // EventBus throws if the same subscriber registers twice, so repeated calls return early.
        // destroy removes the registration.
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    override fun loadOnlineList(container: View?) {
        if(container is MuaUserOnlineView){
            container.loadList()
        }
    }

    override fun refreshSliderMenu(container: View?) {
        if(container is MuaHomeMySliderMenuView){
            // Script visibility is updated first, then the vote counts are refreshed.
            container.updateScriptVisibility()
            container.refreshVotes()
        }
    }

    override fun createOnlineUserView(
        context: Context,
        option: SocialGoal,
        processUtil: PermissionHelper?,
        requestManager: Any?,
        listener: UserOnlineListCallback?
    ): View {
        val view = MuaUserOnlineView(context)
        // The option's text is stored on the view. List changes go to the caller's callback as
        // onUsersLoaded, and a null listener drops them.
        view.onlineOptionType = option.getText()
        view.processUtil = processUtil
        view.glideWith = requestManager
        view.listener = object :MuaUserOnlineView.OnlineListListener{
            override fun onOnlineListChanged(list: List<MuaUserOnlineEntity>?) {
                listener?.onUsersLoaded(list)
            }
        }
        return view
    }


    override fun createRecommendUsersView(
        context: Context?,
        requestManager: Any?
    ): View? {
        // A null context yields null and no view is created.
        return context?.let { MuaRecommendUsersView(it) }?.apply {
            glideWith = requestManager
        }
    }

    override fun requestRecommendUsers(header: View?) {
        if(header is MuaRecommendUsersView){
            header?.requestRecommendUsers()
        }
    }

    override fun createUserStatusView(context: Context?, entity: MuaUserStatusEntity?): View? {
        if(context == null){
            return null
        }
        return MuaUserStatusView(context).apply {
            // The margin is reset and the entity assigned before refreshStatus runs, so the
            // returned view is already filled in.
            resetIconMargin()
            statusEntity = entity
            refreshStatus()
        }
    }

    override fun bindUserTags(container: View?, data: List<MuaUserTagEntry>?) {
        if(container is MuaUserPersonalityLabelsView){
            // The tags are copied into a new mutable list before the adapter is refreshed, and
            // null data sets the list to null.
            container?.labelList = data?.toMutableList()
            container?.refreshAdapter()
        }
    }

    override fun createPersonalityLabelsView(context: Context, userId: Long, isMyPage: Boolean,
                                     supportFragmentManager: FragmentManager?,
    ): View? {
        // The FragmentManager is passed to the view together with the user id and the own-page
        // flag.
        return MuaUserPersonalityLabelsView(context).apply {
            this.userId = userId
            this.isMyPage = isMyPage
            fragmentManager = supportFragmentManager
        }
    }

    override fun createMedalView(context: Context?, userId: Long?): View? {
        if(context != null){
            return MauUserAchievementsMedalView(context).apply {
                // A null userId is stored as 0.
                this.userId = userId ?: 0
            }
        }
        return null
    }

    override fun bindMedalWall(view: View?, data: List<MuaMedalWallItemEntity>?) {
        if(view is MauUserAchievementsMedalView){
            // The view receives the medal list and then redraws itself. Views of any other type
            // are ignored.
            view?.medalWall = data
            view?.updateMedalView()
        }
    }

    override fun showRecommendUserDialog(activity: FragmentActivity?) {
        // This dialog is shown without a user, unlike the one opened by onMuaRecommendUserEvent. A
        // null activity shows nothing.
        var dialog: RecommendUserDialog? = null;
        if(activity != null){
            dialog = RecommendUserDialog(activity)
        }

        dialog?.show()
    }

    override fun createUserInfoFragment(context: Context?, userId: Long?): Fragment {
        val fragment: Fragment = MuaUserInfoFragment();
        fragment.arguments = Bundle().apply {
            // A null userId is stored as 0, and "isFromIMChatEnter" is always false from this
            // entry point.
            putLong("userId", userId ?: 0)
            putBoolean("isFromIMChatEnter", false)
        }
        return fragment
    }

    override fun createGiftWallView(context: Context?, requestManager: Any?, userId: Long?, viewSource: Int): View? {
        if(context != null){
            // The gift wall gets the user id (0 when null), the image loader and the caller's
            // source code before it is returned.
            return MuaUserGiftWallView(context).apply {
                this.userId = userId ?: 0
                glideWith = requestManager
                this.viewSource = viewSource
            }
        }
        return null
    }

    override fun createSaveGroupPhotoDialog(
        manager: FragmentManager?,
        param: MuaGiftSenderBean?,
    ): MuaBaseDialogFragment? {
        if(manager == null){
            return null
        }
        if(param == null){
            return null
        }
        // Only a parsable group photo yields a dialog. It is returned without being shown, so
        // showing it is left to the caller, unlike in showUserGiftRecordDialog.
        val groupPhoto = param.parseGroupPhotoEntity()
        if(groupPhoto != null){
            // The parsed entity goes to the dialog as a Parcelable under "groupPhotoEntity".
            val dialog = MuaSaveGroupPhotoDialog()
            dialog.arguments = Bundle().apply {
                putParcelable("groupPhotoEntity", groupPhoto)
            }
            return dialog
        }
        return null
    }

    override fun showUserGiftRecordDialog(
        manager: FragmentManager?,
        userId: Long?,
    ): MuaBaseDialogFragment? {
        if(manager == null){
            return null
        }
        var muaUserGiftRecordDialog: MuaUserGiftRecordDialog? = null
        // A null userId returns null and shows nothing. Otherwise the dialog is shown at once with
        // the tag "MuaUserGiftRecordDialog" and then returned.
        if(userId != null){
            muaUserGiftRecordDialog = MuaUserGiftRecordDialog().apply {
                arguments = Bundle().apply {
                    putLong("userId", userId ?: 0)
                }
            }.apply {
                show(manager, "MuaUserGiftRecordDialog")
            }
        }
        return muaUserGiftRecordDialog
    }

    override fun createOnlineFoldView(
        context: Context,
        option: SocialGoal,
        processUtil: PermissionHelper?,
        requestManager: Any?,
        users: MutableList<MuaUserOnlineEntity>?
    ): View {
        // The list and the image loader are set before refresh(), so the view draws the given
        // users at once. bindOnlineUsers later updates the same view in the same way.
        return MuaUserOnlineFoldView(context).apply {
            onlineList = users
            glideWith = requestManager
            refresh()
        }
    }

    override fun bindOnlineUsers(view: View?, users: MutableList<MuaUserOnlineEntity>?) {
        if (view is MuaUserOnlineFoldView) {
            view.onlineList = users
            view.refresh()
        }
    }

    companion object {
        /**
         * These five drawables are indexed 0 to 4 by goodNumberBackground. Adding an entry here
         * needs a matching length branch there.
         */
        val goodNumberBackgrounds = intArrayOf(
            R.drawable.mua_bg_user_good_number_4,
            R.drawable.mua_bg_user_good_number_5,
            R.drawable.mua_bg_user_good_number_6,
            R.drawable.mua_bg_user_good_number_7,
            R.drawable.mua_bg_user_good_number_8
        )
    }
}
