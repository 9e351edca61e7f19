/*
 * Runs the screen that binds or changes the user's email. The user types an email and a
 * verification code, and two text watchers copy them into keyAttribute and verifyCode. Both click
 * handlers check those fields before calling UserOperaApi.sendEmailCode or
 * UserCenterApi.updateUserEmail. When a code is sent, an Rx countdown locks the code button. When
 * binding succeeds, the screen posts a NoteHolder on EventBus and closes. initData reads
 * keyAttribute before any typing, so its value at that moment decides whether the screen shows the
 * bound or the unbound layout.
 */
package com.garvolio.myset.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.model2.NoteHolder
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.myset.R
import com.garvolio.resource.R as RR
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.useropera.UserOperaApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

@Route(path = "/MuaMe/MuaBindEmailActivity")
class MuaBindEmailActivity : MuaBasisActivity() {
    private val bindedEmailView: TextView by lazy { findViewById<TextView>(R.id.tv_binded_email) }
    private val emailInputView: TextView by lazy { findViewById<TextView>(R.id.et_email_input) }
    private val codeInputView: TextView by lazy { findViewById<TextView>(R.id.et_code_input) }
    private val getVerifyCodeView: TextView by lazy { findViewById<TextView>(R.id.tv_get_verify_code) }
    private val bindConfirmView: TextView by lazy { findViewById<TextView>(R.id.tv_bind_confirm) }
    private val bindBottomHintView: TextView by lazy { findViewById<TextView>(R.id.tv_bind_botton_hint) }

    /**
     * Holds two things in turn: the routed value read by initData, then whatever the user types
     * into emailInputView. After the first edit it is the typed address, not the previously bound
     * one.
     */
    @JvmField
    @Autowired(name = "key_attribute")
    var keyAttribute: String? = null
    /**
     * Length of the countdown in seconds. The label subtracts elapsed ticks from this value, and
     * take() uses one less than it.
     */
    private val countdownSeconds = 60
    /**
     * Set only in initData, and read only by updateBindState.
     */
    private var hasBoundEmail = false
    /**
     * Mirrors codeInputView's text. Both the confirm handler and updateConfirmButton check it.
     */
    private var verifyCode: String? = null
    private val tag = "MuaBindEmailActivity"

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.activity_mua_bind_email

    /**
     * Kept so that startCountdown can cancel a countdown that is still running and onDestroy can
     * stop ticks from reaching the views.
     */
    private var countdownDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initData()
    }

    private fun initViews() {
        setTitleText(getString(RR.string.bind_mail_title))
        getVerifyCodeView.setDebouncedClickListener {
            AppLogger.logInfo(tag, "mVerifyTv mBindEmail = $keyAttribute")
            // An empty or badly formed address only shows a toast, so no code request is sent for
            // it.
            if (keyAttribute.isNullOrEmpty() || !StringUtils.isEmail(keyAttribute.orEmpty())) {
                ToastUtils.showResId(RR.string.email_no_error)
                return@setDebouncedClickListener
            }
            sendVerifyCode()
        }

        bindConfirmView.setDebouncedClickListener {
            AppLogger.logInfo(tag, "mBindConfirmTv mBindEmail = $keyAttribute, mVerifyCode = " + if (verifyCode.isNullOrEmpty()) "empty" else "***")
            if (keyAttribute.isNullOrEmpty() || !StringUtils.isEmail(keyAttribute.orEmpty())) {
                ToastUtils.showResId(RR.string.email_no_error)
                return@setDebouncedClickListener
            }
            // Checks the code after the email, so a bad email is reported first even when the code
            // is also missing.
            if (verifyCode.isNullOrEmpty()) {
                ToastUtils.showResId(RR.string.bind_verify_empty)
                return@setDebouncedClickListener
            }
            requestBind(verifyCode, keyAttribute)
        }
        emailInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                keyAttribute = s.toString()
                // Runs on every edit, so the confirm button is enabled only while both fields are
                // non-empty. Format checks still happen on click.
                updateConfirmButton()
            }
        })

        codeInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                verifyCode = s.toString()
                updateConfirmButton()
            }
        })
    }

    private fun initData() {
        // Any non-empty routed value counts as an existing binding. Null or empty selects the
        // unbound layout.
        hasBoundEmail = !keyAttribute.isNullOrEmpty()
        updateBindState()
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.dispose()
    }

    private fun startCountdown() {
        getVerifyCodeView.isEnabled = false
        // Shows the full 60s at once, because interval emits its first tick only after one second.
        updateCountdownText(0, true)
        // take(59) gives ticks 0..58, one per second. The label reads 60s at once, 59s at tick 0,
        // and 1s at tick 58. Completion restores the button after about 59 s.
        countdownDisposable?.dispose()
        // interval emits off the main thread, so observeOn moves the label updates onto the main
        // thread.
        countdownDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .take(countdownSeconds - 1L)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { tick: Long ->
                updateCountdownText(tick + 1, true)
            }
            .doOnComplete { resetCountdown() }
            .subscribe()
    }

    private fun resetCountdown() {
        updateCountdownText(0, false)
    }

    /**
     * completed is the number of seconds elapsed. For example, tick 9 passes completed 10, and the
     * label reads 50s. When inCountdown is false, the plain label returns, the button is
     * re-enabled and the text turns darker.
     */
    private fun updateCountdownText(completed: Long, inCountdown: Boolean) {
        if (inCountdown) {
            getVerifyCodeView.text = StringUtils.getStringRes(RR.string.sms_resend_again) + "(" + (countdownSeconds - completed) + "s)"
            getVerifyCodeView.setBackgroundResource(com.garvolio.views.R.drawable.mua_bg_green_radius16)
            val textColor = "#13130F"
            getVerifyCodeView.setTextColor(Color.parseColor(textColor))

        } else {
            getVerifyCodeView.text = StringUtils.getStringRes(RR.string.sms_resend_again)
            getVerifyCodeView.isEnabled = true
            val textColor = "#333333"
            getVerifyCodeView.setTextColor(Color.parseColor(textColor))
        }
    }

    private fun updateConfirmButton() {
        bindConfirmView.isEnabled = (!keyAttribute.isNullOrEmpty() && !verifyCode.isNullOrEmpty())
    }

    private fun updateBindState() {
        if (hasBoundEmail) {
            // Fills the bind_email_already format with the current keyAttribute value.
            bindedEmailView.text = String.format(getString(RR.string.bind_email_already), keyAttribute)
            bindedEmailView.makeVisible()
            // Only the bound case replaces the input hint. The unbound case keeps the hint from
            // the layout.
            emailInputView.setHint(RR.string.bind_email_change_hint)
            bindConfirmView.text = getString(RR.string.common_submit)
            bindBottomHintView.setGone()

        } else {
            // Not bound: hide bound text and show the bottom hint
            bindedEmailView.setGone()
            bindConfirmView.text = getString(RR.string.bind_email_confirm)
            bindBottomHintView.makeVisible()
        }
    }

    private fun requestBind(verifyCode: String?, bindEmail: String?) {
        if (bindEmail.isNullOrEmpty() || verifyCode.isNullOrEmpty())return
        // The callback's result, message and info go straight to onBindResult along with the email
        // that was submitted.
        UserCenterApi.updateUserEmail(verifyCode,bindEmail){result,message,bindEmailInfo ->
            onBindResult(bindEmail,result,message,bindEmailInfo)
        }
    }
    private fun onBindResult(bindEmail: String,result: Int,message: String,bindEmailInfo:String?) {
        // Result 1 counts as success. Only then is the new email broadcast and the screen
        // finished. The server message is toasted whether or not the call succeeded.
        if (result == 1) {
            // Notify listeners of the newly bound email
            EventBus.getDefault().post(NoteHolder(bindEmail))
            finish()
        }
        ToastUtils.showToast(message)
    }

    private fun sendVerifyCode() {
        // The launch runs in lifecycleScope, and that scope is handed to sendEmailCode as its
        // first argument.
        lifecycleScope.launch {
            UserOperaApi.sendEmailCode(this,keyAttribute){result, message, info->
                onSendCodeResult(result,message,info)
            }
        }
    }

    private fun onSendCodeResult(result: Int, message: String?, info: MuaHttpNone?) {
        // The countdown starts only on result 1. A failed send leaves the button enabled so the
        // user can retry, and the message is shown either way.
        if (result == 1) {
            startCountdown()
        }
        ToastUtils.showToast(message)
    }

}
