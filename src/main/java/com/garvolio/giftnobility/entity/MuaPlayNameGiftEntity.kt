/*
 * Holds a play-name gift's name, image, price and type, and isPlayNameUser reports whether the
 * type marks a play-name user. Parceling carries just one int, so a rebuilt instance has type 0.
 */
package com.garvolio.giftnobility.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaPlayNameGiftEntity : Parcelable {
    var playName: String? = null

    var playImg: String? = null

    var price: Int? = 0

    //2为玩名
    var type: Int? = 0

    /**
     * The null check runs before the comparison, so type 2 gives true, while null or the default 0
     * gives false.
     */
    fun isPlayNameUser(): Boolean {
        return type != null && type == 2
    }

    class PlayNameGiftCreator : Parcelable.Creator<MuaPlayNameGiftEntity> {
        override fun createFromParcel(parcel: Parcel): MuaPlayNameGiftEntity {
            parcel.readInt()
            return MuaPlayNameGiftEntity()
        }

        override fun newArray(size: Int): Array<MuaPlayNameGiftEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaPlayNameGiftEntity> = PlayNameGiftCreator()
    }
}
