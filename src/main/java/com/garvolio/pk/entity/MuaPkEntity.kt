/*
 * Holds the client-side state of one PK between two rooms and merges incoming room messages into
 * it. updatePKDataFromMsg is the entry point. It rejects messages whose pkId is behind the held
 * one and classifies the incoming messageType through a throwaway entity. It then moves pkStatus
 * and messageType and patches oneRoomPkData and twoRoomData through the two private update
 * helpers. The is* predicates read pkStatus and messageType, and both the merge and the
 * stage-specific duration, name and top-three getters use them. Callers find their own room and
 * the rival room by comparing roomId with a user id.
 */
package com.garvolio.pk.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.garvolio.framework.utils.AppLogger
import androidx.annotation.Keep

@Keep
class MuaPkEntity : Parcelable {
    private val TAG = "MuaPkEntity"

    /**
     * 消息类型
     * 1000 / 1003 / 1006 PK配置变更
     * 1001 PK匹配中
     * 1002 PK进行中（第一杀阶段）
     * 1004 PK结束
     * 10001 榜一加倍阶段
     * 10002 增益阶段
     * 10003 送礼消息
     * 10004 包场阶段
     * 10005 普通阶段
     */
    var messageType: Int? = 0

    var pkConfigId: Long? = 0 //当前使用的PK配置ID
    /**
     * Only isOldReTime compares it, and a larger incoming time counts as newer.
     */
    var reTime: Long = 0

    /**
     * toPkIDLE resets it to 0, and isOldVersion treats a larger incoming version as newer.
     */
    var pkDataVersion: Long? = 0 //PK数据版本号

    /**
     * PK状态
     * 1 PK匹配中
     * 2 PK进行中
     * 3 无PK（PK空闲）
     */
    var pkStatus: Int? = 0

    var pkEndTime: Long? = 0 //PK结束时间

    var pkId: Long? = 0 //PK ID

    /**
     * The getter clamps a negative value to 0, so -5 reads as 0, but a null value passes through
     * as null.
     */
    var pkLongTime: Long? = null //PK结束倒计时
        get() {
            val longTime = field ?: 0
            return if (longTime < 0) 0 else field
        }
    var pkStartTime: Long? = 0 //PK开始时间
    /**
     * It can stay null until a first-kill or finish message supplies a room that differs from room
     * one.
     */
    var twoRoomData: MuaPkRoomEntity? = null //PK房间2数据

    var oneRoomPkData: MuaPkRoomEntity? = null //PK房间1数据
    var firstKillTopUserName: String? = null //第一杀用户名
    var roomListUrl: String? = null //房间列表链接


    /**
     * All three texts read pkPhaseRewardTime, which updatePkRoomDataWhenStageChange copies into
     * both rooms. The first-kill text checks only room one, the other two fall back to room two,
     * and all default to "60s".
     */
    val firstKillDurationText: String
        get() = oneRoomPkData?.pkPhaseRewardTime ?: "60s"
    val topUserDoubleDurationText: String
        get() = oneRoomPkData?.pkPhaseRewardTime ?: twoRoomData?.pkPhaseRewardTime ?: "60s"
    val topChannelDoubleDurationText: String
        get() = oneRoomPkData?.pkPhaseRewardTime ?: twoRoomData?.pkPhaseRewardTime ?: "60s"

    /**
     * 根据返回的数据判断哪个是我的房间数据,不要判断大小。
     */
    fun getOurPkRoom(userId: Long?): MuaPkRoomEntity? {
        // Matches by equality of roomId with the given user id, so a null userId selects a room
        // whose roomId is also null.
        if (oneRoomPkData != null && oneRoomPkData?.roomId == userId) {
            return oneRoomPkData
        }
        if (twoRoomData != null && twoRoomData?.roomId == userId) {
            return twoRoomData
        }
        return null
    }

    /**
     * 根据返回的数据判断哪个是对手的房间数据,不要判断大小。
     */
    fun getRivalPkRoom(userId: Long?): MuaPkRoomEntity? {
        // Returns the first room whose roomId differs from userId. With a null userId, any room
        // with a non-null roomId qualifies. If both rooms carry userId, the result is null.
        if (oneRoomPkData != null && oneRoomPkData?.roomId != userId) {
            return oneRoomPkData
        }
        if (twoRoomData != null && twoRoomData?.roomId != userId) {
            return twoRoomData
        }
        return null
    }

    /**
     * 格式化 top3 用户信息
     */
    private fun formatTopThreeUserList(list: MutableList<MuaPkRankUserEntity?>?): MutableList<MuaPkRankUserEntity?> {
        // A null or empty list yields a fresh list of three blank entities.
        if (list.isNullOrEmpty()) {
            return mutableListOf(MuaPkRankUserEntity(), MuaPkRankUserEntity(), MuaPkRankUserEntity())
        }
        // Pads and fills the list in place, so the room's own userRankData is changed. Example:
        // [null] grows to [null, X] at i=2 and to [null, X, X] at i=1, and index 0 is then
        // replaced, giving three non-null entries. Entries past index 2 are left as they are.
        for (i in 2 downTo 0) {
            if (list.size > i && list[i] == null) {
                list[i] = MuaPkRankUserEntity()
            }
            if (list.size < 3) {
                list.add(MuaPkRankUserEntity())
            }
        }
        return list
    }

    /**
     *  获取我方房间top3用户信息
     */
    fun getOurTopThreeUserList(userId: Long?): MutableList<MuaPkRankUserEntity?> {
        // A userId that matches no room gives null here, and so three blank entries.
        val list: MutableList<MuaPkRankUserEntity?>? = getOurPkRoom(userId)?.userRankData
        return formatTopThreeUserList(list)
    }

    /**
     * 获取对手房top3用户信息
     */
    fun getRivalTopThreeUserList(userId: Long?): MutableList<MuaPkRankUserEntity?> {
        val list: MutableList<MuaPkRankUserEntity?>? = getRivalPkRoom(userId)?.userRankData
        return formatTopThreeUserList(list)
    }


    val topUserName: String
        get() {
            // Empty outside the 10001 stage. Otherwise room one's reward name wins and room two's
            // is the fallback.
            if (!isTopUserDouble()) {
                return ""
            }
            return if (oneRoomPkData?.pkPhaseRewardName.isNullOrEmpty()) {
                if (twoRoomData?.pkPhaseRewardName.isNullOrEmpty()) {
                    ""
                } else {
                    twoRoomData?.pkPhaseRewardName ?: ""
                }
            } else {
                oneRoomPkData?.pkPhaseRewardName ?: ""
            }
        }
    val topChannelId: String
        get() {
            // Picks the first room flagged showBuffer, checking room one first. If neither is
            // flagged, the result is an empty string.
            return if (oneRoomPkData?.showBuffer == true) {
                oneRoomPkData?.roomId?.toString() ?: ""
            } else if (twoRoomData?.showBuffer == true) {
                twoRoomData?.roomId?.toString() ?: ""
            } else {
                ""
            }
        }

    /**
     * 切换阶段更新PK数据
     */
    private fun updatePkRoomDataWhenStageChange(
        pkRoomData: MuaPkRoomEntity?,
        msgPkRoomData: MuaPkRoomEntity
    ) {
        // A null phase time becomes 0. It is written to the target room unconditionally, even when
        // the message is about the other room.
        val pkPhaseLongTime = msgPkRoomData.pkPhaseLongTime ?: 0
        val pkPhaseRewardTime = msgPkRoomData.pkPhaseRewardTime
        val pkPhaseRewardName = msgPkRoomData.pkPhaseRewardName
        // Requires a positive matching roomId. A message whose roomId is null or 0 only touches
        // the shared phase time and reward time.
        val isSameRoom =
            msgPkRoomData.roomId == pkRoomData?.roomId && (msgPkRoomData.roomId ?: 0) > 0

        pkRoomData?.pkPhaseLongTime = pkPhaseLongTime
        // The literal text "null" is treated like an empty value and does not overwrite the stored
        // reward time.
        if (!TextUtils.isEmpty(pkPhaseRewardTime) && pkPhaseRewardTime != "null") {
            pkRoomData?.pkPhaseRewardTime = pkPhaseRewardTime
        }
        if (isSameRoom) {
            if (!TextUtils.isEmpty(pkPhaseRewardName) && pkPhaseRewardName != "null") {
                pkRoomData?.pkPhaseRewardName = pkPhaseRewardName
            }
        }
        // The buffer flag and rank list are replaced wholesale, even with null, and only for the
        // room the message is about.
        if (isSameRoom) {
            pkRoomData?.showBuffer = msgPkRoomData.showBuffer
            pkRoomData?.userRankData = msgPkRoomData.userRankData
        }
    }

    /**
     * 发送礼物更新PK数据
     */
    private fun updatePkRoomDataWhenSendGift(
        pkRoomData: MuaPkRoomEntity?,
        msgPkRoomData: MuaPkRoomEntity
    ): Boolean {
        // A room whose roomId differs from the message's is left untouched and reported as not
        // updated.
        if (msgPkRoomData.roomId != pkRoomData?.roomId) {
            return false
        }
        val msgVersion = msgPkRoomData.version ?: 0
        val pkVersion = pkRoomData?.version ?: 0
        // Versions must strictly increase, with null read as 0. Stored 5 with incoming 5 is
        // rejected, and incoming 6 applies.
        if (msgVersion <= pkVersion) {
            return false
        }
        // These checks read this entity's current stage, not the message's. Score and ranks change
        // only while the held PK is underway, and the buff score only in the 10002 stage.
        if (isPkUnderway()) {
            pkRoomData?.totalScore = msgPkRoomData.totalScore
            pkRoomData?.userRankData = msgPkRoomData.userRankData
        }
        if (isChannelDouble()) {
            pkRoomData?.buffTotalScore = msgPkRoomData.buffTotalScore
        }
        pkRoomData?.version = msgPkRoomData.version
        return true
    }

    /**
     * 从消息中更新数据(更新pk)
     */
    fun updatePKDataFromMsg(roomData: MuaPkRoomEntity?): Boolean {
        // Returns false whenever the message is ignored. A message that matches no branch below
        // still returns true.
        roomData ?: return false

        val pkId = pkId ?: 0
        val msgPkId = roomData.pkId ?: 0
        // isNewPk is true when this entity's pkId is greater than the message's for a room both
        // share, so a message from an earlier PK stops here.
        val isNewPk = isNewPk(roomData)
        AppLogger.logInfo("MuaRoomPkComponent", "比較pkId-pkId=${this.pkId}-msgPkId=${msgPkId}")
        //老pk不更新
        if (isNewPk) {
            return false
        }

        // isSameStage is only used for logging.
        val isSameStage = messageType == roomData.messageType
        // Stage codes are ordered by number. Holding 10004 and receiving 10001 counts as stale and
        // is dropped, while holding 10005 turns the check off. Because 1002 is below every 100xx
        // code, a first-kill message that arrives during a 10001 to 10004 stage is dropped as
        // well.
        val isOldStage =
            !isNormalStage() && (roomData.messageType ?: 0) < (messageType ?: 0)
        AppLogger.logInfo(
            "MuaRoomPkComponent",
            "比較階段-roomData.messageType=${roomData.messageType}" +
                    "-messageType=${messageType}-isSameStage=${isSameStage}"
        )

        // This entity carries only the incoming messageType, and its pkStatus stays 0. The status
        // predicates below are therefore decided by messageType alone: 1004 for idle, 1001 for
        // matching and 1002 for underway.
        val signalMessage = MuaPkEntity().apply {
            this.messageType = roomData.messageType
        }
        // The idle path resets pkStatus and pkDataVersion before a finish snapshot replaces the
        // matching room whole. If the snapshot matches neither room and room two exists, no room
        // is replaced.
        if (signalMessage.isPkIDLE()) {
            toPkIDLE()
            if (signalMessage.isPkFinish()) {
                AppLogger.logInfo(
                    "MuaRoomPkComponent",
                    "pk結束-roomData.roomId=${roomData.roomId}-oneRoomPkData?.roomId=${oneRoomPkData?.roomId}" +
                            "-twoRoomData?.roomId=${twoRoomData?.roomId}"
                )
                if (roomData.roomId == oneRoomPkData?.roomId) {
                    oneRoomPkData = roomData
                } else if (roomData.roomId == twoRoomData?.roomId || twoRoomData == null) {
                    twoRoomData = roomData
                }
            }
            this.messageType = roomData.messageType
        } else if (signalMessage.isPkMatching()) {
            //老pk状态进行中，不处理阶段为匹配中的数据
            if (isPkUnderway() && pkId == msgPkId) {
                return false
            }
            // Reached when the held PK is not underway or the message carries a different pkId.
            toPkMatching()
            messageType = roomData.messageType
        } else if (signalMessage.isPkUnderway()) {
            if (signalMessage.isFirstKill()) {
                if (isOldStage) {
                    return false
                }
                // Sets pkStatus before messageType, then patches room one. A null room one is
                // skipped by the safe calls.
                toPkUnderway()
                messageType = roomData.messageType
                //更新一间房数据
                updatePkRoomDataWhenStageChange(oneRoomPkData, roomData)
                //更新二间房数据
                if (twoRoomData == null) {
                    // Room two is adopted from the message only when it is absent and the message
                    // is not about room one. Otherwise room two is patched like room one.
                    if (oneRoomPkData == null || roomData.roomId != oneRoomPkData?.roomId) {
                        twoRoomData = roomData
                    }
                } else {
                    updatePkRoomDataWhenStageChange(twoRoomData, roomData)
                }
            }
        } else if (signalMessage.isTopUserDouble()) {
            if (isOldStage) {
                return false
            }
            // Stages 10001, 10002 and 10004 share one path: adopt the stage, then copy phase data
            // into both rooms.
            messageType = roomData.messageType
            //更新一间房数据
            updatePkRoomDataWhenStageChange(oneRoomPkData, roomData)
            //更新二间房数据
            updatePkRoomDataWhenStageChange(twoRoomData, roomData)
        } else if (signalMessage.isChannelDouble()) {
            if (isOldStage) {
                return false
            }
            messageType = roomData.messageType
            //更新一间房数据
            updatePkRoomDataWhenStageChange(oneRoomPkData, roomData)
            //更新二间房数据
            updatePkRoomDataWhenStageChange(twoRoomData, roomData)
        } else if (signalMessage.isTopChannelDouble()) {
            if (isOldStage) {
                return false
            }
            messageType = roomData.messageType
            //更新一间房数据
            updatePkRoomDataWhenStageChange(oneRoomPkData, roomData)
            //更新二间房数据
            updatePkRoomDataWhenStageChange(twoRoomData, roomData)
        }

        // Checked after the chain, which has no branch for 10003. A gift message therefore runs
        // only this block and leaves messageType unchanged.
        if (signalMessage.isSendGiftMessage()) {
            //两间房送礼更新
            val isUpdateOneRoom = updatePkRoomDataWhenSendGift(oneRoomPkData, roomData)
            val isUpdateTwoRoom = updatePkRoomDataWhenSendGift(twoRoomData, roomData)
            AppLogger.logInfo("MuaRoomPkComponent",
                "送禮-oneRoomPkData=${oneRoomPkData?.version}-roomData=${roomData.version}")
            AppLogger.logInfo("MuaRoomPkComponent",
                "送禮-twoRoomData=${twoRoomData?.version}-roomData=${roomData.version}")
            // False only when neither room accepted the gift, for example when the message's
            // roomId differs from both rooms or its version is not newer.
            if (!(isUpdateOneRoom || isUpdateTwoRoom)) {
                return false
            }
        }

        return true
    }

    /**
     * Both pkIds must be positive and the message must share a room id with this entity. True then
     * means this entity's pkId is larger. Example: held pkId 8 with rooms 100 and 200, against a
     * message with pkId 5 naming room 200, gives true.
     */
    fun isNewPk(msg: MuaPkEntity?): Boolean {
        val aPkId: Long = pkId ?: 0L
        val bPkId: Long = msg?.pkId ?: 0L
        if (aPkId > 0 && bPkId > 0) {
            val aOneRoomId: Long = oneRoomPkData?.roomId ?: 0L
            val aTwoRoomId: Long  = twoRoomData?.roomId ?: 0L
            val bOneRoomId: Long  = msg?.oneRoomPkData?.roomId ?: 0L
            val bTwoRoomId: Long = msg?.twoRoomData?.roomId ?: 0L
            if (aOneRoomId > 0 && (aOneRoomId == bOneRoomId || aOneRoomId == bTwoRoomId)) {
                return aPkId > bPkId
            } else if (aTwoRoomId > 0 && (aTwoRoomId == bOneRoomId || aTwoRoomId == bTwoRoomId)) {
                return aPkId > bPkId
            }
        }
        return false
    }

    /**
     * 判断是否是新Pk
     */
    fun isNewPk(roomData: MuaPkRoomEntity?): Boolean {
        // Same rule keyed on a single roomId, which must be positive and equal one of this
        // entity's room ids.
        val aPkId: Long = pkId ?: 0L
        val bPkId: Long = roomData?.pkId ?: 0L
        val roomId: Long? = roomData?.roomId
        if (aPkId > 0 && bPkId > 0 && (roomId ?: 0) > 0) {
            val aOneRoomId: Long = oneRoomPkData?.roomId ?: 0L
            val aTwoRoomId: Long = twoRoomData?.roomId ?: 0L
            if (aOneRoomId > 0 && roomId == aOneRoomId) {
                return aPkId > bPkId
            } else if (aTwoRoomId > 0 && roomId == aTwoRoomId) {
                return aPkId > bPkId
            }
        }
        return false
    }

    /**
     * 判断是否是老Pk
     */
    fun isOldPk(msg: MuaPkEntity?): Boolean {
        // Unlike isNewPk, only the incoming pkId must be positive. Once a room id matches, a held
        // pkId of null or 0 counts as older than any positive message pkId.
        val aPkId: Long = pkId ?: 0L
        val bPkId: Long = msg?.pkId ?: 0L
        if (bPkId > 0) {
            val aOneRoomId: Long = oneRoomPkData?.roomId ?: 0L
            val aTwoRoomId: Long  = twoRoomData?.roomId ?: 0L
            val bOneRoomId: Long  = msg?.oneRoomPkData?.roomId ?: 0L
            val bTwoRoomId: Long = msg?.twoRoomData?.roomId ?: 0L
            if (aOneRoomId > 0 && (aOneRoomId == bOneRoomId || aOneRoomId == bTwoRoomId)) {
                return aPkId < bPkId
            } else if (aTwoRoomId > 0 && (aTwoRoomId == bOneRoomId || aTwoRoomId == bTwoRoomId)) {
                return aPkId < bPkId
            }
        }
        return false
    }

    fun isOldPk(roomData: MuaPkRoomEntity?): Boolean {
        // Mirrors the room variant of isNewPk with the comparison reversed, so equal pkIds give
        // false in both.
        val aPkId: Long = pkId ?: 0L
        val bPkId: Long = roomData?.pkId ?: 0L
        val roomId: Long? = roomData?.roomId
        if (aPkId > 0 && bPkId > 0 && (roomId ?: 0) > 0) {
            val aOneRoomId: Long = oneRoomPkData?.roomId ?: 0L
            val aTwoRoomId: Long = twoRoomData?.roomId ?: 0L
            if (aOneRoomId > 0 && roomId == aOneRoomId) {
                return aPkId < bPkId
            } else if (aTwoRoomId > 0 && roomId == aTwoRoomId) {
                return aPkId < bPkId
            }
        }
        return false
    }

    fun isOldPk(joinData: MuaPkJoinEntity?): Boolean {
        // Same check as the room variant, keyed on the join entity's pkId and roomId.
        val aPkId: Long = pkId ?: 0L
        val bPkId: Long = joinData?.pkId ?: 0L
        val roomId: Long? = joinData?.roomId
        if (aPkId > 0 && bPkId > 0 && (roomId ?: 0) > 0) {
            val aOneRoomId: Long = oneRoomPkData?.roomId ?: 0L
            val aTwoRoomId: Long  = twoRoomData?.roomId ?: 0L
            if (aOneRoomId > 0 && roomId == aOneRoomId) {
                return aPkId < bPkId
            } else if (aTwoRoomId > 0 && roomId == aTwoRoomId) {
                return aPkId < bPkId
            }
        }
        return false
    }

    fun isOldVersion(version: Long?): Boolean {
        // Null on either side counts as 0, so an incoming version 3 against a stored null counts
        // as newer.
        return (pkDataVersion ?: 0) < (version ?: 0)
    }

    fun isOldReTime(time: Long): Boolean {
        return reTime < time
    }

    fun isOldStage(msg: MuaPkEntity?): Boolean {
        // True only when the held PK is underway and the message reports matching.
        return isPkUnderway() && msg != null && msg.isPkMatching()
    }

    /**
     * Leaves out firstKillTopUserName, roomListUrl and reTime.
     */
    override fun toString(): String {
        return "{ " +
                "messageType: $messageType" + ", " +
                "oneRoomPkData: $oneRoomPkData" + ", " +
                "pkConfigId: $pkConfigId" + ", " +
                "pkDataVersion: $pkDataVersion" + ", " +
                "pkEndTime: $pkEndTime" + ", " +
                "pkId: $pkId" + ", " +
                "pkLongTime: $pkLongTime" + ", " +
                "pkStartTime: $pkStartTime" + ", " +
                "pkStatus: $pkStatus" + ", " +
                "twoRoomData: $twoRoomData" +
                " }"
    }

    fun getPKRestDuration(): Long? {
        return pkLongTime
    }

    /**
     * Nulls count as 0, so a missing start time returns the end time itself.
     */
    fun getPKDuration(): Long {
        val endTime = pkEndTime ?: 0L
        val startTime = pkStartTime ?: 0L
        return endTime - startTime
    }

    /**
     * Each status predicate accepts either the pkStatus code or the matching messageType, so
     * either field alone can put the entity in that state.
     */
    fun isPkMatching(): Boolean {
        return pkStatus == 1 || messageType == 1001
    }

    fun isPkUnderway(): Boolean {
        return pkStatus == 2 || messageType == 1002
    }

    fun isPkConfigChange(): Boolean {
        return messageType == 1006 || messageType == 1003 || messageType == 1000
    }

    fun isPkFinish(): Boolean {
        return messageType == 1004
    }

    /**
     * Idle covers status 3 and the finish message 1004.
     */
    fun isPkIDLE(): Boolean {
        return pkStatus == 3 || isPkFinish()
    }

    fun isFirstKill(): Boolean {
        return messageType == 1002
    }

    /**
     * Returns null outside the 10001 stage. Otherwise it returns the smaller of the two rooms'
     * phase times, ignoring a null side; for example, 30 and 45 give 30.
     */
    fun getTopUserDoubleRestDuration(time: Long): Long? {
        val oneRoomRestTime = oneRoomPkData?.pkPhaseLongTime
        val twoRoomRestTime = twoRoomData?.pkPhaseLongTime
        if (isTopUserDouble()) {
            if (oneRoomRestTime == null) {
                return twoRoomRestTime
            } else if (twoRoomRestTime == null) {
                return oneRoomRestTime
            } else if (oneRoomRestTime > twoRoomRestTime) {
                return twoRoomRestTime
            } else {
                return oneRoomRestTime
            }
        } else {
            return null
        }
    }

    /**
     * Uses room one's phase time unless it is null or 0. In that case it uses room two's, which
     * may itself be null.
     */
    fun getChannelDoubleRestDuration(time: Long): Long? {
        if (isChannelDouble()) {
            val oneRoomRestTime = oneRoomPkData?.pkPhaseLongTime
                return if (oneRoomRestTime != null && oneRoomRestTime != 0L) {
                    oneRoomRestTime
                } else {
                    twoRoomData?.pkPhaseLongTime
                }
        }
        return null
    }

    /**
     * 是否是榜一加倍阶段
     */
    fun isTopUserDouble(): Boolean {
        return messageType == 10001
    }

    /**
     * 是否是增益阶段
     */
    fun isChannelDouble(): Boolean {
        return messageType == 10002
    }

    /**
     * 是否是我们的包场房间
     */
    fun isOurTopChannelDouble(userId: Long?): Boolean {
        // This local shadows the field and holds our room, which must have showBuffer true during
        // the 10004 stage for a positive userId.
        val oneRoomPkData = getOurPkRoom(userId)
        return isTopChannelDouble() && userId != null && userId > 0 && oneRoomPkData?.roomId == userId && oneRoomPkData?.showBuffer == true
    }

    /**
     * 是否是对手的包场房间
     */
    fun isRivalTopChannelDouble(userId: Long?): Boolean {
        val twoRoomData = getRivalPkRoom(userId)
        // This local shadows the field and holds the rival room, which must have showBuffer true
        // during the 10004 stage.
        return isTopChannelDouble() && userId != null && userId > 0 && twoRoomData?.roomId != userId && twoRoomData?.showBuffer == true
    }

    fun isTopChannelDouble(): Boolean {
        return messageType == 10004
    }

    fun isSendGiftMessage(): Boolean {
        return messageType == 10003
    }

    /**
     * 是否是普通阶段
     */
    fun isNormalStage(): Boolean {
        return messageType == 10005
    }

    /**
     * Same minimum rule as the top-user variant, gated on the 10004 stage.
     */
    fun getTopChannelDoubleRestDuration(time: Long): Long? {
        val oneRoomRestTime = oneRoomPkData?.pkPhaseLongTime
        val twoRoomRestTime = twoRoomData?.pkPhaseLongTime
        if (isTopChannelDouble()) {
            if (oneRoomRestTime == null) {
                return twoRoomRestTime
            } else if (twoRoomRestTime == null) {
                return oneRoomRestTime
            } else if (oneRoomRestTime > twoRoomRestTime) {
                return twoRoomRestTime
            } else {
                return oneRoomRestTime
            }
        } else {
            return null
        }
    }

    /**
     * Same fallback rule as the channel-double variant, gated on the 1002 stage.
     */
    fun getFirstKillRestDuration(time: Long): Long? {
        if (isFirstKill()) {
            val oneRoomRestTime = oneRoomPkData?.pkPhaseLongTime
            if (oneRoomRestTime == null || oneRoomRestTime == 0L) {
                return twoRoomData?.pkPhaseLongTime
            } else {
                return oneRoomRestTime
            }
        } else {
            return null
        }
    }

    //设置普通阶段
    fun toNormalStage() {
        // Only sets messageType, leaving pkStatus and room data as they are. Holding 10005 also
        // turns off the stale-stage check in updatePKDataFromMsg.
        messageType = 10005
    }

    fun toPkUnderway() {
        pkStatus = 2
    }

    fun toPkMatching() {
        pkStatus = 1
    }

    /**
     * Also clears pkDataVersion, so any positive incoming version counts as newer again.
     */
    fun toPkIDLE() {
        pkStatus = 3
        pkDataVersion = 0
    }

    companion object {
        /**
         * Fixed counts, exposed read-only through the getters below.
         */
        private val FIRST_KILL_COUNT_TIME: Long = 120
        private val TOP_USER_DOUBLE_COUNT_TIME: Long = 60
        private val CHANNEL_DOUBLE_COUNT_TIME: Long = 300
        private val TOP_CHANNEL_DOUBLE_COUNT_TIME: Long = 60

        val firstKillCountTime: Long
            get() = FIRST_KILL_COUNT_TIME
        val topUserDoubleCountTime: Long
            get() = TOP_USER_DOUBLE_COUNT_TIME
        val channelDoubleCountTime: Long
            get() = CHANNEL_DOUBLE_COUNT_TIME
        val topChannelDoubleCountTime: Long
            get() = TOP_CHANNEL_DOUBLE_COUNT_TIME

        @JvmField
        val CREATOR: Parcelable.Creator<MuaPkEntity> = PkEntityCreator()
    }


    /**
     * The no-arg constructor that updatePKDataFromMsg and PkEntityCreator use.
     */
    constructor()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a single int and no field values. createFromParcel reads that int back and returns an
     * entity with default fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    class PkEntityCreator: Parcelable.Creator<MuaPkEntity> {
        override fun newArray(size: Int): Array<MuaPkEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): MuaPkEntity {
            source.readInt()
            return MuaPkEntity()
        }
    }
}
