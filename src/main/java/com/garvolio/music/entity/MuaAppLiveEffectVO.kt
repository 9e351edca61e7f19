/*
 * Holds one live effect entry read from JSON: its link, name, image, download state, id and
 * enabled flag. It can be placed in an Android Parcel through the CREATOR companion field, which
 * the platform looks up by name as a static field.
 */
package com.garvolio.music.entity

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
class MuaAppLiveEffectVO :Parcelable{
    var effectUrl: String? = null
    var effectName: String? = null
    var effectImg: String? = null
    var downloadState = 0
    var id = 0
    /**
     * The JSON key is "isEnable" for both Gson and JSONField, while the property is named enable.
     */
    @SerializedName("isEnable")
    @JSONField(name = "isEnable")
    var enable = false
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    class LiveEffectCreator : Parcelable.Creator<MuaAppLiveEffectVO> {
        override fun createFromParcel(source: Parcel): MuaAppLiveEffectVO {
            // Reads back the single int that writeToParcel writes, so the parcel position stays in
            // step before a new instance is returned.
            source.readInt()
            return MuaAppLiveEffectVO()
        }

        override fun newArray(size: Int): Array<MuaAppLiveEffectVO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaAppLiveEffectVO> = LiveEffectCreator()
    }
}
