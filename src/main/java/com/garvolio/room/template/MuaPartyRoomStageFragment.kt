/*
 * Party room stage with one anchor slot and eight user slots, all at stage 1, built in initView
 * before the base setup runs. Its roomStageLayoutResize finds where the first slot sits on screen.
 * It keeps polling until layout has placed that view, then sends the top coordinate through
 * RoomBundle.
 */
package com.garvolio.room.template

import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.room.R
import com.garvolio.room.views.MuaStageWrapper
import com.garvolio.room.views.MuaStageWrapperDefault
import com.garvolio.room.views.StageViewHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MuaPartyRoomStageFragment : MuaBaseStageFragment() {
    private val TAG = "MuaPartyRoomStageFragment"
    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_party_stage
    }

    override fun initView() {

        // The anchor holder is added first and uses MuaStageWrapperDefault. roomStageLayoutResize
        // reads componentList.first(), so it measures this anchor slot.
        componentList.clear()
        componentList.add(
            MuaStageWrapperDefault(
                StageViewHolder(
                    mRootView.findViewById(R.id.anchorStageView), stage = 1
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView1), stage = 1
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView2), stage = 1
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView3), stage = 1
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView4), stage = 1
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView5), stage = 1
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView6), stage = 1
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView7), stage = 1
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView8), stage = 1
                )
            )
        )
        super.initView()
    }


    override fun roomStageLayoutResize() {
        // Each call launches its own coroutine, so overlapping calls each send their own event.
        lifecycleScope.launch {
            var result = 0
            val location = IntArray(2)
            // Waits 50 ms before the first measurement, then retries every 50 ms. A y of 0 is
            // taken to mean the view is not placed yet.
            delay(50)
            while (true) {
                // If rootView is null, getLocationOnScreen is skipped and location keeps its last
                // value, which starts at 0, so the loop keeps waiting.
                val view = componentList.first().mStageViewHolder.rootView
                view?.getLocationOnScreen(location)
                result = location[1]
                AppLogger.logInfo(TAG, "mikeLayoutAdd top:" + result)
                // For example, an anchor slot whose top lands at y = 320 pixels sends 320 with
                // roomMikeLayoutResizeEvent and ends the coroutine.
                if (result != 0) {
                    RoomBundle.getInstance()
                        .sendMessage(RoomEventConfig.roomMikeLayoutResizeEvent, result)
                    return@launch
                } else {
                    delay(50)
                }
            }
        }
    }


}
