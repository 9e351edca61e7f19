/*
 * Runs the screen for writing a new moment or editing an existing one, covering title, body,
 * topics, pictures or one video, area and visibility. onCreate loads a MuaAppDynamicDTO from
 * shared preferences, fills the views from it and only then attaches listeners. From that point
 * every edit writes straight into that entity, and the publish button's alpha and the publish
 * check both read from it. Picks from the topic, region and album screens come back through
 * onActivityResult and switch the entity between resourceType 2 (pictures) and 1 (video). The
 * keyboard-height popup, the emoji panel and the spacer below the content share keyboardHeight and
 * isEmojiPanelShown.
 */
package com.garvolio.moments.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basconfig.entity.MuaCountryRegionEntity
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.KeyboardHeightPopup
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.VideoUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.R
import com.garvolio.moments.dialog.MuaMomentsPrivacyEditDialog
import com.garvolio.moments.entity.MuaAppDynamicDTO
import com.garvolio.moments.manager.MomentPosterManager
import com.garvolio.moments.view.MuaMomentsPicEditView
import com.garvolio.moments.view.MuaMomentsTopicFlowShuttleView
import com.garvolio.moments.view.MuaMomentsTopicFlowView
import com.garvolio.moments.view.MuaMomentsVideoEditView
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.provider.interfaces.IMuaIMProvider
import com.garvolio.provider.router.LoginRouter
import com.garvolio.provider.router.MediaRouter
import com.garvolio.views.view.EmojiSpanUtils
import app.ui.callback.EmojiPanelListener
import advert.EmojiConfig
import RelationProviders.AdProviderHolder
import app.download.NoOpTextWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/**
 * 发布/编辑动态页面：包含标题、内容、话题、图片/视频、地点、可见范围、emoji 面板等功能
 */
@Route(path = "/MuaMoments/MuaMomentsEditActivity")
class MuaMomentsEditActivity : MuaBasisActivity() {

    private val logTag = "MuaMomentsEditActivity"
    private val backIcon: ImageView? by lazy { findViewById<ImageView>(com.garvolio.basis.R.id.ivBack) }
    private val publishButton: TextView? by lazy { findViewById<TextView>(com.garvolio.basis.R.id.tvBgOther) }
    private val centerScroll: ViewGroup? by lazy { findViewById<ViewGroup>(R.id.nsv_center_edit) }
    private val centerRoot: ViewGroup? by lazy { findViewById<ViewGroup>(R.id.cl_center_root) }
    private val titleEdit: EditText? by lazy { findViewById<EditText>(R.id.et_title) }
    private val clearTitleIcon: ImageView? by lazy { findViewById<ImageView>(R.id.iv_title_clear) }
    private val titleCount: TextView? by lazy { findViewById<TextView>(R.id.tv_title_count) }
    private val contentEdit: EditText? by lazy { findViewById<EditText>(R.id.et_content) }
    private val contentCount: TextView? by lazy { findViewById<TextView>(R.id.tv_content_count) }
    private val centerHolder: View? by lazy { findViewById<View>(R.id.v_center_holder) }
    private val locationView: TextView? by lazy { findViewById<TextView>(R.id.tv_location_edit) }
    private val picEditView: MuaMomentsPicEditView? by lazy { findViewById<MuaMomentsPicEditView>(R.id.mmpev_pic_edit) }
    private val videoEditView: MuaMomentsVideoEditView? by lazy { findViewById<MuaMomentsVideoEditView>(R.id.mmvev_video_edit) }
    private val topicFlowView: MuaMomentsTopicFlowView? by lazy { findViewById<MuaMomentsTopicFlowView>(R.id.mmtfv_topic_flow_edit) }
    private val topicShuttleView: MuaMomentsTopicFlowShuttleView? by lazy { findViewById<MuaMomentsTopicFlowShuttleView>(R.id.mmtfsv_topic_flow_shuttle) }
    private val emojiInputIcon: ImageView? by lazy { findViewById<ImageView>(R.id.iv_emoji_input) }
    private val emojiRoot: ViewGroup? by lazy { findViewById<ViewGroup>(R.id.fl_emoji_root) }
    private val privacyView: TextView? by lazy { findViewById<TextView>(R.id.tv_privacy_edit) }
    private var emojiGroup: ViewGroup? = null
    /**
     * The entity every field, topic and media change is written into; publishing, the publish
     * check and the back-press draft logic read only from it. It is non-null after initData.
     */
    private var dynamicEntity: MuaAppDynamicDTO? = null
    private var isEditState: Boolean = false
    /**
     * Last region picked; its areaCode is passed back into the region picker on the next open.
     */
    private var locationEntity: MuaCountryRegionEntity? = null
    private var permissionHelper: PermissionHelper? = null
    private var titleWatcher: TextWatcher? = null
    private var contentWatcher: TextWatcher? = null
    private var keyboardHelper: KeyboardHeightPopup? = null

    /**
     * Scratch values from media results, copied into the entity in the media branch of
     * onActivityResult; deleting the video resets both to an empty string.
     */
    private var localVideoPath: String? = null
    private var uploadCoverPath: String? = null

    private var isFromGuildPublish: Boolean = false
    private var isFromNewUserTask: Boolean = false
    /**
     * Gates hasDraftChanged: while false, back press shows the dialog only for guild publishing.
     */
    private var draftEnabled = true
    private var isEmojiPanelShown = false  // 标记emoji面板是否显示
    /**
     * Changed only when a reported height exceeds EmojiTable.minWidth, so after the keyboard
     * closes it still holds the last real keyboard height used to size the emoji panel.
     */
    private var keyboardHeight = 0   // 保存键盘高度，确保表情高度一致
    /**
     * Picture paths from the last album result or the downloaded avatar; the permission callback
     * reads and replaces it through the companion accessors.
     */
    private var picPathList: ArrayList<String>? = null

    /**
     * The page's state as its permission callback and album download, kept in their own files,
     * reach it.
     */
    internal companion object {
        /**
         * onAddClick requests permission only while this flag is false and sets it to true, so the
         * callback must clear it here or the add slot stops reacting.
         */
        fun setShowingPermissionDialog(activity: MuaMomentsEditActivity, showing: Boolean) {
            activity.isShowingPermissionDialog = showing
        }

        fun getContentEditOf(activity: MuaMomentsEditActivity): EditText? = activity.contentEdit

        fun setEmojiPanelShown(activity: MuaMomentsEditActivity, shown: Boolean) {
            activity.isEmojiPanelShown = shown
        }

        fun getDynamicEntity(activity: MuaMomentsEditActivity): MuaAppDynamicDTO? = activity.dynamicEntity

        fun getActivityContext(activity: MuaMomentsEditActivity): Context? = activity

        fun setPicPathList(activity: MuaMomentsEditActivity, list: ArrayList<String>?) {
            activity.picPathList = list
        }

        fun getPicPathList(activity: MuaMomentsEditActivity): ArrayList<String>? = activity.picPathList

        /**
         * Let the callback redraw the picture grid, the publish alpha and the spacer after it
         * changes picPathList, without these methods being exposed on the activity.
         */
        fun refreshPicListStatic(activity: MuaMomentsEditActivity) = activity.refreshPicList()

        fun refreshContentState(activity: MuaMomentsEditActivity) = activity.updatePublishAlpha()

        fun getCenterHolderOf(activity: MuaMomentsEditActivity): View? = activity.centerHolder

        fun adjustCenterHeightStatic(activity: MuaMomentsEditActivity, isEmojiPanelShown: Boolean) =
            activity.adjustCenterHeight(isEmojiPanelShown)
    }

    /**
     * Title limit of 20 and content limit of 999 characters; both the counters and isContentValid
     * use them.
     */
    private val maxTitleLength = 20
    private val maxContentLength = 999
    /**
     * Tag sent with the album request for a video cover; the media branch of onActivityResult
     * compares media_action against it to tell a cover pick from a media pick.
     */
    private val videoCoverAction = "action_video_cover"
    private var isShowingPermissionDialog = false

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_moments_edit
    }

    /**
     * initData must run first so dynamicEntity exists when initWidget fills the views.
     * initListener runs last, so the setText calls made during initWidget fire no watchers and do
     * not write back into the entity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    /**
     * Edit state loads the post stored under "moment_edit_data", otherwise the draft under
     * "moment_cache". A missing value becomes a fresh MuaAppDynamicDTO either way.
     */
    private fun initData() {
        isEditState = intent.getBooleanExtra("key_is_edit_state", false)
        dynamicEntity = if (isEditState) {
            SharedPrefsUtil.getInstance().getObject("moment_edit_data", MuaAppDynamicDTO::class.java)
                ?: MuaAppDynamicDTO()
        } else {
            SharedPrefsUtil.getInstance().getObject("moment_cache", MuaAppDynamicDTO::class.java)
                ?: MuaAppDynamicDTO()
        }
        permissionHelper = PermissionHelper(this)
        isFromGuildPublish = intent.getBooleanExtra("key_is_from_guild_publish", false)
        isFromNewUserTask = intent.getBooleanExtra("key_is_from_new_user_task", false)
    }

    private fun initListener() {
        // 返回/发布/空白点击
        backIcon?.setClickListener { onBackPressed() }
        // A dimmed button still receives taps; onPublishClick repeats the validity check and
        // returns early when it fails.
        publishButton?.setDebouncedClickListener { onPublishClick() }
        centerRoot?.setClickListener { onCenterRootClick() }

        // 标题输入：同步实体、刷新计数/发布态、监听超限点击
        titleWatcher = object : NoOpTextWatcher() {
            // The title is copied into the entity before the refreshes, because updatePublishAlpha
            // reads only the entity and would otherwise see the old value.
            override fun afterTextChanged(s: Editable?) {
                dynamicEntity?.title = s?.toString() ?: ""
                updateTitleCount()
                updatePublishAlpha()
            }
        }
        titleEdit?.addTextChangedListener(titleWatcher)
        // Each key-down shows the limit toast once the length has reached 20. Returning false
        // leaves the key to the editor.
        titleEdit?.setOnKeyListener { _, _, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                showTitleMaxTip()
            }
            false
        }
        // Touching the title hides the emoji icon and touching the content shows it again, so the
        // toggle is offered only for the content field. The keyboard listener also restores the
        // icon when the keyboard closes.
        titleEdit?.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                emojiInputIcon?.visibility = View.GONE
            }
            false
        }

        clearTitleIcon?.setClickListener { titleEdit?.setText("") }

        // 内容输入：同步实体、计数与发布态
        contentWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                dynamicEntity?.text = s?.toString() ?: ""
                updateContentCount()
                updatePublishAlpha()
            }
        }
        contentEdit?.addTextChangedListener(contentWatcher)
        // Done on the content keyboard hides the keyboard and consumes the action. Any other
        // action returns false and gets the default handling.
        contentEdit?.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                DeviceUtils.hideKeyboard(contentEdit, false)
                true
            } else {
                false
            }
        }
        contentEdit?.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                emojiInputIcon?.visibility = View.VISIBLE
            }
            false
        }

        // 图片编辑交互：添加/删除/点击收起键盘
        picEditView?.listener = object : MuaMomentsPicEditView.PicEditListener {
            override fun onAddClick() {
                AppLogger.logInfo(logTag, "onClickAdd-mPicPathList=${dynamicEntity?.tmpPicList}-isShowingPermissionDialog=${isShowingPermissionDialog}")
                if (!isShowingPermissionDialog) {
                    isShowingPermissionDialog = true
                    permissionHelper?.requestDefaultPermissions(true, MuaMomentsEditActivityPermissionCallback(this@MuaMomentsEditActivity))
                }
            }

            // Positions count the empty first entry that refreshPicList inserts, so position 1 is
            // the first real path. In edit state the combined list starts with uploaded URLs, so
            // deleting position 2 asks removeResourceUrl for index 1. Any matching local path is
            // also removed from tmpPicList.
            override fun onDeleteClick(position: Int, path: String) {
                if (isEditState) {
                    dynamicEntity?.removeResourceUrl(path, position - 1)
                }
                dynamicEntity?.tmpPicList?.removeIf { it == path }
                refreshPicList()
                updatePublishAlpha()
                // The 50 ms delay lets the grid re-measure before adjustCenterHeight reads its
                // height. The lifecycle check skips the call once the page is closing.
                centerHolder?.postDelayed({
                    if (!isFinishing && !isDestroyed) adjustCenterHeight(true)
                }, 50)
            }

            override fun onPicTouch(v: View?, event: MotionEvent?) {
                // Touching the grid while the keyboard or the panel is up closes both and lets the
                // spacer take the free height again.
                if ((keyboardHelper?.isKeyboardShown() == true) || isEmojiPanelShown) {
                    DeviceUtils.hideKeyboard(contentEdit, false)
                    setEmojiPanel(false)
                    adjustCenterHeight(true)
                }
            }
        }

        // 视频编辑交互：删除/选择封面
        videoEditView?.listener = object : MuaMomentsVideoEditView.VideoEditListener {
            // Setting type 2 makes refreshVideo hide the video view and refreshPicList show the
            // grid. Local, remote and cover video fields are all cleared so isContentValid and
            // hasMedia no longer count the video.
            override fun onDeleteRequested() {
                localVideoPath = ""
                uploadCoverPath = ""
                dynamicEntity?.resourceType = 2
                dynamicEntity?.resourceIcon = null
                dynamicEntity?.removeVideoResourceUrl()
                dynamicEntity?.localVideoPath = null
                dynamicEntity?.localResourceIcon = null
                AppLogger.logInfo(logTag, "onClickDeleteVideo-mDynamicEntity=$dynamicEntity")
                refreshVideo()
                refreshPicList()
                updatePublishAlpha()
                centerHolder?.postDelayed({
                    if (!isFinishing && !isDestroyed) adjustCenterHeight(true)
                }, 50)
            }

            override fun onVideoClicked() {
                // Opens the album with videoCoverAction as the action; the cover branch of
                // onActivityResult recognises the result by that tag.
                MediaRouter.openAlbumSelectWithAction(this@MuaMomentsEditActivity, 1, videoCoverAction, picPathList)
            }
        }

        // 国家/地区选择
        locationView?.setClickListener {
            // Passes the current areaCode, which is null before any pick; the result branch stores
            // both the area name and the code.
            LoginRouter.openCountryRegion(this@MuaMomentsEditActivity, locationEntity?.areaCode)
        }

        // 话题移除
        topicFlowView?.listener = object : MuaMomentsTopicFlowView.TopicFlowListener {
            override fun onTopicSelected(position: Int, topic: MuaTopicEntity) {
                // Removes index position - 1 only when 1 <= position <= size. With 3 topics,
                // position 3 removes index 2, while position 0 or 4 is ignored. refreshTopicFlow
                // then rebuilds both topic views.
                if ((dynamicEntity?.labelConfigs?.size ?: 0) >= position && position - 1 >= 0) {
                    dynamicEntity?.labelConfigs?.removeAt(position - 1)
                    refreshTopicFlow()
                }
            }
        }

        // 话题添加
        topicShuttleView?.listener = object : MuaMomentsTopicFlowShuttleView.TopicShuttleListener {
            override fun onTopicSelected(position: Int, topic: MuaTopicEntity) {
                // labelConfigs is created on the first add; after refresh the new topic appears in
                // both the flow view and the shuttle view.
                if (dynamicEntity?.labelConfigs == null) {
                    dynamicEntity?.labelConfigs = arrayListOf()
                }
                dynamicEntity?.labelConfigs?.add(topic)
                refreshTopicFlow()
            }
        }

        // Emoji 开关：收起键盘或切换面板
        emojiInputIcon?.setClickListener {
            onEmojiToggle()
        }

        // 隐私范围弹窗
        privacyView?.setClickListener {
            // The arrow points up while the dialog is open; the dialog's onDismiss sets it back to
            // the down icon.
            val drawableUp = getDrawable(R.drawable.mua_icon_moments_location_up)
            privacyView?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null)
            showPrivacyDialog()
        }
        // 软键盘高度监听：控制 emoji 面板与居中区域高度
        keyboardHelper = KeyboardHeightPopup(this, findViewById<View>(android.R.id.content), object : KeyboardHeightPopup.KeyboardHeightListener {
            override fun isSoftInputShowed(): Boolean {
                return keyboardHelper?.isKeyboardShown() ?: false
            }

            // Heights at or below EmojiTable.minWidth are not stored, so a zero height reported on
            // close does not shrink the later emoji panel.
            override fun onKeyBoardHeightChanged(orientation: Int, keyboardHeight: Int) {
                if (keyboardHeight > EmojiTable.minWidth) {
                    this@MuaMomentsEditActivity.keyboardHeight = keyboardHeight
                }

                // While the keyboard is up the panel is marked shown and sized, and the spacer
                // collapses to 0 to leave room.
                if (isSoftInputShowed()) {
                    setEmojiPanel(true)
                    adjustCenterHeight(false)
                    return
                }
                // The icon is gone only after the title was touched; when the keyboard closes, the
                // icon returns and the panel is closed.
                if (emojiInputIcon?.visibility == View.GONE) {
                    emojiInputIcon?.visibility = View.VISIBLE
                    setEmojiPanel(false)
                }
                // The spacer regains its height only when the emoji panel was not left open.
                if (!isEmojiPanelShown) {
                    adjustCenterHeight(true)
                }
            }
        })

        // The keyboard helper starts 500 ms after listener setup, and only if the page is still
        // alive at that point.
        privacyView?.postDelayed({
            if (!isFinishing && !isDestroyed) {
                keyboardHelper?.show()
            }
        }, 500)
    }

    /**
     * initTextViews sets the counters and the focus delay before initViews fills the fields from
     * the entity. The spacer is sized in a post, once views have heights. New-user-task data is
     * applied last and overwrites the title, the content and the topics.
     */
    private fun initWidget() {
        initNavBar()
        initTextViews()
        initViews()
        initTopicFlow()
        initEmojiPanel()
        postAdjustCenterHeight()
        if (isFromNewUserTask) {
            fillNewUserTaskData()
        }
    }

    private fun initNavBar() {
        backIcon?.apply {
            setImageResource(R.drawable.mua_icon_moments_navbar_close)
            setPadding(ScreenUtils.dpToPx(12), 0, 0, ScreenUtils.dpToPx(10))
        }
        publishButton?.apply {
            visibility = View.VISIBLE
            text = getString(com.garvolio.resource.R.string.annouce_to_send)
            textSize = 12f
            setPadding(0, 0, 0, 0)
            // The button's layout params must be MarginLayoutParams; the cast throws otherwise.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.width = ScreenUtils.dpToPx(58)
            params.height = ScreenUtils.dpToPx(28)
            params.rightMargin = ScreenUtils.dpToPx(15)
            setTypeface(null, Typeface.BOLD)
            setTextColor(Color.parseColor("#13130F"))
            setBackgroundResource(R.drawable.mua_bg_moments_publish)
            setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.mua_icon_moments_publish_edit_drawer_left), null, null, null)
            compoundDrawablePadding = 4
        }
    }

    /**
     * The video view is visible only for resourceType 1. In edit state a missing local path falls
     * back to the first uploaded URL, and a missing local cover falls back to resourceIcon; a new
     * post uses only local values.
     */
    private fun refreshVideo() {
        val hasVideo = dynamicEntity?.resourceType == 1
        videoEditView?.apply {
            visibility = if (hasVideo) View.VISIBLE else View.GONE
            videoPath = if (isEditState && dynamicEntity?.localVideoPath == null) dynamicEntity?.getFirstResourceUrl() else dynamicEntity?.localVideoPath
            videoCoverPath = if (isEditState && dynamicEntity?.localResourceIcon == null) dynamicEntity?.resourceIcon else dynamicEntity?.localResourceIcon
            activity = this@MuaMomentsEditActivity
        }
        videoEditView?.updateView()
    }

    /**
     * The parameter shadows the field of the same name, and callers pass whether the spacer may
     * expand, not always the panel state. The spacer gets the leftover scroll height only when
     * that argument is true and hasMedia is false; otherwise its height is 0.
     */
    private fun adjustCenterHeight(isEmojiPanelShown: Boolean) {
        val transition = AutoTransition()
        transition.setDuration(300L)
        // centerHolder must exist and have a ViewGroup parent, since the cast is not nullable. The
        // height change animates over 300 ms.
        TransitionManager.beginDelayedTransition(centerHolder?.parent as ViewGroup, transition)
        // Hidden media views count as 0 height.
        val picHeight = if (picEditView?.visibility == View.VISIBLE) picEditView?.height ?: 0 else 0
        val videoHeight = if (videoEditView?.visibility == View.VISIBLE) videoEditView?.height ?: 0 else 0
        // 内容核心高度被动态计算：根父高度 - 标题 - 内容计数 - 照片高度 - 视频高度 - 位置高度 - 话题高度
        val contentHeight = (centerScroll?.height ?: 0) - (titleEdit?.height ?: 0) - ScreenUtils.dpToPx(15.5f) - ScreenUtils.dpToPx(200) - (contentCount?.height ?: 0) - picHeight - videoHeight - ((locationView?.height ?: 0) + ScreenUtils.dpToPx(10)) - (topicFlowView?.height ?: 0)
        val lp = centerHolder?.layoutParams
        // Any local picture or video forces 0 here, as does a call with false made while the
        // keyboard or the panel is up.
        lp?.height = if ((isEmojiPanelShown) && !hasMedia()) contentHeight else 0
        centerHolder?.layoutParams = lp
    }

    /**
     * Marks the topic view as editable and copies labelConfigs into its list. Unlike
     * refreshTopicFlow, it leaves the shuttle view untouched.
     */
    private fun initTopicFlow() {
        topicFlowView?.activity = this
        topicFlowView?.isEditState = true
        // The view's list is cleared and refilled, so it mirrors labelConfigs exactly; the !!
        // follows the non-empty check.
        topicFlowView?.topicList?.let {
            it.clear()
            if (!dynamicEntity?.labelConfigs.isNullOrEmpty()) {
                it.addAll(dynamicEntity?.labelConfigs!!)
            }
        }
        topicFlowView?.refreshView()
    }

    private fun refreshTopicFlow() {
        topicFlowView?.topicList?.let {
            it.clear()
            if (!dynamicEntity?.labelConfigs.isNullOrEmpty()) {
                it.addAll(dynamicEntity?.labelConfigs!!)
            }
        }
        topicFlowView?.refreshView()
        refreshShuttleTopics()
    }

    /**
     * The shuttle list is rebuilt from labelConfigs on each call, just like the flow view's list.
     */
    private fun refreshShuttleTopics() {
        AppLogger.logDebug("MuaMomentsTopicFlowShuttleView", "labelConfigs.size=${dynamicEntity?.labelConfigs?.size}")
        AppLogger.logDebug("MuaMomentsTopicFlowShuttleView", "shuttleTopicList.size=${topicShuttleView?.shuttleTopicList?.size}")
        topicShuttleView?.shuttleTopicList?.let {
            it.clear()
            if (!dynamicEntity?.labelConfigs.isNullOrEmpty()) {
                it.addAll(dynamicEntity?.labelConfigs!!)
            }
        }
        topicShuttleView?.refreshView()
    }

    private fun initTextViews() {
        // Placeholders only: the title counter shows 20 remaining and the content counter shows
        // "0/999" hidden, until initTitle and initContent overwrite both from the entity.
        titleCount?.text = maxTitleLength.toString()
        contentCount?.text = "0/$maxContentLength"
        contentCount?.visibility = View.GONE

        // 先禁止触摸获取焦点，延迟后再恢复
        titleEdit?.setFocusableInTouchMode(false)
        contentEdit?.setFocusableInTouchMode(false)
        // For the first 100 ms a touch does not focus either editor. focusEditors restores touch
        // focus unless the page is finishing.
        titleCount?.postDelayed({ focusEditors() }, 100)

        // 确保初始计数显示正确
        updateContentCount()
    }

    private fun focusEditors() {
        if (isFinishing || isDestroyed) return
        titleEdit?.setFocusableInTouchMode(true)
        contentEdit?.setFocusableInTouchMode(true)
    }

    private fun postAdjustCenterHeight() {
        centerHolder?.post {
            adjustCenterHeight(true)
        }
    }

    private fun initViews() {
        initContent()
        initTitle()
        refreshPrivacyText()
        updateAreaText()
        refreshTopicFlow()
        // 初次初始化时可能存在 video
        refreshVideo()
        refreshPicList()
        updatePublishAlpha()
    }

    /**
     * The counter uses the stored text's length, while the editor shows the EmojiSpanUtils
     * conversion. Watchers are not attached yet, so this setText does not write back into the
     * entity.
     */
    private fun initContent() {
        val length = dynamicEntity?.text?.length ?: 0
        contentEdit?.setText(EmojiSpanUtils.toEmojiText(dynamicEntity?.text ?: ""))
        contentCount?.text = "$length/$maxContentLength"
        contentCount?.visibility = if (length <= maxContentLength) View.GONE else View.VISIBLE
    }

    private fun initTitle() {
        titleEdit?.setText(dynamicEntity?.title ?: "")
        // Shows the remaining characters, for example 20 - 3 = 17 for a three-letter title.
        titleCount?.text = (maxTitleLength - (dynamicEntity?.title?.length ?: 0)).toString()
    }

    private fun updateTitleCount() {
        val title = titleEdit?.text.toString()
        // The title is bold when not empty, the counter shows the remaining characters, and the
        // clear icon appears only when there is text.
        titleEdit?.setTypeface(null, if (!TextUtils.isEmpty(title)) Typeface.BOLD else Typeface.NORMAL)
        titleCount?.text = (maxTitleLength - title.length).toString()
        clearTitleIcon?.visibility = if (titleEdit?.text.toString().length > 0) View.VISIBLE else View.GONE
    }

    private fun updateContentCount() {
        contentCount?.text = "${contentEdit?.text.toString().length}/$maxContentLength"
        // Shown only past the limit: 999 characters stays hidden, while 1000 shows "1000/999", and
        // isContentValid then fails.
        contentCount?.visibility = if (contentEdit?.text.toString().length > maxContentLength) View.VISIBLE else View.GONE
    }

    private fun showTitleMaxTip() {
        val length = titleEdit?.text?.toString()?.length ?: 0
        if (length >= maxTitleLength) {
            val tip = getString(com.garvolio.resource.R.string.title_max_input_tip, maxTitleLength)
            ToastUtils.showToast(tip)
        }
    }

    /**
     * Only the alpha reflects validity: 1.0 when isContentValid passes and 0.2 otherwise.
     */
    private fun updatePublishAlpha() {
        if (isContentValid()) {
            publishButton?.alpha = 1.0f
        } else {
            publishButton?.alpha = 0.2f
        }
    }

    private fun refreshPrivacyText() {
        // publicStatus 2 shows the privacy label; every other value, including unset, shows the
        // publish label.
        if (dynamicEntity?.publicStatus == 2) {
            privacyView?.text = getString(com.garvolio.resource.R.string.privacy)
            return
        }
        privacyView?.text = getString(com.garvolio.resource.R.string.publish)
    }

    private fun showPrivacyDialog() {
        val dialog = MuaMomentsPrivacyEditDialog()
        dialog.listener = object : MuaMomentsPrivacyEditDialog.PrivacyEditListener {
            override fun onDismiss() {
                val drawableDown = getDrawable(R.drawable.mua_icon_moments_location_down)
                privacyView?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null)
            }

            override fun onPrivacy() {
                AppLogger.logInfo(logTag, "\u79c1\u5bc6")
                // onPrivacy stores 2 and onPublish stores 1, matching the values
                // refreshPrivacyText checks.
                dynamicEntity?.publicStatus = 2
                refreshPrivacyText()
            }

            override fun onPublish() {
                dynamicEntity?.publicStatus = 1
                refreshPrivacyText()
            }
        }
        dialog.show(supportFragmentManager, "MuaMomentsPrivacyEditDialog")
    }

    /**
     * The panel comes from the IM provider, so emojiGroup stays null without one. At this point
     * keyboardHeight is still 0, so the index is EmojiTable.resolveWidth(0).
     */
    private fun initEmojiPanel() {
        val provider: IMuaIMProvider? = AdProviderHolder.getImProvider()
        emojiGroup = provider?.createEmojiPanel(this, EmojiConfig().apply {
            index = EmojiTable.resolveWidth(keyboardHeight)
        }, this, object : EmojiPanelListener {
            override fun onDeleteEmoji(type: Int) {
                // Deletion happens only for type 0, while insertion happens for any type except 1;
                // both act on contentEdit at its cursor.
                if (type == 0) {
                    AdProviderHolder.getImProvider()?.deleteBeforeCursor(contentEdit)
                }
            }

            override fun onEmojiClick(type: Int, emoji: Any) {
                if (type != 1) {
                    AdProviderHolder.getImProvider()?.insertEmoji(type, emoji, contentEdit)
                }
            }

            override fun onEmojiSend(type: Int) {
                setEmojiPanel(false)
            }

            override fun onCategorySelected(type: Int) {}
        })
        // Added hidden, with its send button hidden; setEmojiPanel later gives it height and
        // visibility.
        emojiRoot?.addView(emojiGroup)
        emojiRoot?.visibility = View.GONE
        emojiGroup?.let { AdProviderHolder.getImProvider()?.hideEmojiSendButton(it) }
    }

    /**
     * Margin cases: shown with a stored keyboard height gives top 18 dp and bottom 0; shown with
     * keyboardHeight 0 gives top 0 and bottom 18 dp; hidden gives height 0 with both margins 0 and
     * GONE.
     */
    private fun setEmojiPanel(show: Boolean) {
        isEmojiPanelShown = show
        val transition = AutoTransition()
        transition.setDuration(300L)
        // emojiRoot must exist and have a ViewGroup parent, since the cast is not nullable.
        TransitionManager.beginDelayedTransition(emojiRoot?.parent as ViewGroup, transition)
        val margin = ScreenUtils.dpToPx(18)
        // The panel height comes from the last stored keyboard height, so it follows the most
        // recent keyboard rather than a fixed size.
        val panelHeight = EmojiTable.resolveWidth(keyboardHeight)
        val lp = emojiRoot?.layoutParams as ViewGroup.MarginLayoutParams?
        lp?.height = if (!show) 0 else panelHeight
        lp?.topMargin = if (show && keyboardHeight > 0) margin else 0
        lp?.bottomMargin = if (!show || keyboardHeight > 0) 0 else margin
        emojiRoot?.visibility = if (!show) View.GONE else View.VISIBLE
        emojiRoot?.layoutParams = lp
    }

    /**
     * With the keyboard up, the toggle closes the keyboard and opens the panel. Otherwise it flips
     * the panel and passes the old state to adjustCenterHeight, so closing the panel expands the
     * spacer and opening it collapses the spacer to 0.
     */
    private fun onEmojiToggle() {
        val wasShown = isEmojiPanelShown
        if (keyboardHelper?.isKeyboardShown() == true) {
            DeviceUtils.hideKeyboard(contentEdit, false)
            setEmojiPanel(true)
        } else {
            setEmojiPanel(!isEmojiPanelShown)
            adjustCenterHeight(wasShown)
        }
    }

    /**
     * A tap on the blank centre closes the keyboard and the panel only if one of them is open;
     * otherwise it does nothing.
     */
    private fun onCenterRootClick() {
        if (keyboardHelper?.isKeyboardShown() == true || isEmojiPanelShown) {
            AppLogger.logInfo(logTag, "mCenterRootCL-click")
            DeviceUtils.hideKeyboard(contentEdit, false)
            setEmojiPanel(false)
            adjustCenterHeight(true)
        }
    }

    private fun onPublishClick() {
        if (!isContentValid()) {
            return
        }
        // Only a video with a local path and no local cover gets one. The first frame is extracted
        // and saved, and the saved file's string becomes localResourceIcon. getLastActivity() must
        // be non-null for the save call.
        if (dynamicEntity?.resourceType == 1 && dynamicEntity?.localResourceIcon.isNullOrEmpty() && !dynamicEntity?.localVideoPath.isNullOrEmpty()) {
            // 没有封面时截取视频画面作为封面
            val bitmap = VideoUtils.getFirstFrame(MuaBaseApplication.getLastActivity(), Uri.parse(dynamicEntity!!.localVideoPath))
            dynamicEntity?.localResourceIcon = VideoUtils.saveFirstFrame(MuaBaseApplication.getLastActivity()!!, bitmap)?.toString()
            AppLogger.logInfo("MuaMomentPosterManager", "postDynamic get uploadCover path:${dynamicEntity?.localResourceIcon}")
        }
        // A new post is also written to "moment_cache" before posting, while an edit recomputes
        // image sizes instead; either way the entity then goes to MomentPosterManager.
        if (!isEditState) {
            SharedPrefsUtil.getInstance().commitObject("moment_cache", dynamicEntity)
        } else {
            dynamicEntity?.recreateImageSize()
        }
        MomentPosterManager.postDynamic(dynamicEntity, isEditState)
        // The toast appears only for guild publishing; the page finishes in every case that gets
        // this far.
        if (isFromGuildPublish) {
            ToastUtils.showToast(getString(com.garvolio.resource.R.string.in_dynamic_release))
        }
        finish()
    }

    /**
     * This runs before initListener attaches the watchers, so the text set here reaches the entity
     * only through the explicit copies below, and updateTitleCount is called by hand.
     */
    private fun fillNewUserTaskData() {
        titleEdit?.let { edit ->
            edit.setText(edit.resources?.getString(com.garvolio.resource.R.string.new_user_task_push_title))
            edit.setSelection(edit.text.length)
        }
        contentEdit?.let { edit ->
            edit.setText(edit.resources?.getString(com.garvolio.resource.R.string.new_user_task_push_content))
            edit.setSelection(edit.text.length)
        }
        dynamicEntity?.title = titleEdit?.text.toString()
        dynamicEntity?.text = contentEdit?.text.toString()
        // Any existing topics are replaced by one topic named with the same title string.
        dynamicEntity?.labelConfigs = arrayListOf()
        dynamicEntity?.labelConfigs?.add(
            MuaTopicEntity("2025-08-05 18:56:59", 30L, resources?.getString(com.garvolio.resource.R.string.new_user_task_push_title))
        )
        updateTitleCount()
        refreshTopicFlow()
        // Without a stored login user or avatar, no picture is added and the post stays without
        // media until the user picks some.
        val userInfo = SharedPrefsUtil.getInstance().getObject("currentLoginUser", MuaUserInfoDetail::class.java)
        userInfo?.avatar?.let { avatar ->
            val dialog = LoadingDialogFactory.createLoadingDialog(this)
            val dirPath = StoragePaths.pngDir
            // The file name is the current time to the millisecond, inside pngDir.
            val fileName = DateUtil().format("yyyyMMddHHmmssSSS") + ".png"
            // lifecycleScope ties the job to the activity. The download runs on IO, and any
            // exception makes the result false.
            lifecycleScope.launch {
                // 将头像保存到本地后作为默认配图
                val file = File(dirPath, fileName)
                val saved = withContext(Dispatchers.IO) {
                    try {
                        file.parentFile?.mkdirs()
                        URL(avatar).openStream().use { input ->
                            file.outputStream().use { output -> input.copyTo(output) }
                        }
                        true
                    } catch (e: Exception) {
                        false
                    }
                }
                // The dialog is dismissed whether or not the save worked.
                dialog?.dismiss()
                // On success the avatar file becomes the only picture and the type becomes 2,
                // which lets a new post pass the media check.
                if (saved && !isFinishing && !isDestroyed) {
                    picPathList = arrayListOf(file.absolutePath)
                    dynamicEntity?.resourceType = 2
                    dynamicEntity?.tmpPicList = picPathList
                    refreshPicList()
                    updatePublishAlpha()
                }
            }
        }
    }

    /**
     * Only local media counts. Uploaded URLs in edit state do not, so an edited post that keeps
     * only uploaded pictures still lets the spacer expand.
     */
    private fun hasMedia(): Boolean {
        if (!TextUtils.isEmpty(dynamicEntity?.localVideoPath)) {
            return true
        }
        val list = dynamicEntity?.tmpPicList ?: arrayListOf()
        return list.size > 0
    }

    /** 判断当前临时草稿是否有变化（用于返回时是否提示保存） */
    private fun hasDraftChanged(): Boolean {
        // The baseline is always the "moment_cache" entry, in edit state too, or a fresh DTO when
        // none is stored. The comparison uses the DTO's equals.
        val cache: MuaAppDynamicDTO? = SharedPrefsUtil.getInstance()
            .getObject("moment_cache", MuaAppDynamicDTO::class.java)
        val baseline: MuaAppDynamicDTO = cache ?: MuaAppDynamicDTO()
        val currentEntity = dynamicEntity
        val notEqual = currentEntity != baseline
        return draftEnabled && notEqual
    }

    /** 发布前校验：标题/内容/媒体（或编辑态资源）是否合法 */
    private fun isContentValid(): Boolean {
        // Title and text must be non-empty and the text at most 999 characters. A new post also
        // needs a local video or at least one temp picture. In edit state media is required only
        // when the uploaded URL list exists and is empty, so a post keeping 2 uploaded pictures
        // passes with no local media.
        var resourceUrlsIsEmpty = false
        if (dynamicEntity?.title.isNullOrEmpty()
            || dynamicEntity?.text.isNullOrEmpty()
            || (dynamicEntity?.text?.length ?: 0) > maxContentLength
        ) {
            return false
        }
        // 编辑状态需要判断原图/视频贴图，新增态判断本地媒体
        if (isEditState) {
            if (dynamicEntity?.getResourceUrlList() != null && dynamicEntity?.getResourceUrlList()?.size == 0) {
                //说明原来的没有
                resourceUrlsIsEmpty = dynamicEntity?.localVideoPath.isNullOrEmpty() && dynamicEntity?.tmpPicList.isNullOrEmpty()
            }
        } else {
            resourceUrlsIsEmpty = dynamicEntity?.localVideoPath.isNullOrEmpty() && dynamicEntity?.tmpPicList.isNullOrEmpty()
        }
        return !resourceUrlsIsEmpty
    }

    private fun updateAreaText() {
        locationView?.let {
            val areaText = dynamicEntity?.area
            // Shows the stored area name, or the placeholder string when the area is null.
            it.text = areaText ?: getString(com.garvolio.resource.R.string.where_are_you)
        }
    }

    private fun refreshPicList() {
        // In edit state the grid shows uploaded URLs followed by local paths in a new list. A new
        // post passes tmpPicList itself, or an empty list.
        val isVideo = dynamicEntity?.resourceType == 1
        // 编辑态下拼接已上传图片 + 本地新增图片；新增态只用本地
        val list: ArrayList<String>
        if (isEditState) {
            list = arrayListOf()
            list.addAll(dynamicEntity?.getResourceUrlList() ?: arrayListOf())
            list.addAll(dynamicEntity?.tmpPicList ?: arrayListOf())
        } else {
            list = dynamicEntity?.tmpPicList ?: arrayListOf()
        }
        picEditView?.apply {
            // The grid is hidden for video posts; refreshVideo shows the video view instead.
            visibility = if (isVideo) View.GONE else View.VISIBLE
            picPathList?.let {
                it.clear()
                // The empty first entry is what shifts delete positions by one in onDeleteClick.
                it.add("")
                it.addAll(list)
            }
        }
        picEditView?.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.logInfo(logTag, "resultCode=$resultCode-requestCode=$requestCode")
        // Cancelled results or results without data are ignored; each request code has its own
        // branch below.
        if (resultCode != RESULT_OK || data == null) return

        when (requestCode) {
            1001 -> {
                // 来自话题选择
                dynamicEntity?.labelConfigs = data.getParcelableArrayListExtra<MuaTopicEntity>("key_topic_list")
                AppLogger.logInfo(logTag, "mDynamicEntity?.labelConfigs=${dynamicEntity?.labelConfigs}")
                refreshTopicFlow()
            }

            1002 -> {
                // Both the area name and its code are copied into the entity, so publishing and
                // the next picker open use them.
                locationEntity = data.getParcelableExtra<MuaCountryRegionEntity>("country_region")
                AppLogger.logInfo(logTag, "mLocationEntity=${locationEntity?.area}")
                dynamicEntity?.area = locationEntity?.area
                dynamicEntity?.areaCode = locationEntity?.areaCode
                updateAreaText()
            }

            1004 -> {
                // 媒体选择回调
                val actionSource = data.getStringExtra("media_action")
                val pathList = data.getStringArrayListExtra("key_pic_list")
                // A cover pick only replaces uploadCoverPath. localVideoPath keeps its earlier
                // value or falls back to the entity's, and the post stays a video.
                if (videoCoverAction == actionSource) {
                    // 视频封面选择回调
                    uploadCoverPath = if ((pathList?.size ?: 0) > 0 && pathList != null) pathList[0] else null
                    // If no video path was held yet, the entity's is taken, so a cover chosen for
                    // a video restored from the draft keeps that video.
                    if (localVideoPath.isNullOrEmpty()) localVideoPath = dynamicEntity?.localVideoPath
                } else {
                    // A normal pick replaces picPathList and reads key_video_path; a null or empty
                    // path means pictures were chosen.
                    picPathList = pathList
                    localVideoPath = data.getStringExtra("key_video_path")
                }

                // An empty video path outside a cover pick means pictures: type 2, with video
                // fields cleared. Otherwise the type is 1 (video), with the cover and path set and
                // temp pictures dropped.
                if (localVideoPath.isNullOrEmpty() && videoCoverAction != actionSource) {
                    // 选择图片
                    dynamicEntity?.resourceType = 2
                    dynamicEntity?.resourceIcon = null
                    dynamicEntity?.localVideoPath = null
                    dynamicEntity?.tmpPicList = picPathList
                } else {
                    // 选择视频
                    dynamicEntity?.resourceType = 1
                    dynamicEntity?.localResourceIcon = uploadCoverPath
                    dynamicEntity?.localVideoPath = localVideoPath
                    dynamicEntity?.tmpPicList?.clear()
                }
                refreshPicList()
                refreshVideo() // 同时刷新video
                updatePublishAlpha()
                // A 30 ms delay lets the grid and the video view re-measure before the spacer is
                // recalculated.
                centerHolder?.postDelayed({
                    if (!isFinishing && !isDestroyed) adjustCenterHeight(true)
                }, 30)
            }
        }
    }

    override fun onBackPressed() {
        // The dialog appears when the draft differs from "moment_cache" or when publishing from a
        // guild. Otherwise the page closes normally.
        val shouldShow = hasDraftChanged() || isFromGuildPublish

        if (shouldShow) {
            val dialog = CancelConfirmDialog(this).apply {
                // The title and confirm texts depend on edit state, while the cancel text is the
                // same in both.
                setTitle(getString(if (isEditState) com.garvolio.resource.R.string.whether_to_exit_this_edit else com.garvolio.resource.R.string.whether_to_retain_this_edit))
                setCancelText(getString(com.garvolio.resource.R.string.exit_save_moment))
                setConfirmText(getString(if (isEditState) com.garvolio.resource.R.string.confirm else com.garvolio.resource.R.string.confirm_save_moment))
                setListener(object : CancelConfirmDialog.ActionListener {
                    override fun onCancel() {
                        // Cancel on a new post deletes the stored draft; in edit state nothing
                        // stored is touched.
                        if (!isEditState) {
                            SharedPrefsUtil.getInstance().remove("moment_cache")
                        }
                        finish()
                    }

                    override fun onConfirm() {
                        // Confirm on a new post saves the current entity as the draft; in edit
                        // state it only closes, leaving "moment_edit_data" as it was.
                        if (!isEditState) {
                            // 非编辑态保存草稿
                            SharedPrefsUtil.getInstance().commitObject("moment_cache", dynamicEntity)
                            finish()
                        } else {
                            // 编辑态直接退出
                            finish()
                        }
                    }
                })
            }
            dialog.show()

        } else {
            super.onBackPressed()
        }
    }

    /**
     * The watchers are removed and the keyboard popup released; delayed posts still pending check
     * isFinishing and isDestroyed themselves.
     */
    override fun onDestroy() {
        // 清理输入焦点
        titleEdit?.clearFocus()
        contentEdit?.clearFocus()
        // 移除 TextWatcher
        titleWatcher?.let { titleEdit?.removeTextChangedListener(it) }
        contentWatcher?.let { contentEdit?.removeTextChangedListener(it) }
        titleWatcher = null
        contentWatcher = null
        keyboardHelper?.release()
        super.onDestroy()
    }
}
