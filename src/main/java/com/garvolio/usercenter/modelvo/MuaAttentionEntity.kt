/*
 * Carries an attention count and a fan flag, with Parcelable support that writes and reads back a
 * single int marker.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaAttentionEntity : Parcelable {
    var myAttentionNum: Long? = 0L

    var isMyFans: Int? = 0

    /**
     * True only when isMyFans is exactly 1. A null, 0 or any other value gives false.
     */
    val isMyFansFlag: Boolean
        get() {
            return this.isMyFans == 1
        }


    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaAttentionEntity> = AttentionEntityCreator()
    }

    class AttentionEntityCreator : Parcelable.Creator<MuaAttentionEntity> {
        override fun createFromParcel(parcel: Parcel): MuaAttentionEntity {
            parcel.readInt()
            return MuaAttentionEntity()
        }

        override fun newArray(size: Int): Array<MuaAttentionEntity?> = arrayOfNulls(size)
    }

}
