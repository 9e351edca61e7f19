/*
 * Shows a tabbed emoji panel in which each entry of showEmojiTypes becomes one pager page, and the
 * page's type (0, 1 or 2) picks which list from emojiGroupMap it displays. The default list comes
 * from EmojiTable at start. The type 1 list comes from CylaRaApi and the type 2 list from
 * CustomEmojiApi. Each list is stored under its type and pushed to the pager adapter when that
 * type is current. Swiping or tapping a tab ends in onEmojiTypeSelected, which updates
 * curEmojiType, tab highlights, the send button, the custom count and the delete icon, then
 * reports to EmojiListener. Item clicks, deletes and sends are forwarded to listener, while long
 * presses on the custom page open a delete popup whose success reloads the custom list.
 */
package com.garvolio.im.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import androidx.transition.Fade
import androidx.viewpager.widget.ViewPager
import app.cylara.api.CylaRaApi
import app.emoji.api.CustomEmojiApi
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.im.adapter.ChatFacePagerAdapter
import com.garvolio.im.adapter.EmojiAdapter2
import com.garvolio.im.dialog.EmojiDeletePopup
import com.garvolio.provider.router.ImRouter
import com.garvolio.views.view.MuaLockableViewPager

/**
 * The fetches and the swipe lock chosen during init use the constructor values of showEmojiTypes
 * and curEmojiType; changing them later does not rerun those choices.
 */
class MuaEmojiView @JvmOverloads constructor(
    context: Context,
    // 表情类型：0 默认，1 mike，2 自定义
    var showEmojiTypes: MutableList<Int>? = mutableListOf(0, 1),
    var curEmojiType: Int = 0,
    var qryScene:Int = 0,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Anchor passed to the delete popup; while it is null, a long press on a custom emoji builds
     * the popup but never shows it.
     */
    var popUpAttachView: View? = null

    private val tag = "MuaEmojiView"

    /**
     * Set by hideSendButton and cleared by showSendButton; while true, the send button stays
     * hidden even on the default tab.
     */
    private var hideSend = false

    /**
     * Each view is looked up once, on first access after init has inflated the layout; a missing
     * id yields null, and callers skip it through safe calls.
     */
    val rootLL by lazy { findRootLL() }

    val emojiVP by lazy { findEmojiVP() }

    private val sendTV by lazy { findSendTV() }

    val defEmojiIV by lazy { findDefTabIV() }

    val defEmojiDeleteIV by lazy { findDefDeleteIV() }

    val mikeEmojiIV by lazy { findMikeTabIV() }

    val customEmojiIV by lazy { findCustomTabIV() }

    val customEmojiCountTV by lazy { findCustomCountTV() }

    var emojiPageAdapter: ChatFacePagerAdapter? = null

    /**
     * When false, the send button is dimmed to half alpha, and onSendClick also checks this flag
     * so taps are ignored.
     */
    var enableSend = false
        set(value) {
            field = value
            sendTV?.alpha = if (value) 1f else 0.5f
        }

    /**
     * Cache of emoji lists keyed by type; a missing key makes refreshCurrentEmojiList fetch that
     * type, and the list under key 2 starts with an add placeholder.
     */
    var emojiGroupMap = hashMapOf<Int, MutableList<Any>?>()

    var glideWith: Any? = null

    var listener: EmojiListener? = null

    var activity: AppCompatActivity? = null

    /**
     * Property initializers and this block run in declaration order, so the map and the lazy
     * delegates above are ready here. setupViews must run before setupListeners, because
     * setupListeners attaches the item listener to the adapter that setupViews creates.
     */
    init {
        inflate(context, R.layout.mua_view_emoji, this)
        setupViews()
        setupListeners()
        loadInitialData()
    }


    private fun setupViews() {
        emojiPageAdapter()
        updateEmojiTypeVisibility()
    }

    private fun findRootLL(): LinearLayout? {
        return findViewById(R.id.ll_root)
    }

    private fun findEmojiVP(): MuaLockableViewPager? {
        return findViewById(R.id.mlvp_emoji)
    }

    private fun findSendTV(): TextView? {
        return findViewById(R.id.tv_send)
    }


    private fun findDefTabIV(): ImageView? {
        return findViewById(R.id.iv_def_tab)
    }

    private fun findDefDeleteIV(): ImageView? {
        return findViewById(R.id.iv_delete_def_emoji)
    }

    private fun findMikeTabIV(): ImageView? {
        return findViewById(R.id.iv_mike_tab)
    }


    private  fun findCustomTabIV(): ImageView?{
        return findViewById(R.id.iv_custom_tab)
    }

    private fun findCustomCountTV(): TextView? {
        return findViewById(R.id.tv_custom_emoji_count)
    }

    private fun onEmojiPagesChanged() {

    }
    private fun loadInitialData() {
        // The default list needs no request, so it is cached at once; it is pushed to the adapter
        // 100 ms later, and only when type 0 is current.
        emojiGroupMap[0] = EmojiTable.getEmojiKeys() as MutableList<Any>

        if(curEmojiType == 0){
            emojiVP?.postDelayed({
                loadDefaultEmojis()
            },100)
        }

        // Remote lists are fetched at start only for types that have a page, and swiping is
        // allowed when such a page exists.
        if (showEmojiTypes?.contains(1) == true) {
            emojiVP?.scrollEnabled =true
            getMikeEmojiList()
        }



        if (showEmojiTypes?.contains(2) == true) {
            emojiVP?.scrollEnabled =true

            loadCustomEmojis()
        }

        // With a single page there is nothing to swipe to; this check runs last, so it overrides
        // the two checks above, for example when the list is [1].
        if (showEmojiTypes?.size == 1) {
            emojiVP?.scrollEnabled = false
        }

    }



    private fun setupListeners() {
        // Page changes are the only route into onEmojiTypeSelected; tab clicks just move the
        // pager, and this listener maps the page index to its type.
        emojiVP?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                emojiPageAdapter?.getPageType(position)?.let { onEmojiTypeSelected(it) }
            }
        })
        sendTV?.setDebouncedClickListener { onSendClick(it) }
        emojiPageAdapter?.pageListener = object : EmojiAdapter2.EmojiItemListener {
            override fun onAddCustomEmojiClick(position: Int) {
                ImRouter.openCustomEmojiManager(context, qryScene, MuaHttpClient.getUid())
            }

            override fun onItemLongClick(page: Int, position: Int, item: Any, view: View?) {
                // Only the custom page offers the delete menu, so its items are cast to
                // MuaCustomEmojiEntity.
                if (page == 2) {
                    showCustomEmojiMenu(position, item as MuaCustomEmojiEntity, view)
                }
            }

            override fun onItemClick(position: Int, item: Any) {
                listener?.onEmojiClick(position, item)
            }

            override fun onDeleteClick(position: Int) {
                listener?.onDeleteEmoji(position)
            }
        }
        emojiPageAdapter?.data = glideWith
        defEmojiIV?.setClickListener { onDefTabClick(it) }
        defEmojiDeleteIV?.setClickListener { onDefDeleteClick(it) }
        mikeEmojiIV?.setClickListener { onMikeTabClick(it) }
        customEmojiIV?.setClickListener { onCustomTabClick(it) }


        customEmojiIV?.isVisible = showEmojiTypes?.contains(2) == true

    }

    private fun getMikeEmojiList() {
        // Only a result with code 1 and non-null data is cached. A failure leaves key 1 absent, so
        // the next visit to type 1 fetches again through refreshCurrentEmojiList. The list is
        // pushed only if type 1 is still current when it arrives.
        CylaRaApi.instance.getStickerList { code, message, data ->

            if (code == 1 && data != null) {
                emojiGroupMap[1] = data as MutableList<Any>
                if(curEmojiType==1){
                    refreshCurrentEmojiList()
                }
            }

        }

    }

    /**
     * Uses the cached list for the current type if there is one; otherwise starts the fetch for
     * type 1 or 2, whose callback pushes the result. A missing type 0 list does nothing here.
     */
    private fun refreshCurrentEmojiList() {
        emojiGroupMap[curEmojiType]?.let {
            emojiPageAdapter?.setPageEmojis(curEmojiType, it)
        } ?: kotlin.run {
            when (curEmojiType) {
                1 -> {
                    getMikeEmojiList()

                }
                2 -> {
                    loadCustomEmojis()

                }
            }

        }

    }
    /**
     * getPageType maps a page index to a type, and getItemSpan maps a type back to its index; with
     * showEmojiTypes [0, 2], page 1 holds type 2, and tapping the custom tab selects page 1.
     */
    private fun emojiPageAdapter() {
        AppLogger.logInfo(tag,"showEmojiTypes=$showEmojiTypes")
        emojiPageAdapter = object : ChatFacePagerAdapter(context) {
            override fun getItemSpan(position: Int): Int {
                return showEmojiTypes?.indexOf(position) ?: 0
            }

            override fun getPageType(position: Int): Int {
                return showEmojiTypes?.get(position) ?: 0
            }

            override fun getCount(): Int {  //每种显示的表情类型一页
                return showEmojiTypes?.size ?: 0
            }

        }
        emojiVP?.adapter = emojiPageAdapter
        onEmojiPagesChanged()

    }
    private fun loadDefaultEmojis() {
        try {
            // The !! and any adapter error are caught and only logged, so a missing default list
            // does not crash the view.
            emojiPageAdapter?.setPageEmojis(0, emojiGroupMap[0]!!)
        }catch (ex:Exception){
            AppLogger.logInfo(tag,ex.message)
        }

    }

    /**
     * The optional dialog is dismissed when the response arrives, whatever the code;
     * deleteCustomEmoji passes its loading dialog here so it stays up until the refreshed list is
     * back.
     */
    fun loadCustomEmojis(dialog: Dialog? = null) {
        CustomEmojiApi.fetchUserEmojiTypeOne(this, qryScene,MuaHttpClient.getUid()) { code, message, data ->
            dialog?.dismiss()
            if (code == 1) {
                data?.let {
                    AppLogger.logInfo(tag,"getCustomEmojiList size=${it.size}")
                    // The received list is changed in place to start with an entity flagged isAdd,
                    // which updateCustomCountText subtracts again.
                    emojiGroupMap[2] = it.apply {
                        add(0, MuaCustomEmojiEntity().apply { isAdd = true })
                    } as MutableList<Any>
                    if(curEmojiType==2){
                        updateCustomCountText()
                        refreshCurrentEmojiList()
                    }
                }
            }
        }
    }


    private fun onSendClick(runtimeView: TextView) {
        if (!enableSend) return
        listener?.onEmojiSend(curEmojiType)

    }

    fun onEmojiTypeSelected(position: Int) {
        // position here holds a page type (0, 1 or 2) from getPageType.
        curEmojiType = position
        val selectedBackground = context.resources.getDrawable(R.drawable.mua_bg_emoji_tab_selected)
        // Only the selected tab gets the drawable; the other two get null, which clears their
        // highlight.
        val def = selectedBackground.takeIf { position == 0 }
        val mike = selectedBackground.takeIf { position == 1 }
        val custom = selectedBackground.takeIf { position == 2 }
        defEmojiIV?.setBackgroundDrawable(def)
        mikeEmojiIV?.setBackgroundDrawable(mike)
        customEmojiIV?.setBackgroundDrawable(custom)
        updateSendButton()
        //切换位置时，刷新下类型
        refreshCurrentEmojiList()
        onEmojiPagesChanged()
        updateCustomCountText()
        updateDefDeleteVisibility()

        listener?.onEmojiTypeChange(position)
    }
    private fun onDefTabClick(runtimeView: ImageView) {
        // Moves to the page holding type 0; the page change listener then does the selection work.
        emojiVP?.currentItem = emojiPageAdapter?.getItemSpan(0)?:0
    }

    private fun onDefDeleteClick(runtimeView: ImageView) {
        listener?.onDeleteEmoji(0)
    }

    private fun onMikeTabClick(runtimeView: ImageView) {
        emojiVP?.currentItem = emojiPageAdapter?.getItemSpan(1)?:0
    }

    private fun onCustomTabClick(runtimeView: ImageView) {
        emojiVP?.currentItem = emojiPageAdapter?.getItemSpan(2)?:0
    }
    private fun showCustomEmojiMenu(position: Int, entity: MuaCustomEmojiEntity, view: View?) {
        // Needs both the pressed view and the host activity; without either, the long press is
        // ignored.
        view?:return
        activity?:return
        try {
            val popDel = EmojiDeletePopup(activity!!).apply {
                emoji = entity
                refreshEmojiImage()
                deleteListener = object : EmojiDeletePopup.DeleteListener {
                    override fun onDelete(entity: MuaCustomEmojiEntity?) {
                        dismiss()
                        deleteCustomEmoji(entity)
                    }
                }
            }
            popUpAttachView?.let {
                popDel.showAt(activity,view,it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun deleteCustomEmoji(entity: MuaCustomEmojiEntity?) {
        // The loading dialog is handed on through onCustomEmojiResult, which dismisses it on
        // failure; on success it is dismissed once the reload answers.
        val dialog = LoadingDialogFactory.createDialog(context)
        CustomEmojiApi.deleteCustomEmoji(this, entity?.id.toString()) { code, message, data ->
            onCustomEmojiResult(dialog, code, message, data)
        }


    }
    fun updateSendButton() {
        val fade = Fade().apply {
            duration = 300L
        }
        // Starts a 300 ms fade on the send button's parent, so the visibility change below
        // animates instead of jumping.
        TransitionManager.beginDelayedTransition(sendTV?.parent as ViewGroup, fade)
        sendTV?.isVisible = !hideSend && curEmojiType == 0 // 根据逻辑设置发送按钮可见性
    }
    private fun updateEmojiTypeVisibility() {
        mikeEmojiIV?.isVisible = showEmojiTypes?.contains(1)==true

    }
    fun updateDefDeleteVisibility() {
        defEmojiDeleteIV?.isVisible = curEmojiType == 0
    }
    private fun updateCustomCountText() {
        // Subtracts the add placeholder and clamps at zero: six entries show 5, and an unloaded
        // list shows 0.
        var size = (emojiGroupMap[2]?.size ?: 0) - 1
        if (size < 0) {
            size = 0
        }
        customEmojiCountTV?.apply {
            isVisible = curEmojiType == 2
            text =
                context.getString(com.garvolio.resource.R.string.custom_emoji_count, size)
        }

    }

    /**
     * Callbacks to the host: onEmojiSend reports the current type, onDeleteEmoji gets 0 from the
     * delete icon or the adapter's position, and onEmojiClick passes the tapped item.
     */
    interface EmojiListener {
        fun onEmojiSend(emojiType: Int)
        fun onEmojiTypeChange(emojiType: Int)
        fun onDeleteEmoji(position: Int)
        fun onEmojiClick(position: Int, emoji: Any)
    }



    /**
     * Colours both this frame and the inner root, so both layers show the same colour.
     */
    fun setEmojiBackgroundColor(color:Int){
        setBackgroundColor(color)
        rootLL?.setBackgroundColor(color)

    }

    fun setEmojiContentHeight(height:Int){
        // Changes the existing layout params in place for this view and for the root; a view with
        // no params assigned yet is left unchanged.
        layoutParams?.height = height
        rootLL?.layoutParams?.height = height


    }

    private fun onCustomEmojiResult(dialog: Dialog?,  code: Int, message: String?, data: Any?) {

        // On success the custom list is fetched again, and the dialog is dismissed when that
        // answer arrives; on failure it is dismissed now and the server message is shown.
        if (code == 1) {
            loadCustomEmojis(dialog)
        } else {
            dialog?.dismiss()
            ToastUtils.showToast(message)
        }
    }
    fun reloadCustomEmojis() {
        loadCustomEmojis()
    }

    /**
     * Both toggles reapply the visibility rule at once, with the fade.
     */
    fun hideSendButton(){
        hideSend = true
        updateSendButton()
    }

    fun showSendButton(){
        hideSend = false
        updateSendButton()
    }
}
