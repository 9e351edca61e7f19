/*
 * Edits a personal signature, starting from the text passed in through the router and counting
 * characters against a limit of 100 as the user types. onCreate fills the field and the counter
 * first, then attaches the text watcher and the complete button. Submitting trims the text and
 * rejects an empty result. For the default source only, it then sends the signature to the user
 * center, and a successful reply hands the trimmed signature back to the caller as the result and
 * closes the screen. The watcher is detached when the screen finishes.
 */
package com.garvolio.userinfo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.resource.R
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.userinfo.R as UserInfoR

/**
 * 编辑个人签名
 *
 */
@Route(path = "/MuaHome/PersonalActivity")
class MuaSignatureActivity : MuaBasisActivity() {
    /**
     * Any value other than 0 makes submitting do nothing beyond the empty check.
     */
    @JvmField
    @Autowired(name = "key_fromSource")
    var fromSource =
        0 //来自哪里

    @JvmField
    @Autowired(name = "key_attribute")
    var signature //个人签名
            : String? = null

    /**
     * Used here only in the counter text; nothing in this class stops input longer than it.
     */
    private val maxLength = 100 //个人签名最大长度
    private var signatureInput: EditText? = null
    private var countView: TextView? = null
    private var textWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initListener()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return UserInfoR.layout.mua_activity_personal
    }

    // region Initialization

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        setTitleText(getString(R.string.sign_title))
        signatureInput = findViewById(UserInfoR.id.et_name)
        countView = findViewById(UserInfoR.id.tvNum)
        // The counter is set by hand because the watcher is not yet attached when the text is
        // first set; a passed signature "hello" shows "5/100", and a null or empty one shows
        // "0/100".
        countView?.text =
            if (TextUtils.isEmpty(signature)) "0/$maxLength" else "${signature!!.length}/$maxLength"
        signatureInput?.setText(signature)
    }

    @SuppressLint("SetTextI18n")
    private fun initListener() {
        val tvOther: TextView = findViewById(com.garvolio.basis.R.id.tvOther)
        tvOther.text = StringUtils.getStringRes(R.string.nomal_complete)
        tvOther.visibility = View.VISIBLE
        tvOther.setDebouncedClickListener(block = { onSubmitClicked(it) })
        textWatcher = object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // Counts the raw, untrimmed text, so spaces count toward the shown total.
                countView?.text = "${s.toString().length}/$maxLength"
            }
        }
        signatureInput?.addTextChangedListener(textWatcher)
    }

    private fun onSubmitClicked(it: TextView) {
        submitSignature()
    }

    // endregion

    // region Data Submission

    private fun submitSignature() {
        // Overwrites the routed signature with the trimmed input, which is what the result intent
        // later returns.
        signature = signatureInput!!.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(signature)) {
            ToastUtils.showResId(R.string.sign_empty_msg)
            return
        }

        // only the default source saves the signature directly
        if (fromSource == 0) {
            // Only the signature argument carries a value; the nulls and -1s fill the other slots.
            UserCenterApi.updateUserInfo(
                null,
                null,
                -1,
                null,
                null,
                -1,
                signature,
                null,
                null,
                null,
                -1
            ) { status, message, data ->
                onSubmitResult(status, message, data)
            }
        }
    }

    private fun onSubmitResult(status: Int, message: String?, data: MuaHttpNone?) {
        when (status) {
            1 -> {
                val intent = Intent()
                // The caller reads the new signature under the "personal" extra.
                intent.putExtra("personal", signature)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        ToastUtils.showToast(message)
    }

    // endregion

    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            signatureInput?.clearFocus()
            // The watcher is detached and dropped on finish so it no longer updates the counter.
            textWatcher?.let { signatureInput?.removeTextChangedListener(it) }
            textWatcher = null
        }
    }
}
