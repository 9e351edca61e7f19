/*
 * Holds one user's profile data as nullable, mutable fields: counts, decorations, voice, gifts,
 * guild, lover, albums, medals and labels. Nested types group related records under the outer
 * entity. The tail-light helpers sort the tailLight string by file extension. Every Parcelable
 * here writes one int and reads it back into a new default instance, so a parcel round trip gives
 * objects with default field values.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.medal.entify.MuaMedalEntity
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.muacommon.modelvo.MuaImageAttribute
import com.garvolio.muacommon.modelvo.MuaTextAttribute
import com.garvolio.muacommon.modelvo.MuaUserDataReviewEntity
import com.garvolio.usercenter.model.MuaNewUserTaskPrizeBean
import com.garvolio.usercenter.model.MuaUserTagEntry
import androidx.annotation.Keep

/**
 * 用戶的基礎信息
 */
@Keep
class MuaUserInfoEntity : Parcelable {

    //尾巴灯
    var tailLight: String? = null

    //角色信息
    var useRoleVo: Role? = null

    var spaceshipMedalH5: String? = null
    var musicGift: MuaGiftEntity? = null

    var talentGift: MuaGiftEntity? = null
    var voice: MuaInfoVoiceEntity? = null

    var personFloatingScreen: String? = null

    /**
     * These counters start at 0 rather than null, but being Int? they can still hold null if
     * assigned, so readers must handle both.
     */
    var attentionNum: Int? = 0
    var fansNum: Int? = 0
    var visitorNum: Int? = 0

    var isAttentionUser: Int? = 0

    var showStatus: Int? = 0

    var userInfo: MuaUserInfoDetail? = null

    var cardAnimation: String? = null

    // 情侣
    var lover: Lover? = null

    //距离几天
    var chummyNumber: Int? = 0

    var avatarFrame: String? = null

    //勋章墙
    var medalWall: MutableList<MuaMedalWallItemEntity>? = null

    //公会徽章列表
    var guildLabels: List<GuildLabel>? = null

    var textAttributes: List<MuaTextAttribute>? = null
    var dataReviewList: List<MuaUserDataReviewEntity>? = null

    var inRoomLabelUrl: String? = null
    var guildInfo: Guild? = null
    var imageAttributes: List<MuaImageAttribute>? = null
    var aiUserAlbums: List<Album>? = null
    var prize: MuaNewUserTaskPrizeBean? = null
    var myTabList: MutableList<MuaUserTagEntry>? = null
    var userCardVo: MuaAppUserLevelResourceVo? = null

    /**
     * False for null, for an empty string, and for the literal text "null" in any letter case. For
     * example "NULL" gives false and "x.svga" gives true.
     */
    fun hasTailLights(): Boolean =
        !tailLight.isNullOrEmpty() && tailLight.equals("null", true).not()

    /**
     * Only true when hasTailLights passes and the extension matches with case ignored, so "a.PNG"
     * counts as PNG. The == true turns a null safe-call result into false.
     */
    val isPngTailLights: Boolean
        get() = hasTailLights() && tailLight?.endsWith(suffix = ".png", true) == true

    /**
     * A string cannot end with both ".png" and ".svga", so at most one of these two flags is true;
     * a tail light with any other extension sets neither.
     */
    val isSVGATailLights: Boolean
        get() = hasTailLights() && tailLight?.endsWith(suffix = ".svga", true) == true

    //勋章墙图标链接
    var appUserMedalVoList: MutableList<MuaMedalEntity>? = null

    //大型標簽
    var appBigLabelsVo: MutableList<MuaAppUserLevelResourceVo>? = null

    //小型標簽
    var appSmallLabelsVo: MutableList<MuaAppUserLevelResourceVo>? = null

    /**
     * logo, guildId and guildName are not written by writeToParcel. A Guild rebuilt from a parcel
     * has a null logo and guildName and a guildId of 0.
     */
    @Keep
    class Guild : Parcelable {
        var logo: String? = null
        var guildId: Long? = 0L
        var guildName: String? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Guild> {
            override fun createFromParcel(parcel: Parcel): Guild {
                // Reads exactly the one int written above, so later reads from the same parcel
                // start at the right position.
                parcel.readInt()
                return Guild()
            }

            override fun newArray(size: Int): Array<Guild?> {
                return arrayOfNulls(size)
            }

        }


    }

    /**
     * imgUrl and imgKey come back null after a parcel round trip, since only the marker int is
     * written.
     */
    @Keep
    class GuildLabel : Parcelable {
        var imgUrl: String? = null
        var imgKey: String? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<GuildLabel> {
            override fun createFromParcel(parcel: Parcel): GuildLabel {
                parcel.readInt()
                return GuildLabel()
            }

            override fun newArray(size: Int): Array<GuildLabel?> = arrayOfNulls(size)

        }


    }

    /**
     * After unparcelling, role is 0 and roomId and guildId are 0L, whatever they held before.
     */
    @Keep
    class Role : Parcelable {
        var role: Int? = 0

        var roomId: Long? = 0L
        var guildId: Long? = 0L

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Role> {
            override fun createFromParcel(parcel: Parcel): Role {
                parcel.readInt()
                return Role()
            }

            override fun newArray(size: Int): Array<Role?> = arrayOfNulls(size)


        }


    }

    /**
     * Recreated instances lose relationId, relationName and relationDays, and userInfo comes back
     * null.
     */
    @Keep
    class Lover : Parcelable {

        //亲密关系ID
        var relationId: Long? = 0L

        //亲密对象信息
        var userInfo: UserInfo? = null

        var relationName: String? = null

        // 距離几天
        var relationDays: Int? = 0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Lover> {
            override fun createFromParcel(parcel: Parcel): Lover {
                parcel.readInt()
                return Lover()
            }

            override fun newArray(size: Int): Array<Lover?> = arrayOfNulls(size)


        }

    }

    /**
     * Unparcelled instances have null avatar, name and city, and 0 for uid, sex and age.
     */
    @Keep
    class UserInfo : Parcelable {
        var avatar: String? = null
        var name: String? = null
        var city: String? = null
        var uid: Long? = 0L
        var sex: Int? = 0
        var age: Int? = 0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                parcel.readInt()
                return UserInfo()
            }

            override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)


        }

    }

    /**
     * The Album fields are not written, so an album read from a parcel has null strings and 0 for
     * its id and flag fields.
     */
    @Keep
    class Album : Parcelable {
        var url: String? = null
        var title: String? = null
        var createTime: String? = null
        var userId: Long? = 0L
        var id: Long? = 0L
        var isDefault: Int? = 0
        var isDraft: Int? = 0
        var isAiPic: Int? = 0
        var deleteFlag: Int? = 0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Album> {
            override fun createFromParcel(parcel: Parcel): Album {
                parcel.readInt()
                return Album()
            }

            override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)

        }

    }

    /**
     * Returning 0 states that no file descriptors are held in the parcelled content.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Only a marker int is parcelled; the fields are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaUserInfoEntity> {
        override fun createFromParcel(parcel: Parcel): MuaUserInfoEntity {
            // This read must stay paired with the single writeInt in writeToParcel. Adding fields
            // to one side but not the other would shift every later read from the parcel.
            parcel.readInt()
            return MuaUserInfoEntity()
        }

        /**
         * Gives an array of nulls of the requested size. The framework fills the slots itself when
         * it reads a typed array.
         */
        override fun newArray(size: Int): Array<MuaUserInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
