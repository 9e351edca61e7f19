/*
 * Settings screen that shows the image cache size, the app version and a language label, and
 * routes each row's click to a debounced handler. initData fills these labels from
 * ImageCacheManager, AppUtils and SharedPrefsUtil and stores the saved language code in the
 * language field before binding listeners, which the language dialog later compares against.
 * Logout and account cancellation go through UserCenterApi and AccountApi callbacks, and on
 * success they post LoginExpiredEvent on EventBus rather than navigating themselves. Cache
 * clearing and language switching use lifecycleScope with a fixed delay before updating the UI or
 * restarting the app.
 */
package com.garvolio.myset.activity

import com.garvolio.framework.utils.ViewUtils
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.restart.MuaRebootActivity
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.ImageCacheManager
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaAccountQuitVerification
import com.garvolio.myset.databinding.MuaActivitySettingAppBinding
import com.garvolio.myset.viewmodel.MuaSettingAppViewModel
import com.garvolio.provider.router.AccountRouter
import com.garvolio.provider.router.MessageRouter
import com.garvolio.provider.router.SettingsRouter
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.useropera.AccountApi
import com.garvolio.useropera.UserOperaApi
import com.garvolio.views.dialog.DeleteCancelDialog
import app.model2.LoginExpiredEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * Registered as an ARouter route so other modules can open this screen by its path string.
 */
@Route(path = "/MuaMe/AppSettingActivity")
class MuaAppSettingsActivity : MuaBasisMVVMActivity<
        MuaActivitySettingAppBinding, MuaSettingAppViewModel>() {
    private val tag = "MuaAppSettingsActivity"
    /**
     * Holds the language code read in initData; the language dialog compares the chosen locale's
     * code against it to skip a restart when nothing changes.
     */
    private var language: String? = null
    /**
     * Shown only after requestLogoutVerification returns result 1 with non-null data; confirming
     * sends the cancellation request and cancelling does nothing.
     */
    private fun showAccountQuitDialog(muaAccountQuitVerification: MuaAccountQuitVerification) {
        val dialog = DeleteCancelDialog(this)
        dialog.setTitleText(getString(com.garvolio.resource.R.string.account_quit_tip))
        dialog.setContentText(getString(com.garvolio.resource.R.string.cancellation_confirmation_prompt))
        dialog.setDeleteText(getString(com.garvolio.resource.R.string.confirm_zhuxiao))
        dialog.setListener(object : DeleteCancelDialog.DeleteCancelListener {
            override fun onCancel() {

            }

            override fun onDelete() {
                requestAccountCancellation("", 3)
            }
        })
        dialog.show()
    }

    /**
     * 申請帳號註銷
     */
    private fun requestAccountCancellation(verifyTarget: String, verifyTargetType: Int) {
        // Result code 1 posts LoginExpiredEvent so subscribers handle the return to login, then
        // shows a success toast; any other code shows the server message and leaves the user here.
        UserCenterApi.cancelAccount(verifyTarget, verifyTargetType) { result, message, data ->
            if (result == 1) {
                //请求成功
                AppLogger.logInfo(tag, "返回登陸頁-非法token-userCancelAccount")
                EventBus.getDefault().post(LoginExpiredEvent())
                ToastUtils.showResId(com.garvolio.resource.R.string.cancel_account_ok)
            } else {
                //请求失败
                ToastUtils.showToast(message)
            }
        }
    }

    private fun logout2() {
        UserCenterApi.logout { result, message, data ->
            when (result) {
                1 -> {
                    AppLogger.logInfo(tag, "返回登陸頁-成功登出")
                    EventBus.getDefault().post(LoginExpiredEvent())
                }

                44003 -> {
                    AppLogger.logInfo(tag, "返回登陸頁-非法token-logout()")
                    EventBus.getDefault().post(LoginExpiredEvent())
                }

                else -> {
                    ToastUtils.showToast(message)
                }
            }
        }
    }

    /**
     * First step of cancellation: verification is fetched before any confirmation dialog appears.
     */
    private fun cancelAccount() {
        AccountApi.INSTANCE.requestLogoutVerification { result, message, data ->
            if (result == 1 && data != null) {
                showAccountQuitDialog(data)
            } else {
                ToastUtils.showToast(message)
            }
        }
    }

    private fun computeCacheSize(): String {
        // The non-null assertion throws if getInstance returns null, both here and in clearCache.
        return ImageCacheManager.getInstance()!!.getCacheSize()
    }

    private fun clearCache() {
        val dialog: Dialog = LoadingDialogFactory.createDialog(
            mContext,
            com.garvolio.framework.R.style.DialogDefault, com.garvolio.framework.R.layout.dialog_loading,
            false,
            false, getString(com.garvolio.resource.R.string.clear_cacheing_hint)
        )
        // A loading dialog covers the fixed wait below.
        dialog.show()
        ImageCacheManager.getInstance()!!.clearCache()
        val gifFile = File(StoragePaths.gifDir)
        // The GIF directory is deleted only when it exists and reports a length above zero;
        // deleteRecursively removes the directory together with its contents.
        if (gifFile.exists() && gifFile.length() > 0) {
            gifFile.deleteRecursively()
        }
        // Tied to lifecycleScope, so the block does not run if the activity is destroyed during
        // the 2000 ms wait; otherwise it dismisses the dialog and recomputes the size label.
        lifecycleScope.launch {
            delay(2000L)
            dialog.dismiss()
            binding!!.tvCacheSize.text = computeCacheSize()
            ToastUtils.showResId(com.garvolio.resource.R.string.clear_cache_ok_hint)
        }
    }

    /**
     * Each row is wired through a safe call, so a null binding skips that listener instead of
     * throwing.
     */
    private fun bindClickListeners() {

        //消息设置
        binding?.tvMsgSetting?.let {

            ViewUtils.setDebouncedClickListener(it) {
                MessageRouter.openMsgConfig(this@MuaAppSettingsActivity)
            }
        }

        //关于我们
        binding?.tvAboutUs?.let {

            ViewUtils.setDebouncedClickListener(it) {
                SettingsRouter.INSTANCE.openKnowUs(this@MuaAppSettingsActivity)
            }
        }

        //账号与安全
        binding?.layoutAccountSecurity?.let {

            ViewUtils.setDebouncedClickListener(it) {
                AccountRouter.INSTANCE.openAccountSecurity(this@MuaAppSettingsActivity)
            }
        }

        //清除缓存
        binding?.layoutCacheSize?.let {

            ViewUtils.setDebouncedClickListener(it) { clearCache() }
        }

        //注销帐号
        binding?.layoutAccountCancellation?.let {

            ViewUtils.setDebouncedClickListener(it) { cancelAccount() }
        }

        //版本号
        binding?.layoutVersionName?.let {

            ViewUtils.setDebouncedClickListener(it) {
            }
        }

        //退出登錄
        binding?.tvLoginOut?.let {

            ViewUtils.setDebouncedClickListener(it) { logout2() }
        }

        //語言
        binding?.layoutlanguage?.let {

            ViewUtils.setDebouncedClickListener(it) { showLanguageDialog() }
        }

        //如果是snapshot版
        if (AppUtils.isSnapshotVersion()) {
            binding?.tvTest?.let {
                ViewUtils.setDebouncedClickListener(it) {
                    val intent = Intent(this@MuaAppSettingsActivity, MuaLabActivity::class.java)
                    startActivity(intent)
                }
            }
            binding?.tvTest?.visibility = View.VISIBLE
        }

    }

    /**
     * 顯示語言切換彈窗
     */
    private fun showLanguageDialog() {
        val builder = AlertDialog.Builder(this)
        val languages =
            arrayOf("English", "中文")

        // which indexes into languages, so "English" maps to Locale.ENGLISH ("en") and "中文" to
        // Locale.CHINESE ("zh").
        builder.setItems(languages) { dialog, which ->
            val selectedLanguage = languages[which]
            val locale = when (selectedLanguage) {
                "English" -> Locale.ENGLISH
                "中文" -> Locale.CHINESE
                else -> Locale.TRADITIONAL_CHINESE
            }

            // Example: with "zh" saved, picking 中文 gives Locale.CHINESE.language "zh", which
            // matches, so the handler returns without saving, calling the server or restarting.
            if(locale.language == language){
                return@setItems
            }

            // The code is saved locally first, then sent to the server with its callback ignored,
            // and the app restarts after 1000 ms.
            SharedPrefsUtil.getInstance().putValue("language", locale.language)
            ToastUtils.showToast("Success,Restarting...")
            UserOperaApi.updateLanguage(locale.language) { result, message, data -> }
            lifecycleScope.launch {
                delay(1000L)
                MuaRebootActivity.restartApp()
            }
        }
        builder.show()

    }

    override fun initData() {
        setTitleText(getString(com.garvolio.resource.R.string.setting))
        binding?.tvCacheSize?.text = computeCacheSize()
        // The version label is the version name with a fixed suffix appended.
        binding?.tvVersionName?.text =
            AppUtils.getVersionName() + ".102410"
        // Defaults to "" when nothing is stored, which falls into the else branch below.
        language = SharedPrefsUtil.getInstance().get("language", "") as String?
        val langDesc = when (language) {
            "en" -> {
                Locale.ENGLISH.displayName
                Locale.CHINESE.displayName
                Locale.getDefault().displayName
            }
            "zh" -> {
                Locale.CHINESE.displayName
                Locale.getDefault().displayName
            }
            else -> {
                val locale = Locale.getDefault()
                locale.displayName
            }

        }
        binding?.tvLanguage?.text = langDesc

        // Listeners are bound last, after the language field has been read.
        bindClickListeners()
    }

    /**
     * Supplies the layout resource id for this screen.
     */
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.myset.R.layout.mua_activity_setting_app
    }
}
