/*
 * A frame layout for a keyboard feature area that also receives keyboard shown and hidden
 * callbacks from SoftKeyboardSizeWatchLayout. Construction reads the keyboard height kept by
 * KeyboardUtils, passes it to applyKeyboardHeight, runs listener setup and then view setup, and
 * only after that sets the mode.
 */
package com.garvolio.aimain.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import app.keyboard.KeyboardUtils
import com.garvolio.aimain.widgets.SoftKeyboardSizeWatchLayout

/**
 * 键盘功能区域视图
 */
class FeaturesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), SoftKeyboardSizeWatchLayout.OnResizeListener {

    /**
     * 视图模式
     */
    enum class ViewMode(value: String) {
        NONE("none"),                 // 无特殊模式
        EMOJI("emoji"),               // 表情模式
    }

    /**
     * Set only at the end of init; any read of it earlier in construction throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mode: ViewMode
    private var keyboardHeight = 0

    init {
        loadKeyboardHeight()
        initListeners()
        initViews()
        mode = ViewMode.NONE
    }

    /**
     * 加载键盘高度
     */
    private fun loadKeyboardHeight() {
        // The height comes from KeyboardUtils, whose saveKeyboardHeight is called by
        // SoftKeyboardSizeWatchLayout when it sees the keyboard open.
        val height = KeyboardUtils.getKeyboardHeight(context)
        applyKeyboardHeight(height)
    }

    /**
     * 应用键盘高度
     */
    private fun applyKeyboardHeight(height: Int) {
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        context
    }

    /**
     * 更新视图模式
     */
    private fun updateMode(mode: ViewMode) {
    }

    /**
     * 键盘显示回调
     */
    override fun onKeyboardShown(keyboardHeight: Int) {
    }

    /**
     * 键盘隐藏回调
     */
    override fun onKeyboardHidden() {
    }

    /**
     * 设置第一条消息布局
     */
    private fun setFirstMsgLayout(reset: Boolean) {
    }

    /**
     * Returns true unconditionally; nothing is checked.
     */
    fun isFeatureEnabled(): Boolean {
        // 检查是否启用
        return true
    }
}
