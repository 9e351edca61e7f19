/*
 * Shows a dialog that cannot be cancelled, where the user types a six-character room password and
 * submits it for the current room. A text watcher enables the submit button only at exactly six
 * characters, and the submit handler checks the length again before calling
 * OnlineUserRequestApi.setRoomPassword. The button stays disabled while the request runs. On
 * result code 1, the new room type, the password and the constructor's room name are sent through
 * RoomBundle and the dialog closes; on any other code only the returned message is shown.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaRoomType
import com.garvolio.resource.R
import api.OnlineUserRequestApi

/**
 * roomName is used only in the message sent after a successful save, and it may be null.
 */
class MuaSetPasswordDialog(private val roomName: String?): MuaBaseDialogFragment() {

    private var closeView: ImageView? = null
    private var passwordEdit: EditText? = null
    private var submitView: TextView? = null

    override fun getLayoutId(): Int {
        return com.garvolio.room.R.layout.mua_dialog_set_password
    }

    /**
     * The views are looked up once the root view exists. initHintText and initListener read these
     * fields, so they must run after the lookups.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        closeView = requireRootView().findViewById(com.garvolio.room.R.id.iv_password_close)
        passwordEdit = requireRootView().findViewById(com.garvolio.room.R.id.etPassword)
        submitView = requireRootView().findViewById(com.garvolio.room.R.id.tv_password_submit)
        initHintText()
        initListener()
    }

    private fun initListener() {
        // isDialogCancelable returns false, so in this class the dialog closes only through this
        // button or a successful save.
        closeView?.setDebouncedClickListener {
            dismiss2()
        }


        passwordEdit?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // This runs after every edit, and a null Editable counts as length 0. For example,
                // 5 or 7 characters disable submit and 6 enables it.
                submitView?.isEnabled = (s?.length ?: 0) == 6
            }

        })

        submitView?.setDebouncedClickListener {
            val passwordStr = passwordEdit?.text?.toString()
            if (!passwordStr.isNullOrEmpty() && passwordStr.length == 6) {
                // The button is disabled before the request so repeated taps cannot send it twice.
                // The callback re-enables it whatever code comes back.
                submitView?.isEnabled = false
                OnlineUserRequestApi.setRoomPassword(
                    RoomEventConfig.currentRoomId,
                    1,
                    passwordStr
                ) { code, msg, _ ->
                    ToastUtils.showToast(msg, requireRootView())
                    submitView?.isEnabled = true
                    // Only code 1 counts as success. Any other code leaves the dialog open with
                    // the entered text, so the user can submit again.
                    if (code == 1) {
                        RoomBundle.getInstance().sendMessage(
                            RoomEventConfig.updateRoomTypeEvent,
                            MuaRoomType().apply {
                                // This is the same value 1 passed to setRoomPassword, with the
                                // password as its value, so listeners of updateRoomTypeEvent
                                // receive the type together with the new password.
                                roomType = 1
                                roomTypeVal = passwordStr
                                roomName = this@MuaSetPasswordDialog.roomName
                            }
                        )
                        dismiss2()
                    }
                }
            } else {
                ToastUtils.showResId(R.string.room_enter_pwd)
            }
        }
    }

    private fun initHintText() {
        // A 14dp AbsoluteSizeSpan covers the whole hint (the true flag selects dip units), so the
        // hint size does not depend on the text size used for typed input.
        val hintText = SpannableString(getString(R.string.input_six_password))
        hintText.setSpan(
            AbsoluteSizeSpan(
                14,
                true
            ),
            0,
            hintText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        passwordEdit?.hint = SpannedString(hintText)
    }


    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.DialogBlack
    }

    override fun setupWindow(window: Window?) {
        window ?: return
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val attributes = window.attributes
        // The width leaves a 30dp margin in total. For example, a 1080px-wide screen at density 3
        // gives 1080 - 90 = 990px, centred, with the height following the content.
        attributes.width = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(30)
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        window.attributes = attributes
    }
}
