/*
 * Holds a guild id, logo and name. guildId defaults to 0 rather than null. writeToParcel writes
 * one int, which the nested creator reads before returning a new default instance.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildinfoEntity : Parcelable {
    var guildId: Long = 0

    var logo: String? = null

    var guildName: String? = null

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGuildinfoEntity> = GuildinfoEntityCreator()
    }

    class GuildinfoEntityCreator : Parcelable.Creator<MuaGuildinfoEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGuildinfoEntity {
            parcel.readInt()
            return MuaGuildinfoEntity()
        }

        override fun newArray(size: Int): Array<MuaGuildinfoEntity?> = arrayOfNulls(size)
    }

}
