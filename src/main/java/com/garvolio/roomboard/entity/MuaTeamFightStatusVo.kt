/*
 * Holds a name, an integer switch value and an icon string as a mutable Parcelable value object,
 * which the Keep annotation retains. Parcelling writes only the int 1, and the nested creator
 * reads that int and returns a new instance with default fields.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaTeamFightStatusVo():Parcelable {

    var name: String? = null

    var switchValue = 0

    var icon: String? = null

    override fun toString(): String {
        return "MuaTeamFightStatusVo(roomId=$name, switchValue=$switchValue, icon=$icon)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MuaTeamFightStatusVoCreator : Parcelable.Creator<MuaTeamFightStatusVo> {
        override fun createFromParcel(parcel: Parcel): MuaTeamFightStatusVo {
            // Consumes the one int that writeToParcel wrote, keeping the parcel position aligned
            // for later reads.
            parcel.readInt()
            return MuaTeamFightStatusVo()
        }

        override fun newArray(size: Int): Array<MuaTeamFightStatusVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaTeamFightStatusVo>
                = MuaTeamFightStatusVoCreator()
    }
}
