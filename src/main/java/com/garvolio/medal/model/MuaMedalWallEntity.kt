package com.garvolio.medal.model

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import androidx.annotation.Keep

@Keep
class MuaMedalWallEntity : Parcelable {

    var myAllMedals: List<MuaMedalWallItemEntity>? = null

    // 我的贵族勋章
    var noNobleMedals: List<MuaMedalWallItemEntity>? = null

    // 用户等级勋章
    var noUserMedals: List<MuaMedalWallItemEntity>? = null

    // 财富等级勋章
    var noWealthMedals: List<MuaMedalWallItemEntity>? = null

    // 守护等级勋章
    var noGuardMedals: List<MuaMedalWallItemEntity>? = null

    override fun describeContents(): Int {
        return 0
    }

    // A marker is written, followed by the five medal lists
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeList(myAllMedals)
        dest.writeList(noNobleMedals)
        dest.writeList(noUserMedals)
        dest.writeList(noWealthMedals)
        dest.writeList(noGuardMedals)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaMedalWallEntity> = MuaMedalWallEntityCreator()
    }

    class MuaMedalWallEntityCreator : Parcelable.Creator<MuaMedalWallEntity> {
        override fun newArray(size: Int): Array<MuaMedalWallEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaMedalWallEntity {
            // Reads back the marker int and the five medal lists; a list written as null comes
            // back null, so readers must handle null as well as empty lists.
            parcel.readInt()
            val entity = MuaMedalWallEntity()
            entity.myAllMedals = readMedals(parcel)
            entity.noNobleMedals = readMedals(parcel)
            entity.noUserMedals = readMedals(parcel)
            entity.noWealthMedals = readMedals(parcel)
            entity.noGuardMedals = readMedals(parcel)
            return entity
        }

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        private fun readMedals(parcel: Parcel): List<MuaMedalWallItemEntity>? {
            return parcel.readArrayList(MuaMedalWallItemEntity::class.java.classLoader) as ArrayList<MuaMedalWallItemEntity>?
        }
    }

}
