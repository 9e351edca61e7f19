/*
 * Builds a game-room stage with one anchor slot and eight user slots. Before a user entity is
 * shown, it sets two state fields on it from SudAppConfig.cache. The anchor, single-user and
 * user-list hooks all pass through the private append, which writes both fields onto the entity in
 * place. roomStageLayoutResize polls the screen height on the fragment's lifecycle scope and posts
 * the computed top offset through RoomBundle once the offset reaches a threshold. initView fills
 * componentList before handing over to the base initView.
 */
package com.garvolio.room.template

import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.games.GameStates
import com.garvolio.games.SwitchStates
import com.garvolio.room.R
import com.garvolio.room.views.MuaStageWrapper
import com.garvolio.room.views.MuaStageWrapperDefault
import com.garvolio.room.views.StageViewHolder
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.utils.SudAppConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tech.renlefen.gip.SudGIPWrapper.decorator.SudFSMMGCache

class MuaSudStageFragment : MuaBaseStageFragment() {
    private val TAG = "MuaSudStageFragment"

    /**
     * Mutates and returns the same entity rather than a copy. UIDs are compared as strings, so uid
     * 42 matches only a captainUserId of "42". The play-state checks are ordered: an entity
     * reported as playing gets stateThree even if it is also ready or in, ready beats in, and
     * stateZero is the fallback.
     */
    private fun append(entity: MuaMicUsersEntity): MuaMicUsersEntity {
        val cache: SudFSMMGCache? = SudAppConfig.cache
        cache?.apply {
            if (entity.uid.toString() == captainUserId) {
                entity.captainFlag = SwitchStates.instance.stateOne
            } else {
                entity.captainFlag = SwitchStates.instance.stateZero
            }
            if (playerIsPlaying(entity.uid.toString())) {
                entity.sudGamePlayState = GameStates.instance.stateThree
            } else if (playerIsReady(entity.uid.toString())) {
                entity.sudGamePlayState = GameStates.instance.stateTwo
            } else if (playerIsIn(entity.uid.toString())) {
                entity.sudGamePlayState = GameStates.instance.stateOne
            } else {
                entity.sudGamePlayState = GameStates.instance.stateZero
            }
        } ?: run {
            entity.captainFlag = SwitchStates.instance.stateZero
            entity.sudGamePlayState = GameStates.instance.stateZero
        }
        return entity
    }

    override fun appendAnchorUser(anchor: MuaMicUsersEntity): MuaMicUsersEntity {
        return append(anchor)
    }

    override fun appendStageUser(stageUser: MuaMicUsersEntity): MuaMicUsersEntity {
        return append(stageUser)
    }

    /**
     * Updates each element in place through append and returns the same list instance it was
     * given.
     */
    override fun appendStageUsers(users: ArrayList<MuaMicUsersEntity>): ArrayList<MuaMicUsersEntity> {
        users.forEach {
            append(it)
        }
        return users
    }

    override fun roomStageLayoutResize() {
        // Runs on lifecycleScope, so the polling loop is cancelled together with the fragment's
        // lifecycle instead of running past it.
        lifecycleScope.launch {
            delay(50)
            // Retry until the stage top offset is large enough
            while (true) {
                // The offset is the screen height minus 190dp in pixels. For example, a 2400 px
                // screen at density 3 gives 2400 - 570 = 1830, which is sent at once. A result
                // under 50 waits another 50 ms and is read again.
                val top = ApplicationUtil.getInstance().getResources().getDisplayMetrics().heightPixels - ScreenUtils.dpToPxSystem(190);
                AppLogger.logInfo(TAG, "mikeLayoutAdd top:" + top)
                if (top < 50) {
                    delay(50)
                } else {
                    RoomBundle.getInstance()
                        .sendMessage(RoomEventConfig.roomMikeLayoutResizeEvent, top)
                    break
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_sud_stage
    }

    /**
     * Clearing first keeps repeated initView calls from stacking duplicate wrappers. Index 0 is
     * the anchor slot with the default wrapper, indices 1 to 8 are the user slots, and all nine
     * are in place before super.initView() is called.
     */
    override fun initView() {
        componentList.clear()
        componentList.add(
            MuaStageWrapperDefault(
                StageViewHolder(
                    mRootView.findViewById(R.id.anchorStageView),
                    5
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView1),
                    5
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView2),
                    5
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView3),
                    5
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView4),
                    5
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView5),
                    5
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView6),
                    5
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView7),
                    5
                )
            )
        )
        componentList.add(
            MuaStageWrapper(
                StageViewHolder(
                    mRootView.findViewById(R.id.userStageView8),
                    5
                )
            )
        )
        super.initView()
    }
}
