/*
 * Preloads a splash advert at startup and injects it into a host ViewGroup once both the advert
 * data and the host are ready. start builds a task project with a data-fetch task and, when the
 * advert saved on the previous run was a splash ad, a task that prefetches its cover bitmap; it
 * also inflates both splash layouts in the background. Each fetched advert is saved so the next
 * start can prefetch its cover. The host may call injectAdView before or after the project
 * finishes: the call stores the parent and listener, and onProjectFinish calls it again on the UI
 * thread, so whichever comes last performs the single injection. startPlayAd starts playback, and
 * cancel and destroy tear the session down, while the AdvertView listener receives release, load,
 * hide, refresh and state callbacks.
 */
package com.garvolio.advert.asyncproject

import android.content.Context
import android.view.ViewGroup
import advert.AdvertView
import ixteren.noop.NoOpIxteRen
import app.anchor.task.IxteRenManager
import com.garvolio.advert.R
import com.garvolio.advert.entity.MuaAdvertEntity
import com.garvolio.advert.view.TorroTiaSplashView
import com.garvolio.advert.view.MuaSplashAdView
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.SpUtils
import com.garvolio.framework.ixteren.asyncproject.DelayedTask
import com.garvolio.framework.utils.LogUtil
import com.garvolio.views.utils.FileCacheUtil
import com.xj.ixteren.asyncInflate.AsyncInflateItem
import com.xj.ixteren.asyncInflate.AsyncInflateManager

/**
 * A single shared instance holds all state, so start, injectAdView, startPlayAd and cancel all act
 * on one current splash session.
 */
object SplashAdAsyncProject : DelayedTask<Any>() {

    private val tag = "MuaSplashAdAsyncProject"

    /**
     * This object, for callers that reach the project through an instance.
     */
    val instance: SplashAdAsyncProject = this

    /**
     * Fetches the current advert; injectAdView waits until this reports done and then reads its
     * advertEntity.
     */
    private var splashDataTask: SplashDataAsyncTask? = null
    /**
     * Created only when the saved advert from the previous run is a splash ad; its bitmap is
     * reused only if the fresh advert has the same thumb.
     */
    private var splashCoverTask: SplashCoverBitmapTask? = null
    /**
     * Pre-inflated views taken from AsyncInflateManager at injection; startPlayAd needs them
     * non-null to start playback, and cancel destroys and clears them.
     */
    var splashAdView: MuaSplashAdView? = null
    var relationSplashView: TorroTiaSplashView? = null

    //廣告父視圖
    var adParentView: ViewGroup? = null
    /**
     * Delay given to startPlayAd, kept so that a view injected after that call still receives it.
     */
    var delayPlay: Long = 0
    /**
     * Set by startPlayAd and copied into the view at injection, so a view injected late knows the
     * host has already resumed.
     */
    var activityResumed: Boolean = false
    /**
     * Limits injection to one per start; start resets it, cancel does not.
     */
    var hadInject: Boolean = false
    /**
     * The view listeners read this field when they fire, so they forward to whatever listener
     * injectAdView stored most recently.
     */
    var listener: AdvertView? = null

    override fun start(context: Context?, time: Long, vararg config: Any) {
        super.start(context, time)
        context ?: return
        LogUtil.logInfo(tag, "executeTask executeTime1=${startTime}")
        // Without a login no tasks are built, and with active cleared any later injectAdView
        // releases the host listener at once.
        if (!HttpClient.isLoggedIn()) {
            active = false
            pause()
            LogUtil.logInfo(tag, "未登錄，不加載開屏")
            return
        }
        LogUtil.logInfo(tag, "executeTask sp耗時=${System.currentTimeMillis() - startTime}")
        hadInject = false
        // Advert saved by the previous run, used only to decide whether to prefetch its cover
        // while the fresh advert loads.
        val lastAdEntity =
            SpUtils.getInstance().getObject("key_launch_config", MuaAdvertEntity::class.java)
        LogUtil.logInfo(tag, "lastAdEntity=${lastAdEntity}")
        splashDataTask = SplashDataAsyncTask()
        // If create returns null, no task runs and no listener is registered, so onProjectFinish
        // never triggers an injection.
        val builder = IxteRenManager.instance.create(context)
            ?.addTask(splashDataTask)
        if (lastAdEntity != null && lastAdEntity.isSplashAd()) {
            splashCoverTask = SplashCoverBitmapTask(lastAdEntity)
            builder?.addTask(splashCoverTask)
        }
        builder?.addListener(object : NoOpIxteRen() {
                override fun onTaskFinish(taskName: String) {
                    LogUtil.logInfo(
                        tag,
                        "onTaskFinish taskName=${taskName}-耗時=${System.currentTimeMillis() - startTime}"
                    )
                    // Saving the fresh advert makes it the lastAdEntity of the next start, so that
                    // run prefetches this advert's cover.
                    if (taskName == "MUA_SPLASH_DATA") {
                        splashDataTask?.advertEntity?.let {
                            SpUtils.getInstance().saveObject("key_launch_config", it)
                            //緩存關聯開屏SVGA圖片
                            if (it.isRelationSplash() == true) {
                                val url = it.svgaUrl
                                FileCacheUtil.downloadToCache(
                                    url,
                                    FileCacheUtil.toFileName(url),
                                    "$url${hashCode()}",
                                    null
                                )
                            }
                        }
                    }
                }

                override fun onProjectFinish() {
                    super.onProjectFinish()
                    done = true
                    LogUtil.logInfo(tag, "onProjectFinish")
                    val topActivity = MuaBaseApplication.getLastActivity()
                    LogUtil.logInfo(tag, "getTopActivity=$topActivity")
                    LogUtil.logInfo(tag, "listener=$listener")
                    // With no activity there is no UI thread to post to, so injection waits for
                    // the host to call injectAdView itself.
                    if (topActivity == null) {
                        return
                    }
                    // Uses the parent and listener stored by an earlier host call; if the host has
                    // not called yet, the parent is null and injectAdView returns without
                    // injecting.
                    topActivity.runOnUiThread {
                        injectAdView(adParentView, listener)
                    }
                }
            })
            ?.start()
        // Both layouts are inflated ahead of time under these keys; the inject methods fetch them
        // by the same keys and cancel removes them.
        AsyncInflateManager.getInstance().asyncInflate(
            context,
            AsyncInflateItem("MUA_SPLASH_AD_VIEW", R.layout.mua_layout_ad_splash)
        )
        AsyncInflateManager.getInstance().asyncInflate(
            context,
            AsyncInflateItem("MUA_RELATION_SPLASH_VIEW", R.layout.mua_layout_relation_splash)
        )
    }

    /**
     * Checks run in a fixed order: an inactive project releases the host, a timeout asks it to
     * load, a null parent does nothing, and only then are parent and listener stored.
     */
    fun injectAdView(parent: ViewGroup?, listener: AdvertView?) {
        LogUtil.logInfo(tag, "injectAdView 預加載時長=${System.currentTimeMillis() - startTime}")
        LogUtil.logInfo(tag, "injectAdView adParentView=$parent")
        LogUtil.logInfo(tag, "injectAdView splashDataTask?.isFinish=${splashDataTask?.isDone()}")
        LogUtil.logInfo(tag, "injectAdView splashDataTask?.adEntity=${splashDataTask?.advertEntity}")
        LogUtil.logInfo(tag, "injectAdView isTimeout=${timedOut}")
        LogUtil.logInfo(tag, "injectAdView isTasksFinish=${done}")
        LogUtil.logInfo(tag, "injectAdView executed=${active}")
        LogUtil.logInfo(tag, "injectAdView hadInject=${hadInject}")
        LogUtil.logInfo(tag, "injectAdView listener=$listener")
        if (!active) {
            LogUtil.logInfo(tag, "injectAdView 沒有執行任務")
            listener?.release()
            return
        }

        // This is checked before the parent is stored, so after a timeout no view is injected.
        if (timedOut) {
            LogUtil.logInfo(tag, "injectAdView onAdTimeout")
            listener?.load()
            return
        }
        parent ?: return
        // Stored before the hadInject and completion checks so that onProjectFinish can retry with
        // them if the data is not ready yet.
        this.adParentView = parent
        this.listener = listener
        if (hadInject) {
            LogUtil.logInfo(tag, "injectAdView hadInject")
            return
        }
        val isSplashAd = splashDataTask?.advertEntity?.isSplashAd()
        val isRelationSplash = splashDataTask?.advertEntity?.isRelationSplash()
        LogUtil.logInfo(tag, "injectAdView isSplashAd=${isSplashAd}")
        LogUtil.logInfo(tag, "injectAdView isRelationSplash=${isRelationSplash}")
        if (splashDataTask == null) {
            return
        }
        // Returning without releasing lets onProjectFinish call again once the data task is done.
        if (splashDataTask == null || splashDataTask?.isDone() != true) {
            return
        }
        //只處理開屏廣告
        if (splashDataTask?.advertEntity?.let { it.isSplashAd() || it.isRelationSplash() } != true) {
            LogUtil.logInfo(tag, "injectAdView onNoAd")
            listener?.release()
            return
        }
        // Set before the view lookup, so even when the pre-inflated view is missing and the
        // listener is released, no second attempt is made.
        hadInject = true
        pause()
        // Relation splash takes precedence, so an entity reporting both kinds gets the relation
        // view, matching startPlayAd.
        if (splashDataTask?.advertEntity?.isRelationSplash() == true) {
            injectRelationSplashView()
            LogUtil.logInfo(tag, "injectAdView onReturnAdData")
            return
        }
        if (splashDataTask?.advertEntity?.isSplashAd() == true) {
            injectSplashAdView()
        } else {
            LogUtil.logInfo(tag, "injectAdView 非開屏廣告，不注入")
            listener?.release()
        }
    }

    /**
     * If the background inflation has not produced this view, the host is released rather than
     * left waiting.
     */
    private fun injectRelationSplashView() {
        this.relationSplashView = AsyncInflateManager.getInstance()
            .getInflatedView(
                adParentView?.context,
                "MUA_RELATION_SPLASH_VIEW",
                R.layout.mua_layout_relation_splash
            ) as TorroTiaSplashView?
        if (relationSplashView == null) {
            LogUtil.logInfo(tag, "injectRelationSplashView relationSplashView=null onNoAd")
            listener?.release()
            return
        }
        // Callbacks map to host calls: close to hide, timeout to load, shown to refresh, and play
        // progress to onStateChanged.
        relationSplashView?.listener =
            object : TorroTiaSplashView.SplashListener {

                override fun onClose() {
                    LogUtil.logInfo(tag, "onSkipAd")
                    listener?.hide()
                }

                override fun onAdTimeout() {
                    LogUtil.logInfo(tag, "onTimeOutAd")
                    listener?.load()
                }

                override fun onAdShown() {
                    LogUtil.logInfo(tag, "onClickAd")
                    listener?.refresh()
                }

                override fun onPlayAd(countDownTime: Int?, start: Boolean, finish: Boolean) {
                    LogUtil.logInfo(
                        tag,
                        "onPlayAd countDownTime=${countDownTime}-start=${start}-finish=${finish}"
                    )
                    // A null countdown is passed on as 0.
                    listener?.onStateChanged(countDownTime ?: 0, start, finish)
                }
            }
        relationSplashView?.adEntity = splashDataTask?.advertEntity
        LogUtil.logInfo(tag, "isActivityResumed=${activityResumed}")
        // Copied before updateView so that a startPlayAd call made earlier is not lost.
        relationSplashView?.delayPlay = delayPlay
        relationSplashView?.isActivityResumed = activityResumed
        // -1 is MATCH_PARENT, so the view fills the parent in both directions.
        adParentView?.addView(relationSplashView, ViewGroup.LayoutParams(-1, -1))
        relationSplashView?.updateView()

    }

    /**
     * 把開屏廣告視圖注入廣告父視圖
     */
    private fun injectSplashAdView() {
        // Same lookup as the relation view; a missing view releases the host.
        this.splashAdView = AsyncInflateManager.getInstance()
            .getInflatedView(adParentView?.context, "MUA_SPLASH_AD_VIEW", R.layout.mua_layout_ad_splash) as MuaSplashAdView?
        LogUtil.logInfo(tag, "injectSplashAdView splashAdView=$splashAdView")
        if (splashAdView == null) {
            LogUtil.logInfo(tag, "injectSplashAdView splashAdView=null onNoAd")
            listener?.release()
            return
        }
        splashAdView?.listener = object : MuaSplashAdView.AdPlayListener {

                override fun onSkipAd() {
                    LogUtil.logInfo(tag, "onSkipAd")
                    listener?.hide()
                }

                override fun onAdTimeout() {
                    LogUtil.logInfo(tag, "onTimeOutAd")
                    listener?.load()
                }

                override fun onAdClosed() {
                    LogUtil.logInfo(tag, "onClickAd")
                    listener?.refresh()
                }

                override fun onPlayAd(countDownTime: Int?, start: Boolean, finish: Boolean) {
                    LogUtil.logInfo(
                        tag,
                        "onPlayAd countDownTime=${countDownTime}-start=${start}-finish=${finish}"
                    )
                    listener?.onStateChanged(countDownTime ?: 0, start, finish)
                }

            }
        splashAdView?.adEntity = splashDataTask?.advertEntity
        // Example: the cover was prefetched for a saved advert with thumb A; if the fresh advert's
        // thumb is also A the bitmap is reused, and if it is B the view gets null. Without a cover
        // task the bitmap is null either way.
        val isSameCover = splashCoverTask?.entity?.thumb == splashDataTask?.advertEntity?.thumb
        LogUtil.logInfo(tag, "isSameCover=$isSameCover")
        LogUtil.logInfo(tag, "isActivityResumed=$activityResumed")
        splashAdView?.coverBitmap = if (isSameCover) splashCoverTask?.coverBitmap else null
        splashAdView?.delayPlay = delayPlay
        splashAdView?.isActivityResumed = activityResumed
        // Added without layout params, unlike the relation view, which gets MATCH_PARENT.
        adParentView?.addView(splashAdView)
        splashAdView?.updateAdEntity()
    }

    /**
     * The host is asked to load; if no injectAdView call has stored a listener yet, nobody is
     * notified.
     */
    override fun onTimeout() {
        super.onTimeout()
        LogUtil.logInfo(tag, "onTimeout")
        listener?.load()
    }

    override fun destroy() {
        super.destroy()
        // cancel keeps the listener; only destroy drops it.
        listener = null
    }

    /**
     * Destroys the tasks and views, drops the pre-inflated entries and resets the playback inputs,
     * but keeps hadInject, the splashDataTask reference and the listener.
     */
    override fun cancel() {
        super.cancel()
        LogUtil.logInfo(tag, "clearTask")
        adParentView = null
        splashDataTask?.destroy()
        splashCoverTask?.destroy()
        splashAdView?.destroy()
        splashAdView = null
        relationSplashView?.destroy()
        relationSplashView = null
        // With active false, a later injectAdView releases the listener instead of injecting.
        active = false
        delayPlay = 0L
        activityResumed = false
        AsyncInflateManager.getInstance().remove("MUA_SPLASH_AD_VIEW")
        AsyncInflateManager.getInstance().remove("MUA_RELATION_SPLASH_VIEW")
    }

    /**
     * True once the data task has finished with a splash or relation-splash advert to show.
     */
    fun isAdReady(): Boolean {
        return splashDataTask?.isDone() == true &&
            splashDataTask?.advertEntity?.let { it.isSplashAd() || it.isRelationSplash() } == true
    }

    /**
     * May run before or after injection: the delay and resumed flag are stored first so a later
     * injection passes them to the view, and a view that already exists starts playing now.
     */
    fun startPlayAd(delay: Long) {
        LogUtil.logInfo(tag, "startPlayAd")
        delayPlay = delay
        activityResumed = true
        //是否播放關聯開屏動畫
        if (splashDataTask?.advertEntity?.isRelationSplash() == true) {
            LogUtil.logInfo(tag, "startPlayAd relationSplashView=${relationSplashView}")
            // A null view means injection has not happened yet; the stored fields carry the values
            // into it later.
            relationSplashView ?: return
            relationSplashView?.isActivityResumed = true
            relationSplashView?.startPlay()
            //是否播放自定義開屏動畫
        } else if (splashDataTask?.advertEntity?.isSplashAd() == true) {
            LogUtil.logInfo(tag, "startPlayAd splashAdView=${splashAdView}")
            splashAdView ?: return
            splashAdView?.isActivityResumed = true
            splashAdView?.startPlay()
        }
    }

}
