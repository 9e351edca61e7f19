/*
 * Carries navigation bar settings: a title colour, a style number defaulting to 1, and right-side
 * text, colour, text URL and icon URL, all nullable strings. toString lists every field by name.
 * The Parcelable part writes a single int, so createFromParcel yields an instance with
 * navigationStyle 1 and every string null.
 */
package com.garvolio.basis.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class NavigationBarEntity : Parcelable {
    var titleColor: String? = null
    /**
     * Starts at 1, not 0, so an instance restored from a Parcel reports style 1.
     */
    var navigationStyle: Int = 1

    var rightTextString: String? = null

    var rightTextColor: String? = null

    var rightTextUrl: String? = null

    var rightIconUrl: String? = null

    override fun toString(): String {
        return "NavigationBarEntity(titleColor=$titleColor, navigationStyle=$navigationStyle, rightTextString=$rightTextString, rightTextColor=$rightTextColor, rightTextUrl=$rightTextUrl, rightIconUrl=$rightIconUrl)"
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)

    }

    class NavigationBarEntityCreator : Parcelable.Creator<NavigationBarEntity> {
        override fun newArray(size: Int): Array<out NavigationBarEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NavigationBarEntity {
            parcel.readInt()
            return NavigationBarEntity()
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationBarEntity> = NavigationBarEntityCreator()
    }

}
