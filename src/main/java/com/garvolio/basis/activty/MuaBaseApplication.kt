/*
 * Holds process-wide app state in static companion fields and keeps it current from activity
 * lifecycle callbacks registered only in the main process. attachBaseContext picks English or
 * Chinese from a stored preference before onCreate runs. onCreate then initializes ARouter and an
 * HTTP response cache, and registers the lifecycle callbacks. Those callbacks update the
 * foreground flag, the weak reference to the last resumed MuaBasisActivity and a replaying shared
 * flow of pause/resume booleans, which other code reads through the companion getters.
 * activityList is read here as a page stack whose last element is the top, used for lookups and
 * for closing pages.
 */
package com.garvolio.basis.activty

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.framework.R
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.AppLogger
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

open class MuaBaseApplication : ApplicationUtil() {

    companion object {
        const val TAG = "MuaBaseApplication"

        /**
         * Declared nullable but a val initialized to an empty list, so it is never null and the !!
         * uses below cannot throw; the last element is treated as the top of the page stack.
         */
        @JvmField
        val activityList: ArrayList<Pageable>? = arrayListOf()

        private var activityClass: Class<*>? = null

        private var appContext: Context? = null
        private var currentActivityRef: WeakReference<AppCompatActivity>? = null
        private var lastResumeTime = 0L

        private var isAppForeground: Boolean = false

        /**
         * Runs once when the class is first loaded, so every SmartRefreshLayout created after that
         * uses these header and footer factories by default.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> createRefreshHeader(context, layout) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> createRefreshFooter(context, layout) }
        }

        private fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            // Applies the background and text colours to the layout each time a header is built
            // for it.
            layout.setPrimaryColorsId(R.color.smart_refresh_bg, R.color.smart_refresh_text)
            return ClassicsHeader(context)
        }

        private fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return ClassicsFooter(context).setDrawableSize(
                20f
            )
        }

        /**
         * Built on the first getStateFlow call; replay = 1 keeps the latest pause/resume value, so
         * a collector that subscribes later receives it at once.
         */
        private val stateFlowLazy: Lazy<MutableSharedFlow<Boolean>> = lazy {
            createStateFlow()
        }

        private fun createStateFlow(): MutableSharedFlow<Boolean> {
            return MutableSharedFlow(
                replay = 1
            )
        }

        /**
         * 返回堆栈的大小
         */
        fun getStackSize(): Int {
            return activityList?.size ?: 0
        }

        fun setAppContext(it: Context?) {
            appContext = it
        }

        fun isAppForeground(): Boolean {
            return isAppForeground
        }


        fun getAppContext(): Context? {
            return appContext
        }

        fun setLastResumeTime(time: Long) {
            lastResumeTime = time
        }


        fun getLastResumeTime(): Long {
            return lastResumeTime
        }

        fun setCurrentActivityRef(currentActivityRef: WeakReference<AppCompatActivity>?) {
            MuaBaseApplication.currentActivityRef = currentActivityRef
        }

        fun getCurrentActivityRef(): WeakReference<AppCompatActivity>? {
            return currentActivityRef
        }

        fun setActivityClass(activityClass: Class<*>?) {
            MuaBaseApplication.activityClass = activityClass
        }


        fun getActivityClass(): Class<*>? {
            return activityClass
        }


        fun setAppForeground(appForeground: Boolean) {
            isAppForeground = appForeground
        }

        fun getStateFlow(): MutableSharedFlow<Boolean> {
            return stateFlowLazy.value
        }

        /**
         * 获取当前栈顶的 Activity
         */
        @JvmStatic
        fun getLastActivity(): AppCompatActivity? {
            if (activityList != null && activityList.size > 0) {
                // Casts the top entry to AppCompatActivity, which throws ClassCastException if
                // that Pageable is not one.
                return activityList[activityList.count() - 1] as AppCompatActivity
            }
            return null
        }

        /**
         * 返回栈中第一个 isSelected 的页面，没有则返回栈顶页面
         */
        fun findResumedActivity(): AppCompatActivity? {
            // The cast applies to the firstOrNull result, so when no page is selected the null
            // falls through the elvis to the top of the stack; with an empty stack both sides give
            // null.
            return activityList?.firstOrNull { it.isSelected() } as AppCompatActivity? ?: getLastActivity()
        }

        /**
         * 关闭除目标外的所有页面
         */
        @JvmStatic
        fun finishOtherActivities(activity: Pageable) {
            // Compares by identity, so only the exact instance passed in is kept, and other
            // instances of the same class are closed too.
            for (o: Pageable in activityList!!) {
                if (o !== activity) {
                    o.close()
                }
            }
        }

        /**
         * 关闭目标页面
         */
        @JvmStatic
        fun finishActivityByName(activityName: String) {
            // Matches on simple class name and does not stop at the first hit, so every instance
            // of that class is finished; each entry must be an Activity or the cast throws.
            for (o in activityList!!) {
                val activity = o as Activity
                if (activity::class.java.simpleName == activityName) {
                    activity.finish()
                    AppLogger.logError("$activityName  found.....")

                }
            }
        }

        /**
         * 判断目标页面是否在栈中
         */
        @JvmStatic
        fun isActivityRunning(activityName: String): Boolean {
            var flag = false
            // Uses the same simple-name match as finishActivityByName but stops at the first hit;
            // an empty stack returns false.
            for (o in activityList!!) {
                val activity = o as Activity
                if (activity::class.java.simpleName == activityName) {
                    flag = true
                    break
                }
            }
            return flag
        }
    }

    /**
     * Each call launches a fresh MainScope coroutine, so the emit runs later on the main thread
     * rather than inside the lifecycle callback. onActivityStopped sends true when the tracked
     * page has dropped to CREATED, and each MuaBasisActivity resume sends false.
     */
    private fun emitResumeState(isPause: Boolean) {
        MainScope().launch {
            val emitFlow = getStateFlow()
            emitFlow.emit(isPause)
        }
    }


    /**
     * 是否是 主进程
     */
    fun isMainProcess(): Boolean {
        // Finds this process in the running-process list by pid and compares its name with the
        // package name, which names the main process; a missing list or no matching pid gives
        // false.
        val pid = android.os.Process.myPid()
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        if (am.runningAppProcesses != null) {
            for (o: ActivityManager.RunningAppProcessInfo in am.runningAppProcesses) {
                if (o.pid == pid) {
                    //返回是否是主进程
                    return applicationInfo.packageName == o.processName
                }
            }
        }
        return false
    }

    open var activityCount = 0


    fun hasNoActivities(): Boolean {
        return activityCount == 0
    }

    override fun attachBaseContext(newBase: Context) {
        // The language choice is read from the "language" key of the "SharedPreferences" file, and
        // an empty value falls back to the device default language.
        val sp: SharedPreferences = newBase.getSharedPreferences("SharedPreferences", MODE_PRIVATE)
        var language: String = sp.getString("language", "")!!

        language = if (language.isEmpty()) Locale.getDefault().language else language

        var resources: Resources = newBase.resources
        var configuration: Configuration = resources.configuration

        // Only "en" selects English and every other code selects Chinese, so an empty preference
        // on a device set to French yields "fr" and then Locale.CHINESE.
        if ("en"==language) {
            configuration.setLocale(Locale.ENGLISH)
        } else {
            configuration.setLocale(Locale.CHINESE)
        }
        val createConfigurationContext = newBase.createConfigurationContext(configuration)

        // The stored appContext is the original newBase, not the locale-adjusted context handed to
        // super.
        MuaBaseApplication.appContext = newBase
        super.attachBaseContext(createConfigurationContext)
    }




    override fun onCreate() {
        super.onCreate()
        // Everything below, including the lifecycle callbacks, is set up only in the main process,
        // so other processes never update the companion state.
        if (isMainProcess()) {//如果是主进程
            ARouter.init(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = getProcessName()
                if (packageName != processName) WebView.setDataDirectorySuffix(
                    processName
                )
            }
            try {
                // The cache lives in an "svga" folder under the app's external files directory
                // with a limit of 128 * 1024 * 1024 = 134217728 bytes; on IOException the trace is
                // printed and startup goes on without it.
                HttpResponseCache.install(File(getExternalFilesDir(null), "svga"), 128 * 1024 * 1024.toLong())
            } catch (e: IOException) {
                e.printStackTrace()
            }

            registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityStarted(activity: Activity) {
                    // Foreground is true only when the started activity's class is exactly the
                    // registered activityClass; starting any other activity, a subclass included,
                    // sets it back to false.
                    if (activity::class.java == Companion.getActivityClass()) {
                        Companion.setAppForeground(true)
                    } else {
                        Companion.setAppForeground(false)
                    }
                }

                override fun onActivityStopped(activity: Activity) {
                    // The state comes from the tracked MuaBasisActivity, not from the activity
                    // being stopped; flag is true only when that tracked page is at CREATED, and
                    // no tracked page gives null and so false.
                    val state: Lifecycle.State? = Companion.getCurrentActivityRef()?.get()?.lifecycle?.currentState
                    val flag = state == Lifecycle.State.CREATED
                    emitResumeState(flag)
                    val activityName = activity.getLocalClassName()
                    val localClassName = Companion.getCurrentActivityRef()?.get()?.getLocalClassName()
                    // Clears the tracked reference only when the stopped activity has the same
                    // local class name, so stopping a different page keeps it, while any instance
                    // of the same class clears it.
                    if (activityName == localClassName) {
                        Companion.setCurrentActivityRef(null)
                    }
                    // Read after the possible clear, so the log shows null once the tracked page
                    // has been dropped.
                    val nowState: Lifecycle.State? = Companion.getCurrentActivityRef()?.get()?.lifecycle?.currentState
                    AppLogger.logInfo(TAG, "onActivityStopped $flag  $nowState, activity:$activity")
                }


                override fun onActivityResumed(activity: Activity) {
                    // Unlike onActivityStarted, a class that does not match leaves the foreground
                    // flag unchanged here.
                    if (activity::class.java == Companion.getActivityClass()) {
                        Companion.setAppForeground(true)
                    }
                    // Only MuaBasisActivity subclasses become the tracked page and emit a resume
                    // (false) state; other resumed activities leave both untouched.
                    if (activity is MuaBasisActivity) {
                        val currentActivityRef: WeakReference<AppCompatActivity> = WeakReference(activity as AppCompatActivity)
                        Companion.setCurrentActivityRef(currentActivityRef)

                        val isPauseState = false
                        emitResumeState(isPauseState)
                        val pauseState: Lifecycle.State? = Companion.getCurrentActivityRef()?.get()?.lifecycle?.currentState
                        AppLogger.logInfo(TAG, "onActivityResumed $isPauseState  $pauseState, activity:$activity")
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            })
        }

    }

}
