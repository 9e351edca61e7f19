/*
 * Password login screen: a user enters an account and password and submits them to
 * UserOperaApi.loginByPassword. initData wires the views, restores the last saved account and
 * binds the agreement text. Two text watchers keep the login button enabled only while both fields
 * hold text. Submitting validates the trimmed input and shows the loading dialog before sending
 * the request. The callback dismisses that dialog and either saves the account and hands the
 * result to onLoginSuccess, or shows the server message. onDestroy detaches the same watcher
 * instances that initViews attached.
 */
package com.garvolio.entrancepage.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.download.NoOpTextWatcher
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.entrancepage.R
import com.garvolio.entrancepage.databinding.MuaActivityPasswordLoginBinding
import com.garvolio.entrancepage.viewmodel.MuaLoginFirstViewModel
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaUserLogin
import com.garvolio.provider.router.H5Router
import com.garvolio.useropera.UserOperaApi

@Route(path = "/loginpage/MuaPasswordLoginActivity")
class MuaPasswordLoginActivity : MuaBaseLoginActivity<MuaActivityPasswordLoginBinding, MuaLoginFirstViewModel>() {
    /**
     * Password visibility flag; false means the password is masked, and onPasswordVisibilityClick
     * flips it along with the icon and the transformation method.
     */
    private var passwordVisible: Boolean = false
    /**
     * Both watchers are held in fields so onDestroy can remove exactly the instances that were
     * added.
     */
    private var accountWatcher: TextWatcher? = null
    private var passwordWatcher: TextWatcher? = null
    /**
     * Sent as the last argument of loginByPassword; nothing in this class reassigns it.
     */
    private var countryCode: String? = "886"

    /**
     * Filled from the intent extra of the same name; when it stays false, initViews hides the
     * Google button.
     */
    @Autowired(name = "key_google_login_usable")
    @JvmField
    var googleLoginUsable: Boolean = false

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.mua_activity_password_login


    /**
     * initViews runs before restoreAccount, so the setText there already fires the account
     * watcher, which shows the clear icon and re-evaluates the login button.
     */
    override fun initData() {
        super.initData()

        initViews()
        restoreAccount()
        // A fully transparent highlight colour stops a tap on the agreement text from painting a
        // coloured box.
        binding?.tvPasswordTipAgreement?.highlightColor = 0x00000000
        // 绑定协议
        val activity = this
        binding?.tvPasswordTipAgreement?.let { activity.bindAgreementText(it, "#BEFB43") }
    }

    /**
     * Focus is cleared and watchers are removed before super.onDestroy, while binding is still
     * reachable.
     */
    override fun onDestroy() {
        binding?.etAccount?.clearFocus()
        binding?.etPassword?.clearFocus()
        accountWatcher?.let { binding?.etAccount?.removeTextChangedListener(it) }
        passwordWatcher?.let { binding?.etPassword?.removeTextChangedListener(it) }
        accountWatcher = null
        passwordWatcher = null
        super.onDestroy()
    }

    private fun initViews() {
        // Starts disabled; only updateLoginButton enables it, once both fields hold text.
        binding?.toPasswordLoginTv?.isEnabled = false
        val layoutLoginTitle = findViewById<View>(R.id.layoutLoginTitle)
        layoutLoginTitle
            .findViewById<View>(com.garvolio.views.R.id.mua_rl_title_back)
            .setDebouncedClickListener { view ->
                val activity = this@MuaPasswordLoginActivity
                onBackClick(activity, view)
            }

        val tvOnlineServices = layoutLoginTitle.findViewById<TextView>(com.garvolio.views.R.id.tv_right_title)
        // An empty stored value hides the right-hand title, and onOnlineServiceClick checks for
        // empty again before opening anything.
        val onlineService = SharedPrefsUtil.getInstance().get("key_online_services", "") as String
        tvOnlineServices.visibility = if (android.text.TextUtils.isEmpty(onlineService)) View.GONE else View.VISIBLE
        tvOnlineServices.setDebouncedClickListener { view ->
            val activityRef = this@MuaPasswordLoginActivity
            onOnlineServiceClick(onlineService, activityRef, view)
        }

        binding?.ivClearAccount?.setClickListener { view ->
            val activityRef = this@MuaPasswordLoginActivity
            clearAccountInput(activityRef, view)
        }

        accountWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val activityRef = this@MuaPasswordLoginActivity
                activityRef.updateLoginButton()
                val activityBinding = activityRef.binding
                activityBinding?.ivClearAccount?.visibility =
                    if (android.text.TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }
        }
        binding?.etAccount?.addTextChangedListener(accountWatcher)

        passwordWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val activityRef = this@MuaPasswordLoginActivity
                activityRef.updateLoginButton()
            }
        }
        binding?.etPassword?.addTextChangedListener(passwordWatcher)

        binding?.ivPrivacyPassword?.setClickListener { view ->
            val activityRef = this@MuaPasswordLoginActivity
            onPasswordVisibilityClick(activityRef, view)
        }

        binding?.tvForgetPassword?.setDebouncedClickListener { view ->
            val activityRef = this@MuaPasswordLoginActivity
            onForgetPasswordClick(activityRef, view)
        }

        binding?.toPasswordLoginTv?.setDebouncedClickListener { view ->
            val activityRef = this@MuaPasswordLoginActivity
            onLoginClick(activityRef, view)
        }

        binding?.ivGoogleLogin?.setDebouncedClickListener { view ->
            val activityRef = this@MuaPasswordLoginActivity
            onGoogleLoginClick(activityRef, view)
        }
        binding?.ivFacebookLogin?.setDebouncedClickListener { view ->
            val activityRef = this@MuaPasswordLoginActivity
            onFacebookLoginClick(activityRef, view)
        }

        // Play Services availability is decided by whoever launches this screen; here the flag
        // only logs and hides the Google button.
        if (!googleLoginUsable) {
            AppLogger.logError("google isGooglePlayServicesAvailable false")
            binding?.ivGoogleLogin?.visibility = View.GONE
        }
    }

    /**
     * The fields are checked untrimmed, so an account of "a" with a password of "  " enables the
     * button. attemptLogin then rejects that password as empty.
     */
    private fun updateLoginButton() {
        val loginButton = binding?.toPasswordLoginTv ?: return
        val hasAccount = !android.text.TextUtils.isEmpty(binding?.etAccount?.text)
        val hasPassword = !android.text.TextUtils.isEmpty(binding?.etPassword?.text)
        loginButton.isEnabled = hasAccount && hasPassword
    }

    /**
     * An empty stored account leaves the field untouched, so the watcher does not fire and the
     * button stays disabled.
     */
    private fun restoreAccount() {
        val stored = SharedPrefsUtil.getInstance().get("key_login_account", "") as String
        if (stored.isEmpty()) {
            return
        }
        binding?.etAccount?.setText(stored)
    }

    private fun attemptLogin() {
        val binding = binding
        // Leading and trailing whitespace is dropped before validation and sending, so an entry of
        // " user " is sent as "user".
        val account = binding?.etAccount?.text?.trim().toString()
        val password = binding?.etPassword?.text?.trim().toString()

        if (android.text.TextUtils.isEmpty(account)) {
            // The account is checked first, so with both fields empty only the account error is
            // shown.
            showEmptyInputError(com.garvolio.resource.R.string.password_login_verify_empt_account, binding?.etAccount ?: return)
            return
        }
        if (android.text.TextUtils.isEmpty(password)) {
            showEmptyInputError(com.garvolio.resource.R.string.password_login_verify_empt_password, binding?.etPassword ?: return)
            return
        }

        // Shown before the request and dismissed only in onLoginResult, which runs for both
        // success and failure codes.
        loadingDialog?.show()
        // 优先使用已有的标识，否则取本地保存的
        val muaUuid = if (android.text.TextUtils.isEmpty(pendingText)) {
            SharedPrefsUtil.getInstance().getOrCreateUuid()
        } else {
            pendingText
        }

        val activity = this
        // Arguments go version name, version code as a string, password, account, brand, model,
        // uuid, country code; the callback forwards the trimmed account so that exact value can be
        // saved on success.
        UserOperaApi.loginByPassword(
            AppUtils.getVersionName(),
            "${AppUtils.getVersionCode()}",
            password,
            account,
            DeviceUtils.deviceBrand,
            DeviceUtils.deviceModel,
            muaUuid,
            countryCode
        ) { code, message, loginResult ->
            onLoginResult(activity, account, code, message, loginResult)
        }
    }

    /**
     * A null transformation method shows the password as plain text, and
     * PasswordTransformationMethod masks it again.
     */
    private fun onPasswordVisibilityClick(activity: MuaPasswordLoginActivity, view: ImageView) {
        activity.passwordVisible = !activity.passwordVisible
        activity.binding?.ivPrivacyPassword?.setImageResource(
            if (activity.passwordVisible) R.drawable.mua_icon_privacy_show else R.drawable.mua_icon_privacy_hidde
        )
        activity.binding?.etPassword?.transformationMethod =
            if (activity.passwordVisible) null else PasswordTransformationMethod.getInstance()
    }

    private fun onLoginClick(activity: MuaPasswordLoginActivity, view: TextView) {
        activity.attemptLogin()
    }

    private fun clearAccountInput(activity: MuaPasswordLoginActivity, view: ImageView) {
        // Setting the empty string resource fires the account watcher, which hides this icon and
        // disables the login button.
        activity.binding?.etAccount?.setText(com.garvolio.resource.R.string.empty)
    }

    private fun saveLoginAccount(account: String) {
        SharedPrefsUtil.getInstance().putValue("key_login_account", account)
    }

    /**
     * Success requires both resultCode 1 and a non-null loginResult; code 1 with a null result
     * falls through to the toast of message.
     */
    private fun onLoginResult(
        activity: MuaPasswordLoginActivity,
        account: String,
        resultCode: Int,
        message: String,
        loginResult: MuaUserLogin?
    ) {
        activity.loadingDialog?.dismiss()
        if (resultCode == 1 && loginResult != null) {
            // The account is stored only after a successful login, and restoreAccount prefills it
            // next time.
            activity.saveLoginAccount(account)
            activity.onLoginSuccess(loginResult, 3)
        } else {
            ToastUtils.showToast(message)
        }
    }

    /**
     * The tip comes from preferences and falls back to the forget_password_connet_cs string when
     * nothing is stored.
     */
    private fun onForgetPasswordClick(activity: MuaPasswordLoginActivity, view: TextView) {
        val forgetPasswordTips = SharedPrefsUtil.getInstance().get(
            "foget_password_tips",
            activity.getString(com.garvolio.resource.R.string.forget_password_connet_cs)
        ) as String
        ToastUtils.showToast(forgetPasswordTips)
    }

    /**
     * In this class the Google and Facebook buttons only close the screen.
     */
    private fun onGoogleLoginClick(activity: MuaPasswordLoginActivity, view: ImageView) {
        activity.finish()
    }

    private fun onFacebookLoginClick(activity: MuaPasswordLoginActivity, view: ImageView) {
        activity.finish()
    }

    /**
     * Opens the stored online service address in an H5 page, doing nothing when it is empty.
     */
    private fun onOnlineServiceClick(onlineService: String, activity: MuaPasswordLoginActivity, view: TextView) {
        if (!android.text.TextUtils.isEmpty(onlineService)) {
            H5Router.INSTANCE.openH5(activity, onlineService)
        }
    }

    private fun onBackClick(activity: MuaPasswordLoginActivity, view: View) {
        activity.finish()
    }
}
