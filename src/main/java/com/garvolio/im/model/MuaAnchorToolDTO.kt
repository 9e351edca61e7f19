/*
 * Parcelable holder for an anchor's userId and a count. A parcel round trip writes and reads one
 * int and returns a fresh instance, so userId comes back null and num comes back 0.
 */
package com.garvolio.im.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaAnchorToolDTO() : Parcelable {

    /**
     * 主播userId
     */
    var userId: String? = null

    /**
     * 数量
     */
    var num: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // only a marker value is written; the properties are not parcelled
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaAnchorToolDTO> {
        override fun createFromParcel(parcel: Parcel): MuaAnchorToolDTO {
            // Reading the marker keeps the parcel position in step with what writeToParcel wrote.
            parcel.readInt()
            return MuaAnchorToolDTO()
        }

        override fun newArray(size: Int): Array<MuaAnchorToolDTO?> {
            return arrayOfNulls(size)
        }
    }
}
