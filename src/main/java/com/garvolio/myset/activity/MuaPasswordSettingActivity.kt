/*
 * Lets the user set or change an account password. The had_set_pwd preference (1 means set)
 * decides whether the old-password row is shown and whether it must be filled before Save is
 * enabled. Text watchers re-evaluate Save on every edit, and the eye icons switch each field
 * between masked and plain text. Save checks the trimmed input locally in a fixed order, then
 * calls PasswordApi.changePassword behind a loading dialog. A result code of 1 stores the flag and
 * closes the screen; any other code shows the server message.
 */
package com.garvolio.myset.activity

import com.garvolio.framework.utils.ViewUtils
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.myset.R
import com.garvolio.myset.databinding.MuaActivityPasswordSettingBinding
import com.garvolio.myset.viewmodel.MuaPasswordSettingViewModel
import app.download.NoOpTextWatcher
import api.PasswordApi

@Route(path = "/MuaMe/MuaPasswordSettingActivity")
class MuaPasswordSettingActivity : MuaBasisMVVMActivity<MuaActivityPasswordSettingBinding, MuaPasswordSettingViewModel>() {

    /**
     * Each flag records whether its field currently shows plain text. A click flips the flag, and
     * applyPasswordVisibility redraws both the icon and the masking from it.
     */
    private var oldPasswordVisible = false
    private var newPasswordVisible = false
    private var confirmPasswordVisible = false
    /**
     * Loaded in initWidget, this flag drives the old field's visibility, the Save-enabled rule and
     * the isOldEmpty check.
     */
    private var hadSetPassword = false
    /**
     * Created in initWidget, shown while the request runs, and dismissed either on the result or
     * in onDestroy.
     */
    private var loadingDialog: Dialog? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_password_setting
    }

    /**
     * initWidget runs first, so hadSetPassword and the dialog exist before any watcher or click
     * can use them.
     */
    override fun initData() {
        initWidget()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing is dismissed here so it does not stay attached to the destroyed
        // activity's window.
        loadingDialog?.dismiss()
    }

    private fun initListener() {
        // Each watcher recomputes Save from all three fields, not only the one that changed.
        binding?.etOldPassword?.addTextChangedListener(object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                refreshSaveState()
            }
        })
        binding?.etNewPassword?.addTextChangedListener(object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                refreshSaveState()
            }
        })
        binding?.etInputNewPasswordAgain?.addTextChangedListener(object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                refreshSaveState()
            }
        })

        binding?.ivPrivacyOldPassword?.let {
            ViewUtils.setDebouncedClickListener(it) { onOldPasswordVisibilityClick(it) }
        }
        binding?.ivPrivacyNewPassword?.let {
            ViewUtils.setDebouncedClickListener(it) { onNewPasswordVisibilityClick(it) }
        }
        binding?.ivPrivacyInputNewPasswordAgain?.let {
            ViewUtils.setDebouncedClickListener(it) { onConfirmPasswordVisibilityClick(it) }
        }
        binding?.tvSavePassword?.let {
            ViewUtils.setDebouncedClickListener(it) { onSaveClick(it) }
        }
    }

    private fun initWidget() {
        setTitleText(getString(com.garvolio.resource.R.string.setting_password))
        updateSaveButtonState()
        // Any stored value other than 1, including the default 0, counts as no password set.
        hadSetPassword = SharedPrefsUtil.getInstance().get(HAD_SET_PWD, 0) == 1
        val oldPasswordVisibility = if (hadSetPassword) View.VISIBLE else View.GONE
        binding?.oldPasswordInputLayout?.visibility = oldPasswordVisibility
        binding?.tvOldPassword?.visibility = oldPasswordVisibility
        loadingDialog = LoadingDialogFactory.createDialog(this)
        AppLogger.logInfo(TAG, "hadSetPassword=$hadSetPassword")
    }

    private fun refreshSaveState() {
        updateSaveButtonState()
    }

    private fun updateSaveButtonState() {
        // When no password has been set, the old field is hidden and counts as filled. For
        // example, with the flag unset, new "a" and confirm "b" still enable Save; the length and
        // match checks happen in savePassword.
        val hasOldPassword = if (hadSetPassword) {
            (binding?.etOldPassword?.text?.length ?: 0) > 0
        } else {
            true
        }
        val hasNewPassword = (binding?.etNewPassword?.text?.length ?: 0) > 0
        val hasConfirmPassword = (binding?.etInputNewPasswordAgain?.text?.length ?: 0) > 0
        // Only non-empty text is required here. A value of three spaces enables Save, but
        // savePassword trims it to empty and shows the empty-password toast.
        binding?.tvSavePassword?.isEnabled = hasOldPassword && hasNewPassword && hasConfirmPassword
    }

    private fun onSaveClick(view: TextView?) {
        savePassword()
    }

    private fun onOldPasswordVisibilityClick(view: ImageView?) {
        oldPasswordVisible = !oldPasswordVisible
        applyPasswordVisibility(
            binding?.ivPrivacyOldPassword,
            binding?.etOldPassword,
            oldPasswordVisible
        )
    }

    private fun onNewPasswordVisibilityClick(view: ImageView?) {
        newPasswordVisible = !newPasswordVisible
        applyPasswordVisibility(
            binding?.ivPrivacyNewPassword,
            binding?.etNewPassword,
            newPasswordVisible
        )
    }

    private fun onConfirmPasswordVisibilityClick(view: ImageView?) {
        confirmPasswordVisible = !confirmPasswordVisible
        applyPasswordVisibility(
            binding?.ivPrivacyInputNewPasswordAgain,
            binding?.etInputNewPasswordAgain,
            confirmPasswordVisible
        )
    }

    private fun applyPasswordVisibility(imageView: ImageView?, editText: EditText?, visible: Boolean) {
        imageView?.setImageResource(
            if (visible) R.drawable.mua_icon_privacy_show
            else R.drawable.mua_icon_privacy_hidde
        )
        // A null transformation shows plain text, while PasswordTransformationMethod masks each
        // character.
        val transformationMethod = if (visible) {
            null
        } else {
            PasswordTransformationMethod.getInstance()
        }
        editText?.transformationMethod = transformationMethod
    }

    private fun savePassword() {
        // Length is measured after trimming, and only 6 to 17 characters pass. For example, 5 or
        // 18 characters fail, while 6 or 17 pass.
        val newPasswordLength = binding?.etNewPassword?.text?.trim()?.length ?: 0
        val newPasswordLengthError = newPasswordLength < 6 || newPasswordLength > 17

        val oldPassword = binding?.etOldPassword?.text?.trim().toString()
        val newPassword = binding?.etNewPassword?.text?.trim().toString()
        val confirmPassword = binding?.etInputNewPasswordAgain?.text?.trim().toString()
        val isOldEmpty = hadSetPassword && oldPassword.isEmpty()
        val isPasswordEmpty = newPassword.isEmpty() || confirmPassword.isEmpty()
        val isOldSame = oldPassword == newPassword
        val isPasswordSame = newPassword == confirmPassword

        // The checks run in this order, and the first failure shows its toast and returns. For
        // example, old "abc123" with new "abc123" gives the same-as-old message even though the
        // length is valid.
        if (isOldEmpty || isPasswordEmpty) {
            ToastUtils.showResId(com.garvolio.resource.R.string.password_cannot_be_empty)
            return
        }

        if (isOldSame) {
            ToastUtils.showResId(com.garvolio.resource.R.string.new_password_cannot_be_same_as_old_password)
            return
        }

        if (!isPasswordSame) {
            ToastUtils.showResId(com.garvolio.resource.R.string.two_new_passwords_different)
            return
        }

        if (newPasswordLengthError) {
            ToastUtils.showResId(com.garvolio.resource.R.string.password_length_tip)
            return
        }

        // The dialog is shown before the request, and onSavePasswordResult dismisses it on every
        // callback, whether it succeeds or fails.
        loadingDialog?.show()
        PasswordApi.changePassword(
            oldPassword,
            newPassword,
            confirmPassword
        ) { code: Int, msg: String, data: MuaHttpNone ->
            onSavePasswordResult(code, msg, data)
        }
    }

    private fun onSavePasswordResult(code: Int, msg: String, data: MuaHttpNone) {
        loadingDialog?.dismiss()
        // Code 1 means success. The stored flag makes the old-password row appear next time, and
        // the screen closes. Other codes keep the entered text and show msg.
        if (code == 1) {
            markPasswordSet()
            ToastUtils.showResId(com.garvolio.resource.R.string.password_save_success)
            finish()
            return
        }
        ToastUtils.showToast(msg)
    }

    private fun markPasswordSet() {
        // 成功设置密码后标记已设置，后续显示旧密码输入框
        SharedPrefsUtil.getInstance().putValue(HAD_SET_PWD, 1)
    }

    companion object {
        private const val TAG = "MuaPasswordSettingActivity"
        private const val HAD_SET_PWD = "had_set_pwd"
    }
}
