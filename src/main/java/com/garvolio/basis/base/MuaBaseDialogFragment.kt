/*
 * Abstract DialogFragment base that builds its dialog from a subclass layout and logs creation and
 * first-resume timings. onCreateDialog takes the activity as context, inflates the root view and
 * puts it into the dialog from createDialog. It then applies cancelability and passes the window
 * to setupWindow. show resets two private DialogFragment flags by reflection before adding itself
 * with commitAllowingStateLoss. dismiss2 closes with state loss allowed, and onDestroy passes the
 * fragment to ActivityStackManager.remove.
 */
package com.garvolio.basis.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garvolio.framework.R
import com.garvolio.framework.utils.LogUtil
import dialog.DialogCallback
import manager.ActivityStackManager

abstract class MuaBaseDialogFragment : DialogFragment(), DialogCallback {

    private var createTime = 0L
    @JvmField
    var tag: String? = null
    @JvmField
    protected var context: Context? = null
    /**
     * lateinit: calling getRootView or requireRootView before onCreateDialog throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    /**
     * Cleared by the first onResume after each onCreateDialog, so the resume timing logs once per
     * dialog creation.
     */
    private var resumeLogPending = true


    override fun getRootView(): View {
        return requireRootView()
    }

    protected abstract fun getLayoutId(): Int


    open fun getThemeResId() = R.style.DialogBlack


    protected abstract fun setupWindow(window: Window?)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            LogUtil.logInfo(javaClass.simpleName, "被系統回收了，重新恢復onCreate")
        }
    }

    override fun onDestroy() {
        ActivityStackManager.remove(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (resumeLogPending) {
            resumeLogPending = false
            LogUtil.logInfo("MuaViewLaunch", "${javaClass.simpleName} onResume耗時=${System.currentTimeMillis() - createTime}")
        }


    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.logInfo(javaClass.simpleName, "即將被系統回收，保存數據onSaveInstanceState")
    }


    /**
     * context is only set in onCreateDialog, and a null activity makes the !! throw.
     */
    open fun createDialog(): Dialog {
        return Dialog(context!!, getThemeResId())
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val current = System.currentTimeMillis()
        context = activity
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        val dialog: Dialog = createDialog()
        dialog.setContentView(requireRootView())
        // One flag drives both back-key cancel and outside-touch cancel.
        dialog.setCancelable(isDialogCancelable())
        dialog.setCanceledOnTouchOutside(isDialogCancelable())
        setupWindow(dialog.window)
        LogUtil.logInfo(javaClass.simpleName, "onCreateDialog")
        resumeLogPending = true
        createTime = System.currentTimeMillis()
        LogUtil.logInfo("MuaViewLaunch", "${javaClass.simpleName}onCreateDialog耗時=${createTime - current}")
        return dialog
    }

    open fun isDialogCancelable() = true


    override fun show(manager: FragmentManager, tag: String?) {
        LogUtil.logInfo(javaClass.simpleName, "show()")
        this.tag = tag
        try {
            val constructor = DialogFragment::class.java.getConstructor()
            val fragment = constructor.newInstance()
            // Resets mDismissed and mShownByMe to false. A failed lookup prints the exception and
            // skips the later reset, and the add below still runs.
            val mDismiss = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismiss.isAccessible = true
            mDismiss.set(this, false)


            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(this, false)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allows showing after the host has saved its state, though such an add is not kept in the
        // saved state.
        ft.commitAllowingStateLoss()

    }

    protected fun requireRootView() = rootView


    protected fun setRootView(v: View) {
        rootView = v
    }

    override fun dismiss2() {
        LogUtil.logInfo(javaClass.simpleName, "dismiss()")
        dismissAllowingStateLoss()
    }

}
