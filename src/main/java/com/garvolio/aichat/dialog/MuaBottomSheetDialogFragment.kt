/*
 * Shows a bottom sheet with a two-column grid of recommended AI chat users, fetched as one page
 * from ChatRoomApi. onCreateDialog builds the view, adapter and divider, starts the load and sizes
 * the sheet. A tapped user is handed to the function registered through setSelectCallback, and
 * then the sheet closes. That function must be registered before a tap for the choice to reach the
 * caller.
 */
package com.garvolio.aichat.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import callback.OnItemClickListener

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garvolio.aichat.adapter.RecommendSheetAdapter
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.model.ChatUserProfile

/**
 *  ai推荐聊天列表
 */
class MuaBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private lateinit var recommendRecycleView: RecyclerView
    private lateinit var mAdapter: RecommendSheetAdapter
    /**
     * currentPage and pageSize only feed the single load in onCreateDialog; nothing here moves to
     * a later page.
     */
    private var currentPage = 1
    private var pageSize = 20

    private var callback:((ChatUserProfile)-> Unit)? = null

    /**
     * A code of 1 means success, and the returned list is appended to the adapter; a null list
     * adds nothing. Any other code shows msg as a toast.
     */
    private fun loadRecommendList(page:Int, pageSize:Int) {
        ChatRoomApi.getAiRecommendList(page, pageSize) { code, msg, list ->
            if (code == 1) {
                list?.let { mAdapter.addData(it) }
            } else {
                // 错误提示
                ToastUtils.showToast(msg)
            }
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        val view = View.inflate(context, com.garvolio.views.R.layout.mua_dialog_botton_sheet, null)
        dialog.setContentView(view)
        recommendRecycleView = view.findViewById(com.garvolio.views.R.id.rv_guess_you_like)
        recommendRecycleView.layoutManager = GridLayoutManager(context, 2)
        mAdapter = RecommendSheetAdapter(context)
        val divider = RecyclerDivider(
            requireContext(), 0,
            ScreenUtils.dpToPx(10).toFloat(),
            ScreenUtils.dpToPx(7).toFloat())
        recommendRecycleView.addItemDecoration(divider)
        recommendRecycleView.adapter = mAdapter

        // Setup item click listener
        mAdapter.setOnItemClickListener(object : OnItemClickListener<ChatUserProfile> {
            override fun onItemClick(position: Int, bean: ChatUserProfile) {
                // Nothing is passed back if setSelectCallback was never called. The callback runs
                // before dismissAllowingStateLoss().
                callback?.let{it(bean)}
                dismissAllowingStateLoss()
                AppLogger.logInfo("MuaBottomSheetDialogFragment", "${bean.apiUserInfo.username},position:${position}")
            }
        })
        // The request starts before the sheet is shown; its results are appended later to
        // mAdapter, which is already attached to the grid.
        loadRecommendList(currentPage, pageSize)
        // The view was inflated without a parent, so it only has layout params once setContentView
        // has attached it.
        val layoutParams = view.layoutParams
        // The sheet is 90% of the screen height, e.g. a 2000 px screen gives 1800 px.
        layoutParams.height = (ScreenUtils.getScreenHeightPixels() * 0.9).toInt()
        view.layoutParams = layoutParams

        return dialog
    }

    /**
     * Replaces any earlier function; only the latest one receives a selection.
     */
    fun setSelectCallback(scallback: (ChatUserProfile) -> Unit) {
        callback = scallback
    }
}
