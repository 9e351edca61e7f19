/*
 * Shows a full-width bottom dialog for editing and publishing the room welcome message, capped at
 * 100 characters in the counter. onActivityCreated wires the listeners first and then loads data,
 * so the text watcher is in place before any text is filled in. Loading shows the value cached in
 * SharedPrefsUtil under key_room_welcome_msg, then replaces it with the server value from RoomApi
 * if that differs. Publishing saves through RoomApi and, on success, writes the same key so the
 * next open starts from it.
 */
package com.garvolio.room.dialog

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
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.resource.R as ResourceR
import com.garvolio.room.R
import com.garvolio.roomboard.RoomApi
import kotlinx.coroutines.launch

class MuaWelcomeSetDialog : MuaBaseDialogFragment() {

    private val logTag = "MuaWelcomeSetDialog"

    /**
     * 最大内容长度
     */
    private val maxLength = 100

    /**
     * 关闭按钮
     */
    private val closeView: ImageView by lazy { getRootView().findViewById<ImageView>(R.id.iv_close) }

    /**
     * 输入框
     */
    private val contentEdit: EditText by lazy { getRootView().findViewById<EditText>(R.id.et_welcome_content) }

    /**
     * 字数
     */
    private val countView: TextView by lazy { getRootView().findViewById<TextView>(R.id.tv_welcome_count) }

    /**
     * 发布按钮
     */
    private val publishView: TextView by lazy { getRootView().findViewById<TextView>(R.id.btn_publish_welcome) }

    private fun initListener() {
        closeView.setDebouncedClickListener { dismiss2() }

        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Keeps the counter and button in step with the raw length, e.g. typing "hi" shows
            // "2/100" and enables publish, and clearing the field shows "0/100" and disables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                countView.setText("${length}/${maxLength}")
                if (length > 0 && !publishView.isEnabled)
                    publishView.isEnabled = true
                else if (length == 0 && publishView.isEnabled)
                    publishView.isEnabled = false
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        publishView.setDebouncedClickListener {
            // Trimmed here but not in the watcher, so "   " enables the button yet is rejected
            // below with the empty-content toast.
            val welcomeContent = contentEdit.text.toString().trim()
            AppLogger.logInfo(logTag, "setWelcomeTv click, welcomeContent: $welcomeContent")
            if (welcomeContent.isEmpty()) {
                ToastUtils.showResId(ResourceR.string.toast_broadcast_content_empty)
                return@setDebouncedClickListener
            }
            lifecycleScope.launch {
                RoomApi.saveUserConfig(
                    type = 1,
                    values = welcomeContent,
                ) { code, msg, data ->
                    if (code == 1) {
                        ToastUtils.showResId(ResourceR.string.room_welcome_set_success)
                        SharedPrefsUtil.getInstance().commitValue("key_room_welcome_msg", welcomeContent)
                        // The callback may arrive after the fragment is gone, so dismissal is
                        // skipped once detached.
                        if (!isDetached) dismiss2()
                    } else {
                        ToastUtils.showToast(msg)
                    }
                }
            }
        }
    }

    private fun initData() {
        lifecycleScope.launch {
            // 先从本地缓存获取欢迎语
            val cachedWelcome = SharedPrefsUtil.getInstance().get("key_room_welcome_msg", "") as String?
            AppLogger.logInfo(logTag, "initData, welcomeContent: $cachedWelcome")
            // Shows the cached text at once, before the network result arrives.
            if (cachedWelcome?.isNotEmpty() == true) {
                setWelcomeText(cachedWelcome)
            }

            // 再获取用户配置，只有内容不同时才更新
            RoomApi.getUserConfigByType(type = 1).collect {
                val value = it?.value
                // An empty server value or one equal to the cache is ignored, so an empty result
                // never clears a cached message.
                if (!value.isNullOrEmpty() && value != cachedWelcome) {
                    setWelcomeText(value)
                    SharedPrefsUtil.getInstance().commitValue("key_room_welcome_msg", value)
                }
            }
        }
    }

    /**
     * 设置欢迎语文本
     */
    private fun setWelcomeText(text: String? = null) {
        // Callers run inside coroutines that may finish after the fragment leaves, so views are
        // not touched then.
        if (!isAdded || isDetached) return
        
        if (text.isNullOrEmpty()) {
            // 清空欢迎语
            contentEdit.setText("")
            countView.setText("0/${maxLength}")
        } else {
            // 显示欢迎语内容
            contentEdit.setText(text)
            countView.setText("${text.length}/${maxLength}")
            publishView.isEnabled = true
        }
    }

    override fun getLayoutId(): Int = R.layout.mua_dialog_welcome_set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
        initData()
    }

    override fun setupWindow(window: Window?) {
        window ?: return
        // Falls back to WRAP_CONTENT when the 342dp conversion yields 0.
        val height = ScreenUtils.dpToPxSystem(342).takeIf { it != 0 } ?: WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = height
            gravity = Gravity.BOTTOM
        }
    }
}
