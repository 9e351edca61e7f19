/*
 * A compound chat input bar that inflates its own layout and connects an edit field and optional
 * icon buttons to a caller-supplied ChatInputListener. Callers set isPrivateChat, listener and
 * fragmentActivity, then call initOnce, which lays out the widgets and attaches listeners. destroy
 * detaches the text watcher. Typed text goes through a TextWatcher that reports each change to the
 * listener and, in group chats, hands edits to AtUsersUtil, whose callbacks write back atUserList
 * and atStartIndex. A script button opens a dialog, and the items picked there become sendChat
 * calls issued in sequence on the activity's lifecycle scope.
 */
package com.garvolio.im.view

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import app.download.NoOpTextWatcher
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.im.dialog.MuaAnchorScriptDialogFragment
import com.garvolio.im.model.ChatScriptItem
import com.garvolio.im.model.MuaAnchorToolEntity
import com.garvolio.im.model.MuaGroupChatMemberEntity
import com.garvolio.views.utils.AtUsersUtil
import guide.ScriptGuideHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.Destroyable
import ui.WidgetInitializer

/**
 * The WidgetInitializer callbacks are run through initOnce rather than called directly, so their
 * order and the single-run guard stay in one place.
 */
class MuaChatInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Destroyable, WidgetInitializer {

    /**
     * Set by initOnce and never cleared, so widget setup and listener wiring run at most once per
     * instance.
     */
    private var initialized: Boolean = false
    fun setMoreExpandIcon(drawableResId: Int) {
        ivMoreExpand?.setImageResource(drawableResId)
    }

    fun moveCursorToEnd() {
        // The selection is placed at the text length, or at 0 when the field or its text is null.
        etInput?.setSelection(etInput?.text?.length ?: 0)
    }

    fun updateHintColor(isImage: Boolean) {
        // Both branches set the same two properties, so calling again with the other value fully
        // restores the other look.
        if (isImage) {
            vEditBg?.setBackgroundResource(R.drawable.mua_image_bg_chat_edit)
            etInput?.setHintTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_80white))
        } else {
            vEditBg?.setBackgroundResource(R.drawable.mua_bg_private_chat_edit)
            etInput?.setHintTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_20white))
        }
    }

    private val tag = "MuaChatInputView"

    var listener: ChatInputListener? = null
    /**
     * Each lookup runs on first access and is then cached; the init block inflates the layout at
     * construction, before any of these can be read. An id missing from the layout leaves its
     * property null, and every use below is null-safe.
     */
    private val ivLocalEmoj: ImageView? by lazy { findViewById<ImageView>(R.id.ivLocalEmoj) }
    private val ivMoreExpand: ImageView? by lazy { findViewById<ImageView>(R.id.ivMoreExpand) }
    private val ivScripts: ImageView? by lazy { findViewById<ImageView>(R.id.ivScripts) }
    private val llChatInput: ViewGroup? by lazy { findViewById<ViewGroup>(R.id.llChatInput) }
    private val vEditBg: View? by lazy { findViewById<View>(R.id.vEditBg) }
    private val etInput: EditText? by lazy { findViewById<EditText>(R.id.etInput) }
    private val ivSendAudio: ImageView? by lazy { findViewById<ImageView>(R.id.ivSendAudio) }
    private var textWatcher: TextWatcher? = null
    var fragmentActivity: FragmentActivity? = null
    /**
     * Text as of the last afterTextChanged. It is passed to AtUsersUtil.onTextChanged as the
     * content before the current edit.
     */
    private var lastText: String? = null
    /**
     * Position where the next mention insertion starts. It is written by
     * atUserListener.onAtIndexChanged and read by updateAtUsers.
     */
    private var atStartIndex = 0

    val inputView: EditText?
        get() = etInput

    init {
        View.inflate(context, R.layout.mua_view_chat_input, this)
    }

    /**
     * First merges the incoming members into atUserList at atStartIndex, then inserts them into
     * the edit field at that same index, so the list and the text use one start position.
     */
    fun updateAtUsers(atUsers: MutableList<MuaGroupChatMemberEntity.Member>?) {
        atUserList =
            AtUsersUtil.mergeGroupAtUsers(atStartIndex, atUserList, atUsers) as MutableList<MuaGroupChatMemberEntity.Member>?
        atUsers?.forEach {
            AppLogger.logDebug(tag, "updateAtUsersSelectView atUserId=${it.userId} userName=${it.username} startIndex=${it.startIndex}")
        }
        AtUsersUtil.insertAtUsers(etInput, atStartIndex, atUsers)
    }

    var atUserList: MutableList<MuaGroupChatMemberEntity.Member>? = null
    /**
     * Recomputed from atUserList on every read, so it reflects the mention ranges as last updated
     * by the watcher.
     */
    val atUsersParam: Array<Long>?
        get() = AtUsersUtil.toUidArray(atUserList)

    /**
     * 是否是私聊场景
     */
    var isPrivateChat: Boolean = true

    /**
     * Reads isPrivateChat at call time. The four icon buttons are wired only in private chat,
     * while the edit click, text watcher and editor action are wired in both modes.
     */
    override fun initListener() {
        if (isPrivateChat) {
            ivSendAudio?.let {
                it.setDebouncedClickListener {
                    AppLogger.logInfo(tag, "發送語音")
                    // Sending audio resets the emoji icon to a fixed drawable before notifying the
                    // listener.
                    ivLocalEmoj?.setImageResource(R.drawable.mua_icon_switch_emoji2)
                    listener?.onSendAudio()
                }
            }
            ivLocalEmoj?.let {
                it.setDebouncedClickListener {
                    listener?.onLocalEmojClick()
                }
            }
            ivScripts?.let {
                it.setDebouncedClickListener {
                    showScriptDialog()
                }
            }
            ivMoreExpand?.let {
                it.setDebouncedClickListener {
                    listener?.onMoreExpand()
                }
            }
        }

        etInput?.let {
            // 输入框的点击事件
            it.setDebouncedClickListener {
                listener?.onInputClick()
            }
        }
        // Kept in a field so destroy can remove this exact instance.
        textWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                AppLogger.logDebug(tag, "afterTextChanged s=$s")
                listener?.onEditableChanged(s)
                // Stored after the listener is notified, so the next onTextChanged compares
                // against this text.
                lastText = s?.toString()

                AtUsersUtil.updateAtUserRanges(s.toString(), atUserList)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Private chat has no mentions, so edits skip mention tracking entirely.
                if (isPrivateChat) {
                    return
                }
                // onTextChanged runs before afterTextChanged, so lastText still holds the pre-edit
                // text. For example, typing @ after "hi " gives s "hi @", lastText "hi ", start 3,
                // before 0, count 1. AtUsersUtil reports its findings through atUserListener.
                AtUsersUtil.onTextChanged(s.toString(), lastText, start, before, count, atUserList, etInput, atUserListener)
            }
        }
        etInput?.addTextChangedListener(textWatcher)

        // IME send, and on API 25 and lower also IME_NULL from the Enter key, go to onBackPressed
        // and consume the event. Any other action returns false, so default handling runs.
        etInput?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                listener?.onBackPressed()
                return@setOnEditorActionListener true
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && actionId == EditorInfo.IME_NULL) {
                listener?.onBackPressed()
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }
    }

    /**
     * Passed to AtUsersUtil.onTextChanged as the way the util writes back mention state. A typed @
     * notifies the listener, a new list replaces atUserList and a new index replaces atStartIndex.
     */
    var atUserListener: AtUsersUtil.AtUserListener = object : AtUsersUtil.AtUserListener {
        override fun onAtSymbolTyped() {
            listener?.onAtUserChanged()
        }

        override fun onAtUsersChanged(list: List<*>?) {
            atUserList = list as MutableList<MuaGroupChatMemberEntity.Member>?
        }

        override fun onAtIndexChanged(index: Int) {
            atStartIndex = index
        }
    }

    /**
     * Private mode shows the four icon buttons and gives the edit field a 41dp start margin. Group
     * mode hides the buttons, gives the edit field 13dp start and end margins, and gives the input
     * row a 15dp end margin.
     */
    override fun initWidget() {
        if (isPrivateChat) {
            vEditBg?.setBackgroundResource(R.drawable.mua_bg_private_chat_edit)
            ivSendAudio?.visibility = VISIBLE
            ivLocalEmoj?.visibility = VISIBLE
            ivScripts?.visibility = VISIBLE
            ivMoreExpand?.visibility = VISIBLE
            val etLayoutParams = etInput?.layoutParams as ViewGroup.MarginLayoutParams?
            etLayoutParams?.let {
                it.marginStart = ScreenUtils.dpToPx(41)
            }
        } else {
            vEditBg?.setBackgroundResource(R.drawable.mua_bg_group_chat_edit)
            ivSendAudio?.visibility = GONE
            ivLocalEmoj?.visibility = GONE
            ivScripts?.visibility = GONE
            ivMoreExpand?.visibility = GONE
            etInput?.let { input ->
                val etLayoutParams = input.layoutParams as ViewGroup.MarginLayoutParams?
                etLayoutParams?.let {
                    it.marginStart = ScreenUtils.dpToPx(13)
                }
                etLayoutParams?.let {
                    it.marginEnd = ScreenUtils.dpToPx(13)
                }
            }
            val llChatInputLayoutParams = llChatInput?.layoutParams as ViewGroup.MarginLayoutParams?
            llChatInputLayoutParams?.let {
                it.marginEnd = ScreenUtils.dpToPx(15)
            }
        }
    }

    /**
     * 仅首次调用时初始化控件和监听
     */
    fun initOnce() {
        // This guard stops the text watcher and click listeners from being added twice.
        // isPrivateChat must be set before the first call, because both steps read it. destroy
        // does not reset the flag, so initOnce never re-adds the watcher after destroy has run.
        if (!initialized) {
            // Set before the two calls, so a re-entrant initOnce from inside them would not repeat
            // the setup.
            initialized = true
            initWidget()
            initListener()
        }
    }

    /**
     * Only the text watcher is removed; click and editor-action listeners stay attached. Nulling
     * the field makes a second destroy skip the removal.
     */
    override fun destroy() {
        etInput?.clearFocus()
        textWatcher?.let {
            etInput?.removeTextChangedListener(it)
        }
        textWatcher = null
    }

    /**
     * Only sendChat has default arguments. In this class it is called only from the script-dialog
     * paths.
     */
    interface ChatInputListener {
        /**
         * 发送语音
         */
        fun onSendAudio()

        /**
         * 本地表情
         */
        fun onLocalEmojClick()

        /**
         * 点击编辑框
         */
        fun onInputClick()

        /**
         * 文字变化
         */
        fun onEditableChanged(editable: Editable?)

        /**
         * 点击扩展面板
         */
        fun onMoreExpand()

        /**
         * @变化
         */
        fun onAtUserChanged()

        /**
         * 输入法动作键
         */
        fun onBackPressed()

        /**
         * 发送消息
         * @param text 文本消息
         * @param voiceTime 语音时长
         * @param isDefault 是否是默认消息
         */
        fun sendChat(type: Int, text: String?, voiceTime: String?, id: Long = 0L, isDefault: Int = 0, notFirst: Boolean = false)
    }

    fun hideKeyboard() {
        DeviceUtils.hideKeyboard(etInput, false)
    }

    fun setLocalEmojIcon(resId: Int) {
        ivLocalEmoj?.setImageResource(resId)
    }

    /**
     * Shows the button only when the stored flag is 1 and never hides it. The guide appears while
     * the guide-shown flag is false, and this method never writes that flag itself.
     */
    fun refreshScriptsVisibility() {
        val value = SharedPrefsUtil.getInstance().get("key_has_script_set", 0)
        if (value == 1) {
            ivScripts?.visibility = VISIBLE
            if (SharedPrefsUtil.getInstance()
                    .get("key_script_guid_show", false) == false
            ) {
                ivScripts?.let {
                    ScriptGuideHelper.showScriptGuide(it, context)
                }
            }
        }
    }

    fun focusInput() {
        etInput?.requestFocus()
    }

    /**
     * Does nothing when fragmentActivity is null. Otherwise a new dialog is created and registered
     * on every click.
     */
    private fun showScriptDialog() {
        fragmentActivity?.let { activity ->
            activity.supportFragmentManager?.let { fm ->
                val dialog = MuaAnchorScriptDialogFragment()
                dialog.setListener(object : MuaAnchorScriptDialogFragment.OnScriptChangeListener {
                    override fun onScriptsSelected(beans: List<ChatScriptItem>?) {
                        sendBeanMessages(beans)
                    }

                    override fun onToolSelected(tool: MuaAnchorToolEntity?) {
                        tool?.let {
                            // Tool types 1 and 2 both send the tool serialized to JSON with type
                            // 1401 and no voice time. Any other type, or a null tool, sends
                            // nothing.
                            when (tool.type) {
                                1 -> listener?.sendChat(
                                    1401,
                                    JSON.toJSONString(tool),
                                    null
                                )

                                2 -> listener?.sendChat(
                                    1401,
                                    JSON.toJSONString(tool),
                                    null
                                )
                            }
                        }
                    }
                })

                dialog.show(fm, "MuaAnchorScriptDialogFragment")

            }

        }
    }

    /**
     * Each item maps by msgType: 1 to 8, 2 to 0, and 3 to 2 with its voice time. notFirst is true
     * for every item but the first. For [text, voice, text] the calls are sendChat(8, …, false),
     * sendChat(2, …, true), then sendChat(8, …, true). An unknown msgType sends nothing but still
     * waits.
     */
    private fun sendBeanMessages(beans: List<ChatScriptItem>?) {
        fragmentActivity?.lifecycleScope?.launch {
            beans?.forEachIndexed { index, bean ->
                // 1 文本 2 表情包 3语音
                when (bean.msgType) {
                    1 -> {
                        listener?.sendChat(
                            8,
                            bean.content,
                            null,
                            bean.id,
                            bean.isDefault,
                            index > 0
                        )
                    }

                    2 -> {
                        listener?.sendChat(
                            0,
                            bean.content,
                            null,
                            bean.id,
                            bean.isDefault,
                            index > 0
                        )
                    }

                    3 -> {
                        listener?.sendChat(
                            2,
                            bean.content,
                            bean.voiceTimeSec,
                            bean.id,
                            bean.isDefault,
                            index > 0
                        )
                    }
                }
                // The 100 ms pause follows every item, including the last one and any skipped
                // ones. It is also a suspension point, so cancelling the activity's scope stops
                // the remaining sends here.
                delay(100)
            }
        }
    }

}
