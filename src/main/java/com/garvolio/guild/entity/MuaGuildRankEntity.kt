/*
 * Holds one page of guild ranking entries and whether another page follows. hasNextPage defaults
 * to false and list to null. There is no toString override. Parceling carries only a single int,
 * and createFromParcel returns an empty instance.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildRankEntity() : Parcelable {
    var list                    :List<MuaGuildRankListVo> ?= null
    var hasNextPage             :Boolean             = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }


    companion object CREATOR : Parcelable.Creator<MuaGuildRankEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGuildRankEntity {
            parcel.readInt()
            return MuaGuildRankEntity()
        }

        override fun newArray(size: Int): Array<MuaGuildRankEntity?> {
            return arrayOfNulls(size)
        }
    }

}
