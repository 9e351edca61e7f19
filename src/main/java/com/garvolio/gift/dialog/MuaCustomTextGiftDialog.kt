/*
 * A dialog fragment that collects a custom text message to go with a gift, shows the gift icon and
 * total price, and passes the text to a caller-supplied callback when the user sends it.
 * onActivityCreated runs initData (arguments and preferences), then initWidget (fills views and
 * restores a saved draft), then initListener (EventBus, clicks, text watcher). The sending flag
 * and a loading dialog block repeat sends until a CustomTextGiftFinishEvent arrives on the main
 * thread. The draft text and the auto-input toggle are stored in SharedPrefsUtil, and destroy()
 * releases the watcher only once.
 */
package com.garvolio.gift.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.gift.R
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import event.CustomTextGiftFinishEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.DataInitializer
import ui.Destroyable
import app.download.NoOpTextWatcher

/**
 * 礼物大弹幕
 **/
class MuaCustomTextGiftDialog : MuaBaseDialogFragment(), DataInitializer, Destroyable {
    private val TAG = "MuaCustomTextGiftDialog"
    private var otherAvatar: String? = null
    private var userAvatar: String? = null

    //是否发送中
    var sending: Boolean = false
    /**
     * Mirrors the "auto_input_custom_text_gift" preference; while true the draft text is restored
     * on open and saved on every edit.
     */
    private var autoInput: Boolean = false
    private var textWatcher: TextWatcher? = null
    private var loadingDialog: Dialog? = null
    private var giftEntity: MuaGiftEntity? = null
    /**
     * Set by destroy() so it runs once, and checked by the delayed keyboard task.
     */
    var destroyed: Boolean = false
    /**
     * Each view is looked up on first access; if requireRootView() returns null the property stays
     * null and every use is skipped through safe calls.
     */
    private val flRoot: View? by lazy {
        requireRootView()?.findViewById<View>(R.id.fl_root)
    }
    private val clContent: View? by lazy {
        requireRootView()?.findViewById<View>(R.id.cl_content)
    }
    private val ivClose: ImageView? by lazy {
        requireRootView()?.findViewById<ImageView>(R.id.iv_close)
    }
    private val ivGiftIcon: ImageView? by lazy {
        requireRootView()?.findViewById<ImageView>(R.id.iv_gift_icon)
    }
    private val tvInputTitle: TextView? by lazy {
        requireRootView()?.findViewById<TextView>(R.id.tv_input_title)
    }
    private val etContent: EditText? by lazy {
        requireRootView()?.findViewById<EditText>(R.id.et_content)
    }
    private val llSendGift: View? by lazy {
        requireRootView()?.findViewById<View>(R.id.ll_send_gift)
    }
    private val tvGiftPrice: TextView? by lazy {
        requireRootView()?.findViewById<TextView>(R.id.tv_gift_price)
    }
    private val tvAutoInput: TextView? by lazy {
        requireRootView()?.findViewById<TextView>(R.id.tv_auto_input)
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_gift_custom_text
    }

    override fun initData() {
        giftEntity = arguments?.getParcelable("giftEntity")
        otherAvatar = arguments?.getString("otherAvatar")
        // Falls back to 1 when the key or the arguments bundle is missing.
        sendCount = arguments?.getInt("sendGiftCount", 1) ?: 1
        // 用户自己头像
        val muaUserInfoDetail =
            SharedPrefsUtil.getInstance()
                .getObject(
                    "currentLoginUser",
                    MuaUserInfoDetail::class.java
                )
        userAvatar = muaUserInfoDetail?.avatar
        autoInput = SharedPrefsUtil.getInstance()
            .get("auto_input_custom_text_gift", false) as Boolean
    }

    override fun initListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        flRoot?.setDebouncedClickListener { dismiss2() }
        // An empty listener makes the content area consume taps, so they do not fall through to
        // flRoot and dismiss the dialog.
        clContent?.setDebouncedClickListener { }
        ivClose?.setDebouncedClickListener { dismiss2() }
        tvAutoInput?.setDebouncedClickListener {
            // Toggling updates the icon and stored flag, then saveContent either stores the
            // current text or deletes the stored draft.
            autoInput = !autoInput
            refreshAutoInput()
            saveContent()
        }

        //编辑内容变更监听器
        textWatcher = object : NoOpTextWatcher() {
            //编辑完后的回调函数
            override fun afterTextChanged(editable: Editable?) {
                // Runs on every edit, so the counter and the stored draft always match the field.
                updateCounter()
                saveContent()
            }
        }

        // The watcher is attached after initWidget has set the restored draft, so restoring it
        // does not write it back again.
        etContent?.addTextChangedListener(textWatcher)
        llSendGift?.setDebouncedClickListener { submit() }
    }

    override fun initWidget() {
        GlideImageLoader.displayUrlPlain(this, giftEntity?.gifticon, ivGiftIcon)
        // Total price is needcoin times sendCount, with needcoin treated as 1.0 when absent; for
        // example 5.0 coins × 3 gives 15.
        tvGiftPrice?.text = StringUtils.doubleToString((giftEntity?.needcoin ?: 1.0) * sendCount)
        if (autoInput) {
            etContent?.setText(
                SharedPrefsUtil.getInstance()
                    .get("custom_text_gift_content", "") as String
            )
        }
        updateCounter()
        refreshAutoInput()
        // 延迟弹出键盘并把光标移到末尾
        etContent?.postDelayed({
            // Skips the keyboard work if destroy() ran during the 50 ms delay.
            if (destroyed) {
                return@postDelayed
            }
            try {
                DeviceUtils.showKeyboard(etContent)
                etContent?.setSelection(etContent?.text?.length ?: 0)
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG, e.message)
            }
        }, 50)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters: initWidget needs the values read by initData, and initListener must come
        // after initWidget.
        initData()
        initWidget()
        initListener()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomTextGiftFinishEvent(event: CustomTextGiftFinishEvent) {
        AppLogger.logInfo(TAG, "finish...")
        // Clearing the flag allows the next submit to go through.
        sending = false
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        destroy()
    }

    private fun updateCounter() {
        // The count covers every character, including spaces and line breaks.
        tvInputTitle?.text = context?.getString(
            com.garvolio.resource.R.string.gift_giving_manifesto,
            etContent?.text?.toString()?.length ?: 0
        )
    }

    private fun saveContent() {
        if (autoInput) {
            // Whitespace-only text is not stored, so the last non-blank draft stays saved.
            if (etContent?.text?.trim().toString().isNotEmpty()) {
                SharedPrefsUtil
                    .getInstance()
                    .commitValue(
                        "custom_text_gift_content",
                        etContent?.text?.toString()
                    )
            }
        } else {
            // Turning auto input off deletes any stored draft.
            SharedPrefsUtil.getInstance().remove("custom_text_gift_content")
        }
    }

    private fun refreshAutoInput() {
        tvAutoInput?.setCompoundDrawablesWithIntrinsicBounds(
            if (autoInput) {
                R.drawable.mua_icon_gift_checked
            } else {
                R.drawable.mua_icon_gift_un_checked
            },
            0,
            0,
            0
        )
        // The flag is written on every refresh, including the one from initWidget, which stores
        // the value that was just read.
        SharedPrefsUtil.getInstance()
            .commitValue("auto_input_custom_text_gift", autoInput)
    }

    private fun submit() {
        // The text is sent untrimmed, exactly as typed.
        val content = etContent?.text?.toString()
        //内容为空
        if (etContent?.text?.trim().toString().isEmpty()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.please_input_text)
            return
        }
        //去掉末尾空行后超过三行则拒绝
        var emptyLineCount = 0
        // \R matches any line break, so trailing empty entries are counted from the end.
        // "a\nb\n\n" splits into four entries, two of them trailing blanks, so it counts as 2
        // lines and passes. "a\n\nb\nc" counts as 4, because inner blank lines still count.
        val arr = content?.split(Regex("\\R"))
        val size = arr?.size ?: 0
        for (i in size - 1 downTo 0) {//倒序循环，只剔除最尾是空行的
            val c = arr?.get(i)?.trim()
            if (TextUtils.isEmpty(c)) {
                emptyLineCount++
            } else {
                break
            }
        }
        if (size - emptyLineCount > 3) {
            ToastUtils.showResId(com.garvolio.resource.R.string.please_input_less_three_line)
            return
        }
        // The check comes after validation, so invalid input always gets its toast even while a
        // send is in flight.
        if (sending) {
            AppLogger.logInfo(TAG, "sending...")
            return
        }
        sending = true

        // The loading dialog is created once and reused for later sends.
        if (loadingDialog === null) {
            loadingDialog =
                LoadingDialogFactory.createLoadingDialog(context, true, true)
        }
        loadingDialog?.show()
        // The loading dialog stays visible until a CustomTextGiftFinishEvent arrives or the dialog
        // is dismissed, and that includes the case where no callback was set.
        sendCallback?.onSend(content, giftEntity, this)

    }

    private var sendCallback: GiftSendCallback? = null

    /**
     * As a fun interface it can be supplied as a Kotlin lambda.
     */
    public fun interface GiftSendCallback {
        fun onSend(content: String?, giftEntity: MuaGiftEntity?, dialog: DialogFragment?)
    }

    public fun setSendCallback(sendCallback: GiftSendCallback?) {
        this.sendCallback = sendCallback
    }

    public fun getSendCallback(): GiftSendCallback? {
        return sendCallback
    }

    /**
     * Centers a wrap-content window and plays a bottom-to-top animation.
     */
    override fun setupWindow(window: Window?) {
        window?.run {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            attributes = layoutParams
        }
    }

    /**
     * Multiplies the unit price shown in tvGiftPrice.
     */
    private var sendCount = 1

    override fun dismiss2() {
        super.dismiss2()
        // Also hides the loading dialog so it does not outlive this dialog.
        loadingDialog?.dismiss()
    }

    override fun destroy() {
        // destroy may run more than once, so later calls are ignored.
        if (destroyed) {
            return
        }
        destroyed = true
        loadingDialog?.dismiss()
        // Detaching the watcher stops later text changes from calling saveContent after teardown.
        textWatcher?.let { etContent?.removeTextChangedListener(it) }
        textWatcher = null
    }
}
