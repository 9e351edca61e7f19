/*
 * Base activity that forces the saved or device locale and a fixed font scale before the context
 * attaches, then styles the window in onCreate: orientation, navigation bar colour, edge-to-edge,
 * optional full screen and status bar icons, all before the subclass layout is inflated. Each
 * instance registers itself in MuaBaseApplication.activityList at slot index, and onDestroy shifts
 * the later activities' indices so each one keeps matching its slot. The resumed flag gates
 * startActivity and startActivityForResult, so only one launch goes out until onResume,
 * onActivityResult or reset sets it again. Fragment helpers track currentFragment, which is hidden
 * or shown on switch and receives forwarded activity results.
 */
package com.garvolio.basis.activty

import manager.ActivityStackManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.R
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.StatusBarUtils
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.EdgeToEdgeUtil
import com.garvolio.framework.utils.AppLogger
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import java.util.Locale

abstract class MuaBasisActivity : RxAppCompatActivity(), Pageable {
    /**
     * Set to this in onCreate; reading it earlier throws because it is lateinit.
     */
    protected lateinit var mContext: Context
    /**
     * Slot of this activity in MuaBaseApplication.activityList; -1 until onCreate registers it.
     */
    private var index = -1
    private var firstResume = true
    /**
     * Launch gate: cleared when an activity is started or this one finishes, set again on resume,
     * result or reset.
     */
    private var resumed = false
    /**
     * Set by onPause or onStop when finishing, so onDestroy skips a second ActivityStackManager
     * removal.
     */
    private var finished = false
    /**
     * Time just after content inflation, used to measure the delay to the first onResume.
     */
    private var createTime: Long = 0
    private var currentFragment: Fragment? = null
    private var fullScreen = false
    private var immersive = false
    private var lightStatusBar = false

    abstract fun getLayoutId(savedInstanceState: Bundle?): Int
    /**
     * The saved "language" preference wins; if it is empty the device language is used. "en" maps
     * to English, "zh" to Chinese, and anything else to English, so an empty preference on a
     * device set to "fr" gives English. Font scale is pinned to 1.0 before the configured context
     * is passed to super.
     */
    override fun attachBaseContext(newBase: Context) {
        //獲取設置的語言類型
        val shareLanguage: String = SpUtils.getInstance().get("language", "") as String
        //獲取系統語言
        val local = newBase.resources.configuration
        var language = shareLanguage
        //如果沒有設置語言
        if (language!!.isEmpty()) {
            language = Locale.getDefault().language
        }
        //設置不同的語言
        if (language == "en") local.setLocale(Locale.ENGLISH) else if (language == "zh") local.setLocale(
            Locale.CHINESE
        ) else local.setLocale(Locale.ENGLISH)
        //防止系統字體影響到應用，字體大小不隨系統變化而變化
        val scale = 1.0f
        local.fontScale = scale
        //更新配置信息
        newBase.resources.updateConfiguration(local, newBase.resources.displayMetrics)
        super.attachBaseContext(newBase.createConfigurationContext(local))
    }

    /**
     * Only acts when isFullScreen() returned true; requestWindowFeature must run before
     * setContentView, which onCreate respects. On Android P and later the content also extends
     * into the short-edge display cutout.
     */
    private fun applyFullScreen() {
        if (fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val layoutParams = getWindow().getAttributes()
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                getWindow().setAttributes(layoutParams)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    /**
     * True requests dark icons for a light background. On R and later only the light-status-bar
     * appearance bit is masked; older versions toggle just that flag and keep the others.
     */
    private fun setStatusBarAppearance(lightBackground: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = window.insetsController
            insetsController?.setSystemBarsAppearance(
                if (lightBackground)
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                else
                    0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            val decorView = window.decorView
            val flags = decorView.systemUiVisibility
            decorView.systemUiVisibility = if (lightBackground) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    open fun backClick(@Suppress("UNUSED_PARAMETER") v: View?) {
        AppLogger.logInfo(javaClass.simpleName, "backClick")
        finish()
    }

    override fun close() {
        finish()
    }

    protected fun setCurrentFragment(currentFragment: Fragment?) {
        this.currentFragment = currentFragment
    }

    protected open fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Not open, so every subclass is locked to portrait and gets a white navigation bar.
     */
    protected val screenOrientation: Int
        protected get() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    protected val navigationBarColor: Int
        protected get() {
        return Color.WHITE
    }

    /**
     * Clearing resumed first stops a finishing activity from launching anything more.
     */
    override fun finish() {
        resumed = false
        super.finish()
    }

    /**
     * 依據系統狀態列背景的明暗動態決定顯示的內容
     * 明亮的背景，狀態列上的圖示就顯示白色；
     * 暗色的背景，狀態列上的圖示就顯示黑色；
     */
    protected open val isLightStatusBar: Boolean
        /**
         * True leads applyStatusBar to leave the light-status-bar flag off and request light
         * icons.
         */
        protected get() = true

    override fun getIndex(): Int {
        return index
    }

    /**
     * Coming back with a result re-arms the launch gate; the result also goes to the tracked
     * fragment after super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resumed = true
        super.onActivityResult(requestCode, resultCode, data)
        if (currentFragment != null) {
            currentFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        AppLogger.logInfo(javaClass.simpleName, "onBackPressed")
    }

    /**
     * Window setup precedes setContentView because requestWindowFeature fails once content exists.
     * The activity is appended to activityList with index = size - 1, so with two activities
     * already listed it gets index 2. ARouter injects annotated fields before the layout is
     * inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.logError("Activity -> " + localClassName + ", javaClass.name:" + javaClass.name)
        if (savedInstanceState != null) {
            AppLogger.logInfo(
                javaClass.simpleName,
                "被系統回收了，重新恢復onCreate"
            )
        }
        val time = System.currentTimeMillis()
        requestedOrientation = screenOrientation
        window.navigationBarColor = navigationBarColor
        fullScreen = isFullScreen()
        EdgeToEdgeUtil.enableEdgeToEdge(this)
        applyFullScreen()
        lightStatusBar = isLightStatusBar
        applyStatusBar()
        resumed = true
        mContext = this
        MuaBaseApplication.activityList!!.add(this)
        index = MuaBaseApplication.activityList!!.size - 1
        ARouter.getInstance().inject(this)
        if (hasContentView()) {
            val layoutId = getLayoutId(savedInstanceState)
            // A layout id of 0 skips inflation, for subclasses that build their view themselves.
            if (layoutId != 0) {
                setContentView(layoutId)
                // findViewById returns null when the layout has no viewStatusBar; adjustHeight
                // receives that value as is.
                StatusBarUtils.adjustHeight(findViewById(R.id.viewStatusBar))
            }
        }
        createTime = System.currentTimeMillis()
        AppLogger.logInfo(
            "MuaViewLaunch",
            javaClass.simpleName + " initContentView耗時=" + (createTime - time)
        )
        // Runs after the content view exists, so insets can be applied to the inflated layout.
        EdgeToEdgeUtil.applyEdgeToEdge(this)
    }

    protected open fun hasContentView(): Boolean {
        return true
    }

    private fun logMemoryInfo() {
        AppLogger.logInfo(
            javaClass.simpleName,
            "進程：最大RAM內存-" + DeviceUtil.getMaxHeapMb() + "Mb，已分配RAM內存-" + DeviceUtil.getTotalHeapMb() + "Mb，未使用RAM內存-" + DeviceUtil.getFreeHeapMb() + "Mb，剩餘RAM內存-" + DeviceUtil.getJavaHeapFreeMb() + "Mb；系統：剩餘RAM內存-" + DeviceUtil.getAvailableSystemMemoryMb() + "Mb，剩餘ROM內存-" + DeviceUtil.getAvailableStorageMb() + "Mb"
        )
    }

    /**
     * Makes the status bar transparent and lays content out behind it. Each branch assigns the
     * whole systemUiVisibility value. The dark-icon flag is set only when lightStatusBar is false,
     * and setStatusBarAppearance receives the inverse for Android R and later. The transparent
     * colour only shows with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added.
     */
    private fun applyStatusBar() {
        //透明狀態列
        val w = window
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (lightStatusBar) {
            w.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            w.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        setStatusBarAppearance(!lightStatusBar) // 根據 lightStatusBar 設定圖標顏色
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Removes this slot, then decrements each later activity's index. With [A0, B1, C2],
     * destroying B removes slot 1 and C's index becomes 1.
     */
    override fun onDestroy() {
        if (!finished) {
            ActivityStackManager.remove(this)
        }
        MuaBaseApplication.activityList!!.removeAt(index)
        val size = MuaBaseApplication.activityList!!.size
        for (i in index until size) {
            val activity = MuaBaseApplication.activityList!![i]
            activity.setIndex(activity.getIndex() - 1)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Finishing is detected at pause so the stack entry is dropped early and memory is logged.
        if (isFinishing) {
            finished = true
            ActivityStackManager.remove(this)
            logMemoryInfo()
            DeviceUtil.isLowMemory()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Writes this back into its slot, so a reset entry points to the live instance again.
        MuaBaseApplication.activityList!![index] = this
        // Launch timing and memory are logged only on the first resume.
        if (firstResume) {
            firstResume = false
            AppLogger.logInfo(
                "MuaViewLaunch",
                javaClass.simpleName + " onResume耗時=" + (System.currentTimeMillis() - createTime)
            )
            logMemoryInfo()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLogger.logInfo(
            javaClass.simpleName,
            "即將被系統回收，保存數據onSaveInstanceState"
        )
    }

    override fun onStop() {
        super.onStop()
        // Covers finishes that onPause did not see; ActivityStackManager.remove may run again
        // here.
        if (isFinishing || isDestroyed) {
            finished = true
            ActivityStackManager.remove(this)
        }
    }

    override fun setIndex(index: Int) {
        this.index = index
    }

    /**
     * Calls made while resumed is false are silently dropped. On a double tap, the first call
     * launches and clears the flag, and the second is ignored.
     */
    override fun startActivity(intent: Intent) {
        if (resumed) {
            super.startActivity(intent)
            resumed = false
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (resumed) {
            resumed = false
            super.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Adds the fragment on top of the container rather than replacing it, tagged with its class
     * name. commitAllowingStateLoss lets this run after onSaveInstanceState.
     */
    protected fun replaceFragment(fragment: Fragment?, @IdRes containerViewId: Int) {
        if (fragment == null) return
        currentFragment = fragment
        supportFragmentManager.beginTransaction()
            .add(containerViewId, fragment, fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    protected fun replaceFragment(fragment: Fragment?, @IdRes containerViewId: Int, tag: String) {
        if (fragment == null) return
        currentFragment = fragment
        supportFragmentManager.beginTransaction()
            .add(containerViewId, fragment, tag)
            .commitAllowingStateLoss()
    }

    /**
     * Only hides the fragment; it stays added, and currentFragment is unchanged.
     */
    protected fun removeFragment(fragment: Fragment?) {
        if (fragment == null) return
        supportFragmentManager.beginTransaction()
            .hide(fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Switch between fragments in the same container
     */
    protected fun switchFragment(fragment: Fragment, @IdRes containerViewId: Int) {
        // Re-selecting the same instance does nothing. Otherwise the old fragment is hidden and
        // its onPause is called directly. A new fragment is added and shown; an already added one
        // is shown and gets onResume called directly.
        if (currentFragment === fragment) return
        val transaction = supportFragmentManager.beginTransaction()
        // Hide current fragment
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
            currentFragment!!.onPause()
        }
        // Show target fragment
        currentFragment = fragment
        if (!fragment.isAdded) {
            transaction.add(
                containerViewId,
                fragment,
                fragment.javaClass.simpleName
            ).show(fragment).commitAllowingStateLoss()
        } else {
            transaction.show(fragment).commitAllowingStateLoss()
            fragment.onResume()
        }
    }

    /**
     * 设置标题内容
     *
     * @param title 标题
     */
    protected fun setTitleText(title: String?) {
        val titleView = findViewById<TextView>(R.id.titleView)
        // The safe call makes this a no-op on layouts without titleView.
        titleView?.text = title
    }

    /**
     * Handle back navigation for fragments
     */
    protected fun handleBack() {
        // Pops only when more than one entry exists; with one or none the activity finishes.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * 設置是否局部全屏
     */
    protected fun setImmersive() {
        val decorView = window.decorView
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Hides the status bar; sticky immersive brings bars back only transiently on swipe.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * 清除是否局部全屏
     */
    protected fun clearFullScreen() {
        val decorView = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Resets all system UI flags, including the layout flags applyStatusBar set.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /**
     * Stores the choice and reapplies the whole status bar setup immediately.
     */
    open fun setLightStatusBar(lightStatusBar: Boolean) {
        this.lightStatusBar = lightStatusBar
        applyStatusBar()
    }

    /**
     * Get current fragment
     */
    protected val activeFragment: Fragment?
        get() = currentFragment

    /**
     * Re-arms the launch gate and restores this instance in its list slot.
     */
    override fun reset() {
        resumed = true
        MuaBaseApplication.activityList!![index] = this
    }

    override fun isSelected(): Boolean {
        return resumed
    }
}
