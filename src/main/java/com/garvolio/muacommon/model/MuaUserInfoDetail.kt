/*
 * Holds one user's profile, status, grade and room data as mutable properties with default values.
 * It adds a few read-only checks on those properties, a logging `toString`, and Parcelable
 * support. Parcelling is only a token round trip: `writeToParcel` writes one int and
 * `UserInfoDetailCreator.createFromParcel` reads that int and returns a new default instance. An
 * object passed through a Parcel therefore arrives with every field at its initial value.
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.medal.entify.MuaMedalEntity
import com.garvolio.usercenter.modelvo.MuaAppUserLevelResourceVo
import com.garvolio.usercenter.modelvo.MuaInfoVoiceEntity
import androidx.annotation.Keep

@Keep
class MuaUserInfoDetail : Parcelable {
    var toCelebrate: Int = 0
    /**
     * Most nullable properties start at a non-null zero or empty default, so they are null only
     * after something assigns null explicitly.
     */
    var coin: Double? = 0.0
    var userGradeImg: String? = null
    var votes: Double? = 0.0
    var userId: Long = 0
    @JvmField
    var goodnum: String? = null
    var onlineStatus: Int? = 0
    @JvmField
    var username: String? = null
    var role: Int? = 0
    var height: Double? = 0.0
    var weight: Double? = 0.0
    var status: Int? = 0
    var userGrade: Int? = 0
    var userType: Int? = 0
    var isSvip: Int? = 0
    var iszombiep: Int? = 0
    var iszombie: Int? = 0
    var language: String? = null
    var whetherEnablePositioningShow: Int? = 0
    var hideDistance: Int? = 0
    var isYouthModel: Int? = 0
    var isPush: Int? = 0
    @JvmField
    var signature: String? = null
    var isTone: Int? = 0
    @JvmField
    var sex: Int = 0
    var voice: MuaInfoVoiceEntity? = null
    var address: String? = null
    var chargeShow: Int? = 0
    var devoteShow: Int? = 0
    var joinRoomShow: Int? = 0
    var broadCast: Int? = 0
    var giftGlobalBroadcast: Int? = 0
    var isNotDisturb: Int? = 0
    var anchorGradeImg: String? = null
    var isAnchorAuth: Int? = 0
    var userSetOnlineStatus: Int? = 0
    var liveStatus: Int? = 0
    var oooLiveStatus: Int? = 0
    var voiceStatus: Int? = 0
    var hobbiyState: Int = 0
    var onlineTime: Long? = 0L
    var backgroundTime: Long? = 0L
    var aduser: Int? = 0
    var linkOtherSid: Long? = 0L
    var linkOtherStatus: Int? = 0
    @JvmField
    var avatar: String? = null
    var canLinkMic: Int? = 0
    var roomIsVideo: Int? = 0
    var noTalking: Int? = 0
    var roomPkSid: Int? = 0
    var otherRoomId: Long? = 0L
    var otherUid: Long? = 0L
    @JvmField
    var roomId: Long = 0
    var perking: Int = 0
    var oranage: Int = 0
    var bananea: Int = 0
    var groupId: Long? = 0L
    var pid: Long? = 0L
    var managerId: Long? = 0L
    var managerCoId: Long? = 0L
    var agentId: Long? = 0L
    var createTime: String? = null
    var simpleSatuation: Int = 0
    var birthday: String? = null
    var sociatyId: Long = 0
    var anchorGrade: Int? = 0
    var nobleGrade: Int? = 0
    var videoCoin: Double? = 0.0
    var voiceCoin: Double? = 0.0
    var readShortVideoNumber: Int? = 0
    var consumption: Long? = 0L
    var famously: Int = 0
    var basePatch: Int = 0
    @JvmField
    var charmGradeImg: String? = null
    var userCardVo: MuaAppUserLevelResourceVo? = null
    var avatarFrame: String? = null
    var vocation: String? = null
    @JvmField
    var wealthGradeImg: String? = null
    var wealthGrade: Int = 0
    var inOutDoc: Int = 0
    var charmGrade: Int = 0
    var charmPoint: Long? = 0L
    @JvmField
    var age: Int = 0
    var mobile: String? = null
    var reDelevy: Int = 0
    var mobileLength: Int = 0
    var guildLabels: MutableList<MuaGuildLabelEntity>? = null
    var headNo: Int? = 0
    var nobleName: String? = null
    var nobleGradeImg: String? = null
    var isPid: Int? = 0
    var bility: Int = 0
    var appUserMedalVoList: MutableList<MuaMedalEntity>? = null
    var userTopRole: Int = 0
    var sanwei: String? = null
    var nobleAvatarFrame: String? = null
    var guildId: Long? = 0L
    var inRoomLabelUrl: String? = null
    var appBigLabelsVo: List<MuaAppUserLevelResourceVo>? = null
    var appSmallLabelsVo: List<MuaAppUserLevelResourceVo>? = null
    var lastOffLineTime: String? = null
    var pageType: Int = 0
    var isFirstRecharge: Int? = 0
    var doJobs: Int = 0
    var doWorks: Int = 0
    var lng: Double? = 0.0
    var lat: Double? = 0.0
    var unBlive: Int = 0
    var province: String? = null
    var city: String? = null
    var constellation: String? = null
    var source: String? = null
    /**
     * Unlike the other nullable Long properties, this one starts as null, so null rather than 0
     * marks "not set".
     */
    var oooTwoClassifyId: Long? = null

    var interstingFlag: Int = 0
    @JvmField
    var liveType: Int = 0
    var liveThumb: String? = null
    var poster: String? = null
    var roomType: Int = 0
    var fakeCheck: Int = 0
    var freeCheck: Int = 0
    var luckyNumBgUrl: String? = null
    var showId: String? = null
    var nobleMedal: String? = null

    /**
     * 是否有靓号
     *
     */
    fun hasGoodNumber(): Boolean {
        // Both null and an empty string give false. For example, "abc" gives true and "" gives
        // false.
        goodnum?.let {
            return it.isNotEmpty()
        }
        return false
    }

    fun hasCity():Boolean{
        // This uses the same rule as `hasGoodNumber`: a null or empty city counts as absent.
        city?.let {
            return it.isNotEmpty()
        }
        return false
    }

    /**
     * The sex codes are 1 for boy, 2 for girl and 0 for not set; any other value makes all three
     * checks false.
     */
    fun isBoy(): Boolean = sex == 1
    fun isGirl(): Boolean = sex == 2
    fun noSetSex(): Boolean = sex == 0
    /**
     * This is true only when both lists are non-null and empty. If either list is null, the result
     * is false; a null big list with an empty small list also gives false.
     */
    fun isEmptyLabels() = appBigLabelsVo?.isEmpty() == true && appSmallLabelsVo?.isEmpty() == true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserInfoDetail> = UserInfoDetailCreator()
    }

    /**
     * Only a subset of the properties is printed; `sociatyId` appears under the label "guildId".
     */
    override fun toString(): String {
        return "MuaUserInfoDetail(toCelebrate=${toCelebrate}, roomId=${roomId}, hobbiyState=${hobbiyState}, constellation=${constellation}, famously=${famously}, roomType=$roomType, fakeCheck=$fakeCheck, birthday=${birthday}, unBlive=${unBlive}, city=${city}, doJobs=${doJobs}, signature=${signature}, bananea=${bananea}, liveType=${liveType}, perking=${perking}, liveThumb=${liveThumb}, interstingFlag=${interstingFlag}, wealthGradeImg=${wealthGradeImg}, charmGradeImg=${charmGradeImg}, freeCheck=${freeCheck}, sex=${sex}, bility=${bility}, mobile=${mobile}, simpleSatuation=${simpleSatuation}, avatar=${avatar}, inOutDoc=${inOutDoc}, mobileLength=${mobileLength}, basePatch=${basePatch}, userId=${userId}, reDelevy=${reDelevy}, nobleAvatarFrame=${nobleAvatarFrame}, pageType=${pageType}, age=${age}, oranage=${oranage}, goodnum=${goodnum}, username=${username}, doWorks=${doWorks}, guildLabels=${guildLabels}, appUserMedalVoList=${appUserMedalVoList}, userCardVo:${userCardVo}, appBigLabelsVo:${appBigLabelsVo}, appSmallLabelsVo:${appSmallLabelsVo}, avatarFrame=${avatarFrame},createTime=${createTime}, wealthGrade=${wealthGrade}, charmGrade=${charmGrade}, guildId=${sociatyId}, userRole=${userTopRole} voice=${voice})"
    }

    /**
     * Zero means the parcelled content carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is parcelled; the fields themselves are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This int has to be read back by `createFromParcel` so that the Parcel read position
        // stays aligned with anything written after this object.
        dest.writeInt(1)
    }

    class UserInfoDetailCreator : Parcelable.Creator<MuaUserInfoDetail> {
        /**
         * The array's slots all start as null; the framework fills them.
         */
        override fun newArray(size: Int): Array<MuaUserInfoDetail?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaUserInfoDetail {
            // The marker is consumed only to advance the read position; its value is never
            // checked.
            parcel.readInt()
            // None of the parcelled state is restored, so every property holds the default from
            // its declaration.
            return MuaUserInfoDetail()
        }

    }
}
