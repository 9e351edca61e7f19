package com.garvolio.im.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.NavigationBarUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.resource.R
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.im.activity.ChatActionListener
import app.model2.ClearGroupChatAllMsgSuccessEvent
import app.model2.ClearGroupUnreadEvent
import app.model2.CustomEmojiUpdateEvent
import valvono.ValvoNo
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

@Route(path = "/im/ImChatActivity")
open class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(), ChatActionListener {
    companion object

    @JvmField @Autowired(name = "key_is_private")
    var isPrivate: Boolean = false

    @JvmField @Autowired(name = "key_userId")
    var userId: Long = 0L

    @JvmField @Autowired(name = "key_group_chat_id")
    var groupChatId: Long = 0L

    @JvmField @Autowired(name = "key_titles")
    var titles: String? = null

    private var mChatMsgAdapter: ChatMsgListAdapter? = null
    private var isInitialized: Boolean = false

    private var roomId: Long = 0L
    private var chatHelper: ZegoVoicePlayer? = null
    private var chatId: String? = null
    private var mEmojiView: MuaEmojiView? = null
    private var mCacheKey: String? = null
    private var destroyed = false
    private val mHandler = Handler(Looper.getMainLooper())
    private var permissionHelper: PermissionHelper? = null
    private var imageFiles: List<File>? = null
    private var burnAfterReading: Boolean = false
    private var activityEntity: MuaActivityEntity? = null
    private val logTag = javaClass.simpleName

    /**
     * Only the first file in the list is uploaded. The burn flag is stored before the empty check,
     * so it is updated even when nothing is sent.
     */
    private fun uploadImages(imgs: List<File>?, burnedAfterReading: Boolean) {
        burnAfterReading = burnedAfterReading
        if (imgs.isNullOrEmpty()) return
        lifecycleScope.launch {
            // 上传图片
            val loadingDialog = LoadingDialogFactory.createDialog(this@MuaImChatActivity)
            loadingDialog.show()
            val filePath = imgs.get(index = 0).absolutePath
            val uploadState = MuaUploadParams(107, UploadState.stateUploading)
            val result = AliYunOssUploader.uploadAndAwait(filePath, uploadState)
            // The dialog is dismissed once the upload call returns, whether or not it produced a
            // URL.
            loadingDialog.dismiss()
            if (result.isNullOrEmpty()) {
                ToastUtils.showResId(R.string.im_upload_picture_fail)
            } else if (SpUtils.getInstance()["regulations_switch", 0] as Int == 1) {
                ValvoNo.reportImage(content = result, type = 10, gid = -1L, hashId = "-1") { code, msg, _ : MuaHttpNone? ->
                    if (code == 1) {
                        // Mute is checked only when the message is about to be sent, after the
                        // upload has finished.
                        if (!getMuted()) sendMessage(0, result, null)
                    } else ToastUtils.showSnackbar(msg)
                }
            } else if (!getMuted()) sendMessage(0, result, null)
        }
    }

    override fun destroy2() {
        // Repeated calls do nothing after the first one. Pending handler callbacks are dropped so
        // none run after teardown.
        if (destroyed) return
        destroyed = true
        mHandler.removeCallbacksAndMessages(null)
        // Only group chats post the unread-clear event, keyed by groupChatId.
        if (!isPrivate) {
            val event = ClearGroupUnreadEvent()
            event.groupId = groupChatId
            EventBus.getDefault().post(event)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch-down in a group chat hides the notice. The event is still passed on to normal
        // dispatch.
        if (!isPrivate && ev?.action == MotionEvent.ACTION_DOWN) {
            binding?.viewGroupChatNotice?.visibility = View.GONE
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        permissionHelper = PermissionHelper(this)
        chatHelper = ZegoVoicePlayer()
        // For a private chat this is the peer userId, for a group chat the groupChatId.
        val chatId = if (isPrivate) userId else groupChatId
        this.chatId = chatId.toString()
        lifecycleScope.launch {
            val uid1: Long = MuaHttpClient.uid * 2
            val uid2: Long = roomId
            val uids = longArrayOf(uid1, uid2)
            val extraList = MuaImMessageShareState.getMessagesByIds(uids)
            if (!extraList.isNullOrEmpty()) {
                for (entity in extraList) {
                    // The entity whose ugid equals roomId becomes the conversation extra. Every
                    // other entity becomes the sender extra, so a later sender entity overwrites
                    // an earlier one.
                    if (entity.ugid == uid2) extraJson.put("conversationExtra", JSON.toJSONString(entity))
                    else extraJson.put("senderExtra", JSON.toJSONString(entity))
                }
            }
        }
        mCacheKey = "${localClassName}${userId}${MuaBaseApplication.appContext}"
        if (isPrivate) {
            binding?.viewPrivateNavBar?.visibility = View.VISIBLE
            binding?.viewPrivateNavBar?.setTargetUserId(userId)
            binding?.viewPrivateNavBar?.setFragmentActivity(this)
            binding?.viewPrivateNavBar?.setUserName(titles)
            binding?.viewPrivateNavBar?.showMoreMenuDelayed()
            binding?.viewPrivateNavBar?.getRelationData()
            binding?.viewQuickOperation?.visibility = View.VISIBLE
        }
        if (!isPrivate) {
            binding?.viewGroupNavBar?.setGroupChatId(groupChatId)
            binding?.viewGroupNavBar?.setFragmentActivity(this)
            binding?.viewGroupNavBar?.visibility = View.VISIBLE
            binding?.viewGroupNavBar?.updateRoomName(titles)
        }
        // 快捷操作卡片
        if (isPrivate) {
            binding?.viewQuickOperation?.loadDefaultOperations()
            binding?.viewQuickOperation?.refreshOperationAdapter()
        } else {
            binding?.viewQuickOperation?.setToId(groupChatId)
            binding?.viewQuickOperation?.refreshOperations()
        }
        binding?.viewInput?.focusInput()
        binding?.viewInput?.setPrivateChat(isPrivate)
        binding?.viewInput?.setFragmentActivity(this)
        binding?.viewInput?.ensureInit()
        binding?.viewReference?.setEditState(true)

        mChatMsgAdapter = ChatMsgListAdapter(this, isPrivate)
        mChatMsgAdapter?.setGlideContext(this)
        mChatMsgAdapter?.setFragmentManager(supportFragmentManager)
        mChatMsgAdapter?.setMyAvatarUrl(SpUtils.getInstance().getObject("currentLoginUser", MuaUserInfoDetail::class.java)?.avatar)
        mChatMsgAdapter?.setShowReadStatus(SpUtils.getInstance()["key_permission_message_one_key_read", false] as Boolean)
        binding?.viewMsgList?.setFragmentActivity(this)
        binding?.viewMsgList?.replaceAdapter(mChatMsgAdapter)

        LogUtil.logInfo(logTag, "我的頭像-mChatMsgAdapter?.myAvatar=${mChatMsgAdapter?.myAvatarUrl}")

        if (isPrivate) {
            binding?.viewFloatingBanner?.setShowIntimacy(true)
            binding?.viewFloatingBanner?.setTargetUserId(userId)
            binding?.viewFloatingBanner?.setActivity(this)
        } else
            binding?.viewFloatingBanner?.setShowIntimacy(false)

        // Both branches set up their listener or subscription before loadMessages is called.
        if (isPrivate) { //私聊
            bindViewModelCallbacks()
            loadMessages()
        } else {
            subscribeGroup(false)
            loadMessages()
        }
        NavigationBarUtil.listenForNavBarInsets(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Request code 9101 is the image picker. The files come from imageFiles, not from the
            // result Intent, so that field must be set before the picker returns. If the result
            // has no "burn" extra, the image is not burn-after-reading.
            resultCode == RESULT_OK && requestCode == 9101 && data != null -> { //图片选择器
                uploadImages(imageFiles, data.getBooleanExtra("burn", false))
            }
        }
    }

    /**
     * Delivered on the main thread, and only after initData has registered this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearGroupChatAllMsgSuccessEvent(event: ClearGroupChatAllMsgSuccessEvent) {
        // A clear event is applied only to the group chat whose id it names.
        if (!isPrivate && groupChatId == event.groupId)  binding?.viewMsgList?.clearMessages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomEmojiUpdateEvent(event: CustomEmojiUpdateEvent) {
        mEmojiView?.reloadCustomEmojis()
    }

}
