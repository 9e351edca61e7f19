/*
 * Runs a phone-number login that uses an SMS verification code. initData wires the views and text
 * watchers, starts a coroutine that polls preferences for the region list, and restores the last
 * saved phone and region. The get-code button validates the input, then requests an SMS with a
 * signed timestamp and starts a 60-second countdown. The login button validates again and sends
 * the code, and the phone and region are saved only after a successful login. regionCode is shared
 * by the restore step, the region polling and the region picker result, and every request reads
 * it.
 */
package com.garvolio.entrancepage.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basconfig.entity.MuaPhoneRegionEntity
import com.garvolio.basis.utils.GlobalFlags
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.entrancepage.R
import com.garvolio.entrancepage.databinding.MuaActivityPhoneLoginBinding
import com.garvolio.entrancepage.viewmodel.MuaLoginFirstViewModel
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.CardNumberTextWatcher
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.LoginRouter
import com.garvolio.useropera.UserOperaApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/loginpage/MuaPhoneLoginActivity")
class MuaPhoneLoginActivity : MuaBaseLoginActivity<MuaActivityPhoneLoginBinding, MuaLoginFirstViewModel>() {

    /**
     * These two fields are filled only by checkPhoneInput, and sendVerifyCode and doLogin read
     * them only after that check has passed.
     */
    private var phoneNumber: String? = null
    private var verifyCode: String? = null

    /**
     * The value starts as "886" until restoreLoginInfo, the polling in loadRegionList or the
     * picker result replaces it. It chooses the phone length limit and is sent with both the SMS
     * request and the login request.
     */
    private var regionCode: String? = "886"

    /**
     * Makes the polling loop call UserOperaApi.loadConfig at most once for each activity instance.
     */
    private var hintShown = false

    /**
     * The watcher instances are kept so that onDestroy can remove exactly the ones that were
     * added.
     */
    private var phoneWatcher: TextWatcher? = null
    private var phoneCodeWatcher: TextWatcher? = null

    /**
     * Holds the countdown subscription so onDestroy can stop its ticks.
     */
    private var countdownDisposable: Disposable? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_phone_login
    }

    /**
     * initViews runs before restoreLoginInfo, so the restored phone text already passes through
     * the watchers, which updates the login button and the clear icon.
     */
    override fun initData() {
        super.initData()
        initViews()
        loadRegionList()
        restoreLoginInfo()

        // A transparent highlight hides the background that would otherwise be drawn when the
        // clickable agreement text is tapped.
        binding?.tvPhoneTipAgreement?.highlightColor = Color.TRANSPARENT
        binding?.tvPhoneTipAgreement?.let { bindAgreementText(it, "#BEFB43") }
    }

    private fun initViews() {

        // The button stays disabled until refreshLoginButton finds that both fields contain text.
        binding?.toPhoneLoginTv?.isEnabled = false

        // 返回
        findViewById<View>(R.id.layoutLoginTitle)
            .findViewById<View>(com.garvolio.views.R.id.mua_rl_title_back)
            .setDebouncedClickListener {
                finish()
            }

        // 在线客服
        val onlineServices = findViewById<View>(R.id.layoutLoginTitle)
            .findViewById<TextView>(com.garvolio.views.R.id.tv_right_title)
        // The URL is read once, and the click listener uses that captured value. An empty URL
        // hides the entry and makes the click do nothing.
        val onlineServiceUrl =
            SharedPrefsUtil.getInstance().get("key_online_services", "") as String?
        onlineServices.visibility = if (TextUtils.isEmpty(onlineServiceUrl))
            View.GONE
        else
            View.VISIBLE
        onlineServices.setDebouncedClickListener {
            if (!TextUtils.isEmpty(onlineServiceUrl)) {
                H5Router.INSTANCE.openH5(this@MuaPhoneLoginActivity, onlineServiceUrl)
            }
        }

        // 获取验证码
        binding?.getPhoneVCode?.let { it.setDebouncedClickListener(1000L) { onGetCodeClick() } }

        // 登录按钮
        binding?.toPhoneLoginTv?.let { it.setDebouncedClickListener { doLogin() } }

        // 手机号输入框
        phoneWatcher = object : CardNumberTextWatcher(binding!!.etPhone) {
            // Every edit re-evaluates the login button, and the clear icon is shown only while the
            // field has text.
            override fun afterTextChanged(s: Editable) {
                refreshLoginButton()
                binding!!.ivClearPhone.visibility = if (TextUtils.isEmpty(s))
                    View.GONE
                else
                    View.VISIBLE
            }
        }
        binding?.etPhone?.addTextChangedListener(phoneWatcher)

        // 验证码输入框
        phoneCodeWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The code field has no formatting, so each edit only updates the login button state.
            override fun afterTextChanged(s: Editable) {
                refreshLoginButton()
            }
        }
        binding?.etPhoneCode?.addTextChangedListener(phoneCodeWatcher)

        // 清空手机号
        binding?.ivClearPhone?.let { it.setClickListener { onClearPhoneClick() } }
    }

    /**
     * Strips all spaces from the phone, so "912 345 678" becomes "912345678", and stores the
     * trimmed code. It returns false at the first failure, an empty phone and then a phone invalid
     * for the region, after showing an error on the phone field. The code itself is checked later
     * by doLogin.
     */
    private fun checkPhoneInput(): Boolean {
        phoneNumber = StringUtils.removeAllSpaces(
            binding?.etPhone?.text.toString().trim()
        )
        verifyCode = binding?.etPhoneCode?.text.toString().trim()

        if (TextUtils.isEmpty(phoneNumber)) {
            binding?.etPhone?.let {
                showEmptyInputError(com.garvolio.resource.R.string.login_phone_empt_msg, it)
            }
            return false
        }
        // A null regionCode is validated as an empty string.
        if (!StringUtils.isValidPhoneNumber(regionCode ?: "", phoneNumber ?: "")) {
            binding?.etPhone?.let {
                showEmptyInputError(com.garvolio.resource.R.string.phone_no_error, it)
            }
            return false
        }
        return true
    }

    private fun onClearPhoneClick() {
        // Clearing the field fires the phone watcher, which hides the clear icon and disables the
        // login button.
        binding?.etPhone?.setText(com.garvolio.resource.R.string.empty)
    }

    private fun refreshLoginButton() {
        binding?.toPhoneLoginTv?.let {
            // Checks the raw field text, so a field holding only spaces still counts as filled
            // here. checkPhoneInput trims it later.
            it.isEnabled = !TextUtils.isEmpty(binding?.etPhone?.text) &&
                    !TextUtils.isEmpty(binding?.etPhoneCode?.text)
        }
    }

    /**
     * The saved values are read back by restoreLoginInfo and by the region polling on the next
     * visit.
     */
    private fun saveLoginInfo(phone: String?, regionCode: String?) {

        SharedPrefsUtil.getInstance().putValue("key_login_phone", phone)

        SharedPrefsUtil.getInstance().putValue(
            "key_login_region",
            regionCode
        )
    }

    /**
     * Re-reads the stored region list every 20 ms until it is non-empty. There is no timeout, so
     * the loop ends only on success or when lifecycleScope cancels the coroutine at a delay.
     */
    private fun loadRegionList() {

        lifecycleScope.launch {

            var regionList =
                SharedPrefsUtil.getInstance().getList(
                    "region_area_list",
                    MuaPhoneRegionEntity::class.java
                )
            delay(20)

            // Poll until the region list has been stored
            while (true) {
                // Requests the config only while GlobalFlags.enabled is false, and hintShown stops
                // a repeat on later iterations.
                if (!GlobalFlags.enabled && !hintShown) {
                    UserOperaApi.loadConfig()
                    hintShown = true
                }

                if (regionList != null && regionList.isNotEmpty()) {

                    // A saved region takes priority. Otherwise the first entry's smsRegionCode is
                    // used.
                    regionCode = (SharedPrefsUtil.getInstance()
                        .get("key_login_region", "") as String)
                        .ifEmpty { regionList[0].smsRegionCode }

                    binding?.tvRegionCode?.text = "+$regionCode"

                    // Region "86" limits the phone field to 13 characters, and every other region
                    // limits it to 18.
                    if ("86" == regionCode) {
                        binding?.etPhone?.let {
                            TextViewUtil.setMaxLength(it, 13)
                        }
                    } else {
                        binding?.etPhone?.let {
                            TextViewUtil.setMaxLength(it, 18)
                        }
                    }

                    // The arrow and the picker click appear only when there is more than one
                    // region to choose from. The picker's result is handled in onActivityResult
                    // under request code 1003.
                    if (regionList.size > 1) {
                        binding?.tvRegionCode?.let {
                            TextViewUtil.setDrawableRight(
                                it,
                                R.drawable.mua_icon_arrow_down
                            )
                        }
                        binding?.tvRegionCode?.setDebouncedClickListener {
                            LoginRouter.openPhoneRegion(
                                this@MuaPhoneLoginActivity,
                                regionCode
                            )
                        }
                    }
                    // Exits the coroutine, which ends the polling.
                    return@launch
                }

                regionList =
                    SharedPrefsUtil.getInstance().getList(
                        "region_area_list",
                        MuaPhoneRegionEntity::class.java
                    )
                delay(20)
            }
        }
    }

    /**
     * Restores the saved region into regionCode only when one was stored, so the default stays
     * otherwise. Setting the phone text fires the phone watcher.
     */
    private fun restoreLoginInfo() {

        val loginPhone =
            SharedPrefsUtil.getInstance()
                .get("key_login_phone", "") as String

        val loginRegionCode =
            SharedPrefsUtil.getInstance()
                .get("key_login_region", "") as String

        if (loginPhone.isNotEmpty()) {
            binding?.etPhone?.setText(loginPhone)
        }

        if (!loginRegionCode.isEmpty()) {
            binding?.tvRegionCode?.text = "+$loginRegionCode"
            regionCode = loginRegionCode
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 1003 changes the region.
        if (resultCode == RESULT_OK &&
            requestCode == 1003
        ) {

            if (data != null) {
                regionCode = data.getStringExtra("phone_region_code")
            }

            binding?.tvRegionCode?.text = "+$regionCode"

            // Switching to "86" also cuts existing text to its first 13 characters, for example a
            // 15-character entry, and then moves the cursor to the end.
            if ("86" == regionCode) {
                binding?.etPhone?.let {
                    TextViewUtil.setMaxLength(it, 13)
                }
                if (!TextUtils.isEmpty(binding?.etPhone?.text.toString())) {

                    if(binding?.etPhone?.text.toString().length > 13){
                        binding?.etPhone?.setText(binding?.etPhone?.text.toString().substring(0,13))
                        binding?.etPhone?.let {
                            TextViewUtil.moveCursorToEnd(it)
                        }
                    }
                }
            } else {
                binding?.etPhone?.let {
                    TextViewUtil.setMaxLength(it, 18)
                }
            }
        }
    }

    /**
     * The watchers are detached before super.onDestroy. The countdown is disposed afterwards so no
     * further ticks update the label.
     */
    override fun onDestroy() {
        binding?.etPhone?.clearFocus()
        binding?.etPhoneCode?.clearFocus()
        phoneWatcher?.let {
            binding?.etPhone?.removeTextChangedListener(it)
        }
        phoneCodeWatcher?.let {
            binding?.etPhoneCode?.removeTextChangedListener(it)
        }
        phoneWatcher = null
        phoneCodeWatcher = null

        super.onDestroy()

        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable?.dispose()
        }
    }

    /**
     * sendType 1 is passed only after the phone passes checkPhoneInput.
     */
    private fun onGetCodeClick() {
        if (!checkPhoneInput()) return
        sendVerifyCode(1, binding?.etPhoneCode, binding?.getPhoneVCode)
    }

    private fun sendVerifyCode(
        sendType: Int,
        etCode: EditText?,
        tvCode: TextView?
    ) {
        // Focus moves to the code field so the user can type the SMS code right away.
        loadingDialog?.show()
        etCode?.requestFocus()
        etCode?.let { TextViewUtil.moveCursorToEnd(it) }

        // The request carries the current time, formatted as yyyy-MM-dd HH:mm:ss, and an MD5 hash
        // of the phone, a fixed salt text and that same time string.
        val registerDate = DateUtil().format("yyyy-MM-dd HH:mm:ss")
        val js = StringUtils.md5(
            "${phoneNumber}_SIGN_SALT_$registerDate"
        )

        UserOperaApi.getSmsCode(
            sendType, js, 3, phoneNumber, registerDate, regionCode,
        ) { code, msg, result ->
            loadingDialog?.dismiss()
            // Only code 1 with a non-null result starts the countdown. The message toast is shown
            // in every case.
            if (code == 1 && result != null) {
                tvCode?.isEnabled = false
                updateCountdown(0, true, tvCode)

                // interval emits 0..58 at one-second steps, and take(59) stops it there. Each tick
                // becomes count 1..59, so the label goes 60s, then 59s, down to 1s, and completion
                // re-enables the button. observeOn moves the ticks to the main thread because
                // interval emits on a background scheduler.
                countdownDisposable =
                    Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .take(59L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { aLong ->
                            updateCountdown(aLong + 1, true, tvCode)
                        }
                        .doOnComplete {
                            updateCountdown(0, false, tvCode)
                        }
                        .subscribe()
            }
            ToastUtils.showToast(msg)
        }
    }

    /**
     * The remaining seconds are 60 - count, so count 0 shows 60s and count 59 shows 1s. The
     * stopped branch restores the plain text, the enabled state and the text color.
     */
    private fun updateCountdown(
        count: Long,
        isRunning: Boolean,
        tvCode: TextView?
    ) {
        if (isRunning) {
            val time = 60 - count
            tvCode?.text =
                "${StringUtils.getStringRes(com.garvolio.resource.R.string.sms_resend_again)}(${time}s)"
            tvCode?.setBackgroundResource(
                com.garvolio.entance.R.drawable.mua_bg_login_verify_countdown
            )
            tvCode?.setTextColor(Color.parseColor("#13130F"))
        } else {
            tvCode?.text =
                StringUtils.getStringRes(com.garvolio.resource.R.string.sms_resend_again)
            tvCode?.isEnabled = true
            tvCode?.setTextColor(Color.parseColor("#333333"))
        }
    }


    /**
     * Re-runs the phone check and then requires a non-empty code. The device identifier is
     * pendingText when it is set, and otherwise the UUID that SharedPrefsUtil gets or creates.
     */
    private fun doLogin() {
        if (!checkPhoneInput()) return

        if (TextUtils.isEmpty(verifyCode)) {
            showEmptyInputError(
                com.garvolio.resource.R.string.login_verify_empt_msg,
                binding!!.etPhoneCode
            )
            return
        }

        loadingDialog?.show()

        UserOperaApi.loginByPhoneCode(
            AppUtils.getVersionName(),
            AppUtils.getVersionCode().toString() + "",
            verifyCode,
            phoneNumber,
            DeviceUtils.deviceBrand,
            DeviceUtils.deviceModel,
            if (TextUtils.isEmpty(pendingText))
                SharedPrefsUtil.getInstance().getOrCreateUuid()
            else
                pendingText,
            regionCode
        ) { code, msg, data ->
            loadingDialog!!.dismiss()
            // The phone and region are saved only on success, before onLoginSuccess runs with type
            // 2. A failure only shows the message.
            if (code == 1 && data != null) {
                saveLoginInfo(phoneNumber, regionCode)
                onLoginSuccess(data, 2)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }
}
