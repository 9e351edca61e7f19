/*
 * Holds process-wide mic-seat state for a room: the anchor, the mic users and the room messages.
 * Stream IDs take the form uid_roomId_stream, so uid 42 in room 7 gives "42_7_stream". Anchor and
 * mic-list updates push such IDs to LiveConfigProtocol, and bindStreamCallback installs a filter
 * that passes only streams of entries with status 1 and onOffState 1.
 */
package com.garvolio.views.utils

import com.garvolio.framework.utils.AppLogger
import com.garvolio.liveconf.protocol.LiveConfigProtocol
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.useropera.model.MuaMicUsersEntity
import listener.StreamIdMatcher
import java.util.concurrent.CopyOnWriteArrayList

object RoomMikeCache
{
    private const val TAG = "MuaRoomMikeCache"
    var anchorEntity: MuaMicUsersEntity? = null
    // Copy-on-write list, so the stream filter can iterate it while setMikeUsers replaces its
    // contents.
    val mikeUsers = CopyOnWriteArrayList<MuaMicUsersEntity>()
    val roomMsgs: MutableList<MuaRoomMsg> = ArrayList()

    fun reset()
    {
        anchorEntity = null
        mikeUsers.clear()
        roomMsgs.clear()
        SudAppConfig.cache = null
    }

    // Checks the anchor first, then the mic list; only uid, roomId and status 1 are compared, and
    // onOffState is ignored.
    fun isOnMic(uid: Long, roomId: Long): Boolean
    {
        return if (anchorEntity != null && anchorEntity?.uid == uid && anchorEntity?.roomId == roomId && anchorEntity?.status == 1)
        {
            true
        } else
        {
            mikeUsers.firstOrNull { it.uid == uid && it.roomId == roomId && it.status == 1 } != null
        }
    }

    @Synchronized
    fun publishAnchorStream(anchorEntity: MuaMicUsersEntity?)
    {
        this.anchorEntity = anchorEntity
        // Otherwise uid 0 takes the anchor's place in the same room, so room 7 sends "0_7_stream".
        if (this.anchorEntity != null && this.anchorEntity?.status == 1 && this.anchorEntity?.onOffState == 1)
            LiveConfigProtocol.instance.updateAnchorStream(this.anchorEntity!!.uid.toString() + "_" + this.anchorEntity!!.roomId + "_stream")
        else
            LiveConfigProtocol.instance.updateAnchorStream("0_" + this.anchorEntity!!.roomId + "_stream")
    }


    // Only lets through streams of the anchor or of mic users who are seated with their mic on.
    private val streamCallback = object : StreamIdMatcher()
    {
        override fun matches(playStreamID: String?): Boolean
        {
            if (playStreamID.isNullOrEmpty())
            {
                return false
            }
            if (this@RoomMikeCache.anchorEntity != null && this@RoomMikeCache.anchorEntity?.status == 1 && this@RoomMikeCache.anchorEntity?.onOffState == 1 &&
                playStreamID == this@RoomMikeCache.anchorEntity!!.uid.toString() + "_" + this@RoomMikeCache.anchorEntity!!.roomId + "_stream"
            )
            {
                AppLogger.logInfo(TAG, "playStreamID:$playStreamID, anchorEntity:${this@RoomMikeCache.anchorEntity}")
                return true
            }
            val entity = this@RoomMikeCache.mikeUsers.firstOrNull { playStreamID == it.uid.toString() + "_" + it.roomId + "_stream" && it.status == 1 && it.onOffState == 1 }

            AppLogger.logInfo(TAG, "playStreamID:$playStreamID, entity:$entity")
            return entity != null
        }
    }

    fun bindStreamCallback()
    {
        LiveConfigProtocol.instance.setPlayStreamFilter(streamCallback)
    }


    fun isAnchorLive():Boolean
    {
        // A null uid counts as 0, so the anchor is live only with a non-zero uid and status 1.
        return this.anchorEntity!=null && (this.anchorEntity?.uid?:0L) != 0L && this.anchorEntity?.status==1
    }


    fun updateAnchorMicState(micState:Int)
    {
        AppLogger.logInfo(TAG, "updateAnchorMicState micState:$micState")
        // The new state is stored before the ID is rebuilt, so the matcher also sees it.
        this.anchorEntity?.onOffState = micState
        if (this.anchorEntity != null && this.anchorEntity?.status == 1 && this.anchorEntity?.onOffState == 1)
            LiveConfigProtocol.instance.updateAnchorStream(this.anchorEntity!!.uid.toString() + "_" + this.anchorEntity!!.roomId + "_stream")
        else
            LiveConfigProtocol.instance.updateAnchorStream("0_" + this.anchorEntity!!.roomId + "_stream")
    }

    @Synchronized
    fun setMikeUsers(list: List<MuaMicUsersEntity>?)
    {
        if (list!=null)
        {
            // Appending the new entries before dropping the old prefix means concurrent readers
            // never see an empty list: with 3 old and 2 new entries the list grows to 5, then
            // indexes 0 to 2 are removed.
            val oldSize = this@RoomMikeCache.mikeUsers.size
            this@RoomMikeCache.mikeUsers.addAll(list)
            this@RoomMikeCache.mikeUsers.subList(0, oldSize).clear()
        }
        // Unlike the matcher, this list admits any onOffState other than 0; a null input leaves
        // the cache unchanged and passes null on.
        LiveConfigProtocol.instance.updateMikeStreamList(list?.filter { it.status == 1 && it.onOffState != 0 }?.map { "${it.uid}_${it.roomId}_stream" })
    }


    fun allUsersInactive(): Boolean
    {
        return this@RoomMikeCache.mikeUsers.firstOrNull { it.status != 0 } == null
    }


}
