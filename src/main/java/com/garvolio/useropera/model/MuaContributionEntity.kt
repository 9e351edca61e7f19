/*
 * Per-user data for one contribution list entry: role, user id, added amount, grade images, avatar
 * and display name. Per its comment, role uses 0 for an ordinary user, 1 for an admin, 2 for a
 * guest and 3 for a group owner. The Parcelable methods move one int only, so after unparcelling
 * every field is back to 0, 0.0 or null.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaContributionEntity : Parcelable {


    var role: Int = 0  // 【 0普通用户】【 1 管理员】【 2嘉宾】【 3群主】
    var userId: Long = 0
    var delta:Double = 0.toDouble()//增加幕豆
    var forTiel:String? = null
    var sex:Int = 0//性别
    var constis:String? = null//封禁状态
    var addTex:String? = null//动画色值/增加幕豆时，数字颜色
    var age:Int = 0
    var checkFlag:Int = 0//动画状态【0：不可点击,1:点击显示】
    var nobleGradeImg:String? = null//贵族等级
    var wealthGradeImg:String? = null//财富等级
    var nobleAvatarFrame:String? = null//贵族头像框
    var techLevel:Int = 0//技术等级
    var avatar:String? = null
    var username:String? = null
    var floatTrans:String? = null
    var cockNum:Int = 0
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaContributionEntity> {
        override fun createFromParcel(parcel: Parcel): MuaContributionEntity {
            parcel.readInt()
            return MuaContributionEntity()
        }

        override fun newArray(size: Int): Array<MuaContributionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
