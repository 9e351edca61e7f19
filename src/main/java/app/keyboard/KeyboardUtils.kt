/*
 * Stores, restores and toggles the soft keyboard: a measured height is kept in default shared
 * preferences and mirrored in an in-memory cache, while show and hide go through the
 * InputMethodManager. Reads fall back to a 300 dp default until a positive height has been saved.
 */
package app.keyboard

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import android.widget.EditText
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘键盘相关工具类
 */
object KeyboardUtils {
    /**
     * A negative value means not yet set; getKeyboardHeight fills it on first use and
     * saveKeyboardHeight compares against it.
     */
    private var cachedHeight = -1
    private const val KEY_BOARD_HEIGHT_KEY = "SP_KEY_BOARD_HEIGHT"
    private const val DEFAULT_KEYBOARD_HEIGHT_DP = 300

    //px和dp的转换
    private fun dpToPx(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to nearest, e.g. 300 dp at density 2.625 gives 787.5
        // + 0.5 = 788.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 设置软键盘高度
     *
     * @param context        上下文
     * @param keyboardHeight 软键盘高度
     */
    fun saveKeyboardHeight(context: Context?, keyboardHeight: Int) {
        // Skips the preference write when the height equals the cached value, so repeated reports
        // of the same height cost nothing.
        if (cachedHeight != keyboardHeight) {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            sp.edit().putInt(KEY_BOARD_HEIGHT_KEY, keyboardHeight).apply()
            cachedHeight = keyboardHeight
        }
    }

    //强制隐藏软键盘
    fun hideKeyboard(context: Context?) {
        // Does nothing for non-Activity contexts or when no view has focus, because the window
        // token comes from the focused view.
        if (context is Activity && context.currentFocus != null) {
            try {
                val currentFoucusView = context.currentFocus
                if (currentFoucusView != null) {
                    val imm = currentFoucusView.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(
                        currentFoucusView.windowToken, 0
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示软键盘
     *
     * @param text 输入框
     */
    fun showKeyboard(text: EditText?) {
        if (text == null) return
        text.isFocusable = true
        text.isFocusableInTouchMode = true
        text.requestFocus()
        // Puts the cursor after the last character before asking for the keyboard.
        text.setSelection(text.text.length)
        val inputManager = text.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(text, 0)
    }

    /**
     * 获取软键盘高度
     */
    fun getKeyboardHeight(context: Context): Int {
        if (cachedHeight < 0) {
            cachedHeight = dpToPx(context, DEFAULT_KEYBOARD_HEIGHT_DP.toFloat())
        }
        // A stored positive value always overrides the default; 0 means nothing has been saved.
        val defaultHeight = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(KEY_BOARD_HEIGHT_KEY, 0)
        if (defaultHeight > 0) {
            cachedHeight = defaultHeight
        }
        return cachedHeight
    }
}
