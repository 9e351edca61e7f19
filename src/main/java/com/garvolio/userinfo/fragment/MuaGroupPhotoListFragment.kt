/*
 * Lists the user's group photos in a three-column grid on top of MuaBaseListFragment. Each load
 * asks UserCenterApi.getMyGroupPhotos and hands the callback's result code, message and list to
 * onLoadResult, which updates the list or shows failure. Tapping a photo opens
 * MuaSaveGroupPhotoDialog with that entity. After the first resume, the fragment reloads only
 * while the empty view is showing.
 */
package com.garvolio.userinfo.fragment

import android.os.Bundle
import android.view.ViewGroup
import com.garvolio.framework.R
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.model.MuaGroupPhotoEntity
import com.garvolio.userinfo.adapter.GroupPhotoAdapter
import com.garvolio.userinfo.dialog.MuaSaveGroupPhotoDialog
import com.garvolio.views.fragment.MuaBaseListFragment

/**
 * 多人合照列表
 */
class MuaGroupPhotoListFragment : MuaBaseListFragment<MuaGroupPhotoEntity, GroupPhotoAdapter>() {
    private val logTag = "MuaGroupPhotoListFragment"

    val userId by lazy { readUserIdArgument() }

    /**
     * 是否第一次loading
     */
    var firstResume = true

    override fun initListener() {
        super.initListener()

        // The tapped entity is passed to the dialog as a parcelable under "groupPhotoEntity".
        adapter?.setListener(object : GroupPhotoAdapter.ItemClickListener {
            override fun onItemClick(position: Int, item: MuaGroupPhotoEntity) {
                MuaSaveGroupPhotoDialog().apply {
                    arguments = Bundle().apply {
                        putParcelable("groupPhotoEntity", item)
                    }
                }.show(childFragmentManager, "MuaSaveGroupPhotoDialog")
            }
        })

    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        // The callback keeps the same isRefresh flag, so the result is applied as a refresh or as
        // an extra page to match the request.
        UserCenterApi.getMyGroupPhotos(
            this@MuaGroupPhotoListFragment,
            0
        ) { resultCode, message, list ->
            onLoadResult(isRefresh,resultCode,message,list)
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            return
        }

        // Returning to the fragment reloads only when holderView exists and is showing its empty
        // state; a list that already has items is left alone.
        holderView?.takeIf { it.isEmptyShowing() }?.let {
            loadListData(true)
        }
    }


    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(IntSpacingItemDecoration(R.dimen.sw_5dp,R.dimen.sw_5dp,R.dimen.sw_5dp,R.dimen.sw_5dp))
        // Three items per row, with sw_5dp spacing on every side from the decoration above.
        recyclerView?.layoutManager = GridLayoutManager2(requireContext(),3)
        val mParams = recyclerView?.layoutParams as ViewGroup.MarginLayoutParams?
        mParams?.apply {
            // Both horizontal margins are set to sw_10dp in pixels.
            leftMargin = ScreenUtils.getDimenPixelSize(R.dimen.sw_10dp)
            rightMargin = ScreenUtils.getDimenPixelSize(R.dimen.sw_10dp)
        }
        adapter?.tag = this
    }

    override fun createAdapter(): GroupPhotoAdapter {
        val mContext = requireContext()
        return GroupPhotoAdapter(mContext)
    }

    /**
     * 读取用户id
     */
    private fun readUserIdArgument(): Long {
        return arguments?.getLong("userId")?:0
    }

    private fun onLoadResult(
        isRefresh: Boolean,
        resultCode: Int,
        message: String?,
        list: List<MuaGroupPhotoEntity>?
    ) {
        // Code 1 means success; any other code goes to the failure path.
        when (resultCode) {
            1 -> {
                updateListView(isRefresh, list)
            }
            else -> {
                // Only -99 sets isFail; for example, code 0 still goes to updateListViewFailed,
                // but with isFail false.
                val isFail = (resultCode == -99)
                updateListViewFailed(isRefresh, message, isFail)
            }
        }
    }
}
