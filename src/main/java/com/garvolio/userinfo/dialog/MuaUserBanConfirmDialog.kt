/*
 * A confirmation dialog that bans a user account or device only after a remark is entered. In
 * onActivityCreated, initData reads userId and banType from the arguments, initWidget sets the
 * title from banType, and initListener wires up the close button, the remark watcher and the
 * confirm button. Confirming sends the trimmed remark to GroupSecurityApi.banUserOrDevice, with
 * onBanResult as the callback. On success the callback dismisses the dialog, shows a toast and
 * posts a BanResultEvent on the default EventBus.
 */
package com.garvolio.userinfo.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.download.NoOpTextWatcher
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.userinfo.R
import event.BanResultEvent
import group.security.GroupSecurityApi
import org.greenrobot.eventbus.EventBus
import ui.DataInitializer

class MuaUserBanConfirmDialog: MuaBaseDialogFragment(), DataInitializer {

    /**
     * 备注输入框的监听
     */
    private var remarkWatcher: TextWatcher? = null

    private var userId: Long? = null

    private var banType: Int? = null

    private val titleView: TextView? by lazy { getRootView()?.findViewById(R.id.tv_title) }

    private val remarkInput: EditText? by lazy { getRootView()?.findViewById(R.id.et_remark) }

    private val closeButton: ImageView? by lazy { getRootView()?.findViewById(R.id.iv_close) }

    private val confirmButton: TextView? by lazy { getRootView()?.findViewById(R.id.tv_confirm) }

    /**
     * A ban counts as successful only when code is 1 and success is true, so a null success is
     * treated as failure. Ban types 1 and 2 both toast the server message. Any other type still
     * dismisses and posts the event, but shows no toast.
     */
    private fun onBanResult(code: Int, message: String, success: Boolean?) {

        if (code == 1 && success == true) {
            dismiss2()
            if (banType == 1) {
                ToastUtils.showToast(message)
            } else if (banType == 2) {
                ToastUtils.showToast(message)
            }

            // The event carries success = true so that subscribers elsewhere can refresh after a
            // ban.
            EventBus.getDefault().post(BanResultEvent().apply { this.success = true })
        } else {
            ToastUtils.showToast(message)
        }

    }

    /**
     * 点击确定按钮
     */
    private fun onConfirmClicked(view: TextView) {
        val remark = remarkInput?.text.toString().trim()
        // A whitespace-only remark trims to empty, so the click does nothing and no request is
        // sent.
        if (remark.isEmpty()) {
            return
        }

        submitBan()
    }

    private fun submitBan() {
        // Without a banType nothing is sent. userId is passed through even when it is null.
        val type = banType ?: return
        GroupSecurityApi.banUserOrDevice(
            this,
            userId,
            type,
            remarkInput?.text.toString().trim(),
            ::onBanResult
        )
    }

    private fun onCloseClicked(view: ImageView) {
        dismiss2()
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_user_ban_confirm
    }

    override fun initData() {
        // If arguments exist but lack a key, Bundle.getLong and getInt return 0, so banType 0 is
        // non-null. It gives an empty title and is still submitted.
        userId = arguments?.getLong("userId")
        banType = arguments?.getInt("banType")
    }

    override fun initListener() {

        closeButton?.setDebouncedClickListener(block = ::onCloseClicked)

        // The watcher enables confirm only for non-blank text. It fires only on edits, so the
        // button's initial state comes from the layout.
        remarkWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: android.text.Editable?) {
                super.afterTextChanged(s)

                confirmButton?.isEnabled = !s?.toString()?.trim().isNullOrEmpty()
            }
        }
        // The watcher is kept in a field so that onDestroy can remove this same instance.
        remarkInput?.addTextChangedListener(remarkWatcher)

        confirmButton?.setDebouncedClickListener(block = ::onConfirmClicked)
    }

    override fun initWidget() {

        titleView?.text = when (banType) {
            1 -> getString(com.garvolio.resource.R.string.account_ban)
            2 -> getString(com.garvolio.resource.R.string.equipment_ban)
            else -> ""
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initData must run before initWidget because the title is chosen from banType.
        initData()
        initWidget()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        remarkInput?.removeTextChangedListener(remarkWatcher)
    }

    /**
     * The dialog is centered and sized to its content. Touching outside does not dismiss it.
     */
    override fun setupWindow(window: Window?) {

        window?.apply {

            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)

            val layoutParams: WindowManager.LayoutParams = this.attributes
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            this.attributes = layoutParams
            setCloseOnTouchOutside(false)
        }
    }
}
