/*
 * Adapts a StageViewHolder to the MicRoomView interface. Each override passes its argument
 * unchanged to one holder method. Because mStageViewHolder is a var, replacing it sends all later
 * calls to the new holder.
 */
package com.garvolio.room.views

import android.view.View
import com.garvolio.useropera.model.MuaMicUsersEntity

open class MuaStageWrapper(var mStageViewHolder: StageViewHolder) : MicRoomView {
    @JvmOverloads
    constructor(view: View, micHeight: Int = 0) : this(StageViewHolder(view, micHeight))

    override fun setMicState(state: Int) {
        mStageViewHolder.changeStageState(state)
    }

    fun getStageViewHolder() = mStageViewHolder

    /**
     * Returns true only for a non-null entry whose status is 1 and whose uid matches. A null entry
     * gives false.
     */
    fun isUserOnMic(uid: Long, mu: MuaMicUsersEntity?): Boolean =
        mu != null && mu.status == 1 && mu.uid == uid

    override fun bindMicUser(userMicInfo: MuaMicUsersEntity?, selectListener: MicUserSelectListener?) {
        mStageViewHolder.updateMikeData(userMicInfo, selectListener)
    }

    override fun setMicIndex(index: Int) {
        mStageViewHolder.setUserNameColor(index)
    }

    override fun setMuted(mute: Boolean) {
        mStageViewHolder.setWaveRunning(mute)
    }

    override fun setName(name: CharSequence?) {
        mStageViewHolder.setUserName(name)
    }

    override fun setVolume(volume: Int) {
        mStageViewHolder.setAvatarImageResource(volume)
    }

    override fun setTitle(url: String) {
        mStageViewHolder.loadGift(url)
    }
}
