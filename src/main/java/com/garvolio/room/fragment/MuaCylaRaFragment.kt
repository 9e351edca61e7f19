/*
 * Shows voice-room channels as a row of labels above a pager with one list page per channel, plus
 * a banner ad and pull-to-refresh. Each load or refresh reloads the banner and requests the
 * channel tabs. If the channel ids changed, the labels and pages are rebuilt and the previous
 * choice is restored. Otherwise only the current page reloads its list. The label row and the
 * pager drive each other through the shared selected position.
 */
package com.garvolio.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import advert.BannerAdvertView
import callback.OnItemClickListener
import com.garvolio.advert.entity.MuaBannerAdvertEntity
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.embeddingpoints.util.roomListView
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.room.adpater.RoomTypeAdapter2
import com.garvolio.room.databinding.MuaFragmentCylaRaBinding
import com.garvolio.room.viewmodel.MuaCylaRaListViewModel
import com.garvolio.useropera.HomeApi
import com.garvolio.useropera.model.MuaRoomChannelEntity
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import RelationProviders.AdProviderHolder
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import tracking.EmbeddingPageIds

/**
 * 语音房列表容器
 */
class MuaCylaRaFragment : MuaBaseMVVMFragment<MuaFragmentCylaRaBinding, MuaCylaRaListViewModel>() {
    /**
     * Created once, on the first channel change, and reused afterwards so the pager listener is
     * registered only once.
     */
    private var mFragmentsAdapter: MuaBaseFragmentAdapter2? = null
    /**
     * Null until the first successful response; null is how getLiveType tells the first load from
     * later ones.
     */
    private var mLiveChannels: List<MuaRoomChannelEntity>? = null
    private var mTypeAdapter: RoomTypeAdapter2? = null
    /**
     * The comma-joined ids from the last successful response, compared against each new response
     * to detect a channel change.
     */
    private var lastChannelIdsStr: String? = ""
    /**
     * Id of the channel selected just before the list was replaced; used to select the same
     * channel in the new list.
     */
    private var lastCheckChannelId: Long? = null

    /**
     * 广告布局
     */
    private var mBannerAdView: View? = null
    /**
     * Log tag for this fragment.
     */
    private val TAG = "MuaCylaRaFragment"

    /**
     * Returns the layout resource id for the fragment's content.
     */
    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return com.garvolio.room.R.layout.mua_fragment_audio_room
    }

    /**
     * The views and mTypeAdapter must be set up before loadData, because the response callback
     * writes into them.
     */
    override fun initData() {
        initBannerView()
        initRefreshView()
        initHolderView()
        initRoomTypeView()
        loadData()
    }

    /**
     * The ad callback shows the banner container only when at least one banner arrives, and hides
     * it for a null or empty list.
     */
    private fun initBannerView() {
        mBannerAdView = AdProviderHolder.getAdProvider()?.createAdView(binding.flBannerAdRoot,
            this,
            object : BannerAdvertView() {
                override fun showBanners(banners: List<MuaBannerAdvertEntity>?) {
                    binding.flBannerAdRoot.visibility = if (banners.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            })
    }

    private fun initRefreshView() {
        // Load-more is disabled, so pull-to-refresh is the only gesture, and it re-requests the
        // channel tabs.
        binding.srlLayout.setEnableLoadMore(false)
        binding.srlLayout.setRefreshHeader(
            ClassicsHeader(binding.srlLayout.context).setSpinnerStyle(SpinnerStyle.Translate)
                .setPrimaryColorId(R.color.transparent)
                .setAccentColorId(android.R.color.white)
        )
        binding.srlLayout.setOnRefreshListener {
            reloadData()
        }
    }

    /**
     * Reloads the page of the selected label, or page 0 if no adapter exists yet. The count check
     * skips positions past the last page. A failing lookup or cast is caught and logged, so a
     * refresh never crashes.
     */
    private fun reloadCurChannelData() {
        val curPosition: Int = mTypeAdapter?.selectedPosition ?: 0
        try {
            if ((mFragmentsAdapter?.count ?: 0) > curPosition) {
                AppLogger.logDebug(TAG, "reloadCurChannelData curPosition:${curPosition}")
                (mFragmentsAdapter?.getFragment(curPosition) as MuaCylaRaListFragment?)?.loadListData(true)
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }

    private fun initHolderView() {
        // The loading placeholder stays until the first response; Retry repeats the whole request.
        binding.mhvHolderOuter.showLoading()
        binding.mhvHolderOuter.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                reloadData()
            }
        })
    }

    private fun initRoomTypeView() {

        // Tapping a label moves the pager, and its onPageSelected listener then updates the
        // adapter's selection.
        mTypeAdapter = RoomTypeAdapter2(requireContext()).apply {
            setOnItemClickListener(object : OnItemClickListener<MuaRoomChannelEntity> {
                override fun onItemClick(
                    position: Int,
                    bean: MuaRoomChannelEntity
                ) {
                    AppLogger.logDebug(TAG, "typeAdapter position:${position}")
                    binding.vpTabPages.currentItem = position
                }
            })
        }

        binding.rvRoomTypeLabels.apply {
            adapter = mTypeAdapter
            // Labels scroll horizontally, with spacing added by the item decoration.
            layoutManager = LinearLayoutManager2(requireContext(), RecyclerView.HORIZONTAL, false)
            addItemDecoration(IntSpacingItemDecoration(R.dimen.sw_4dp, 0, R.dimen.sw_4dp, R.dimen.sw_8dp))
        }
    }

    private fun loadData() {
        // The banner ads are reloaded before each channel request.
        AdProviderHolder.getAdProvider()?.reloadBannerAds(mBannerAdView)
        getLiveType()
    }

    /**
     * Same steps as loadData; it is used by pull-to-refresh and Retry.
     */
    private fun reloadData() {
        AdProviderHolder.getAdProvider()?.reloadBannerAds(mBannerAdView)
        getLiveType()
    }

    /**
     * 语音房类型列表
     */
    private fun getLiveType() {
        // On code 1 with data, the list is shown; any other result shows the error placeholder.
        HomeApi.INSTANCE.getRoomTabs(2) { code, _, data ->
            if (code == 1 && data != null) {
                binding.srlLayout.visibility = View.VISIBLE
                binding.mhvHolderOuter.hide()
                // The string records ids and their order, so a reorder also counts as a change.
                val channelIdsStr = getChannelIdsStr(data.liveChannels)
                //频道变化时重新加载频道列表，否则只刷新当前页面数据
                if (mLiveChannels == null || channelIdsStr != lastChannelIdsStr) {
                    AppLogger.logInfo(TAG, "頻道產生了變化")
                    try {
                        // Stores the selected channel's id before the list is replaced. If the
                        // stored index is past the old list, the exception is logged and the
                        // previous id is kept.
                        lastCheckChannelId = mLiveChannels?.let {
                            it[mTypeAdapter?.selectedPosition ?: 0]?.id
                        }
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                    mLiveChannels = data.liveChannels
                    mTypeAdapter?.setData(mLiveChannels)
                    initRoomTabPageView()
                } else {
                    AppLogger.logInfo(TAG, "頻道沒有變化")
                    reloadCurChannelData()
                }
                // Stored in both branches so the next refresh compares against this response.
                lastChannelIdsStr = channelIdsStr
                binding.srlLayout.finishRefresh()
            } else {
                // The refresh spinner is finished on failure too, so it does not keep spinning.
                // showNetworkError receives false only when code is -99.
                binding.srlLayout.finishRefresh()
                binding.srlLayout.visibility = View.GONE
                binding.mhvHolderOuter.showNetworkError(code != -99)
            }
        }
    }

    /**
     * 获取频道 id 字符串
     */
    private fun getChannelIdsStr(data: List<MuaRoomChannelEntity>?): String {
        // Ids 3 and 8 give "3,8,"; a null or empty list gives an empty string.
        val channelIdsStr = StringBuilder()
        data?.forEach {
            channelIdsStr.append(it.id).append(",")
        }
        return channelIdsStr.toString()
    }

    /**
     * Picks the first channel with checked == true, or -1 if none is checked. On a rebuild, a
     * stored lastCheckChannelId takes precedence: for ids [5,7,9] with last id 7, the result is 1.
     * If that id is gone, the result is -1.
     */
    fun initRoomTabPageView() {
        var selectedPosition = if (mLiveChannels == null) 0 else -1
        mLiveChannels?.let {
            for ((index, item) in it.withIndex()) {
                if (item.checked == true) {
                    selectedPosition = index
                    break
                }
            }
        }

        if (mFragmentsAdapter == null) {
            mFragmentsAdapter =
                object : MuaBaseFragmentAdapter2(childFragmentManager) {
                    // A position past the list gives a null channel, which produces an ordinary
                    // list page with id 0 and position 0. Channel id -4 gets the follow list page
                    // instead.
                    override fun getItem(position: Int): Fragment {
                        val channel = if (mLiveChannels != null && mLiveChannels!!.size > position) {
                            mLiveChannels!![position]
                        } else {
                            null
                        }
                        AppLogger.logDebug(tag,"channel: $channel")
                        if (channel != null&&channel.id==-4L) {
                            val followCylaRaListFragment=MuaFollowCylaRaListFragment()
                            val bundle = Bundle()
                            bundle.putLong("roomChannelId", channel.id)
                            bundle.putInt("roomListPosition", ErrorCodes.ErrorType.getPosition())
                            followCylaRaListFragment.arguments = bundle
                            return followCylaRaListFragment
                        } else {
                            val tabPagesFragment = MuaCylaRaListFragment()
                            val bundle = Bundle()
                            bundle.putLong("roomChannelId", channel?.id ?: 0)
                            bundle.putInt("roomListPosition", channel?.position ?: 0)
                            tabPagesFragment.arguments = bundle
                            return tabPagesFragment
                        }
                    }

                    override fun getCount(): Int {
                        return mLiveChannels?.size ?: 0
                    }
                }
            binding.vpTabPages.apply {
                adapter = mFragmentsAdapter
                // One neighbouring page is kept alive unless the device reports low heap memory.
                offscreenPageLimit = if (DeviceUtil.isHeapLowMemory()) {
                    0
                } else {
                    1
                }
                addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    // Keeps the label row's selection and scroll position in step with swipes.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        AppLogger.logDebug(TAG, "vpTabPages position:${position}")
                        mTypeAdapter?.selectedPosition = position
                        binding.rvRoomTypeLabels.scrollToPosition(position)
                    }
                })
            }
        } else {
            AppLogger.logInfo(TAG, "選中上一次的選擇")
            val channelId = lastCheckChannelId
            if (channelId != null) {
                if (mLiveChannels != null) {
                    val lastCheck = mLiveChannels!!.withIndex().find { it.value.id == channelId }
                    selectedPosition = lastCheck?.index ?: -1
                } else {
                    selectedPosition = 0
                }
            }
            // Rebuilds the pages from the new mLiveChannels through getCount and getItem.
            mFragmentsAdapter?.notifyDataSetChanged()
        }
        // Only positions of 0 or above move the pager; -1 leaves it where it is. Moving without
        // animation avoids sliding through the pages in between.
        if (selectedPosition >= 0) {
            binding.vpTabPages.setCurrentItem(selectedPosition, false)
            binding.rvRoomTypeLabels.scrollToPosition(selectedPosition)
        }
    }

    /**
     * Records the room-list page event each time the fragment becomes shown.
     */
    override fun setShowed(showed: Boolean) {
        super.setShowed(showed)
        if (showed) {
            EmbeddingPageIds.roomListView()
        }
    }
}
