/*
 * Describes one built relation from the current user's side: binding record, duration in days,
 * relation id and name, display flag and the other user's info. It is the element type of
 * MuaCpEntity's lovers and others lists. Parceling writes just the int 1, so a received copy holds
 * recordId 0, relationDays 0, relationId 0, relationName null, showType 0 and userInfo null.
 */
package com.garvolio.userrelation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 *描述：关系结构
 *
 */
@Keep
class TorroTiaBuildEntity() : Parcelable {

    /**
     * 绑定记录
     */
    var recordId:Long = 0L
    /**
     * 关系天数
     */
    var relationDays:Int = 0
    /**
     * 关系id
     */
    var relationId:Long = 0
    /**
     * 关系名称
     */
    var relationName:String? = null
    /**
     * 是否展示
     * 0:不展示
     * 1:展示在盟友里面
     */
    var showType:Int = 0
    /**
     * 与当前用户建立关系的目标用户信息
     */
    var userInfo:TorroTiaUser? = null

    override fun toString(): String {
        // userInfo prints through TorroTiaUser.toString, which leaves out city and age.
        return "TorroTiaBuildEntity(recordId=$recordId, relationDays=$relationDays, relationId=$relationId, relationName=$relationName, showType=$showType, userInfo=$userInfo)"
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object CREATOR:Parcelable.Creator<TorroTiaBuildEntity> {
        override fun createFromParcel(parcel: Parcel): TorroTiaBuildEntity {
            parcel.readInt()
            return TorroTiaBuildEntity()
        }
        override fun newArray(size: Int): Array<TorroTiaBuildEntity?> {
            return arrayOfNulls(size)
        }
    }
}
