/*
 * A room chat input bar built on a ConstraintLayout. It combines a text box, a picture picker
 * button, an emoji/keyboard toggle and an emoji panel created through AdProviderHolder's IM
 * provider. Callers call init(activity) first, which wires the listeners and keyboard-height
 * monitoring, then use show() and hide() to toggle it with alpha animations, and destroy() to
 * release it. Text edits pass through a TextWatcher into AtUsersUtil, which keeps the @-user
 * ranges in atUserList; sendMessage turns that list into an id parameter for RoomMessageSender.
 * Reported keyboard heights are kept so the emoji panel can be sized to match the keyboard.
 */
package com.garvolio.roomcommon.view

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition

import com.garvolio.audioroomcontroller.entity.MuaEmojiEntity
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.KeyboardHeightPopup
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.mediatools.utlis.PicturePickerHelper
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.roomcommon.R
import com.garvolio.views.utils.AtUsersUtil
import com.garvolio.views.utils.SudAppConfig
import com.garvolio.views.view.EmojiSpanUtils
import app.download.NoOpAnimationListener
import app.download.NoOpTextWatcher
import app.room.RoomMessageSender
import app.cylara.api.CylaRaApi
import app.ui.callback.EmojiPanelListener
import advert.EmojiConfig
import RelationProviders.AdProviderHolder
import imagepicker.ImageSelectListener
import ui.Destroyable
import java.io.File

/**
 * 房间输入视图：文本输入、发送、@用户、表情面板。
 */
class MuaRoomInputDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Destroyable {

    /**
     * Host callbacks. onShow and onHide run first in show() and hide(). onAtUserCleared runs when
     * AtUsersUtil reports a typed @ symbol, after the keyboard has been hidden.
     */
    interface MuaRoomInputDialogListener {
        fun onHide()
        fun onAtUserCleared()
        fun onShow()
    }

    /**
     * Selected emoji category. With 0, updateInputLayout shows the picture button, text box and
     * emoji button; any other value hides them. show() treats 1 as emoji-panel mode with no
     * keyboard. The value also becomes the panel's initial category when the panel is created.
     */
    var curEmojiType = 0

    private val logTag = "MuaRoomInputDialogView"

    private val mHolderTopV by lazy { findViewById<View>(R.id.v_holder_top) }
    private val mPicIV by lazy { findViewById<ImageView>(R.id.iv_pic) }
    /**
     * These views are looked up lazily, on first use, which is after the init block has inflated
     * the layout into this view.
     */
    private val mInputET by lazy { findViewById<View>(R.id.et_input) as EditText }
    private val mEmojiIV by lazy { findViewById<ImageView>(R.id.iv_emoji) }
    private val mEmojiRootFL by lazy { findViewById<View>(R.id.fl_emoji_root) as FrameLayout }

    var listener: MuaRoomInputDialogListener? = null
    /**
     * @-mentioned users with their start and end indexes in the text. It is replaced by
     * AtUsersUtil callbacks, setAtUser and updateAtUsers, and read by getAtUsersParam when
     * sending.
     */
    var atUserList: MutableList<MuaRoomUserBaseEntity>? = null
    /**
     * Holds the next @ index reported through onAtIndexChanged. It is passed to mergeRoomAtUsers
     * and insertAtUsers so inserted mentions follow that index.
     */
    private var maxAtCount = 0
    private var activity: FragmentActivity? = null
    /**
     * When true, and curEmojiType is not 1, show() focuses the text box and raises the keyboard;
     * otherwise show() opens in emoji mode. initEmojiPanel also uses it to pick the panel's first
     * mode.
     */
    var showInputWhenShow: Boolean = true

    /** 是否已销毁，延迟任务据此跳过 */
    var hadDestroy = false

    private var textWatcher: TextWatcher? = null
    /**
     * Text as of the last afterTextChanged. onTextChanged passes it to AtUsersUtil as the previous
     * contents, to compare with the new ones.
     */
    private var inputText: String? = null
    private var roomId: Long = 0
    private var sendType: Int = 0
    private var atUserName: String? = null
    /**
     * True while in emoji mode. The emoji button reads it to decide which way to switch.
     */
    private var emojiShowing = false
    /**
     * Starts true and only the keyboard-height listener uses it. The first report that arrives
     * with the soft input hidden just clears it. Nothing sets it back, so every later hidden
     * report switches to emoji mode.
     */
    private var keyboardVisible = true

    private var emojiPanel: ViewGroup? = null

    /** 键盘高度监听器 */
    private var keyboardMonitor: KeyboardHeightPopup? = null

    /** 键盘高度（像素） */
    private var keyboardHeight = 0

    /**
     * Passed unchanged to createEmojiPanel. The panel is created only once, on the first show(),
     * so it must be set before then to take effect.
     */
    var glideWith: Any? = null

    /**
     * Receives the callbacks that AtUsersUtil.onTextChanged raises while the text is edited.
     */
    var atUserListener: AtUsersUtil.AtUserListener = object : AtUsersUtil.AtUserListener {
        override fun onAtUsersChanged(atUsers: List<*>?) {
            AppLogger.logDebug(logTag, "updateAtUserList atUserList=${atUsers?.size}")
            @Suppress("UNCHECKED_CAST")
            atUserList = atUsers as MutableList<MuaRoomUserBaseEntity>?
        }

        override fun onAtIndexChanged(nextIndex: Int) {
            maxAtCount = nextIndex
        }

        override fun onAtSymbolTyped() {
            DeviceUtils.hideKeyboard(mInputET)
            listener?.onAtUserCleared()
        }
    }

    /**
     * After 100 ms, and unless the view is destroyed, enables the panel's send action only when
     * the trimmed text is non-empty. emojiPanel may still be null at this point, because the panel
     * is created in show().
     */
    private fun initData() {
        postDelayed({
            if (hadDestroy) return@postDelayed
            AdProviderHolder.getImProvider()?.setEmojiSendEnabled(
                emojiPanel,
                !TextUtils.isEmpty("${mInputET?.text}".trim())
            )
        }, 100)
    }

    private fun initWidget() {
        updateInputLayout()
    }

    private fun initListener() {
        // Tapping the holder view above the bar hides the input.
        mHolderTopV?.let { holderTopView ->
            ViewUtils.setDebouncedClickListener(holderTopView) {
                hide()
            }
        }

        // 图片选择
        mPicIV?.let { picImageView ->
            ViewUtils.setDebouncedClickListener(picImageView) {
                // With no activity (before init or after destroy) the tap does nothing. A new
                // helper is made on each tap. A non-empty list of selected files is posted as
                // roomChatInputPicEvent; errors and launches are only logged.
                activity?.let { hostActivity ->
                    val imagePickerHelper = PicturePickerHelper(hostActivity)
                    imagePickerHelper.setCallback(object : ImageSelectListener {
                        override fun onSelected(files: List<File>?, isBurn: Boolean, type: Int) {
                            AppLogger.logInfo(logTag, "onSuccess·····")
                            if (files != null && files.isNotEmpty()) {
                                AppLogger.logInfo(logTag, "onSuccess·····files=${files}")
                                RoomBundle.getInstance().sendMessage(RoomEventConfig.roomChatInputPicEvent, files)
                            }
                        }

                        override fun onError() {
                            AppLogger.logInfo(logTag, "onFailure .......")
                        }

                        override fun onLaunch() {
                            AppLogger.logInfo(logTag, "beforeCamera·····")
                        }
                    })
                    // Offers camera and album. The choice is matched by string resource id, and
                    // neither call turns on the burn option.
                    ArrayDialogUtils.showColorItems(
                        hostActivity,
                        arrayOf(
                            com.garvolio.resource.R.string.photo_pick_camera,
                            com.garvolio.resource.R.string.photo_pick_album
                        ),
                        null,
                        object : ArrayDialogUtils.ItemSelectListener {
                            override fun onItemSelected(item: String?, stringId: Int) {
                                when (stringId) {
                                    com.garvolio.resource.R.string.photo_pick_camera -> imagePickerHelper.takePhoto(false)
                                    com.garvolio.resource.R.string.photo_pick_album -> imagePickerHelper.pickPhotoWithBurn(false, false)
                                }
                            }
                        }, true
                    )
                }
            }
        }

        // 输入框点击时切换为键盘模式
        mInputET?.let { inputEditText ->
            ViewUtils.setDebouncedClickListener(inputEditText) {
                switchToKeyboard()
                DeviceUtils.showKeyboard(mInputET)
            }
        }

        // IME 发送动作触发发送；API 25 及以下 actionId 为 0 时同样发送
        mInputET?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage()
                true
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                && actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                sendMessage()
                true
            } else {
                false
            }
        }

        // onTextChanged runs before afterTextChanged, so AtUsersUtil sees inputText still holding
        // the previous text. afterTextChanged then updates the send action, stores the new text
        // and recomputes the @ ranges. The watcher is kept in a field so destroy() can remove it.
        textWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                AdProviderHolder.getImProvider()?.setEmojiSendEnabled(emojiPanel, !TextUtils.isEmpty("$s".trim()))
                inputText = s?.toString()
                AtUsersUtil.updateAtUserRanges("${s}", atUserList)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                AtUsersUtil.onTextChanged(
                    "$s",
                    inputText,
                    start,
                    before,
                    count,
                    atUserList,
                    mInputET,
                    atUserListener
                )
            }
        }
        mInputET?.addTextChangedListener(textWatcher)

        // 表情按钮点击时切换
        mEmojiIV?.let { emojiImageView ->
            ViewUtils.setDebouncedClickListener(emojiImageView) {
                if (emojiShowing) {
                    // 如果正在显示表情，切换为键盘
                    switchToKeyboard()
                    DeviceUtils.showKeyboard(mInputET)
                } else {
                    // 如果正在显示键盘，切换为表情
                    switchToEmoji()
                    DeviceUtils.hideKeyboard(mInputET, false)
                }
            }
        }
        // Preloads the show/hide animations; show() and hide() reload them if destroy() has
        // cleared them.
        initAnimations()

        // 监听键盘高度
        keyboardMonitor = KeyboardHeightPopup(
            activity,
            activity?.findViewById<View>(android.R.id.content),
            object : KeyboardHeightPopup.KeyboardHeightListener {

                override fun isSoftInputShowed(): Boolean {
                    // Keyboard state is read back from the monitor itself, so it is false until
                    // keyboardMonitor has been assigned.
                    return keyboardMonitor?.isKeyboardShown ?: false
                }

                override fun onKeyBoardHeightChanged(keyboardType: Int, keyboardHeight: Int) {
                    AppLogger.logDebug(logTag, "onKeyBoardHeightChanged=$keyboardHeight")
                    // Only heights above EmojiTable.minWidth are kept. A closed-keyboard
                    // report (for example 0) leaves the last keyboard height in place, so the
                    // emoji panel keeps that height.
                    if (keyboardHeight > EmojiTable.minWidth) {
                        this@MuaRoomInputDialogView.keyboardHeight = keyboardHeight
                    }

                    when {
                        // A visible keyboard always wins; otherwise the keyboardVisible rule picks
                        // between emoji mode and only clearing the flag.
                        isSoftInputShowed() -> {
                            // 输入法弹出时显示键盘
                            switchToKeyboard()
                        }
                        !keyboardVisible -> {
                            // 键盘收起时显示表情
                            switchToEmoji()
                        }
                        else -> {
                            keyboardVisible = false
                        }
                    }
                }
            }
        )

        // Starts monitoring 100 ms later on the text box's queue, skipped if the view has been
        // destroyed by then.
        mInputET?.postDelayed({ if (!hadDestroy) keyboardMonitor?.show() }, 100)
    }

    /** 恢复输入框的 @用户名 前缀及暂存文本 */
    private fun restoreInputText() {
        // With an @ name, the text becomes the name prefix plus any pending text. For example,
        // name "Ann" and pending "hi" give "@Ann hi". The cursor is then moved to the end. hide()
        // clears atUserName, so a later show adds no prefix unless setAtUser runs again.
        if (!TextUtils.isEmpty(atUserName)) {
            val span = EmojiSpanUtils.toEmojiText("@$atUserName ${RoomEventConfig.pendingInputText ?: ""}")
            mInputET?.setText(span)
            mInputET?.setSelection("${mInputET?.text}".length)
        } else {
            // 无 @用户时仅恢复暂存文本
            RoomEventConfig.pendingInputText?.let { text ->
                if (text.isNotEmpty()) {
                    val span = EmojiSpanUtils.toEmojiText(text.toString())
                    mInputET?.setText(span)
                    mInputET?.setSelection("${mInputET?.text}".length)
                }
            }
        }
    }

    private var enterAnimation: Animation? = null
    private var exitAnimation: Animation? = null
    /**
     * Loads only the animations that are null. The enter listener makes the view visible when the
     * animation starts; the exit listener sets it GONE when the animation ends.
     */
    private fun initAnimations() {
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(context, com.garvolio.framework.R.anim.alphapage_anim_enter)
            enterAnimation?.setAnimationListener(object : NoOpAnimationListener() {
                override fun onAnimationStart(animation: Animation?) {
                    super.onAnimationStart(animation)
                    visibility = View.VISIBLE
                }
            })
        }
        if (exitAnimation == null) {
            exitAnimation = AnimationUtils.loadAnimation(context, com.garvolio.framework.R.anim.alphapage_anim_exit)
            exitAnimation?.setAnimationListener(object : NoOpAnimationListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    visibility = View.GONE
                }
            })
        }
    }

    /**
     * 切换回键盘模式
     */
    private fun switchToKeyboard() {
        // The icon then offers switching to emoji, and the panel is resized to the stored keyboard
        // height.
        emojiShowing = false
        mEmojiIV?.setImageResource(R.drawable.mua_icon_switch_emoji)
        // 更新面板高度
        updateEmojiPanelHeight()
    }

    /**
     * 切换到表情模式
     */
    private fun switchToEmoji() {
        // The icon then offers switching back to the keyboard.
        emojiShowing = true
        mEmojiIV?.setImageResource(R.drawable.mua_icon_switch_keyboard)
        // 更新面板高度
        updateEmojiPanelHeight()
    }

    /**
     * 发送消息
     */
    private fun sendMessage() {
        // Trims characters with code 32 or less from both ends. For example, "  hi \n" leaves i at
        // 2 and end at 3, giving "hi". Text that is all blank, or empty, gives an empty string and
        // nothing is sent.
        val et = mInputET
        val text = "${et?.text}"
        var end = text.length - 1
        var bHasNoBlank = false
        var i = 0
        // 去除首尾空白字符（<= 空格）
        while (i <= end) {
            val char = text[if (bHasNoBlank) end else i]
            val bIsBlank = char.code <= 32
            if (bHasNoBlank) {
                if (bIsBlank)
                    end--
                else break
            } else {
                if (bIsBlank)
                    i++
                else {
                    bHasNoBlank = true
                }
            }
        }
        val content = text.subSequence(i, end + 1).toString()
        if (content.isEmpty()) return
        // The @ ids come from atUserList. They are sent with the sendType and roomId saved by
        // setAtUser, plus this view.
        val atUids = getAtUsersParam()
        AppLogger.logInfo(logTag, "sendPublicMsg atUids=$atUids")
        RoomMessageSender.sendText(content, sendType, roomId, atUids, this)

        // When the current user is playing in the cached game, a bomb hit is active and the
        // message is digits only (for example "42"), the content is also posted as a
        // MUA_SUD_BOOM_INPUT event.
        if (SudAppConfig.cache
                ?.playerIsPlaying(MuaHttpClient.getUid().toString()) == true
        ) {
            if (SudAppConfig.cache?.isHitBomb() == true &&
                TextUtils.isDigitsOnly(content.trim())
            ) {
                RoomBundle.getInstance().sendMessage("MUA_SUD_BOOM_INPUT", content)
            }
        }
        // The box is cleared only after a non-empty send. Clearing fires the watcher, which
        // disables the send action and recomputes the @ ranges for empty text.
        et?.setText("")
    }

    /**
     * Steps in order: make visible, notify the host, create the panel once, animate in, restore
     * text, refresh the send action, then pick keyboard or emoji mode.
     */
    fun show() {
        visibility = View.VISIBLE
        listener?.onShow()
        // 表情面板未创建时先创建
        if (emojiPanel == null) {
            initEmojiPanel()
        }
        // Animations are reloaded here because destroy() nulls them.
        initAnimations()
        try {
            startAnimation(enterAnimation)
        } catch (e: Exception) {
            AppLogger.logErrorTagged(logTag, e.message)
        }
        restoreInputText()
        // 更新按钮可见性和状态
        AdProviderHolder.getImProvider()?.setEmojiSendEnabled(emojiPanel, !TextUtils.isEmpty(mInputET?.text?.trim()))

        // 键盘模式：延迟获取焦点并弹出键盘
        if (showInputWhenShow && curEmojiType != 1) {
            // After 50 ms the box gets touch focus back (the emoji branch may have turned it off),
            // the panel shows the current category and the keyboard is raised.
            mInputET?.requestFocus()
            switchToKeyboard()
            postDelayed({
                // 确保 mInputET 可聚焦（如果之前被设置为不可获取焦点）
                mInputET?.isFocusableInTouchMode = true
                AdProviderHolder.getImProvider()?.showEmojiCategory(emojiPanel, curEmojiType)
                DeviceUtils.showKeyboard(mInputET)

            }, 50)
        } else {
            // 表情面板模式：不自动弹出键盘
            switchToEmoji()
            // 暂时禁止输入框触摸获取焦点
            mInputET?.isFocusableInTouchMode = false
            // Touch focus on the box stays off for 300 ms, then is restored unless the view has
            // been destroyed.
            emojiPanel?.postDelayed({
                if (hadDestroy) return@postDelayed
                // 延迟恢复输入框的触摸聚焦
                mInputET?.isFocusableInTouchMode = true
            }, 300)
            AdProviderHolder.getImProvider()?.showEmojiCategory(emojiPanel, curEmojiType)
        }
    }

    /**
     * The prior visibility is captured before setting GONE, so the exit animation runs only if the
     * view was showing. The keyboard is hidden in every case.
     */
    fun hide() {
        listener?.onHide()
        val isHide: Int = visibility
        visibility = View.GONE
        atUserName = ""
        if (isHide != View.GONE) {
            initAnimations()
            try {
                startAnimation(exitAnimation)
            } catch (e: Exception) {
                AppLogger.logErrorTagged(logTag, e.message)
            }
        }
        DeviceUtils.hideKeyboard(mInputET, true)
    }

    /**
     * 更新@用户
     */
    fun updateAtUsers(selectedUsers: MutableList<MuaRoomUserBaseEntity>?) {
        // Merges the current list with the newly picked users using maxAtCount, then inserts their
        // mentions into the text box.
        atUserList = AtUsersUtil.mergeRoomAtUsers(maxAtCount, atUserList, selectedUsers)
        (selectedUsers ?: emptyList()).forEach { user ->
            AppLogger.logDebug(
                logTag, "updateAtUsersSelectView atUserId=${user.uid} " +
                        "userName=${user.userName} startIndex=${user.startIndex}"
            )
        }
        AtUsersUtil.insertAtUsers(mInputET, maxAtCount, selectedUsers)
    }

    /**
     * 设置@用户
     */
    fun setAtUser(roomId: Long, atUser: MuaRoomUserBaseEntity?, type: Int) {
        // Replaces the list with this single user, whose range runs from 0 to the name length.
        // With a null user the list is left unchanged, but atUserName becomes null. roomId and
        // type are kept for text sends and stickers.
        atUser?.apply {
            startIndex = 0
            endIndex = userName?.length ?: 0
            atUserList = arrayListOf(this)
        }
        AppLogger.logDebug(logTag, "setSocket atUserList=${atUserList?.size}")

        atUserName = atUser?.userName
        this@MuaRoomInputDialogView.roomId = roomId
        sendType = type
    }

    /**
     * 获取@用户参数
     */
    fun getAtUsersParam(): String? {
        AppLogger.logDebug(logTag, "getAtUsersParam atUserList=${atUserList?.size}")
        // Builds the id parameter from the current list; it is called on every send.
        return AtUsersUtil.joinAtUserIds(atUserList)
    }

    /**
     * 请求输入框获取焦点并弹出键盘
     */
    fun requestInputFocus() {
        // Only raises the keyboard after 50 ms; focus itself is not requested here.
        postDelayed({
            if (hadDestroy) return@postDelayed
            DeviceUtils.showKeyboard(mInputET)
        }, 50)
    }

    /**
     *  更新表情面板高度
     */
    fun updateEmojiPanelHeight() {
        // The target height comes from the stored keyboard height. Changes smaller than 1 dp are
        // skipped; for example, a target of 800 px against a current 800 px does nothing. With no
        // panel yet, the current height counts as 0.
        val panelHeight = EmojiTable.resolveWidth(keyboardHeight)
        val curHeight = emojiPanel?.height ?: 0
        val diff = Math.abs(panelHeight - curHeight)
        if (diff < ScreenUtils.dpToPx(1)) {
            return
        }
        AdProviderHolder.getImProvider()?.setEmojiContentHeight(emojiPanel, panelHeight)
        mEmojiRootFL?.requestLayout()
    }

    private fun initEmojiPanel() {
        // The panel gets its initial height from keyboardHeight and the current category, with
        // types 0 and 1. Type 1 items are stickers: they are sent through CylaRaApi, success (code
        // 1) posts sendPublishMsgSuccessEvent, any other code shows msg, and the bar hides without
        // waiting for the reply. Other types insert into the text box. Delete acts only for type
        // 0.
        val context = context
        emojiPanel = AdProviderHolder.getImProvider()?.createEmojiPanel(
            context,
            EmojiConfig(
                EmojiTable.resolveWidth(keyboardHeight),
                curEmojiType,
                emojiTypes = arrayListOf(0, 1)
            ),
            glideWith,
            object : EmojiPanelListener {
                override fun onDeleteEmoji(type: Int) {
                    when (type) {
                        0 -> AdProviderHolder.getImProvider()?.deleteBeforeCursor(mInputET)
                    }
                }

                override fun onEmojiClick(type: Int, data: Any) {
                    when (type) {
                        1 -> {
                            val sticker = data as MuaEmojiEntity
                            CylaRaApi.instance.sendSticker(roomId, sticker.id) { code, msg, _ ->
                                if (code != 1)
                                    ToastUtils.showToast(msg)
                                else RoomBundle.getInstance()
                                    .sendMessage(RoomEventConfig.sendPublishMsgSuccessEvent, roomId)
                            }
                            hide()
                        }
                        else -> {
                            AdProviderHolder.getImProvider()?.insertEmoji(type, data, mInputET)
                        }
                    }
                }

                override fun onEmojiSend(buttonType: Int) {
                    sendMessage()
                }

                override fun onCategorySelected(type: Int) {
                    when (type) {
                        1 -> {
                            curEmojiType = type
                            updateInputLayout()
                        }
                        else -> {
                            curEmojiType = type
                            updateInputLayout()
                        }
                    }
                }
            }
        )
        // The background colour comes from the activity; with a null activity, null is passed.
        val countColor = activity?.getColor(com.garvolio.framework.R.color.color_212632)
        AdProviderHolder.getImProvider()?.setEmojiBackgroundColor(emojiPanel, countColor)

        // The mode is set before the panel is added to mEmojiRootFL.
        if (showInputWhenShow) {
            switchToKeyboard()
        } else {
            switchToEmoji()
            AdProviderHolder.getImProvider()?.showEmojiCategory(emojiPanel, curEmojiType)
        }
        mEmojiRootFL?.addView(emojiPanel)
    }

    /**
     * Animates the change over 300 ms. Category 0 shows the picture button, text box and emoji
     * button with no top margin on the panel; any other category hides them and adds a 15 dp
     * margin. The text box's parent must be a ViewGroup and the panel root must have margin layout
     * params.
     */
    private fun updateInputLayout() {
        val isShowGiftWrit = curEmojiType == 0
        val transitionSet = AutoTransition()
        transitionSet.setDuration(300)
        TransitionManager.beginDelayedTransition(mInputET?.parent as ViewGroup, transitionSet)
        mPicIV?.visibility = if (isShowGiftWrit) View.VISIBLE else View.GONE
        mInputET?.visibility = if (isShowGiftWrit) View.VISIBLE else View.GONE
        mEmojiIV?.visibility = if (isShowGiftWrit) View.VISIBLE else View.GONE
        (mEmojiRootFL?.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = ScreenUtils.dpToPx(if (isShowGiftWrit) 0 else 15)
        }
    }

    /**
     * The activity must be set before initListener, because the keyboard monitor and the picture
     * picker read it.
     */
    fun init(activity: FragmentActivity?) {
        this.activity = activity
        initData()
        initWidget()
        initListener()
    }

    /**
     * Runs once; hadDestroy also stops the delayed tasks that check it. Animations are cancelled
     * and cleared, the monitor is released, the keyboard is hidden, the activity is dropped and
     * the watcher is removed. The emoji panel stays attached.
     */
    override fun destroy() {
        if (hadDestroy) return
        hadDestroy = true
        enterAnimation?.cancel()
        exitAnimation?.cancel()
        enterAnimation = null
        exitAnimation = null
        keyboardMonitor?.release()
        DeviceUtils.hideKeyboard(mInputET)
        activity = null
        mInputET?.clearFocus()
        if (textWatcher != null)
            mInputET?.removeTextChangedListener(textWatcher)
        textWatcher = null
    }

    init {
        // Inflates the layout with this view as its parent, so the lazy lookups above find their
        // views here.
        View.inflate(context, R.layout.mua_view_room_input_dialog, this)
    }
}
