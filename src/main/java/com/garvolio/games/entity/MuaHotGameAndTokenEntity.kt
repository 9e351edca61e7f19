/*
 * Carries the token and game list that getStartGameWithToken delivers to its callback. Both fields
 * are nullable and start as null, and the list may also contain null entries. Parcelable support
 * goes through a nested creator published as CREATOR.
 */
package com.garvolio.games.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaHotGameAndTokenEntity : Parcelable
{
    /** token */
    var token: String? = null
    /** 服务端返回的游戏列表 */
    var hotGameList: List<MuaHotGameEntity?>? = null
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(1)
    }

    class MuaHotGameAndTokenEntityCreator : Parcelable.Creator<MuaHotGameAndTokenEntity>
    {
        override fun createFromParcel(parcel: Parcel): MuaHotGameAndTokenEntity
        {
            // Consumes the one int that writeToParcel writes, so reads stay aligned with writes.
            parcel.readInt()
            return MuaHotGameAndTokenEntity()
        }

        override fun newArray(size: Int): Array<MuaHotGameAndTokenEntity?>
        {
            return arrayOfNulls(size)
        }
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaHotGameAndTokenEntity> = MuaHotGameAndTokenEntityCreator()
    }
}
