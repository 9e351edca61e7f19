/*
 * Models a message notice whose meaning is chosen by numeric codes: noticeId picks the
 * recommended-user and helper notices, noticeType the deletion notices, and type the text, picture
 * and rich-text bodies. For rich text, content holds a JSON object that getRichText and
 * getSkipPath read on demand. parseExtJson must be called after extJson and noticeId are set in
 * order to fill one of the two nested info objects. Parcelling keeps no fields: one integer is
 * written and a default instance is rebuilt.
 */
package com.garvolio.msgcontrol.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.garvolio.framework.utils.AppLogger
import androidx.annotation.Keep

@Keep
class MuaNoticeEntity : Parcelable {
    var id = 0L
    var userId = 0L
    var title: String? = null
    var content: String? = null
    var addtime: String? = null
    var status = 0
    var type = 0
    var noticeType = 0
    var ids = 0
    /**
     * Starts empty, which makes parseExtJson return without parsing.
     */
    var extJson:String  = ""
    var extJsonOfUserInfo: UserInfo2? = null
    var extJsonOfSmallHelperInfo: SmallHelperInfo? = null

    var noticeId = 0L
    var noticeTime = 0

    var receveFlag = 0
    var checkFlag = 0
    var lowSad = 0
    var sunshare = 0

    fun isNewRecommendUser() = this.noticeId == 10034L

    fun isMomentsDelete() = this.noticeType == 19

    fun isCommentsDelete() = this.noticeType == 21

    fun isRichTextType() = type == 2003
    fun isTextType() = type == 2001

    /**
     * Returns an empty string unless type is 2003; otherwise it parses content on each call, and
     * any parse error propagates because nothing here catches it.
     */
    fun getRichText(): String {
        return if (isRichTextType().not()) "" else
            com.alibaba.fastjson.JSON.parseObject(this.content).getString("richText")
    }

    fun getSkipPath(): String {
        return if (isRichTextType().not()) "" else
            com.alibaba.fastjson.JSON.parseObject(this.content).getString("skipPath")
    }

    fun isPictureType() = type == 2002

    /**
     * Status 0 means read, and toRead sets exactly that value.
     */
    fun isRead() = status == 0

    fun isTopUpSmallerHelper() = this.noticeId == 10036L

    fun toRead() {
        status = 0
    }

    class Creator : Parcelable.Creator<MuaNoticeEntity> {
        override fun createFromParcel(parcel: Parcel): MuaNoticeEntity {
            parcel.readInt()
            return MuaNoticeEntity()
        }

        override fun newArray(size: Int): Array<MuaNoticeEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     *解析extJson字段的拓展信息
     */
    fun parseExtJson() {
        try {
            if (extJson.isEmpty()) return
            val jsonObj: JSONObject? = JSON.parseObject(extJson)
            jsonObj?.run {
                // noticeId 10036 fills the helper info and 10034 the user info; any other id
                // leaves both nested objects unchanged.
                if (isTopUpSmallerHelper()) {
                    extJsonOfSmallHelperInfo = SmallHelperInfo()
                    extJsonOfSmallHelperInfo?.apply {
                        this.type = getIntValue("type")
                        this.name = getString("name")
                        this.url = getString("url")
                        this.image = getString("image")
                        // getIntValue yields 0 for a missing key, so if the JSON has no
                        // rechargeType the default 1 becomes 0 and isRechargeTypeTwo returns
                        // false.
                        this.rechargeType = getIntValue("rechargeType")
                        this.chargeUrl = getString("chargeUrl")
                        this.customerUrl = getString("customerUrl")
                    }

                } else if (isNewRecommendUser()) {
                    extJsonOfUserInfo = UserInfo2()
                    extJsonOfUserInfo?.apply {
                        this.uid = getLongValue("uid")
                        this.name = getString("name")
                        this.greeting = getString("greeting")
                        this.avatar = getString("avatar")
                    }
                }
            }
        } catch (e: Exception) {
            // A parse failure is printed and logged rather than thrown, so a partly filled nested
            // object may remain assigned.
            e.printStackTrace()
            AppLogger.logErrorTagged("MuaNoticeEntity", e.message)
        }
    }

    /**
     * [noticeId]==10034的情况下可以使用
     */
    class UserInfo2 {
        /**
         * Nullable, but parseExtJson stores 0 rather than null when uid is missing.
         */
        var uid: Long? = null
        var name: String? = null
        var avatar: String? = null
        var greeting: String? = null
    }

    /**
     * [noticeId]==10036的情况下可以使用
     */
    class SmallHelperInfo {
        var type: Int? = 0
        var name: String? = null
        var url: String? = null
        var image: String? = null
        var rechargeType: Int? = 1
        var chargeUrl: String? = null//小助手充值界面
        var customerUrl: String? = null
        fun isTypeOne() = type == 1

        fun isTypeTwo() = type == 2

        fun isRechargeTypeTwo() = rechargeType == 2
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaNoticeEntity> = Creator()
    }
}
