/*
 * Holds a guild label image URL and key, and is annotated with EntityMarker where the other
 * entities use Keep.
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaGuildLabelEntity() : Parcelable {
    var imgUrl : String?= null
    var imgKey : String?= null

    override fun toString(): String {
        // The printed class name leaves out the Mua prefix, so log searches must look for
        // GuildLabelEntity.
        return "GuildLabelEntity(imgUrl=$imgUrl, imgKey=$imgKey)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaGuildLabelEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGuildLabelEntity {
            // Reads the marker int and returns null imgUrl and imgKey, whatever was written.
            parcel.readInt()
            return MuaGuildLabelEntity()
        }

        override fun newArray(size: Int): Array<MuaGuildLabelEntity?> = arrayOfNulls(size)
    }
}
