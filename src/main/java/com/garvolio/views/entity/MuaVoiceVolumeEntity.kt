/*
 * A mutable holder for an audio level, tied to a uid and a room id, with two further numeric
 * fields. Parcelling writes and reads only a marker int. A copy rebuilt from a parcel therefore
 * comes back with every field at 0.
 */
package com.garvolio.views.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaVoiceVolumeEntity : Parcelable {
    var anTimes: Long = 0
    var uid: Long = 0
    var audioLevel: Int = 0
    var checkFlag: Int = 0
    var roomId: Long = 0

    // Only a marker value is written; the fields are not parcelled
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MuaVoiceVolumeEntity(anTimes=$anTimes, uid=$uid, audioLevel=$audioLevel, checkFlag=$checkFlag, roomId=$roomId)"
    }

    companion object CREATOR : Parcelable.Creator<MuaVoiceVolumeEntity> {
        override fun createFromParcel(parcel: Parcel): MuaVoiceVolumeEntity {
            // The marker is consumed and ignored, and a fresh default instance is returned.
            parcel.readInt()
            return MuaVoiceVolumeEntity()
        }

        override fun newArray(size: Int): Array<MuaVoiceVolumeEntity?> {
            return arrayOfNulls(size)
        }
    }
}
