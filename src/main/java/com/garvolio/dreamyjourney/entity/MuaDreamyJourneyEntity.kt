/*
 * Holds the state of one room's journey, its per-level tables and per-user progress, and also
 * serves as the incoming message type that updates that state. The numeric `type` of a message
 * selects which fields `updateByMsg` copies into a held instance, and `status` records whether the
 * journey is running. The `isNoSameSeq`, `isLvUpCover*`, `isLvUpOver*` and `isLvProgressNoChange`
 * methods compare a held instance against a given room id, sequence id and level. The `getLevel`
 * and `getUserLevel` methods look up entries in the two level lists by level number, and the
 * derived values build on those lookups.
 */
package com.garvolio.dreamyjourney.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.alibaba.fastjson.annotation.JSONField

import marker.EntityMarker

@EntityMarker
class MuaDreamyJourneyEntity() : Parcelable {

    var detailH5: String? = null

    var rankH5: String? = null

    var percentage: Int = 0

    var level: Int = 0

    /**
     * The JSON key is "val" for both Gson and JSONField.
     */
    @SerializedName("val")
    @JSONField(name = "val")
    var totalValue: Long = 0

    var userVal: Long? = 0

    var specialEffect: String? = null

    var spaceshipLevels: MutableList<Level>? = null

    var userSpaceshipLevels: MutableList<Level>? = null
    var userLevel: Int = 0

    var roomId: Long? = 0
    var seqId: Long? = 0

    /**
     * Message kind codes checked by the is*Msg methods are -2, -1, 1, 2, 10 and 11; a null or any
     * other value matches none of them.
     */
    var type: Int? = 0

    /**
     * Set to 1 or 0 by `updateByMsg` and read by `isStart` and `isUnStart`; a null or any other
     * value makes both checks false.
     */
    var status: Int? = 0

    var onMic: Boolean? = false

    var uids: MutableList<Long>? = null

    var prompts: MutableList<Prompt>? = null


    fun isClearUserValueMsg(): Boolean {
        return type != null && type == -2
    }


    fun isUserShipLvUpMsg(): Boolean {
        return type != null && type == 11
    }

    fun isRoomShipLvUpMsg(): Boolean {
        return type != null && type == 10
    }


    fun isValueChangeMsg(): Boolean {
        return type != null && type == 2
    }


    fun isStartMsg(): Boolean {
        return type != null && type == 1
    }


    fun isEndMsg(): Boolean {
        return type != null && type == -1
    }

    /**
     * True when either id is null or differs from the argument, so it is false only when both
     * match. For example, stored (5, 7) against (5, 8) gives true.
     */
    fun isNoSameSeq(roomId: Long, seqId: Long): Boolean {
        return (!(this.roomId != null &&
                this.roomId!!.toLong() == roomId)
                || !(this.seqId != null &&
                this.seqId!!.toLong() == seqId))
    }


    /**
     * The `isLvUpCoverN` checks need the same room and sequence, an argument `level` below N, and
     * a stored level of at least N-1. With matching ids, argument 1 and stored level 2,
     * `isLvUpCover2` and `isLvUpCover3` are true and `isLvUpCover1` is false.
     */
    fun isLvUpCover1(roomId: Long, seqId: Long, level: Int): Boolean {
        return (this.roomId != null &&
                this.roomId!!.toLong() == roomId
                ) && (this.seqId != null && this.seqId!!.toLong() == seqId
                ) && (level < 1
                && this.level >= 0)
    }

    fun isLvUpCover2(roomId: Long, seqId: Long, level: Int): Boolean {
        return (this.roomId != null &&
                this.roomId!!.toLong() == roomId
                ) && (this.seqId != null && this.seqId!!.toLong() == seqId
                ) && (level < 2
                && this.level >= 1)
    }

    fun isLvUpCover3(roomId: Long, seqId: Long, level: Int): Boolean {
        return (this.roomId != null &&
                this.roomId!!.toLong() == roomId
                ) && (this.seqId != null && this.seqId!!.toLong() == seqId
                ) && (
                level < 3
                        && this.level >= 2)
    }

    /**
     * The `isLvUpOverN` checks need the stored level to reach N while the argument is at most N-1.
     * This one tests `level == 0`, so a negative argument gives false here even though it would
     * pass `isLvUpOver2` and `isLvUpOver3`.
     */
    fun isLvUpOver1(roomId: Long, seqId: Long, level: Int): Boolean {
        return (this.roomId != null &&
                this.roomId!!.toLong() == roomId
                ) && (this.seqId != null && this.seqId!!.toLong() == seqId
                ) && (
                level == 0
                        && this.level >= 1)
    }

    fun isLvUpOver2(roomId: Long, seqId: Long, level: Int): Boolean {
        return (this.roomId != null &&
                this.roomId!!.toLong() == roomId
                ) && (this.seqId != null && this.seqId!!.toLong() == seqId
                ) && (
                level <= 1
                        && this.level >= 2)
    }

    fun isLvUpOver3(roomId: Long, seqId: Long, level: Int): Boolean {
        return (this.roomId != null &&
                this.roomId!!.toLong() == roomId
                ) && (this.seqId != null && this.seqId!!.toLong() == seqId
                ) && (
                level <= 2
                        && this.level >= 3)
    }

    /**
     * True only when ids match and both level and percentage are equal; a null stored id always
     * gives false.
     */
    fun isLvProgressNoChange(roomId: Long, seqId: Long, level: Int, percentage: Int): Boolean {
        return (this.roomId != null &&
                this.roomId!!.toLong() == roomId
                ) && (this.seqId != null && this.seqId!!.toLong() == seqId
                ) && (
                this.level == level
                        && this.percentage == percentage
                )
    }

    /**
     * Linear search that returns the first entry whose `level` equals the argument. It returns
     * null when the list is null or nothing matches, and entries with a null `level` are skipped.
     */
    fun getLevel(level: Int): Level? {
        if (spaceshipLevels == null) return null
        for (it in spaceshipLevels!!) {
            if (it.level != null && it.level == level) return it
        }
        return null
    }

    fun getUserLevel(level: Int): Level? {
        if (userSpaceshipLevels == null) return null
        for (it in userSpaceshipLevels!!) {
            if (it.level != null && it.level == level) return it
        }
        return null
    }

    /**
     * Target value of `nextLevel` minus the current total. For example, 500 - 320 = 180. If the
     * level is missing, the target counts as 0, so the result is -totalValue.
     */
    fun getLackingValue(nextLevel: Int): Long {
        return (getLevel(nextLevel)?.value ?: 0L) - totalValue
    }

    /**
     * Recomputed on every access from the current `level`, so it follows later updates without any
     * caching.
     */
    val curLevel: Level?
        get() = getLevel(level)

    val curUserLevel: Level?
        get() = getUserLevel(userLevel)


    /**
     * Requires a positive room id and a non-empty room level list; after `removeData` this is
     * false because that method nulls `spaceshipLevels`.
     */
    fun hasData(): Boolean {
        return roomId != null && roomId!! > 0 && spaceshipLevels != null && spaceshipLevels!!.isNotEmpty()
    }

    fun isStart(): Boolean {
        return status != null && status == 1
    }

    fun isUnStart(): Boolean {
        return status != null && status == 0
    }

    fun updateByMsg(msgEntity: MuaDreamyJourneyEntity) {
        // An end message (-1) leaves the held room and sequence ids in place, so later
        // `isNoSameSeq` checks still compare against the ended run.
        if (!msgEntity.isEndMsg()) {
            this.roomId = msgEntity.roomId
            this.seqId = msgEntity.seqId
        }
        // Level, percentage and total are copied for every message type, including unknown ones.
        this.level = msgEntity.level
        this.percentage = msgEntity.percentage
        this.totalValue = msgEntity.totalValue

        // User level is copied only for type -2 or 11.
        if (msgEntity.isClearUserValueMsg() || msgEntity.isUserShipLvUpMsg()) {
            this.userLevel = msgEntity.userLevel
        }
        // Prompts are replaced for types 1, 2, 10 and 11, even when the message's list is null.
        if (msgEntity.isStartMsg() || msgEntity.isUserShipLvUpMsg() || msgEntity.isRoomShipLvUpMsg() || msgEntity.isValueChangeMsg()) {
            this.prompts = msgEntity.prompts
        }

        // An end message sets status to 0, the five other known types set it to 1, and an unknown
        // type leaves status unchanged.
        if (msgEntity.isEndMsg()) {
            this.status = 0
        } else if (msgEntity.isStartMsg() || msgEntity.isValueChangeMsg() || msgEntity.isUserShipLvUpMsg() || msgEntity.isRoomShipLvUpMsg() || msgEntity.isClearUserValueMsg()) {
            this.status = 1
        }
    }

    /**
     * Leaves roomId, seqId, type, userLevel, userVal and userSpaceshipLevels untouched; only room
     * progress, lists and prompts are reset.
     */
    fun removeData() {
        this.level = 0
        this.percentage = 0
        this.status = 0
        this.totalValue = 0
        this.spaceshipLevels = null
        this.specialEffect = null
        this.uids = null
        this.prompts = null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    /**
     * One entry of a level table, found by its `level` field in `getLevel`/`getUserLevel`. Its
     * `value` is the target used by `getLackingValue` and is keyed "val" in JSON.
     */
    @EntityMarker
    class Level() : Parcelable {
        var id: Long? = null
        var level: Int? = 0
        var type: Int? = 0

        @SerializedName("val")
        @JSONField(name = "val")
        var value: Long = 0
        var levelDesc: String? = null
        var img: String? = null
        var giftImg: String? = null
        var giftName: String? = null
        var ctime: String? = null
        /**
         * The string includes every field except `giftName`.
         */
        override fun toString(): String {
            return "{ ctime: ${ctime}, id: ${id}, level: ${level}, type: ${type}, value: ${value}, img: ${img}, giftImg: ${giftImg} levelDesc:${levelDesc}}"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        constructor(parcel: Parcel) : this() {
            parcel.readInt()
        }

        companion object CREATOR : Parcelable.Creator<Level> {
            override fun createFromParcel(parcel: Parcel): Level {
                return Level(parcel)
            }

            override fun newArray(size: Int): Array<Level?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Display rule for a message. `showType` values 0, 1 and 2 and `type` values 0, 1 and 2 each
     * map to one check method, and null matches none of them.
     */
    @EntityMarker
    class Prompt() : Parcelable {
        var level: Int? = 0
        var type: Int? = 0
        var msg: String? = null

        var showType: Int? = 0
        fun isAllShow(): Boolean {
            return showType != null && showType == 0
        }

        fun isOnMicShow(): Boolean {
            return showType != null && showType == 1
        }

        fun isOnMicDown(): Boolean {
            return showType != null && showType == 2
        }

        fun isDirectlyShow(): Boolean {
            return type != null && type == 0
        }

        fun isValReplace(): Boolean {
            return type != null && type == 1
        }

        fun isLevelReplace(): Boolean {
            return type != null && type == 2
        }

        override fun toString(): String {
            return "{ level: $level, msg: ${msg}, showType: $showType, type: $type }"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        constructor(parcel: Parcel) : this() {
            parcel.readInt()
        }

        companion object CREATOR : Parcelable.Creator<Prompt> {
            override fun createFromParcel(parcel: Parcel): Prompt {
                return Prompt(parcel)
            }

            override fun newArray(size: Int): Array<Prompt?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun toString(): String {
        return "{ roomId: ${roomId}, seqId: ${seqId}， level: ${level}, percentage: ${percentage}, type: ${type}, status: ${status}, totalValue: ${totalValue}, spaceshipLevels: ${spaceshipLevels}, specialEffect: ${specialEffect}, uids: ${uids}, prompts: ${prompts}, userLevel: $userLevel,  userVal: $userVal, detailH5:$detailH5, rankH5:$rankH5"
    }

    /**
     * Android looks up a static `CREATOR` field to rebuild instances from a `Parcel`; the named
     * companion object supplies it here and in both nested classes.
     */
    companion object CREATOR : Parcelable.Creator<MuaDreamyJourneyEntity> {
        override fun createFromParcel(parcel: Parcel): MuaDreamyJourneyEntity {
            return MuaDreamyJourneyEntity(parcel)
        }

        override fun newArray(size: Int): Array<MuaDreamyJourneyEntity?> {
            return arrayOfNulls(size)
        }
    }
}
