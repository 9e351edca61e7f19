/*
 * A bottom sheet that pages through two example photos: the original image first and the AI image
 * second. setupWindow pins the window full-width at the bottom and then calls setupPager.
 * setupPager wires the close button, attaches a UserExampleAdapter to a ViewPager2 and registers a
 * page callback. Only after that does it add the two entries to the adapter's data. On each page
 * selection, updateIndicators enables one of two indicator views and disables the other.
 */
package com.garvolio.userinfo.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.UserExampleAdapter
import example.ExampleEntity

/**
 * 示例照片对话框
 */
class MuaUserExampleDialog: MuaBaseDialogFragment() {

    private fun onCloseClicked(view: ImageView) {
        dismiss2()
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_user_example
    }

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.DialogActivityStyle
    }

    override fun setupWindow(window: Window?) {

        // The window is force-unwrapped, so a null window throws here instead of being skipped.
        window!!.apply {
            this.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val layoutParams: WindowManager.LayoutParams = this.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            this.attributes = layoutParams
        }

        // The pager is built here, after the window attributes have been applied.
        setupPager()
    }

    private fun setupPager() {

        getRootView().findViewById<ImageView>(R.id.iv_close).setDebouncedClickListener { view ->
            onCloseClicked(view)
        }


        val adapter: MuaBaseAdapter<ExampleEntity?> = UserExampleAdapter(context)
        val pager: ViewPager2 = getRootView().findViewById(R.id.vp_example_images)
        pager.adapter = adapter

        // onPageScrolled and onPageScrollStateChanged only call super. Only onPageSelected affects
        // the UI.
        pager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateIndicators(position)
            }
        })


        // Index 0 holds the original photo and index 1 holds the AI photo. These match
        // tv_indicator1 and tv_indicator2 in updateIndicators.
        adapter.getData().apply {
            add(ExampleEntity(ExampleEntity.Status.STATUS_ORGION, R.drawable.mua_user_example_orgin))
            add(ExampleEntity(ExampleEntity.Status.STATUS_AI, R.drawable.mua_user_example_ai))
        }
    }

    /**
     * 更新指示器
     * @param selectPosition 当前选中的页面索引
     */
    private fun updateIndicators(selectPosition: Int) {

        // Only position 0 enables the first indicator. Every other position, for example 1,
        // enables the second indicator instead.
        if (selectPosition == 0) {
            getRootView().findViewById<TextView>(R.id.tv_indicator1).isEnabled = true
            getRootView().findViewById<TextView>(R.id.tv_indicator2).isEnabled = false
        } else {
            getRootView().findViewById<TextView>(R.id.tv_indicator1).isEnabled = false
            getRootView().findViewById<TextView>(R.id.tv_indicator2).isEnabled = true
        }
    }
}
