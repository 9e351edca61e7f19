/*
 * CP stage template that sets up three stage-2 slots, where the first slot has no view. It plays a
 * heart SVGA animation whose URL comes from roomMicViewModel.selectedUserLiveData and hides the
 * animation when the URL is null or empty.
 */
package com.garvolio.room.template

import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.room.R
import com.garvolio.room.views.MuaStageWrapper
import com.garvolio.room.views.StageViewHolder
import com.opensource.svgaplayer.SVGAImageView

/**
 * CP赛道模版
 */
class MuaCpStageFragment : MuaBaseCrossLinkStageFragment() {
    private val TAG = "MuaCpStageFragment"
    private lateinit var mHeartSvga: SVGAImageView
    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_cp_stage
    }

    override fun initView() {
        // The list is cleared and refilled before super.initView() runs, so calling initView again
        // does not add duplicate slots.
        componentList.clear()
        componentList.add(MuaStageWrapper(StageViewHolder(null, stage = 2)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView1), stage = 2)))
        componentList.add(MuaStageWrapper(StageViewHolder(mRootView.findViewById(R.id.userStageView2), stage = 2)))
        mHeartSvga = mRootView.findViewById<SVGAImageView>(R.id.svgaHeartView)
        super.initView()

        //观察心跳
        roomMicViewModel?.selectedUserLiveData?.observe(this) {
            AppLogger.logInfo(
                TAG, "pulseUrl: $it"
            )
            loadHeartSvga(it)
        }
    }


    /**
     * mHeartSvga is assigned in initView before the observer is registered, so this method never
     * runs against an uninitialized view.
     */
    private fun loadHeartSvga(url: String?) {
        if (url.isNullOrEmpty()) {
            mHeartSvga.setGone()
            return
        }
        mHeartSvga.makeVisible()
        SVGAUtil.loadUrlFromStart(
            url, mHeartSvga
        )
    }

}
