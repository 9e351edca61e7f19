/*
 * Holds a title, content, type, and topic id and name for a publish guide; parceling carries none
 * of these fields, so a round trip yields all of their declared defaults.
 */
package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaPublishDynamicGuideEntity : Parcelable {
    companion object CREATOR : Parcelable.Creator<MuaPublishDynamicGuideEntity> {
        override fun createFromParcel(parcel: Parcel): MuaPublishDynamicGuideEntity {
            parcel.readInt()
            return MuaPublishDynamicGuideEntity()
        }

        override fun newArray(size: Int): Array<MuaPublishDynamicGuideEntity?> {
            return arrayOfNulls(size)
        }
    }

    var title: String? = null
    var content: String? = null
    var type: Int = 0

    var labelId: Long? = 0
    var labelName: String? = null

    constructor() {

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes one marker int, which createFromParcel reads and discards before building a default
     * instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
