/*
 * Screen for editing a nickname, with its fields filled from launch extras. initData puts titles
 * into the EditText and, when types is 0, sets the nickname title, hint, tip and a 15-character
 * limit. onCreate attaches the listeners: a text watcher and the clear button keep the complete
 * button's alpha in step with the input length. The complete button trims the input, and only when
 * fromSource and types are both 0 does it send it to UserCenterApi; on success it returns the name
 * with RESULT_OK and finishes. When the screen is finishing, onStop detaches the watcher.
 */
package com.garvolio.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import app.download.NoOpTextWatcher
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.getStringRes
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.userinfo.R
import com.garvolio.userinfo.databinding.MuaActivityNameBinding
import com.garvolio.userinfo.viewmodel.MuaNameViewModel

@Route(path = "/MuaHome/NameActivity")
class MuaNickNameActivity : MuaBasisMVVMActivity<MuaActivityNameBinding, MuaNameViewModel>() {
    /**
     * Any non-zero value makes the complete button stop after the empty check without sending
     * anything.
     */
    @JvmField
    @Autowired(name = "key_fromSource")
    var fromSource: Int = 0

    //默认走得修改昵称
    @JvmField
    @Autowired(name = "key_types")
    var types: Int = 0

    /**
     * Starts as the text shown in the field, and is overwritten with the trimmed input on each
     * complete tap, before the empty check.
     */
    @JvmField
    @Autowired(name = "key_titles")
    var titles: String? = null
    /**
     * Kept in a field so onStop can remove the same instance it added.
     */
    private var watcher: TextWatcher? = null
    /**
     * Resolved on first access; if it is null, every otherView step below is skipped.
     */
    private val otherView by lazy { findViewById<TextView>(com.garvolio.basis.R.id.tvOther) }

    private fun initListener() {
        otherView?.run {
            text = getStringRes(com.garvolio.resource.R.string.nomal_complete)
        }
        otherView?.run {
            visibility = View.VISIBLE
        }
        otherView?.run {
            setDebouncedClickListener {
                val input = binding?.etName?.text.toString()
                // Trim leading and trailing characters up to and including the space
                var left = 0
                var right = input.length - 1
                var rightWord = false
                while (left <= right) {
                    // The scan first walks left past characters with code 32 or below, then walks
                    // right back from the end; for "  ab " left stops at 2 and right at 3, giving
                    // "ab".
                    val curChar = input[if (rightWord) right else left]
                    val isTrim = curChar.code <= 32
                    if (rightWord) {
                        if (!isTrim) break
                        right--
                    } else {
                        if (!isTrim) rightWord = true else left++
                    }
                }
                // For all-blank input, left stops at input.length and right at input.length - 1, so "
                // " gives subSequence(3, 3), an empty string.
                titles = input.subSequence(left, right + 1).toString()
                // For empty trimmed input the toast shows only when types is 0, and no request is
                // sent in either case.
                if (TextUtils.isEmpty(titles)) {
                    if (0 == types)
                        ToastUtils.showResId(com.garvolio.resource.R.string.msg_nickname_empty_toast)
                    return@setDebouncedClickListener
                }
                if (0 == fromSource) {
                    if (0 == types) {
                        // Only the nickname is passed; the other fields are left unset
                        UserCenterApi.updateUserInfo(
                            null, null, -1, null, null, -1, null, titles, null, null, -1
                        ) { authResult, msg, data ->
                            ToastUtils.showToast(msg)
                            // Only authResult 1 counts as success; any other value shows msg and
                            // keeps the screen open.
                            if (authResult == 1) {
                                val intent = Intent()
                                // The caller receives the trimmed nickname under "name".
                                intent.putExtra("name", titles)
                                this@MuaNickNameActivity.setResult(Activity.RESULT_OK, intent)
                                this@MuaNickNameActivity.finish()
                            }
                        }
                    }
                }
            }
        }
        watcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Runs after each edit so the button's look follows the current text length.
                updateCompleteAlpha()
            }

        }
        binding?.etName?.addTextChangedListener(watcher)
        binding?.ivClear?.setDebouncedClickListener {
            binding?.etName?.setText("")
            updateCompleteAlpha()
        }
    }

    private fun updateCompleteAlpha() {
        otherView?.apply {
            // Alpha only dims the button; it stays clickable, and empty input is caught by the
            // empty check.
            alpha = if ((binding?.etName?.length() ?: 0) > 0) 1.0f else 0.3f
        }
    }

    override fun onStop() {
        super.onStop()
        // A stop that does not end the activity keeps the watcher attached for when it returns.
        if (isFinishing) {
            binding?.etName?.clearFocus()
            if (watcher != null)
                binding?.etName?.removeTextChangedListener(watcher)
            watcher = null
        }
    }

    override fun initData() {
        // With no titles extra, null is passed and the field shows as empty.
        binding?.etName?.setText(titles)
        if (types == 0) {
            this.setTitleText(getString(com.garvolio.resource.R.string.nickname_title))
            this.binding?.etName?.inputType = (InputType.TYPE_CLASS_TEXT)
            // The limit is installed after the text is set, so it only governs later edits.
            this.binding?.etName?.filters = (arrayOf<InputFilter>(InputFilter.LengthFilter(15)))
            this.binding?.etName?.setHint(com.garvolio.resource.R.string.edit_nickname_hint)
            this.binding?.tvNameTip?.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.mua_activity_name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
    }
}
