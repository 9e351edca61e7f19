/*
 * Shows a centered dialog listing gift-level descriptions fetched through
 * GradeNoticeApi.fetchGiftLv. onActivityCreated runs initWidget, which wires the close button and
 * gives the RecyclerView its lazily built adapter. It then runs initData, whose fetch fills that
 * same adapter or toasts the server message. The view and adapter fields are lazy, so each is
 * resolved once and kept, null included.
 */
package com.garvolio.gift.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import api.GradeNoticeApi
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.setClickListener
import com.garvolio.gift.R
import com.garvolio.gift.adapter.WallDescAdapter
import ui.DataInitializer

/**
 * 展示礼物等级说明的弹窗
 */
class MuaGiftLvInstructionDialog : MuaBaseDialogFragment(), DataInitializer {

    private val closeView by lazy { findCloseView() }
    private fun findCloseView(): ImageView? = requireRootView()?.findViewById(R.id.iv_close)

    private val listView by lazy { findListView() }

    /**
     * context is read once; if it is null at first access the adapter stays null for the dialog's
     * life and the list gets no adapter.
     */
    private val listAdapter by lazy { createListAdapter() }
    private fun createListAdapter(): WallDescAdapter? {
        return context?.let { WallDescAdapter(it) }
    }

    private fun observeGiftLv() {
        GradeNoticeApi.fetchGiftLv(this) { code, msg, data ->
            if (code == 1 && data != null) {
                // If the adapter could not be built because context was null, the fetched data is
                // dropped without notice.
                listAdapter?.setData(data)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun findListView(): RecyclerView? = requireRootView()?.findViewById(R.id.rv_list)

    override fun getLayoutId(): Int = R.layout.mua_dialog_gift_lv_instruction

    override fun initData() {
        observeGiftLv()
    }

    override fun initListener() {

    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun initWidget() {
        closeView?.setClickListener { onCloseClick(it) }
        listView?.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager2(context)
            // This first access creates listAdapter, so the adapter that later receives the
            // fetched data is the one attached here.
            adapter = listAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        initListener()
        initData()
    }

    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = attributes
            // The dialog is wrap-content in both directions and centered, yet it reuses the
            // bottom-to-top window animation.
            params.width =  WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            attributes = params
        }
    }

}
