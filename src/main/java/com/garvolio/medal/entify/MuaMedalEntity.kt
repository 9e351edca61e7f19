package com.garvolio.medal.entify

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaMedalEntity : Parcelable {

    var userId: Long = 0L

    var medalId: Long = 0L

    var name: String? = null

    var medalLogo: String? = null

    override fun describeContents(): Int {
        return 0
    }

    // A marker is written, followed by the properties
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeLong(userId)
        dest.writeLong(medalId)
        dest.writeString(name)
        dest.writeString(medalLogo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaMedalEntity> = MuaMedalEntityCreator()
    }

    class MuaMedalEntityCreator : Parcelable.Creator<MuaMedalEntity> {
        override fun newArray(size: Int): Array<MuaMedalEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaMedalEntity {
            // The marker int is read back so the parcel stays aligned with writeToParcel; the
            // properties are then read in the order they were written.
            parcel.readInt()
            val entity = MuaMedalEntity()
            entity.userId = parcel.readLong()
            entity.medalId = parcel.readLong()
            entity.name = parcel.readString()
            entity.medalLogo = parcel.readString()
            return entity
        }
    }

}
