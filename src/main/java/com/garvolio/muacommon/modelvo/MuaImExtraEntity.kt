/*
 * Carries display data for a user attached to an IM message, such as name, avatar, grade and noble
 * badges, sex and age. It parcels only a marker int, and the creator returns a fresh instance.
 */
package com.garvolio.muacommon.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaImExtraEntity() : Parcelable {
    var username: String? = null
    var gradeIcon: String? = null
    var avatar: String? = null
    var wealthGradeImg: String? = null
    var bickFlag: String? = null
    var flagss: Int = 0
    var nobleGradeImg: String? = null
    var topTick: String? = null
    var nobleMedal: String? = null
    var nobleAvatarFrame: String? = null
    var UGID: Long = 0
    var bites: Int = 0
    var sex: Int = 0
    var forAlonTime:Long =0
    var age: Int = 0
    var name:String? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaImExtraEntity> = ExtraEntityCreator()
    }

    class ExtraEntityCreator : Parcelable.Creator<MuaImExtraEntity> {
        override fun createFromParcel(parcel: Parcel): MuaImExtraEntity {
            // The single int is consumed to match writeToParcel; the returned object has every
            // field at its default.
            parcel.readInt()
            return MuaImExtraEntity()
        }

        override fun newArray(size: Int): Array<MuaImExtraEntity?> {
            return arrayOfNulls(size)
        }
    }
}
