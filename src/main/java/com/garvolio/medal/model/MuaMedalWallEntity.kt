package com.garvolio.medal.model

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import keep.Keep2

@Keep2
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

    // Only a marker is written; the properties are not parcelled
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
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
            // Reads back the one marker int; the rebuilt wall has all five medal lists null, so
            // readers must handle null as well as empty lists.
            parcel.readInt()
            return MuaMedalWallEntity()
        }
    }

}
