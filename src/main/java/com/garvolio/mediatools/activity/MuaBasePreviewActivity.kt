/*
 * Base for preview screens that share one layout: a black title bar, a check icon and a finish
 * button, with a subclass-built page view inside previewRoot. onCreate runs initWidget,
 * initListener and initData in that order. Subclasses supply the page view, the data and both
 * click actions. isEditState decides whether the check and finish controls show and whether finish
 * plays a fade. The page view and long-touch handler are released as the activity goes away.
 */
package com.garvolio.mediatools.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.handler.LongTouchHandler
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setClickListener
import com.garvolio.mediatools.R
import ui.Destroyable

abstract class MuaBasePreviewActivity : MuaBasisActivity() {

    /**
     * Defaults to false, so without the extra the check and finish controls stay hidden.
     */
    @Autowired(name = "key_is_edit_state")
    @JvmField
    var isEditState = false

    /**
     * Set once by initWidget; destroyed in onDestroy only if it implements Destroyable.
     */
    protected var pageView: View? = null

    /**
     * Destroyed in onStop when finishing and again in onDestroy, so its destroy may run twice.
     */
    protected var handler: LongTouchHandler? = null

    /**
     * These views are looked up on first access and cached; a missing id leaves the nullable ones
     * null.
     */
    protected val topLayout: View? by lazy {
        findViewById<View>(R.id.ll_top)
    }

    protected val titleBar: View? by lazy {
        findViewById<View>(R.id.viewTitleBar)
    }

    protected val titleView: TextView? by lazy {
        findViewById<TextView>(com.garvolio.basis.R.id.titleView)
    }

    protected val rightImage: ImageView? by lazy {
        findViewById<ImageView>(com.garvolio.basis.R.id.ivRight)
    }

    /**
     * Non-null type, so reading it throws if the layout lacks fl_preview_root.
     */
    protected val previewRoot: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.fl_preview_root)
    }

    protected val finishView: TextView? by lazy {
        findViewById<TextView>(R.id.tv_finish)
    }

    override fun finish() {
        super.finish()
        // In edit state the default transition is kept; otherwise the page fades out.
        if (!isEditState) {
            overridePendingTransition(
                com.garvolio.framework.R.anim.alphapage_none_anim_enter,
                com.garvolio.framework.R.anim.alphapage_anim_exit
            )
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_media_tools_base_preview
    }

    /**
     * initWidget must come first because it builds pageView and sets control visibility before
     * listeners and data use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        val view = pageView
        if (view is Destroyable) {
            view.destroy()
        }
        handler?.destroy()
    }

    override fun onStop() {
        super.onStop()
        // Releases the handler as soon as the activity is leaving; onDestroy calls destroy on it
        // again.
        if (isFinishing || isDestroyed) {
            handler?.destroy()
        }
    }

    @CallSuper
    open fun initWidget() {
        titleBar?.setBackgroundColor(resources.getColor(com.garvolio.framework.R.color.black))
        // Read here, so isEditState must be set before onCreate reaches initWidget.
        rightImage?.setVisibility(if (isEditState) View.VISIBLE else View.GONE)
        rightImage?.setImageResource(R.drawable.mua_icon_media_tools_checked)
        // The result may be null; whether the view is added to previewRoot is up to the subclass.
        pageView = createPageView(previewRoot)
        finishView?.setVisibility(if (isEditState) View.VISIBLE else View.GONE)
    }

    @CallSuper
    open fun initListener() {
        rightImage?.setClickListener {
            onCheckClick()
        }
        AppLogger.logInfo(TAG, "initListener")
        finishView?.setClickListener {
            onFinishClick()
        }
    }

    abstract fun initData()
    abstract fun createPageView(previewRoot: FrameLayout): View?
    abstract fun onFinishClick()
    abstract fun onCheckClick()

    /**
     * Toggles only the icon; initWidget starts it in the checked state.
     */
    fun setChecked(isChecked: Boolean) {
        rightImage?.setImageResource(
            if (isChecked)
                R.drawable.mua_icon_media_tools_checked
            else R.drawable.mua_icon_media_tools_uncheck
        )
    }

    companion object {
        private const val TAG = "MuaBasePreviewActivity"
    }
}
