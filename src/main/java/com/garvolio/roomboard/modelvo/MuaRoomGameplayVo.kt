/*
 * Groups the gameplay states of one room into a single container with four nullable fields:
 * cross-mic, spaceship, steal-hat and team-fight status objects, each null until set. toString
 * joins each child's own toString output, so an unset child prints as null. Parcelling writes one
 * int, and the creator returns a container with all four fields null.
 */
package com.garvolio.roomboard.modelvo

import android.os.Parcel
import android.os.Parcelable

import com.garvolio.crossroom.bean.MuaCrossMicRoomStatusVo
import com.garvolio.roomboard.entity.MuaSpaceshipRoomStatusVo
import com.garvolio.roomboard.entity.MuaStealHatRoomStatusVo
import com.garvolio.roomboard.entity.MuaTeamFightStatusVo

import androidx.annotation.Keep

@Keep
class MuaRoomGameplayVo() : Parcelable {

    /**
     * The four fields are independent, and any subset may be set, so callers must null-check each
     * one before use.
     */
    var crossMicRoomStatusVo: MuaCrossMicRoomStatusVo? = null
    var spaceshipRoomStatusVo: MuaSpaceshipRoomStatusVo? = null
    /**
     * Field names differ from their types: sellaTroRoomStatusVo holds MuaStealHatRoomStatusVo and
     * battleRoomVo holds MuaTeamFightStatusVo.
     */
    var sellaTroRoomStatusVo: MuaStealHatRoomStatusVo? = null
    var battleRoomVo: MuaTeamFightStatusVo? = null

    override fun toString(): String {
        return "MuaRoomGameplayVo(crossMicRoomStatusVo=$crossMicRoomStatusVo " +
                "spaceshipRoomStatusVo=$spaceshipRoomStatusVo " +
                "sellaTroRoomStatusVo=$sellaTroRoomStatusVo" +
                ",battleRoomVo=$battleRoomVo)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MuaRoomGameplayVoCreator : Parcelable.Creator<MuaRoomGameplayVo> {
        override fun createFromParcel(parcel: Parcel): MuaRoomGameplayVo {
            // Consumes the one int that writeToParcel wrote and returns a container whose four
            // fields are all null.
            parcel.readInt()
            return MuaRoomGameplayVo()
        }

        override fun newArray(size: Int): Array<MuaRoomGameplayVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRoomGameplayVo>
                = MuaRoomGameplayVoCreator()
    }
}
