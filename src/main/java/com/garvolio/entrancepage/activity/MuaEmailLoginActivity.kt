/*
 * Runs an email login screen where the user requests a verification code by email and then logs in
 * with the email, the code and an optional invitation code. initData wires the views and then
 * restores the last saved email, and text watchers enable the login button once both fields hold
 * text. Sending a code and logging in both start with validateInput, which copies the trimmed
 * field text into email and emailCode, so those fields hold the last validated input rather than
 * the live text. A successful send starts an Rx countdown held in countdownDisposable, which
 * onDestroy disposes along with the watchers, and a successful login stores the email for the next
 * visit.
 */
package com.garvolio.entrancepage.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.entrancepage.databinding.MuaActivityEmailLoginBinding
import com.garvolio.entrancepage.viewmodel.MuaLoginFirstViewModel
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.moveCursorToEnd
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.H5Router
import com.garvolio.useropera.UserOperaApi

import app.download.NoOpTextWatcher

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

@Route(path = "/loginpage/MuaEmailLoginActivity")
class MuaEmailLoginActivity : MuaBaseLoginActivity<MuaActivityEmailLoginBinding, MuaLoginFirstViewModel>() {

    companion object {
        /**
         * Seconds in the resend countdown; it sets both the number of ticks taken and the
         * remaining seconds shown, so changing it changes both together.
         */
        private const val countdownSeconds2 = 60
    }

    // 用户输入数据
    private var email: String? = null
    /**
     * Set only by validateInput, never by the watchers, so login and sendVerifyCode must read them
     * after a validateInput call in the same click.
     */
    private var emailCode: String? = null

    // 倒计时相关
    private var countdownDisposable: Disposable? = null

    // EditText监听器引用，用于在onDestroy中移除
    private var emailWatcher: TextWatcher? = null
    /**
     * The exact watcher instances are kept so onDestroy can remove them by reference.
     */
    private var emailCodeWatcher: TextWatcher? = null

    // ==================== Lifecycle 方法 ====================

    override fun initData() {
        super.initData()
        // initViews must run before restoreSavedEmail so that setting the saved text fires
        // emailWatcher, which shows the clear icon and re-evaluates the login button.
        initViews()
        restoreSavedEmail()

        // 设置协议协议文字
        binding?.tvEmailTipAgreement?.highlightColor = 0
        binding?.tvEmailTipAgreement?.let { bindAgreementText(it, "#BEFB43") }
    }

    override fun onDestroy() {
        // 清除焦点
        binding?.etEmail?.clearFocus()
        binding?.etEmailCode?.clearFocus()
        binding?.etInvitationCode?.clearFocus()
        // 移除 EditText 监听器
        emailWatcher?.let { binding?.etEmail?.removeTextChangedListener(it) }
        emailCodeWatcher?.let { binding?.etEmailCode?.removeTextChangedListener(it) }
        emailWatcher = null
        emailCodeWatcher = null
        // Disposing stops pending ticks from updating the button after the screen is gone.
        countdownDisposable?.dispose()
        countdownDisposable = null
        super.onDestroy()
    }

    override fun getLayoutId(savedInstanceState: Bundle?) = com.garvolio.entrancepage.R.layout.mua_activity_email_login

    // ==================== 初始化方法 ====================

    private fun initViews() {
        // The button starts disabled and is enabled only by updateLoginButtonState.
        binding?.toEmailLoginTv?.isEnabled = false

        // 初始化标题栏
        val titleView = findViewById<View>(com.garvolio.entrancepage.R.id.layoutLoginTitle)
        titleView.findViewById<View>(com.garvolio.views.R.id.mua_rl_title_back).setDebouncedClickListener { onBackClick(it) }

        // 初始化标题栏的"在线客服"按钮
        val tvRightTitle = titleView.findViewById<TextView>(com.garvolio.views.R.id.tv_right_title)
        // An empty default hides the service button when no link has been stored.
        val onlineServices = SharedPrefsUtil.getInstance().get("key_online_services", "") as String?
        tvRightTitle.isVisible = !TextUtils.isEmpty(onlineServices)
        // The link is read once here, so a later change to the stored value is not seen until the
        // screen is rebuilt.
        tvRightTitle.setDebouncedClickListener { onOnlineServiceClick(onlineServices, it) }

        // 发送邮件验证码按钮（防抖点击）
        binding?.getEmailVCode?.setDebouncedClickListener(1000L) { onSendCodeClick(it) }

        // EditText 文本变化监听
        emailWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Runs on every edit, including the programmatic setText from restoreSavedEmail
                // and the clear button.
                updateLoginButtonState()
                binding?.ivClearEmail?.isVisible = !TextUtils.isEmpty(s)
            }
        }
        binding?.etEmail?.addTextChangedListener(emailWatcher)
        emailCodeWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }
        }
        binding?.etEmailCode?.addTextChangedListener(emailCodeWatcher)

        // 清空邮箱按钮
        binding?.ivClearEmail?.setClickListener { onClearEmailClick(it) }

        // 登录按钮（防抖点击）
        binding?.toEmailLoginTv?.setDebouncedClickListener { onLoginButtonClick(it) }
    }

    /**
     * 点击返回按钮
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 点击"在线客服"按钮
     */
    private fun onOnlineServiceClick(onlineServices: String?, view: TextView) {
        if (!TextUtils.isEmpty(onlineServices)) {
            H5Router.INSTANCE.openH5(this, onlineServices)
        }
    }

    /**
     * 恢复保存的邮箱账号
     */
    private fun restoreSavedEmail() {
        // The empty default means nothing was saved, and the early return leaves the field
        // untouched.
        val savedEmail = SharedPrefsUtil.getInstance().get("key_login_email", "") as String
        if (savedEmail.isEmpty()) return
        binding?.etEmail?.setText(savedEmail)
    }

    // ==================== 登录相关方法 ====================

    /**
     * 点击登录按钮
     */
    private fun onLoginButtonClick(view: TextView) {
        login()
    }

    /**
     * 登录逻辑
     */
    private fun login() {
        // validateInput only checks the email, and the code is required only here, so a code can
        // be requested before one is entered.
        if (!validateInput()) return

        // 验证邮箱验证码
        if (TextUtils.isEmpty(emailCode)) {
            // Relies on binding being non-null while a click is handled.
            showEmptyInputError(com.garvolio.resource.R.string.login_verify_empt_msg, binding!!.etEmailCode)
            return
        }

        // 邮箱验证码登录
        loadingDialog?.show()
        UserOperaApi.thirdpartyLoginWithCode(
            cmd = this@MuaEmailLoginActivity,
            appVersion = AppUtils.getVersionName(),
            appVersionCode = "" + AppUtils.getVersionCode(),
            code = emailCode,
            openid = email,
            fbShareTipCode = binding?.etInvitationCode?.text?.trim()?.toString(),
            phoneFirm = DeviceUtils.deviceBrand,
            phoneModel = DeviceUtils.deviceModel,
            phoneUuid = if (!TextUtils.isEmpty(pendingText)) pendingText else SharedPrefsUtil.getInstance().getOrCreateUuid(),
            type = mapLoginTypeToCode("email")
        ) { code, message, loginInfo ->
            loadingDialog?.dismiss()
            // Success needs both result code 1 and non-null login info, and only then is the email
            // saved; any other result just shows the server message.
            if (code == 1 && loginInfo != null) {
                saveEmail(email)
                onLoginSuccess(loginInfo, 4)
            } else {
                ToastUtils.showToast(message)
            }
        }
    }

    // ==================== 验证码相关方法 ====================

    /**
     * 点击发送邮件验证码按钮
     */
    private fun onSendCodeClick(view: TextView) {
        // 先验证邮箱
        if (!validateInput()) return

        // 发送邮箱验证码
        sendVerifyCode(binding?.etEmailCode, binding?.getEmailVCode)
    }

    /**
     * 发送验证码
     * @param codeEditText 验证码输入框
     * @param sendCodeBtn 发送验证码按钮
     */
    private fun sendVerifyCode(
        codeEditText: EditText?,
        sendCodeBtn: TextView?
    ) {
        // The dialog is dismissed in onSendCodeResult, once the request reports back.
        loadingDialog?.show()

        // 验证码输入框聚焦并移动光标到末尾
        codeEditText?.requestFocus()
        // Focus moves to the code field as soon as the request starts, whatever its result.
        codeEditText?.moveCursorToEnd()
        // 发送邮箱验证码
        UserOperaApi.sendEmailCode(
            cmd = this@MuaEmailLoginActivity,
            email = email ?: "",
        ) { code, message, response ->
            onSendCodeResult(sendCodeBtn, code, message, response)
        }
    }

    /**
     * 处理发送验证码结果
     * @param sendCodeBtn 发送验证码按钮
     * @param code 结果码
     * @param message 消息
     * @param response 响应数据
     */
    private fun onSendCodeResult(
        sendCodeBtn: TextView?,
        code: Int,
        message: String,
        response: MuaHttpNone?
    ) {
        loadingDialog?.dismiss()
        // Only result code 1 disables the button and starts the countdown, while the message toast
        // appears in every case.
        if (code == 1) {
            // 禁用发送验证码按钮
            sendCodeBtn?.isEnabled = false
            // 开始倒计时
            updateCountdownView(0, true, sendCodeBtn)
            // interval emits ticks 0, 1, 2… one second apart; take(59) stops after tick 58, so the
            // button shows "(59 - tick)s" and is re-enabled about 59 seconds after a successful
            // send.
            countdownDisposable =
                Observable.interval(1000L, TimeUnit.MILLISECONDS)
                    .take(countdownSeconds2 - 1L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { onCountdownTick(it + 1, sendCodeBtn) }
                    .doOnComplete { onCountdownFinished(sendCodeBtn) }
                    .subscribe()
        }
        ToastUtils.showToast(message)
    }

    // ==================== 倒计时相关方法 ====================

    /**
     * 更新倒计时显示
     * @param countdownSeconds 倒计时秒数（从 0 开始）
     * @param isRunning 是否正在倒计时
     * @param sendCodeBtn 发送验证码按钮
     */
    private fun updateCountdownView(
        countdownSeconds: Long,
        isRunning: Boolean,
        sendCodeBtn: TextView?
    ) {
        if (isRunning) {
            // Example: with countdownSeconds2 of 60, a count of 15 shows 45s.
            val remainingSeconds = countdownSeconds2 - countdownSeconds
            sendCodeBtn?.text =
                "${StringUtils.getStringRes(com.garvolio.resource.R.string.sms_resend_again)}(${remainingSeconds}s)"
            sendCodeBtn?.setBackgroundResource(com.garvolio.entance.R.drawable.mua_bg_login_verify_countdown)
            sendCodeBtn?.setTextColor(Color.parseColor("#13130F"))
        } else {
            // The finished state restores the plain resend text, re-enables the button and sets
            // the idle text colour.
            sendCodeBtn?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.sms_resend_again)
            sendCodeBtn?.isEnabled = true
            sendCodeBtn?.setTextColor(Color.parseColor("#333333"))
        }
    }

    /**
     * 倒计时每秒回调
     * @param tick 已经过的秒数
     * @param sendCodeBtn 发送验证码按钮
     */
    private fun onCountdownTick(tick: Long, sendCodeBtn: TextView?) {
        // The tick already has one added by the subscriber, so it counts elapsed seconds from 1.
        updateCountdownView(tick, true, sendCodeBtn)
    }

    /**
     * 倒计时结束
     * @param sendCodeBtn 发送验证码按钮
     */
    private fun onCountdownFinished(sendCodeBtn: TextView?) {
        // The count is ignored when isRunning is false.
        updateCountdownView(0, false, sendCodeBtn)
    }

    // ==================== 输入监听相关方法 ====================

    /**
     * 清空邮箱按钮点击
     */
    private fun onClearEmailClick(ivClear: ImageView) {
        binding?.etEmail?.setText(com.garvolio.resource.R.string.empty)
    }

    /**
     * 更新登录按钮状态
     * 检查所有必填字段是否已填写
     */
    private fun updateLoginButtonState() {
        // Checks the live field text, not the email and emailCode fields, so the button can be
        // enabled with a malformed address, which validateInput then rejects on click.
        val isFilled = !TextUtils.isEmpty(binding!!.etEmail.text) &&
                !TextUtils.isEmpty(binding!!.etEmailCode.text)

        binding!!.toEmailLoginTv.isEnabled = isFilled
    }

    // ==================== 验证相关方法 ====================

    /**
     * 验证邮箱输入是否有效
     */
    private fun validateInput(): Boolean {
        // The email has its spaces removed after trimming, while the code is only trimmed.
        email = StringUtils.removeSpaces(binding!!.etEmail.text.toString().trim())
        emailCode = binding!!.etEmailCode.text.toString().trim()
        // 校验邮箱
        if (TextUtils.isEmpty(email)) {
            showEmptyInputError(com.garvolio.resource.R.string.login_email_empt_msg, binding!!.etEmail)
            return false
        }
        // Runs only on a non-empty email, so an empty field gets the empty message rather than the
        // format message.
        if (!StringUtils.isEmail(email ?: "")) {
            showEmptyInputError(com.garvolio.resource.R.string.email_no_error, binding!!.etEmail)
            return false
        }
        return true
    }

    // ==================== 邮箱相关方法 ====================

    /**
     * 保存邮箱账号
     */
    private fun saveEmail(email: String?) {
        // Overwrites any earlier saved email, and restoreSavedEmail reads this key on the next
        // visit.
        SharedPrefsUtil.getInstance().putValue("key_login_email", email)
    }
}
