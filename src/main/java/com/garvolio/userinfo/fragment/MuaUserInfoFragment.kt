/*
 * Shows a user's profile page and runs the bottom bar of chat and follow buttons, plus a menu of
 * follow, remark, blacklist, report and ban actions. The follow flag, the cached status entity and
 * the super-admin flag live in fields. Server callbacks write them, and updateBottomView reads
 * them to decide which buttons show. On the viewer's own profile the bar is hidden and this class
 * fetches no status or permission. Actions here post EventBus events, and the subscribers below
 * handle the same event types by refetching status or redrawing the bar, so an action here also
 * refreshes this page.
 */
package com.garvolio.userinfo.fragment

import android.os.Bundle
import android.view.View
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ResultCodes.ChatSource
import com.garvolio.embeddingpoints.util.CodeTable
import com.garvolio.embeddingpoints.util.reportFollow
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import com.garvolio.usercenter.UserApi
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.model.MuaUserStatusEntity
import com.garvolio.userinfo.dialog.MuaUserBanConfirmDialog
import com.garvolio.views.utils.UnfollowDialogHelper
import app.model2.FollowChangedEvent
import event.BanResultEvent
import event.UserBlackStateEvent
import event.UserInfoPauseEvent
import group.security.GroupSecurityApi
import tracking.EpEventTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MuaUserInfoFragment : MuaHomePageFragment() {
    private val TAG = "MuaUserInfoFragment"

    // 0关注状态表识
    private var isNoAttention = false

    /**
     * Last status from verifyUserStatus. It stays null until a fetch succeeds, and
     * updateBottomView treats null as a normal status.
     */
    private var mStatusEntity: MuaUserStatusEntity? = null

    // 是否来自IM 聊天界面
    private var isFromIMChatEnter = false

    /**
     * User id read from the fragment arguments. It is 0 when there are no arguments or no "userId"
     * key.
     */
    private var mUid : Long = 0
    /**
     * Lets onResume redraw the own profile's status views only on the first resume.
     */
    private var isFirstEnter = true

    /**
     * Returns the id taken from the arguments (mUid), not mUserId.
     */
    override fun getUserId(): Long {
        return mUid
    }

    /**
     * Always false, including when the argument id equals the logged-in uid. The own-profile
     * checks here compare mUserId with MuaHttpClient.getUid() instead.
     */
    override fun isMeNew(): Boolean {
        return false
    }

    //是否是超管，用于存储当前用户是不是超管信息
    private var isSuperManager: Boolean? = null

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChanged(event: FollowChangedEvent) {
        // The own profile has no bottom bar, and another user's follow state is not this one's.
        if (mUserId == MuaHttpClient.getUid() || event.userId != mUserId) {
            return
        }
        // A follow state of 0 means not following, so the follow button may show. Any other value
        // hides it.
        isNoAttention = event.getFollowState() == 0
        updateBottomView()
    }

    /**
     * A blacklist change posted by setBlackOperation comes back here. The status is refetched so
     * the buttons match the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInBlackStateEvent(event: UserBlackStateEvent) {
        if (mUserId != MuaHttpClient.getUid()) {
            getUserStatusInfo()
        }
    }

    /**
     * After a ban, the status is refetched so that an abnormal status hides chat and follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBanResultEvent(event: BanResultEvent) {
        if (mUserId != MuaHttpClient.getUid()) {
            getUserStatusInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the default bus from delivering the subscribed events to this destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUid = arguments?.getLong("userId") ?: 0
        isFromIMChatEnter = arguments?.getBoolean("isFromIMChatEnter") ?: false
        setUid(mUid)
        initListener()
        // On the own profile the whole bottom bar is hidden. Neither the admin flag nor the status
        // is requested then.
        if (mUserId == MuaHttpClient.getUid()) {
            binding.llUserinfo.visibility = View.GONE
        } else {
            getUserPermission()
            getUserStatusInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        fitFullScreen()
        // Another user's status is refetched on every resume, so changes made on other screens
        // show up.
        if (mUserId != MuaHttpClient.getUid()) {
            getUserStatusInfo()
        } else {
            if(isFirstEnter){
                isFirstEnter = false
                // Passes whatever status is cached. This class never fetches a status for the own
                // profile.
                updateViewByStatusInfo(mStatusEntity)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Lets other parts of the app react when the profile page leaves the foreground.
        EventBus.getDefault().post(UserInfoPauseEvent())
    }

    private fun getUserPermission() {
        // Caches the flag only when the call succeeds with a non-null value. Otherwise
        // isSuperManager stays null, and checkPermission asks again when the menu opens.
        GroupSecurityApi.queryUserIsAdmin(this) { code, msg, isAdmin ->
            if (code == 1 && isAdmin != null) {
                isSuperManager = isAdmin
            }
        }

    }

    /**
     *  状态：黑名单和账号封禁
     */
    private fun getUserStatusInfo() {
        // A failed call changes nothing, so the previous status and buttons stay as they were.
        UserApi.verifyUserStatus(this, mUserId) { code, msg, status ->
            if (code == 1 && status != null) {
                mStatusEntity = status
                updateViewByStatusInfo(status)
                updateBottomView()
            }
        }
    }

    /**
     *  只有未关注且状态正常时才显示关注按钮
     */
    fun updateBottomView() {
        // 可能异常状态
        val hasUnNormalStatus = mStatusEntity?.isUnNormalStatus() ?: false
        AppLogger.logInfo(TAG, "isNoAttention=$isNoAttention" + "-unNormalStatus=${mStatusEntity?.isUnNormalStatus()}")
        // Always makes the bar itself visible. onFollowChanged returns early on the own profile so
        // the bar stays hidden there. Example: not following with a normal status shows follow,
        // spacer and chat. Following shows chat only. An abnormal status shows neither button.
        binding.llUserinfo.visibility = View.VISIBLE
        binding.tvToFollow.visibility = if (isNoAttention && !hasUnNormalStatus) View.VISIBLE else View.GONE
        binding.vMiddleHolder.visibility = if (isNoAttention && !hasUnNormalStatus) View.VISIBLE else View.GONE
        binding.tvToChat.visibility = if (hasUnNormalStatus) View.GONE else View.VISIBLE
    }

    private fun initListener() {
        binding.tvToChat.setDebouncedClickListener {
            // When the page was opened from a chat, the chat button finishes this activity instead
            // of starting a new chat.
            if (isFromIMChatEnter) {
                requireActivity()?.finish()
            } else {
                ImRouter.navigateToChat(requireActivity(), mUserId, getName(), ChatSource.Codes.getUserInfoCode())
            }
        }
        binding.tvToFollow.setDebouncedClickListener {
                // Passes the negation of isAttention to the helper. setAttention runs only if the
                // user confirms.
                UnfollowDialogHelper.INSTANCE.unfollow(requireActivity(), !isAttention, object : DialogListener {
                    override fun onConfirm() {
                        setAttention()
                    }
                })
        }
    }

    /**
     * Toggles the follow state. Example: isAttention true gives type 0, an unfollow. isAttention
     * false gives type 1, a follow.
     */
    fun setAttention() {
         // 1 关注，0 取消关注
        val type = if (isAttention) 0 else 1
        UserCenterApi.setAttention(this, type, mUserId) { code, msg, it ->
            if (code == 1) {
                // On success the follow button is hidden first. The event posted below can show it
                // again after an unfollow.
                binding.tvToFollow.visibility = View.GONE
                updateAttentionState(type)
                // Same event type handled by onFollowChanged. There type 0 sets isNoAttention
                // and may show the follow button again.
                EventBus.getDefault().post(FollowChangedEvent(type, mUserId))
                // The tracking call reports whether the target follows the viewer. It falls back
                // to 0 for the count when the response has no data.
                EpEventTracker.reportFollow(
                    followAction = if (type == 0) CodeTable.CodeSet.INSTANCE.getValue2() else CodeTable.CodeSet.INSTANCE.getValue1(),
                    followUserId = mUserId,
                    ifFollower = if (it?.isMyFansFlag == true) CodeTable.FansPointIds.INSTANCE.getValue1() else CodeTable.FansPointIds.INSTANCE.getValue0(),
                    followSource = CodeTable.CodeGroup.INSTANCE.getValue1(),
                    followCount = it?.myAttentionNum?:0L
                )

            } else {
                // On failure the server message is shown and the follow state is left unchanged.
                ToastUtils.showToast(msg)
            }
        }
    }

    override fun showFriendUserOpera(v: View?) {
        checkPermission(v)
    }

    /**
     * 操作检测
     * @param v 触发操作的视图
     */
    private fun checkPermission(v: View?) {
        // 检查黑名单状态
        if (isSuperManager != null) {
            // Uses the flag cached by getUserPermission when it exists.
            checkBlackList(v, isSuperManager!!)
        } else {
            // This result is not stored. Until getUserPermission succeeds, each time the menu
            // opens it repeats the query. A failed query opens the menu as a non-admin.
            GroupSecurityApi.queryUserIsAdmin(this) { code, msg, isAdmin ->
                if (code == 1 && isAdmin != null) {
                    checkBlackList(v, isAdmin)
                } else {
                    checkBlackList(v, false)
                }
            }
        }
    }

    private fun checkBlackList(v: View?, isSuperAdmin: Boolean) {
        // Block info is fetched each time the menu opens, so the blacklist item shows the current
        // state. If the fetch fails, only a toast appears and no menu opens.
        UserApi.getBlockInfo(this, mUserId) { code, msg, it ->
            if (code == 1 && it != null) {
                // Dimmed while the menu is open. showUserOptionsDialog dims it again and restores full
                // opacity on dismiss.
                v?.alpha = 0.3f
                showUserOptionsDialog(v, isSuperAdmin, it.isUserBlack());
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun showUserOptionsDialog(v: View?, isSuperAdmin: Boolean, isInBlackList: Boolean) {
        v?.alpha = 0.3f
        // Items are string resource ids in display order. "Cancel follow" is listed only while
        // following.
        val items = ArrayList<Int>()

        if (isAttention) {
            items.add(R.string.userinfo_cancel_follow)
        }
        items.add(R.string.userinfo_set_remark)
        items.add(if (isInBlackList) R.string.out_black_list else R.string.join_black_list)
        items.add(R.string.userinfo_report)
        if (isSuperAdmin) {
            items.add(R.string.account_ban)
            items.add(R.string.equipment_ban)
        }

        // Indexes of the items to colour, always counted from the end. Example: an admin who is
        // not following has 5 items, giving [2, 3, 4], which are report and both bans. If
        // following, there are 6 items, giving [3, 4, 5], the same three entries. A non-admin gets
        // only report coloured.
        val colorIds = if (isSuperAdmin) {
            arrayOf(items.size - 3, items.size - 2, items.size - 1)
        } else {
            arrayOf(items.size - 1)
        }

        ArrayDialogUtils.showColorItems(
            requireContext(),
            items.toTypedArray(),
            { v?.alpha = 1f },
            object : ArrayDialogUtils.ItemSelectListener {
                override fun onItemSelected(name: String?, id: Int) {
                    // The when compares id with the same string resource ids that were put into
                    // items.
                    when (id) {
                        R.string.userinfo_cancel_follow -> {
                            UnfollowDialogHelper.INSTANCE.unfollow(context, !isAttention, object : DialogListener {
                                override fun onConfirm() {
                                    setAttention()
                                }
                            })
                        }
                        R.string.userinfo_set_remark -> {
                            UserRouter.INSTANCE.openRemarks(requireActivity(), mUserId)
                        }

                        R.string.userinfo_report -> {
                            UserRouter.INSTANCE.openUserReport(requireActivity(), mUserId)
                        }

                        R.string.join_black_list, R.string.out_black_list -> {
                            // The blacklist state captured when the menu opened decides the
                            // direction.
                            toBlackList(isInBlackList)
                        }

                        R.string.account_ban -> {
                            toAccountBan(id)
                        }

                        R.string.equipment_ban -> {
                            toEquipmentBan(id)
                        }
                    }
                }
            }, false, colorIds
        )
    }

    private fun toBlackList(isInBlackList: Boolean) {
        // Only adding to the blacklist asks for confirmation. Removal goes straight to the server
        // call.
        if (!isInBlackList) {
            val confirmDialog = CancelConfirmDialog(requireActivity())
            confirmDialog?.setTitle(getString(R.string.whether_to_mask_the_user))
            confirmDialog?.setListener(object : CancelConfirmDialog.ActionListener {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    setBlackOperation(isInBlackList)
                }
            })
            confirmDialog?.show()
        } else {
            setBlackOperation(isInBlackList)
        }
    }

    //  用户拉黑
    private fun setBlackOperation(isInBlackList: Boolean) {
        // The same call serves both directions. isInBlackList only picks the toast and the new
        // state carried by the event.
        UserApi.setUserBlocked(this, mUserId) { code, msg, t ->
            if (code == 1) {
                if (isInBlackList) {
                    ToastUtils.showResId(R.string.you_have_removed_the_user_from_the_blacklist)
                } else {
                    ToastUtils.showResId(R.string.you_have_blocked_the_user)
                }
                // This fragment also receives this event, in onUserInBlackStateEvent, and
                // refetches its status.
                EventBus.getDefault().post(UserBlackStateEvent().apply { inBlackState = !isInBlackList })
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun toAccountBan(id: Int) {
        val dialog = MuaUserBanConfirmDialog()
        val bundle = Bundle()
        bundle.putLong("userId", mUserId)
        // banType 1 asks the confirm dialog for an account ban. toEquipmentBan sends 2 for a
        // device ban.
        bundle.putInt("banType", 1)
        dialog.arguments = bundle
        // The dialog is tagged with its class's simple name in the activity's fragment manager.
        dialog.show(requireActivity().supportFragmentManager, MuaUserBanConfirmDialog::class.java.simpleName)
    }

    private fun toEquipmentBan(id: Int) {
        val dialog = MuaUserBanConfirmDialog()
        val bundle = Bundle()
        bundle.putLong("userId", mUserId)
        // banType 2 selects the device ban. Otherwise this matches toAccountBan.
        bundle.putInt("banType", 2)
        dialog.arguments = bundle
        dialog.show(requireActivity().supportFragmentManager, MuaUserBanConfirmDialog::class.java.simpleName)
    }
}
