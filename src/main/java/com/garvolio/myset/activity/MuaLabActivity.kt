/*
 * Provides an internal test screen that reads and writes debug preferences through
 * SharedPrefsUtil, shows device values that can be copied, and opens an H5 page from a typed URL.
 * onCreate restores each checkbox from its stored key before attaching its listener, and every
 * toggle writes its new value at once. The debug-environment and OkHttp profiler toggles then
 * restart the app one second later. h5UrlInput is assigned in onCreate and read only when the open
 * button is tapped.
 */
package com.garvolio.myset.activity

import com.garvolio.framework.utils.ViewUtils
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.basis.restart.MuaRebootActivity
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.myset.R
import com.garvolio.provider.router.H5Router

/**
 * 内部功能测试
 */
class MuaLabActivity : FragmentActivity() {

    private var h5UrlInput: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.mua_activity_labs)
        // The stored domain is read with an empty-string default, so the field starts blank until
        // a value has been saved.
        val domain = SharedPrefsUtil.getInstance().get("test_domain_url", "") as String
        findViewById<EditText>(R.id.editUrl).setText(domain)
        findViewById<View>(R.id.saveUrl).setOnClickListener { view -> onSaveUrlClick(view) }
        val enableWebViewDebug = findViewById<CheckBox>(R.id.cbEn_wv)
        // WebView debug counts as off when the key has never been written.
        enableWebViewDebug.setChecked(SharedPrefsUtil.getInstance().get("is_webview_debug", false) as Boolean)
        val cbEn_wv = findViewById<CheckBox>(R.id.cbEn_wv)
        // The listener is attached only after setChecked, so restoring the stored value does not
        // fire onWebViewDebugToggled and write it back.
        cbEn_wv.setOnCheckedChangeListener { buttonView, isChecked -> onWebViewDebugToggled(buttonView, isChecked) }
        findViewById<Button>(R.id.feed_back).setOnClickListener { view -> onFeedBackClick(view) }
        findViewById<Button>(R.id.crash_test).setOnClickListener { view -> onCrashTestClick(view) }

        val signTextView = findViewById<TextView>(R.id.tvSign)
        signTextView.text = ""
        findViewById<Button>(R.id.copySing).setOnClickListener { view -> onCopySignClick(view) }

        // MUA 调试开关
        val cbDebug = findViewById<CheckBox>(R.id.cbDebug)
        cbDebug.setChecked(SharedPrefsUtil.getInstance().get("isDebugEnv", false) as Boolean)
        // The listener is attached after the stored value is applied; attaching it first would run
        // onDebugEnvToggled during onCreate and trigger a restart.
        cbDebug.setOnCheckedChangeListener { buttonView, isChecked ->
            onDebugEnvToggled(
                buttonView,
                isChecked
            )
        }

        // OkHttp Profiler 拦截器开关
        val cbOkhttpInterceptor = findViewById<CheckBox>(R.id.cbOkhttpInterceptor)
        cbOkhttpInterceptor.isChecked = SharedPrefsUtil.getInstance()
            .get("open_okhttp_profiler_interceptor", false) as Boolean
        cbOkhttpInterceptor.setOnCheckedChangeListener { buttonView, isChecked ->
            onOkhttpInterceptorToggled(buttonView, isChecked)
        }

        // H5 输入
        h5UrlInput = findViewById(R.id.h5Url)
        ViewUtils.setDebouncedClickListener(findViewById<Button>(R.id.openH5)) { view -> onOpenH5Click(view) }

        // Android ID
        val androidIdView = findViewById<TextView>(R.id.tvAndroidId)
        // Any exception from the secure-settings lookup is turned into null, and the TextView then
        // shows empty text.
        val androidId = try {
            Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (_: Exception) {
            null
        }
        androidIdView.text = androidId
        findViewById<Button>(R.id.copyAndroidId).setOnClickListener { view -> onCopyAndroidIdClick(view) }
    }

    private fun onSaveUrlClick(view: View) {
        val url = findViewById<EditText>(R.id.editUrl).text
        SharedPrefsUtil.getInstance().putValue("test_domain_url", url)
        ToastUtils.showToast("设置成功，重启应用后生效")
    }

    private fun onWebViewDebugToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        SharedPrefsUtil.getInstance().putValue("is_webview_debug", isChecked)
    }

    private fun onFeedBackClick(view: View?) {
        // 暂无操作
    }


    private fun restartAppOnOkhttpToggle() {
        // 重启应用
        MuaRebootActivity.restartApp()
    }

    /**
     * The exception is not caught here, so it leaves the click handler on the main thread.
     */
    private fun onCrashTestClick(view: View?) {
        throw RuntimeException("Test Crash") // Force a crash
    }

    private fun onCopySignClick(view: View) {
        val textView = findViewById<TextView>(R.id.tvSign)
        StringUtils.copyToClipboard(textView.text.toString())
        ToastUtils.showToast("复制成功")
    }

    private fun onDebugEnvToggled(buttonView: CompoundButton, isChecked: Boolean) {
        SharedPrefsUtil.getInstance().putValue("isDebugEnv", isChecked)
        // 切换环境后清除融云 AppId/区域 和启动次数
        SharedPrefsUtil.getInstance().commitRemoveKeys("rong_appid_sg")
        SharedPrefsUtil.getInstance().commitRemoveKeys("rong_area_sg")
        SharedPrefsUtil.getInstance().commitRemoveKeys("launch_times")
        val cbDebug = findViewById<CheckBox>(R.id.cbDebug)
        // The restart is queued 1000 ms later on the checkbox's message queue rather than run
        // inline, so this handler returns and the key removals above finish first.
        cbDebug.postDelayed({ this.restartAppOnDebugToggle() }, 1000)
    }

    private fun onOkhttpInterceptorToggled(buttonView: CompoundButton, isChecked: Boolean) {
        SharedPrefsUtil.getInstance().putValue("open_okhttp_profiler_interceptor", isChecked)
        val cbDebug = findViewById<CheckBox>(R.id.cbDebug)
        // The restart is posted through cbDebug's view; any attached view's queue runs it on the
        // main thread after the same 1000 ms.
        cbDebug.postDelayed({ this.restartAppOnOkhttpToggle() }, 1000)
    }

    private fun onOpenH5Click(view: View) {
        // orEmpty covers a null field. An empty string returns without navigating, but a
        // whitespace-only URL is passed on unchanged.
        val url = h5UrlInput?.text?.toString().orEmpty()
        if (url.isEmpty()) return
        // 打开 H5 页面
        H5Router.INSTANCE.openH5(this, url)
    }

    private fun restartAppOnDebugToggle() {
        // 重启应用
        MuaRebootActivity.restartApp()
    }

    private fun onCopyAndroidIdClick(view: View) {
        val textView = findViewById<TextView>(R.id.tvAndroidId)
        StringUtils.copyToClipboard(textView.text.toString())
        ToastUtils.showToast("复制成功")
    }

}
