/*
 * Shows a side menu of entries that open web pages or app screens through routers, and shows or
 * hides two of those entries based on stored preference values. Most entries, after opening their
 * target, schedule a refresh event that is posted on the default EventBus 400 ms later, and the
 * post is dropped if destroy has run by then. The layout is inflated in init before any view
 * lookup, and the visibility of the AI and signing entries is set there. A host can call
 * refreshVotes or updateScriptVisibility again to re-read the stored values.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.http.H5Urls
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.AiRouter
import com.garvolio.provider.router.GuildRouter
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.SettingsRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.userinfo.R
import app.model2.BooleanPair
import org.greenrobot.eventbus.EventBus
import ui.Destroyable

class MuaHomeMySliderMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Destroyable {

    private companion object {
        /**
         * The stored value is an Int, and only 1 makes the AI entry visible.
         */
        private const val isScriptKey = "key_has_script_set"
    }

    private val TAG = "MuaHomeMySliderMenuView"
    /**
     * Set only by destroy and never reset, so after destroy every later pending refresh is
     * dropped.
     */
    private var destroyed = false

    /**
     * These lookups are lazy and nullable, so they must run after inflate in init. If an id is
     * missing from the layout, the result is null and that entry's listener and visibility updates
     * are skipped.
     */
    private val myPackageTV: TextView? by lazy { findViewById(R.id.tv_my_package) }
    private val myGuildTV: TextView? by lazy { findViewById(R.id.tv_my_guild) }
    private val qianyueCenterTV: TextView? by lazy { findViewById(R.id.tv_qianyue_center) }
    private val aiPhotoMyTV: TextView? by lazy { findViewById(R.id.tv_ai_create) }
    private val userLevelTV: TextView? by lazy { findViewById(R.id.tv_user_level) }
    private val privacyTV: TextView? by lazy { findViewById(R.id.tv_privacy) }
    private val helpFeedbackTV: TextView? by lazy { findViewById(R.id.tv_help_feedback) }
    private val onlineCustomTV: TextView? by lazy { findViewById(R.id.tv_online_custom) }
    private val settingTV: TextView? by lazy { findViewById(R.id.tv_setting) }
    private val mTaskSystemTv: TextView? by lazy { findViewById(R.id.tv_task_system) }

    /**
     * This is read from preferences once, on the first click of the online service entry, and the
     * value is kept for the life of the view. The default is an empty string.
     */
    private val onLineCustomUrl: String? by lazy {
        SharedPrefsUtil.getInstance()["key_online_services", ""] as String?
    }

    init {
        // Inflation comes first because initWidget and initListener trigger the lazy findViewById
        // calls.
        inflate(context, R.layout.mua_view_home_my_slider_menu, this)
        initWidget()
        initListener()
    }

    private fun initListener() {
        myPackageTV?.setDebouncedClickListener {
            // The hash route is appended directly to whatever getBaseUrl returns.
            val url = MuaHttpClient.getInstance().getBaseUrl() + "/h5-page/#/myBackpack"
            H5Router.INSTANCE.openH5(context, url)
            postDelayedRefresh()
        }
        myGuildTV?.setDebouncedClickListener {
            GuildRouter.openGuildHall(context)
            postDelayedRefresh()
        }
        qianyueCenterTV?.setDebouncedClickListener {
            // signingRecords may already be an absolute URL. If isHttpUrl accepts it, it is used
            // as is; otherwise it is treated as a path and prefixed with the base URL.
            val url = if (AppUrls.isHttpUrl(H5Urls.signingRecords)) {
                H5Urls.signingRecords
            } else {
                MuaHttpClient.getInstance().getBaseUrl() + H5Urls.signingRecords
            }
            H5Router.INSTANCE.openH5(context, url)
            postDelayedRefresh()
        }
        mTaskSystemTv?.setDebouncedClickListener {
            val url = MuaHttpClient.getInstance().getBaseUrl() + "/h5-page/#/taskSystem"
            H5Router.INSTANCE.openH5(context, url)
            postDelayedRefresh()
        }
        // This is the only entry that opens a screen without scheduling a refresh.
        aiPhotoMyTV?.setDebouncedClickListener {
            AiRouter.openAiPhotoMy(context)
        }
        userLevelTV?.setDebouncedClickListener {
            val url = MuaHttpClient.getInstance().getBaseUrl() + "/h5-page/#/levelSummary"
            H5Router.INSTANCE.openH5(context, url)
            postDelayedRefresh()
        }
        // This entry opens nothing and only schedules the refresh.
        privacyTV?.setDebouncedClickListener {
            postDelayedRefresh()
        }
        helpFeedbackTV?.setDebouncedClickListener {
            UserRouter.INSTANCE.openFeedback(context)
            postDelayedRefresh()
        }
        onlineCustomTV?.setDebouncedClickListener {
            // The cached value chooses the branch. When it is non-empty, the URL is read again
            // from preferences rather than taken from the cache.
            val url = if (onLineCustomUrl.isNullOrEmpty()) {
                MuaHttpClient.getInstance().getBaseUrl() + "/h5-page/#/serviceCenter"
            } else {
                SharedPrefsUtil.getInstance()["key_online_services", ""] as String?
            }
            H5Router.INSTANCE.openH5(context, url)
            postDelayedRefresh()
        }
        settingTV?.setDebouncedClickListener {
            SettingsRouter.INSTANCE.openAppSetting(context)
            postDelayedRefresh()
        }
    }

    private fun initWidget() {
        updateScriptVisibility()
        refreshVotes()
    }

    private fun postDelayedRefresh() {
        // Each call queues its own delayed runnable on the view's handler, so two clicks give two
        // posts.
        postDelayed({ sendRefreshEvent() }, 400)
    }

    private fun sendRefreshEvent() {
        // Drops a refresh that is still pending after destroy, so a dismissed menu posts nothing.
        if (destroyed) return
        EventBus.getDefault().post(BooleanPair(false, true))
    }

    fun refreshVotes() {
        // Example: votes=3 with isOutReview true shows the entry, while votes=3 with isOutReview
        // false, or votes=0, hides it.
        val votes = SharedPrefsUtil.getInstance()["Votes", 0L] as Long
        AppLogger.logInfo(TAG, "votes=$votes")
        if (votes > 0 && SharedPrefsUtil.getInstance().isOutReview()) {
            qianyueCenterTV?.visibility = View.VISIBLE
        } else {
            qianyueCenterTV?.visibility = View.GONE
        }
    }

    fun updateScriptVisibility() {
        try {
            // A stored value of the wrong type fails the cast and lands in the catch, which leaves
            // the entry's visibility unchanged.
            val isScript = SharedPrefsUtil.getInstance()[isScriptKey, 0] as Int == 1
            AppLogger.logInfo(TAG, "isScript=$isScript")
            aiPhotoMyTV?.visibility = if (isScript) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }

    override fun destroy() {
        // Repeated calls do nothing; the method only sets the flag.
        if (destroyed) return
        destroyed = true
    }
}
