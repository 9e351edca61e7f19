/*
 * Carries the fields of one system notice entry, such as titles, counts, logo and timestamps, with
 * no logic of its own. Parcelling writes only the integer 1, and the creator reads it back and
 * returns a new instance whose fields are all at their defaults.
 */
package com.garvolio.msgcontrol.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaSystemNoticeEntity : Parcelable {
    var noticeId: Long = 0
    var noticeType: Int = 0
    var ids: Int = 0
    var noReadNumber: Int = 0

    var addtime: String? = null
    var title: String? = null

    var level: Int = 0
    var grade: Int = 0
    var logo: String? = null
    var firstMsg: String? = null
    var subTitle: String? = null
    var showTitle: String? = null
    var subType: Long = 0


    var imgUrl: String? = null
    var addtimeStr: String? = null
    var createTime: String? = null


    class Creator : Parcelable.Creator<MuaSystemNoticeEntity> {
        override fun createFromParcel(parcel: Parcel): MuaSystemNoticeEntity {
            // Consumes the single integer written by writeToParcel so the parcel position stays
            // matched.
            parcel.readInt()
            return MuaSystemNoticeEntity()
        }

        override fun newArray(size: Int): Array<MuaSystemNoticeEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaSystemNoticeEntity> = Creator()
    }
}
