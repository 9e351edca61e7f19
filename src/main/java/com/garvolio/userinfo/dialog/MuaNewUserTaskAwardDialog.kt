/*
 * Shows a centered dialog announcing a new-user task prize. show packs the prize bean into the
 * fragment arguments. onActivityCreated then reads the bean back and fills the icon and the
 * "name*count" text. The dialog cannot be cancelled by back or outside taps, and the OK button
 * closes it through dismiss2.
 */
package com.garvolio.userinfo.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.usercenter.model.MuaNewUserTaskPrizeBean
import com.garvolio.userinfo.R

class MuaNewUserTaskAwardDialog : MuaBaseDialogFragment() {

    private var prizeBean: MuaNewUserTaskPrizeBean? = null

    companion object{

        const val ARG_DATA = "data"

        /**
         * The bean may be null, in which case initView fills no views and wires no click.
         */
        fun show(activity:FragmentActivity,bean:MuaNewUserTaskPrizeBean?){
            val dialog = MuaNewUserTaskAwardDialog()
            val args = Bundle()
            args.putParcelable(ARG_DATA,bean)
            dialog.arguments = args
            dialog.show(activity.supportFragmentManager, "MuaNewUserTaskAwardDialog")
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_new_user_task_award
    }

    fun initData() {
        prizeBean = arguments?.getParcelable(ARG_DATA)
    }

    fun initView() {
        prizeBean?.let {
            val awardView = rootView.findViewById<TextView>(R.id.tv_award)
            val iconView = rootView.findViewById<ImageView>(R.id.iv_cover)
            // The icon is loaded only when the prize has one.
            it.icon?.let { icon->
                GlideImageLoader.displayUrlWithFlag(context,icon,iconView)
            }
            // For a prizeName of "Coin" and a number of 5, the text reads "Coin*5". The null
            // locale means no locale-specific formatting is applied.
            awardView.text = String.format(null, "%s*%d",it.prizeName,it.number)
            rootView.findViewById<TextView>(R.id.tv_ok)
                .setOnClickListener { view->
                    onOkClick(view)
                }
        }
    }

    private fun onOkClick(view: View){
        dismiss2()
    }

    /**
     * initData must come before initView, because initView reads prizeBean. Both depend on
     * rootView already existing at this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initView()
    }

    /**
     * Disabling cancel and outside-touch dismissal leaves the OK button as the way this dialog
     * closes.
     */
    override fun createDialog(): Dialog {
        val dialog = super.createDialog()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun setupWindow(window: Window?) {
        // With no window, the sizing is skipped and the defaults remain.
        val window = window?:return
        //找到你要自定义的Window，利用layoutParams 对其个性化定制
        val attributes = window.attributes
        //设置窗口的高度和宽度
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT

        //设置窗口的位置
        attributes.gravity = Gravity.CENTER
        // Reassigning attributes is what applies the changed size and gravity to the window.
        window.attributes = attributes
    }
}
