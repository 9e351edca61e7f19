/*
 * Carries a notice to clear a grade and has no fields, so only its type matters to whoever
 * receives it. Parcelling writes one marker int, and CREATOR reads that int back before returning
 * a new empty instance.
 */
package com.garvolio.giftnobility.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Description: 清除等级通知事件
 */
@Keep
class MuaGiftClearGradeNoticeEntity() : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftClearGradeNoticeEntity> =
            object : Parcelable.Creator<MuaGiftClearGradeNoticeEntity> {
                override fun createFromParcel(parcel: Parcel): MuaGiftClearGradeNoticeEntity {
                    parcel.readInt()
                    return MuaGiftClearGradeNoticeEntity()
                }

                override fun newArray(size: Int): Array<MuaGiftClearGradeNoticeEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
