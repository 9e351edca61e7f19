package com.garvolio.im.activity

import android.Manifest
import android.os.Handler
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.u1cb6_2
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.KeyboardHeightPopup
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.dialog.AttachedPopupWindow
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.usercenter.modelvo.MuaUserRelationEntity
import com.garvolio.views.component.MuaRoomExceptGiftComponent
import com.garvolio.views.view.MuaSendGiftView
import io.rong.imlib.model.Message
import java.io.File
import kotlin.jvm.JvmField

@Route(path = "/im/ImChatActivity")
class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(),
    ChatActionHost.ChatActionListener {
    private var isInitialized = false
    private var groupChatEntity: MuaGroupChatEntity? = null
    private var chatId: String? = null
    private var activityEntity: MuaActivityEntity? = null

    private var giftView: MuaSendGiftView? = null
    private var chatAdapter: ChatMsgListAdapter? = null
    private var messageList: MutableList<Message>? = null
    private var basisBean: MuaImMessage? = null

    private var giftEntity: MuaGiftEntity? = null
    private var exceptGiftComponent: MuaRoomExceptGiftComponent? = null
    private var basisBeanExtra: MuaImMessage? = null

    private var userInfo: MuaUserInfoDetail? = null
    private var lastClickTime: Long = 0
    private var currentMessage: Message? = null
    private var popupWindow: AttachedPopupWindow? = null

    @Autowired(name = "key_group_chat_id")
    @JvmField
    var groupChatId: Long = 0

    // true while the audio record layout is shown
    private var audioLayoutShown = false
    private var isEmojiShown = false
    private var keyboardHeightPopup: KeyboardHeightPopup? = null
    private var isKeyboardShown = false
    private var selectedFiles: List<File>? = null
    private var userRelation: MuaUserRelationEntity? = null
    private var isLoadingHistory = false
    private var hasMoreHistory = false
    private var isSending = false
    private var recordStartTime: Long = 0
    private var lastReadTime: Long = 0
    private var voicePlayer: ZegoVoicePlayer? = null
    private var keyboardHeight = 0
    private var emojiView: MuaEmojiView? = null

    @Autowired(name = "key_IS_SAYHI")
    @JvmField
    var isSayHi: Boolean = false

    @Autowired(name = "key_titles")
    @JvmField
    var titles: String? = null

    private var isBlocked = false
    private var unreadCount = 0
    private var permissionHelper: PermissionHelper? = null
    private var extraContent: String? = null

    @Autowired(name = "key_userId")
    @JvmField
    var userId: Long = 0

    private var isFollowed = false
    private var isPaused = false
    private val logTag = "MuaImChatActivity"

    /**
     * Stays a private chat unless the caller passes false.
     */
    @Autowired(name = "key_is_private")
    @JvmField
    var isPrivate: Boolean = true

    /**
     * -1 remains when no source is passed.
     */
    @Autowired(name = "key_chat_source")
    @JvmField
    var chatSource: Int = -1

    private var jsonData = u1cb6_2()
    private var isFirstResume = true

    /**
     * Handler() binds to the looper of the thread that builds the activity, so handleMessage runs
     * on that thread. Messages still queued after finish() skip the refresh instead of touching a
     * closing screen.
     */
    private val refreshHandler: Handler = object : Handler() {
        override fun handleMessage(msg: android.os.Message) {
            super.handleMessage(msg)
            if (isFinishing) {
                return
            }
            refreshMessages()
        }
    }

    companion object {
        const val MODE_GROUP = 1
        const val DEFAULT_CHAT_TYPE = 0
    }

    /**
     * Toggles the record layout. When it is hidden, RECORD_AUDIO must be granted before it opens;
     * when it is shown, the input view is reset instead. Nothing happens while permissionHelper is
     * null.
     */
    private fun checkRecordPermission() {
        if (!audioLayoutShown) {
            if (permissionHelper != null) {
                permissionHelper!!.requestPermissions(
                    true,
                    arrayOf<String>(Manifest.permission.RECORD_AUDIO),
                    object : PermissionResultCallback {
                        override fun onResult(
                            isAllGranted: Boolean,
                            grantList: MutableList<String>,
                            deniedList: MutableList<String>,
                            isAlwaysDeniedList: MutableList<String>
                        ) {
                            // Any denied permission leaves the record layout closed, with no retry
                            // here.
                            if (isAllGranted) {
                                onClickView(getAudioRecordLayout())
                            }
                        }
                    })
            }
        } else {
            resetInputView()
        }
    }

}
