/*
 * Implements an overlay panel for writing a moment comment or reply: text, at most one picture,
 * and a toggle between the soft keyboard and an emoji panel. The host calls initWithActivity once,
 * sets the target and reply fields, and then drives show() and hide(). Submitting validates the
 * input and shows a loading dialog. It uploads the picture in a coroutine if there is one, then
 * posts through MuaCommentApi. The result callbacks dismiss the dialog, clear the input and notify
 * OnCommentSubmittedListener. KeyboardHeightPopup reports keyboard heights into keyboardHeight and
 * keyboardMode, which size the emoji panel and set the toggle icon.
 */
package com.garvolio.moments.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import advert.EmojiConfig
import app.download.NoOpAnimationListener
import app.download.NoOpTextWatcher
import app.ui.callback.EmojiPanelListener
import tracking.EmbeddingPageIds
import RelationProviders.AdProviderHolder
import spannable.ReplySpanBuilder
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.momentComment
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.KeyboardHeightPopup
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.UriFileUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.MuaCommentApi
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaCommentEntity
import com.garvolio.provider.interfaces.IMuaIMProvider
import com.garvolio.provider.router.MediaRouter
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.launch
import ui.Destroyable
import ui.Task

/**
 * Also acts as a Task, whose run() only drops the submit listener, and as a Destroyable, whose
 * destroy() tears down animations, keyboard tracking and the text watcher once.
 */
class MuaCommentInputDialogView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Task, Destroyable {

    private val holderTopView by lazy { this.findViewById<View>(R.id.v_holder_top) }
    private val inputET by lazy { this.findViewById<EditText>(R.id.et_input) }
    private val inputHintTV by lazy { this.findViewById<TextView>(R.id.tv_input_hint) }
    private val emojiIV by lazy { this.findViewById<ImageView>(R.id.iv_emoji) }
    private val picIV by lazy { this.findViewById<ImageView>(R.id.iv_pic) }
    private val sendTV by lazy { this.findViewById<TextView>(R.id.tv_send) }
    private val picEditView by lazy { this.findViewById<MuaCommentPicEditView>(R.id.mcpev_pic_edit) }
    private val emojiRootFL by lazy { this.findViewById<FrameLayout>(R.id.fl_emoji_root) }

    /**
     * One loading dialog is kept and reused across submits; destroy() dismisses it.
     */
    private var dialog: Dialog? = null
    private var tag = "MuaCommentInputDialogView"
    private var activity: FragmentActivity? = null
    private var listener: OnCommentSubmittedListener? = null
    private var inputListener: InputStateListener? = null
    /**
     * Holds the last keyboard height above EmojiTable.minWidth, so smaller reports keep the
     * previous value for sizing the emoji panel.
     */
    private var keyboardHeight = 0
    /**
     * Set true by setKeyboardMode, which runs when the keyboard hides, and then the toggle shows
     * the keyboard icon. Set false by setEmojiMode, which runs when the keyboard shows.
     */
    private var keyboardMode = false
    /**
     * Set by the host; only element 0 is ever sent, and the delete and clear paths empty the whole
     * list.
     */
    var picPathList: ArrayList<String>? = null
    private var enterAnimation: Animation? = null
    private var exitAnimation: Animation? = null
    private var permissionHelper: PermissionHelper? = null
    private var initialized = false
    /**
     * A null target becomes 0 when a comment is submitted.
     */
    private var targetId: Long? = 0L
    private var targetUserId: Long? = 0L
    /**
     * Null or empty means a top-level comment; any other value makes the submit a second-level
     * reply and sets the reply-quote hint.
     */
    var replyUserName: String? = null
    private var replyType: Int? = 0
    private var emojiView: ViewGroup? = null
    var hadDestroy = false
    var showing = false
    private var inputTextWatcher: TextWatcher? = null
    /**
     * Stays true until the first keyboard-hidden callback. While it is true, show() delays the
     * keyboard by 50 ms and a keyboard hide does not switch to keyboard mode.
     */
    private var shouldShowKeyboard = true

    private var softInputHelper: KeyboardHeightPopup? = null


    init {
        // Inflates into this view, so the lazy findViewById lookups above resolve against the
        // inflated children.
        inflate(context, R.layout.mua_view_moments_input_dialog, this)
    }

    private fun initData() {
        // With a null activity no helper exists, and the picture button then requests nothing.
        this.permissionHelper = activity?.let { PermissionHelper(it) }

    }

    //---------------------------------img upload start--------------------------------------------
    val MEDIA_ACTION_INPUT_PIC = "media_action_input_pic"
    //---------------------------------img upload end----------------------------------------------

    private fun initListener() {
        // Tapping the area above the input dismisses the panel.
        holderTopView?.setDebouncedClickListener {
            hide()
        }
        // Each text change re-evaluates the hint, send button and picture icon layout.
        inputTextWatcher = object : NoOpTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateInputViews()
            }
        }
        inputET?.addTextChangedListener(inputTextWatcher)
        // Returning true consumes the action. Any action other than the two submit cases falls
        // through to the default IME behaviour.
        inputET?.setOnEditorActionListener { v, actionId, event ->
            when {
                actionId == EditorInfo.IME_ACTION_DONE -> {
                    submitComment()
                    true
                }

                // On API 25 and below, IME_NULL (as from an Enter key event) also submits.
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && actionId == EditorInfo.IME_NULL -> {
                    submitComment()
                    true
                }

                else -> false
            }
        }
        emojiIV?.setDebouncedClickListener {
            // In keyboard mode this switches to emoji mode and shows the keyboard; otherwise it
            // switches to keyboard mode and hides the keyboard.
            if (keyboardMode) {
                try {
                    setEmojiMode()
                    DeviceUtils.showKeyboard(inputET)
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(tag, e.message)
                }
            } else {
                setKeyboardMode()
                DeviceUtils.hideKeyboard(inputET, false)
            }
        }
        picIV?.setDebouncedClickListener {
            val activity = activity ?: return@setDebouncedClickListener
            permissionHelper?.requestDefaultPermissions(true, object : PermissionResultCallback {
                override fun onResult(
                    isAllGranted: Boolean,
                    granted: List<String>?,
                    deniedForever: List<String>?,
                    denied: List<String>?
                ) {
                    // Album selection opens only when every requested permission was granted.
                    if (!isAllGranted) return
                    MediaRouter.openAlbumSelectWithAction(
                        activity, 1, MEDIA_ACTION_INPUT_PIC, picPathList
                    )
                }
            })
        }

        picEditView?.listener = object : MuaCommentPicEditView.PicEditListener {
            override fun onClickPreview(position: Int, item: String) {
                val activity = activity ?: return
                MediaRouter.openPicPreviewFromContext(activity, picPathList)
            }

            override fun onClickDelete(position: Int, item: String) {
                // Deleting any thumbnail clears the whole list, consistent with only one picture
                // being sent.
                picPathList?.clear()
                refreshPicViews()
            }
        }
        sendTV?.setDebouncedClickListener {
            submitComment()
        }
        prepareAnimations()
        // Anchored on the activity's content view; a null activity gives a null anchor.
        softInputHelper = KeyboardHeightPopup(
            activity, activity?.findViewById(android.R.id.content),
            object : KeyboardHeightPopup.KeyboardHeightListener {
                override fun isSoftInputShowed(): Boolean {
                    return softInputHelper?.isKeyboardShown ?: false
                }

                override fun onKeyBoardHeightChanged(
                    landscape: Int, height: Int
                ) {
                    // Worked case: a hidden keyboard reporting 0 leaves keyboardHeight unchanged.
                    if (height > EmojiTable.minWidth) {
                        keyboardHeight = height
                    }
                    val isSoftInputShowed = isSoftInputShowed()
                    if (isSoftInputShowed) {
                        setEmojiMode()
                    } else {
                        // The first hidden report only clears shouldShowKeyboard; every later
                        // hidden report switches to keyboard mode.
                        if (!shouldShowKeyboard) {
                            setKeyboardMode()
                        }
                        shouldShowKeyboard = false
                    }
                    // Reports the panel's showing flag together with the popup's current keyboard
                    // state.
                    inputListener?.onInputStateChanged(showing, softInputHelper?.isKeyboardShown ?: false)
                }
            })
        // If destroy() runs within the 100 ms delay, the popup is never shown.
        inputET?.postDelayed({
            if (!hadDestroy) {
                softInputHelper?.show()
            }
        }, 100)
    }

    private fun initWidget() {
        initHintText()
        updateInputViews()
    }

    /**
     * Receives the targetId field as it is at callback time, not the id the request was sent with.
     */
    fun interface OnCommentSubmittedListener {
        fun onCommentSubmitted(
            targetId: Long?, comment: MuaCommentEntity
        )
    }

    fun interface InputStateListener {
        fun onInputStateChanged(
            isShowing: Boolean, keyboardShowing: Boolean
        )
    }

    private fun doSendComment(
        commentStr: String,
        picPath: String,
        subjectId: Long,
        replyUserName: String?,
        replyType: Int
    ) {
        // A non-empty reply name makes this a second-level reply; a null or empty one posts a
        // top-level comment. subjectId is the target and is also used for the analytics event.
        if (TextUtils.isEmpty(replyUserName)) {
            MuaCommentApi.addFirstLevelComment(
                this,
                subjectId,
                picPath,
                commentStr
            ) { code, message, comment ->
                onCommentSent(subjectId, code, message, comment)
            }
        } else {
            // replyType is passed only on the reply path, and the result goes to onReplySent
            // instead of onCommentSent.
            MuaCommentApi.addSecondLevelComment(
                this,
                subjectId,
                picPath,
                commentStr,
                replyType
            ) { code, message, comment ->
                onReplySent(
                    subjectId,
                    code,
                    message,
                    comment
                )
            }
        }
    }

    private fun initHintText() {
        if (TextUtils.isEmpty(replyUserName)) {
            // Without a reply name, shows the default prompt in translucent white; with one, shows
            // a reply quote built from the name in solid white.
            inputHintTV?.text = context.getString(com.garvolio.resource.R.string.say_something)
            inputHintTV?.setTextColor(context.getColor(com.garvolio.framework.R.color.color_40white))
        } else {
            inputHintTV?.text =
                ReplySpanBuilder.buildReplyQuote(context, replyUserName)
            inputHintTV?.setTextColor(Color.WHITE)
        }
    }

    /**
     * Worked case: text "  hi " with an empty picPathList gives commentStr "hi" and picPath "", so
     * the comment is posted directly with no upload.
     */
    private fun submitComment() {
        // check input text and picture
        val commentStr = inputET?.text?.trim()?.toString() ?: ""
        val picPath = (picPathList?.takeIf { it.isNotEmpty() }?.get(0)).orEmpty() // Only the first picture is sent.
        if (commentStr.isEmpty() && picPath.isEmpty()) {
            // Blank text with no picture only shows a toast; the panel stays open.
            ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.comment_can_not_empty))
            return
        }
        // Avoid create lot of [Dialog] (with contexts).
        if (dialog == null) {
            dialog = LoadingDialogFactory.createDialog(context)
        }
        dialog?.show()
        AppLogger.logInfo(tag, "sendComment-commentStr=${commentStr}-picPath=${picPath}-mReplyUserName=${replyUserName}" + "-mReplyType=${replyType}")
        // Snapshotting the fields into locals keeps the in-flight request stable if reset() or the
        // setters change them before the upload finishes.
        val targetId = targetId ?: 0L
        val nickName = replyUserName
        val replyType = replyType ?: -1
        if (TextUtils.isEmpty(picPath)) {
            doSendComment(commentStr, "", targetId, nickName, replyType)
        } else {
            // If the picture URI cannot be resolved to a file, the dialog is dismissed and the
            // panel hidden, and nothing is sent.
            val file = UriFileUtils.getFileFromUri(activity, Uri.parse(picPath)) ?: run {
                dialog?.dismiss()
                hide()
                return
            }
            val list = arrayListOf<File>(file)
            // Runs on the activity's lifecycleScope, so the upload and send are cancelled when
            // that lifecycle is destroyed.
            activity?.lifecycleScope?.launch {
                val result = AliYunOssUploader.uploadFilesJoinedNoCallback(
                    list, MuaUploadParams(
                        107,
                        UploadState.getStateIdle()
                    )
                )
                result.collect { imgUrl ->
                    AppLogger.logInfo(tag, "sendComment-imgUrl=${imgUrl}")
                    // An empty uploaded path aborts this send with a failure toast; otherwise the
                    // remote URL replaces the local path.
                    if (ImageUtils.isNullOrEmptyPath(imgUrl)) {
                        dialog?.dismiss()
                        ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.im_upload_picture_fail))
                        return@collect
                    }
                    doSendComment(commentStr, imgUrl!!, targetId, nickName, replyType)
                }
            }
        }
        // Hides immediately after starting the request; the loading dialog stays up until a
        // callback or the upload failure dismisses it.
        hide()
    }

    /**
     * Loads each animation only once. After destroy() nulls them, the next call loads them again.
     */
    private fun prepareAnimations() {
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(context, com.garvolio.framework.R.anim.alphapage_anim_enter)
            if (enterAnimation != null) {
                enterAnimation?.setAnimationListener(object : NoOpAnimationListener() {
                    override fun onAnimationStart(animation: Animation?) {
                        super.onAnimationStart(animation)
                        // The enter animation makes the view visible as it starts.
                        this@MuaCommentInputDialogView.visibility = View.VISIBLE
                    }
                })
            }
        }
        if (exitAnimation == null) {
            exitAnimation = AnimationUtils.loadAnimation(context, com.garvolio.framework.R.anim.alphapage_anim_exit)
            if (exitAnimation != null) {
                exitAnimation?.setAnimationListener(object : NoOpAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        // The exit animation sets GONE only once it has finished.
                        this@MuaCommentInputDialogView.visibility = View.GONE
                    }
                })
            }
        }
    }

    private fun setEmojiMode() {
        this.keyboardMode = false
        if (emojiIV != null) {
            // The emoji icon is shown while the keyboard is up.
            this.emojiIV?.setImageResource(R.drawable.mua_icon_comment_emoji)
        }
        updateEmojiLayout()
    }

    private fun onCommentSent(
        subjectId: Long, code: Int, message: String, comment: MuaCommentEntity?
    ) {
        dialog?.dismiss()
        // Only a result code of 1 with a returned comment counts as success. Input is cleared only
        // then, and otherwise the message is shown.
        if (code == 1 && comment != null) {
            // Records an analytics event with the subject and the target user, using 0 when no
            // user is set.
            EmbeddingPageIds.momentComment(
                subjectId,
                targetUserId ?: 0L
            )
            clearInput()
            listener?.onCommentSubmitted(targetId, comment)
        } else {
            ToastUtils.showToast(message)
        }
    }

    /**
     * Same success rule and side effects as onCommentSent, for the reply path.
     */
    private fun onReplySent(
        subjectId: Long, code: Int, message: String, comment: MuaCommentEntity?
    ) {
        dialog?.dismiss()
        if (code == 1 && comment != null) {
            EmbeddingPageIds.momentComment(
                subjectId,
                targetUserId ?: 0L
            )
            clearInput()
            listener?.onCommentSubmitted(targetId, comment)
        } else {
            ToastUtils.showToast(message)
        }
    }

    private fun setKeyboardMode() {
        keyboardMode = true
        // The keyboard icon is shown while the keyboard is down.
        emojiIV?.setImageResource(R.drawable.mua_icon_comment_keyboard)
        updateEmojiLayout()
    }

    /**
     * Builds the emoji panel through the IM provider on the first show(), sized from the keyboard
     * height known at that moment.
     */
    private fun initEmojiView() {
        emojiView =
            AdProviderHolder.getImProvider()?.createEmojiPanel(context,
                EmojiConfig().apply {
                    index = EmojiTable.resolveWidth(keyboardHeight)
                },
                this,
                object : EmojiPanelListener {
                    override fun onCategorySelected(position: Int) {}

                    override fun onDeleteEmoji(position: Int) {
                        // Only a delete at position 0 removes the character before the cursor.
                        if (position == 0) {
                            AdProviderHolder.getImProvider()?.deleteBeforeCursor(inputET)
                        }
                    }

                    override fun onEmojiClick(position: Int, item: Any) {
                        // Clicks at position 1 are ignored; any other position inserts the item at
                        // the cursor.
                        if (position != 1) {
                            AdProviderHolder.getImProvider()?.insertEmoji(
                                position,
                                item,
                                inputET
                            )
                        }
                    }

                    override fun onEmojiSend(position: Int) {}
                })
        if (emojiView != null) {
            // The panel's own send button is hidden, leaving sendTV as the send control.
            AdProviderHolder.getImProvider()?.hideEmojiSendButton(emojiView)
        }
        // Switches to emoji mode before the panel is added, which also applies its margin and
        // height.
        setEmojiMode()
        emojiRootFL?.addView(emojiView)
    }

    private fun updateInputViews() {
        // Each value is true when the field or list is empty or null. Placeholder state needs both
        // to be empty.
        val inputEmpty = inputET?.text?.isNotEmpty() != true
        val picEmpty = picPathList?.isEmpty() ?: true
        val showPlaceHolder = inputEmpty && picEmpty
        inputHintTV?.apply {
            isVisible = inputEmpty
            updatePadding(
                left = ScreenUtils.dpToPx(20),
                top = 0,
                right = ScreenUtils.dpToPx(if (showPlaceHolder) 100 else 170),
                bottom = 0
            )
        }
        sendTV?.isVisible = !showPlaceHolder
        picIV?.apply {
            layoutParams.width = ScreenUtils.dpToPx(if (showPlaceHolder) 35.5f else 31.5f)
            updatePadding(
                left = 0,
                top = ScreenUtils.dpToPx(10),
                right = ScreenUtils.dpToPx(if (showPlaceHolder) 16 else 12),
                bottom = ScreenUtils.dpToPx(10)
            )
        }
    }


    fun hide() {
        // Visibility is read before it is forced to GONE, so the exit animation plays only when
        // the panel was actually visible.
        val isShown = this.visibility != View.GONE
        showing = false
        visibility = View.GONE
        if (isShown) {
            prepareAnimations()
            try {
                startAnimation(exitAnimation)
            } catch (e: Exception) {
                AppLogger.logErrorTagged(tag, e.message)
            }
        }
        // The keyboard is hidden and listeners are notified even when the panel was already gone.
        DeviceUtils.hideKeyboard(inputET, true)
        inputListener?.onInputStateChanged(showing, softInputHelper?.isKeyboardShown ?: false)
    }

    fun show() {
        // Visible is set before the animation starts, so the panel appears even if the animation
        // throws.
        visibility = View.VISIBLE
        showing = true
        if (emojiView == null) {
            initEmojiView()
        }
        prepareAnimations()
        try {
            startAnimation(enterAnimation)
        } catch (e: Exception) {
            AppLogger.logErrorTagged(tag, e.message)
        }
        inputET?.requestFocus()
        // While shouldShowKeyboard is true, the keyboard is shown after a 50 ms delay; after that
        // it is shown immediately.
        if (shouldShowKeyboard) {
            postDelayed({ DeviceUtils.showKeyboard(inputET) }, 50)
        } else {
            DeviceUtils.showKeyboard(inputET)
        }
        inputListener?.onInputStateChanged(showing, softInputHelper?.isKeyboardShown ?: false)
    }

    /**
     * Pushes the list to the thumbnail view, which is visible only when the list is not empty. It
     * then relayouts the input row and emoji panel.
     */
    fun refreshPicViews() {
        AppLogger.logInfo(tag, "picPathList=$picPathList")
        picEditView?.picPathList = picPathList
        picEditView?.isVisible = (picPathList?.size ?: 0) > 0
        picEditView?.updatePics()
        updateInputViews()
        // Outside keyboard mode the keyboard is shown again after the picture list changes.
        if (!keyboardMode) {
            DeviceUtils.showKeyboard(inputET)
        }
        updateEmojiLayout()
    }

    fun clearInput() {
        // Clearing the text also fires the watcher; refreshPicViews then syncs the emptied picture
        // list.
        inputET?.setText("")
        picPathList?.clear()
        updateInputViews()
        refreshPicViews()
    }

    /**
     * The top margin is 7 dp with a picture attached and 15 dp without. The panel height comes
     * from EmojiTable.resolveWidth(keyboardHeight).
     */
    fun updateEmojiLayout() {
        (emojiRootFL?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtils.dpToPx(if ((picPathList?.size ?: 0) > 0) 7 else 15)
        val emojiWidth = EmojiTable.resolveWidth(keyboardHeight)
        // Skip the relayout when the panel already has this height.
        if (abs(emojiWidth - (emojiView?.height ?: 0)) < ScreenUtils.dpToPx(1)) return
        AdProviderHolder.getImProvider()?.setEmojiContentHeight(emojiView, emojiWidth)
        emojiRootFL?.requestLayout()
    }

    /**
     * Leaves targetUserId and the text unchanged. An empty replyUserName returns the next submit
     * to a top-level comment.
     */
    fun reset() {
        targetId = 0
        replyUserName = ""
        replyType = -1
        picPathList?.clear()
    }

    override fun destroy() {
        // Repeated calls return early, so teardown runs once. The hadDestroy flag also stops the
        // delayed popup show in initListener.
        if (hadDestroy) return
        hadDestroy = true
        enterAnimation?.cancel()
        exitAnimation?.cancel()
        enterAnimation = null
        exitAnimation = null
        dialog?.dismiss()
        DeviceUtils.hideKeyboard(inputET)
        // Releasing the popup stops further keyboard-height callbacks into this view.
        softInputHelper?.release()
        inputET?.clearFocus()
        if (inputTextWatcher != null) {
            inputET?.removeTextChangedListener(inputTextWatcher)
        }
        inputTextWatcher = null
        listener = null
    }

    override fun run() {
        listener = null
    }

    /**
     * Only the first call has any effect, even if a later call passes a different activity. The
     * activity is stored first because initData needs it for the permission helper and
     * initListener needs it for the album, preview, upload and keyboard popup.
     */
    fun initWithActivity(activity: FragmentActivity?) {
        if (initialized) return
        initialized = true
        this.activity = activity
        initData()
        initWidget()
        initListener()
    }

    fun getTargetId(): Long? = targetId

    fun setTargetId(targetId: Long?) {
        this.targetId = targetId
    }

    fun getTargetUserId(): Long? = targetUserId

    fun setTargetUserId(targetUserId: Long?) {
        this.targetUserId = targetUserId
    }

    fun getReplyType(): Int? = replyType

    /**
     * A null reply type is sent as -1.
     */
    fun setReplyType(replyType: Int?) {
        this.replyType = replyType
    }

    fun getInputListener(): InputStateListener? = inputListener

    fun setInputListener(listener: InputStateListener?) {
        this.inputListener = listener
    }

    fun getListener(): OnCommentSubmittedListener? = listener

    /**
     * Cleared by destroy() and run(), so a listener has to be set again after either one.
     */
    fun setListener(listener: OnCommentSubmittedListener?) {
        this.listener = listener
    }

}
