package com.garvolio.entance.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.embeddingpoints.util.reportUserInfo
import com.garvolio.entance.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.LoginRouter
import com.garvolio.provider.router.MainRouter
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaAppIndividuationConfigEntity
import com.garvolio.useropera.UserOperaApi
import event.AnchorTableShowEvent
import app.model2.LoginExpiredEvent
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tracking.EpEventTracker

open class MuaBasisSplashActivity : MuaBasisActivity() {

    private var disposable: Disposable? = null

    /**
     * Set in initData before any routing call. Every route opened from goNext and toMainActivity
     * passes it, so this activity closes only after the next screen has arrived.
     */
    private var navigationCallback: NavigationCallback? = null
    private val TAG = "MuaBasisSplashActivity"
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_launcher
    }
    private fun initData() {
        navigationCallback = object : NavigationCallback {
            override  fun onFound(postcard: Postcard) {}
            override  fun onLost(postcard: Postcard) {}
            override  fun onArrival(postcard: Postcard) {
                finish()
            }
            override  fun onInterrupt(postcard: Postcard) {}
        }
        lifecycleScope.launch {
            prepareStartup()
        }
    }



    companion object {
        /**
         * Callback for the config request. On code 1 each of the three configMap values must be a
         * Double, for example index_recommend_tab = 1.0 becomes 1 and is posted as showing the
         * tab. All three values are converted before anything is written, so a null config, a
         * missing key or another type throws, is logged and leaves the stored preferences
         * unchanged. Any other code calls fetchAppConfig again, which stops at its retry limit.
         */
        private fun handleAppConfig(
            activity: MuaBasisSplashActivity,
            resultCode: Int,
            msg: String?,
            config: MuaAppIndividuationConfigEntity?
        ) {
            if (resultCode == 1) {
                try {
                    AppLogger.logInfo(activity.TAG, "configMap=" + config!!.configMap)
                    val showLobby = (config.configMap["index_recommend_tab"] as Double).toInt()
                    val targetSex = (config.configMap["target_sex"] as Double).toInt()
                    val hadScriptSet = (config.configMap["had_chat_script_setting"] as Double).toInt()
                    AppLogger.logInfo(activity.TAG, "targetSex=$targetSex")
                    SharedPrefsUtil.getInstance().putValue("index_recommend_tab_show", showLobby)
                    SharedPrefsUtil.getInstance().putValue("key_sex_like", targetSex)
                    SharedPrefsUtil.getInstance().putValue("key_has_script_set", hadScriptSet)
                    EventBus.getDefault().post(AnchorTableShowEvent(showLobby == 1, targetSex))
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(activity.TAG, e.message)
                }
            } else {
                activity.fetchAppConfig()
            }
        }
    }

    /**
     * goNext runs on every start, whatever the login state, and does not use the config result.
     * The config request is only made for a logged-in user.
     */
    private fun prepareStartup() {
        if (MuaHttpClient.isLoggedIn()) {
            fetchAppConfig()
        }
        UserOperaApi.loadConfig()
        goNext()
    }

    /**
     * 根据登录状态和用户资料决定进入首页或登录页
     */
    private fun goNext() {
        disposable?.dispose()
        // A logged-in user reaches the main screen only when the stored currentLoginUser exists
        // and has a username, a non-zero sex and a birthday. Every other path opens login first.
        if (MuaHttpClient.isLoggedIn()) {
            val userInfo = SharedPrefsUtil.getInstance().getObject("currentLoginUser", MuaUserInfoDetail::class.java)
            AppLogger.logInfo(TAG, "goNext userInfo:" + userInfo)
            if (userInfo == null) {
                AppLogger.logInfo("MuaBasisSplashActivity", "返回登陸頁-userInfo == null")
                LoginRouter.openLoginFirstWithCallback(this, navigationCallback)
            } else {
                val isShowlndexLabel = SharedPrefsUtil.getInstance().get("isShowlndexLabel", 1) as Int
                if (TextUtils.isEmpty(userInfo.mobile)) {

                    // For a user without a mobile number, this stored flag (default 1) decides the
                    // route: 0 always sends them to login, and any other value applies the same
                    // profile checks used for users with a mobile.
                    val thirdBindConfig = SharedPrefsUtil.getInstance().get("third_bind_config", 1) as Int
                    if (0 == thirdBindConfig) {
                        LoginRouter.openLoginFirstWithCallback(this, navigationCallback)
                    } else {
                        if (TextUtils.isEmpty(userInfo.username) || 0 == userInfo.sex || TextUtils.isEmpty(userInfo.birthday)) {
                            AppLogger.logInfo(
                                "MuaBasisSplashActivity",
                                "返回登陸頁-TextUtils.isEmpty(userInfo.username) || (0 == userInfo.sex) || TextUtils.isEmpty(userInfo.birthday"
                            )
                            LoginRouter.openLoginFirstWithCallback(this, navigationCallback)
                        } else {
                            EpEventTracker.reportUserInfo(this@MuaBasisSplashActivity, userInfo)
                            toMainActivity()
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(userInfo.username) || 0 == userInfo.sex || TextUtils.isEmpty(userInfo.birthday)) {
                        AppLogger.logInfo("MuaBasisSplashActivity", "返回登陸頁-) {")
                        LoginRouter.openLoginFirstWithCallback(this, navigationCallback)
                    } else {

                        EpEventTracker.reportUserInfo(this@MuaBasisSplashActivity, userInfo)
                        toMainActivity()
                    }
                }
            }
        } else {
            AppLogger.logInfo(TAG, "} else {")
            AppLogger.logInfo("MuaBasisSplashActivity", "返回登陸頁-) {")
            LoginRouter.openLoginFirstWithCallback(this, navigationCallback)
        }
    }

    private fun toMainActivity() {

        AppLogger.logInfo(TAG, "toMainActivity")
        // With a saved scheme link, the main screen is brought to the front. Otherwise CLEAR_TASK,
        // which Android only honours together with NEW_TASK, starts main in a fresh task so this
        // launch screen is not left behind it.
        if (!AppUrls.pendingUrl.isNullOrEmpty()) {
            MainRouter.INSTANCE.openMainWithFlagsAndCallback(this, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, navigationCallback)
        } else {
            MainRouter.INSTANCE.openMainWithFlags(
                this,
                Intent.FLAG_ACTIVITY_CLEAR_TASK,
                Intent.FLAG_ACTIVITY_NEW_TASK,
                navigationCallback
            )
        }
    }

    /**
     * 处理外部通过scheme启动的情况，保存跳转url
     * @return 是否跳转H5
     */
    private fun checkWebLinkIntent(): Boolean {
        val intent = intent
        AppLogger.logInfo("SplashActivity","isTaskRoot " + isTaskRoot)
        intent?.let {
            val action = it.action
            val scheme = intent.scheme
            val dataUri = intent.dataString
            AppLogger.logInfo("SplashActivity","action：$action, data:$dataUri, scheme:$scheme")
            // dataUri不为空，才保存
            if (Intent.ACTION_VIEW == action && AppUrls.isAppScheme(scheme) && dataUri != null && dataUri.isNotEmpty()) {
                AppUrls.pendingUrl = dataUri
                if (dataUri.startsWith("muavoiceapp://weblink?url=")) {
                    return true
                }
            }
        }
        return false
    }

    private var retryCount = 0

    private fun fetchAppConfig() {
        // The counter is raised before the check, so calls one to three send a request and a
        // fourth returns. It is never reset, which caps config requests at three per activity
        // instance.
        if (++retryCount > 3) return
        UserCenterApi.getIndividuationConfig { code, msg, config -> handleAppConfig(this, code, msg, config) }
    }

    private fun initBlank() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 如果Intent中携带了web链接信息，则跳转到H5展示
        val intent = intent
        if (!isTaskRoot) {
            if (checkWebLinkIntent()) {
                val externalUrl = AppUrls.pendingUrl
                if (!externalUrl.isNullOrEmpty() && externalUrl.startsWith("muavoiceapp://weblink?url=")) {
                    val url = StringUtils.removePrefix(externalUrl, "muavoiceapp://weblink?url=")
                    // Only the app's own pages open in its web screen; a link to another host is dropped.
                    if (AppUrls.isAppHost(url)) H5Router.INSTANCE.openH5(this, url)
                    AppUrls.pendingUrl = null
                    finish()
                    return
                }
            }
        }
        // 不是栈底且由桌面图标启动时，直接结束当前Activity
        if (!isTaskRoot) {
            // A launcher intent with ACTION_MAIN on a non-root instance means the app already has
            // a task. Finishing here shows that task instead of running startup again.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (intent.action != null && intent.action == Intent.ACTION_MAIN) {
                    finish()
                    return
                }
            }
        }
        // Registered before initData starts routing, so a LoginExpiredEvent posted during startup
        // reaches onTokenInvalidEvent.
        EventBus.getDefault().register(this)
        initBlank()
        initData()
        AppLogger.logInfo(TAG,"耗時=${System.currentTimeMillis() - MuaBaseApplication.getLastResumeTime()}")
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Login opens with the task cleared, and this activity finishes
     * on arrival through its own callback rather than navigationCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenInvalidEvent(event: LoginExpiredEvent?) {
        AppLogger.logInfo(TAG, "返回登陸頁-onTokenInvalidEvent")
        LoginRouter.openLoginFirstWithFlags(this, Intent.FLAG_ACTIVITY_CLEAR_TASK, object : NavigationCallback {
            override  fun onFound(postcard: Postcard) {}
            override  fun onLost(postcard: Postcard) {}
            override  fun onArrival(postcard: Postcard) {
                finish()
            }
            override  fun onInterrupt(postcard: Postcard) {}
        })
    }
}
