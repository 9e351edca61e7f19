/*
 * Shows party rooms in a two-column grid, loaded page by page from the view model, with
 * pull-to-refresh and load-more. initData sets up the refresh layout, the item click that enters a
 * room and the grid, then loads page 0; the holder view's retry also reloads page 0. Each load
 * runs in lifecycleScope and hands its result to handleRoomList, which keeps only entries with
 * liveType 2 and switches between the list and the holder's empty or error state. indexPage is
 * shared by all paths: refresh resets it to 0, load-more increments it, and a failed load-more
 * rolls it back.
 */
package com.garvolio.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import callback.OnItemClickListener
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.roomPartyView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.R
import com.garvolio.room.adpater.PartyRoomListAdapter
import com.garvolio.room.databinding.MuaFragmentPartyRoomListBinding
import com.garvolio.room.viewmodel.MuaCylaRaListViewModel
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import kotlinx.coroutines.launch
import tracking.EmbeddingPageIds

class MuaPartyRoomListFragment : MuaBaseMVVMFragment<MuaFragmentPartyRoomListBinding, MuaCylaRaListViewModel>() {
	private val TAG = "MuaPartyRoomListFragment"
	private var mAdapter: PartyRoomListAdapter? = null
	/**
	 * Index of the most recently requested page, which load-more builds on.
	 */
	private var indexPage = 0
	
	override fun initContentView(inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?): Int {
		return R.layout.mua_fragment_party_room_list
	}
	
	override fun initData() {
		
		initHolderView()
		
		val mClassicsHeader = ClassicsHeader(binding.srlLayout.context)
			.setSpinnerStyle(SpinnerStyle.Translate)
			.setPrimaryColorId(com.garvolio.framework.R.color.transparent)
			.setAccentColorId(android.R.color.white)
		binding.srlLayout.apply {
			setRefreshHeader(mClassicsHeader)
			setOnRefreshListener {
				indexPage = 0
				loadCylaRaList(true, indexPage)
			}
			setOnLoadMoreListener { _ ->
				indexPage++
				loadCylaRaList(false, indexPage)
			}
		}
		
		mAdapter = PartyRoomListAdapter(requireContext()).apply {
			host = this@MuaPartyRoomListFragment
		}
		mAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaHomeHallEntity> {
			override fun onItemClick(position: Int, bean: MuaHomeHallEntity) {
				VoiceLiveRouter.INSTANCE.enterRoom(
					requireActivity(),
					bean.roomId,
					ErrorCodes.ErrorType.INSTANCE.defaultError,
					0L,
					false, false, false, 0L
				)
			}
		})
		
		binding.rvCylaraList.apply {
			adapter = mAdapter
			layoutManager = GridLayoutManager2(
				requireContext(),
				2
			)
			addItemDecoration(
				FloatSpacingItemDecoration(
					7.5F,
					7.5F
				)
			)
		}
		loadCylaRaList(true, indexPage)
	}
	
	private fun initHolderView() {
		binding.mhvHolder.showLoading()
		binding.mhvHolder.setListener(object : MuaHolderView.OnRetryListener {
			override fun onRetry() {
				indexPage = 0
				loadCylaRaList(true, indexPage)
			}
		})
	}
	
	/**
	 * 房间列表数据
	 */
	private fun loadCylaRaList(isRefresh: Boolean, pageIndex: Int) {
		lifecycleScope.launch {
			viewModel.loadRoomsByType(pageIndex) { resultCode, resultMsg, data ->
				handleRoomList(isRefresh, resultCode, resultMsg, data)
				// Rolls back only when this is still the latest request. For example, if load-more
				// asks for page 3 and fails, indexPage returns to 2, so the next load-more asks
				// for page 3 again. If a refresh has reset indexPage to 0 in the meantime, it no
				// longer equals 3 and is left alone.
				if (!isRefresh && (resultCode != 1 || data == null) && indexPage == pageIndex) {
					indexPage = pageIndex - 1
				}
				
			}
		}
	}
	
	private fun handleRoomList(
		isRefresh: Boolean,
		resultCode: Int,
		resultMsg: String?,
		data: MutableList<MuaHomeHallEntity?>?
	) {
		// Both finish calls run on every result, because refresh and load-more share this handler.
		binding.srlLayout.finishRefresh()
		binding.srlLayout.finishLoadMore()
		if (resultCode == 1 && data != null) {
			if (isRefresh) {
				// Only entries with liveType 2 reach the adapter, so a successful page may add no
				// visible rooms.
				mAdapter?.setPartyRoomList(data.filter { it?.liveType == 2 })
			} else {
				mAdapter?.appendData(data.filter { it?.liveType == 2 })
			}
			// 如果是刷新，判断加载成功后是否有数据, 没有数据先显示空
			if (isRefresh) {
				// The count is checked after the list is replaced, so a refresh that returns no
				// liveType 2 entries shows the empty state.
				if (mAdapter!!.itemCount <= 0) {
					binding.srlLayout.visibility = View.GONE
					binding.mhvHolder.showEmpty()
				} else {
					binding.srlLayout.visibility = View.VISIBLE
					binding.mhvHolder.hide()
				}
			} else {
				binding.srlLayout.visibility = View.VISIBLE
				binding.mhvHolder.hide()
			}
		} else { //加载失败
			// A failed load-more keeps the current list and shows no message; only a failed
			// refresh hides the list.
			if (isRefresh) {
				ToastUtils.showToast(resultMsg)
				binding.srlLayout.visibility = View.GONE
				// A resultCode of -99 passes false to showNetworkError; any other failing code
				// passes true.
				binding.mhvHolder.showNetworkError(resultCode != -99)
			}
		}
	}
	
	override fun setShowed(isShowed: Boolean) {
		super.setShowed(isShowed)
		AppLogger.logInfo(TAG, "setShowed=$isShowed")
		// Records a page-view event each time the fragment becomes shown.
		if (isShowed) {
			EmbeddingPageIds.roomPartyView()
		}
	}
}
