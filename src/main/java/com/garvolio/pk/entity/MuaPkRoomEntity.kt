/*
 * Holds one PK room's round data as mutable nullable properties that JSON libraries fill in, and
 * can be handed between Android components as a Parcelable. toString prints every property and
 * reports winState under its wire name isWin.
 */
package com.garvolio.pk.entity

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
class MuaPkRoomEntity() : Parcelable {

    /**
     * The JSON key is "isWin" for both Gson and JSONField, so renaming the property does not change
     * the wire format.
     */
    @field:SerializedName("isWin")
    @field:JSONField(name = "isWin")
    var winState: Int? = null

    var messageType: Int? = null
    var pkPhaseRewardTime: String? = null
    var pkPhaseLongTime: Long? = null
    var pkPhaseRewardName: String? = null
    /**
     * The ids and scores from here on start at 0, not null, so a property that is never set reads
     * as 0.
     */
    var winMUserId: Long? = 0
    var winRoomId: Long? = 0

    var pkId: Long? = 0
    var buffTotalScore: Long? = 0
    var roomIcon: String? = null
    var roomId: Long? = 0
    var roomName: String? = ""
    /**
     * A non-null Boolean, so it always has a value and defaults to false.
     */
    var showBuffer: Boolean = false

    var totalScore: Long? = 0
    var type: Int? = 0
    /**
     * Both the list and its elements are nullable, so readers must check each level.
     */
    var userRankData: MutableList<MuaPkRankUserEntity?>? = null

    var version: Int? = 0

    override fun toString(): String =
            "{ pkId:$pkId, buffTotalScore: $buffTotalScore, roomIcon: $roomIcon, roomId: $roomId, roomName: $roomName," +
                    " showBuffer: $showBuffer, totalScore: $totalScore, type: $type, userRankData: $userRankData, version: " +
                    "$version, isWin: $winState, messageType: $messageType, pkPhaseRewardTime: " +
                    "$pkPhaseRewardTime, pkPhaseLongTime: $pkPhaseLongTime, pkPhaseRewardName: " +
                    "$pkPhaseRewardName, winMUserId: $winMUserId, winRoomId: $winRoomId }"

    /**
     * No file descriptors are written, so the flags value is 0.
     */
    override fun describeContents(): Int = 0

    // Only a marker value is parcelled; the properties themselves are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaPkRoomEntity> {
        override fun createFromParcel(source: Parcel): MuaPkRoomEntity {
            // Reads back the single int from writeToParcel so the parcel position lines up, then
            // returns a new instance whose properties hold their declared defaults.
            source.readInt()
            return MuaPkRoomEntity()
        }

        /**
         * Array slots start as null for the framework to fill.
         */
        override fun newArray(size: Int): Array<MuaPkRoomEntity?> = arrayOfNulls(size)
    }

}
