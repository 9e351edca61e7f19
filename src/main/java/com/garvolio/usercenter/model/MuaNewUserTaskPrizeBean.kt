/*
 * Holds one prize's ids, icon, name, type and numeric values, and implements Parcelable with a
 * single int marker, so a parceled copy comes back with every field at its default.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaNewUserTaskPrizeBean : Parcelable {

    var id = -1

    var icon: String? = null

    var prizeId = -1

    var quantity = -1

    var weight = -1

    var prizeName: String? = null

    var showWeight: String? = null

    var typeName: String? = null

    var prizeType = -1

    /**
     * Unlike the other numeric fields here, which start at -1, this one starts at 0.
     */
    var number = 0

    var prizeCoin = -1


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaNewUserTaskPrizeBean> = TaskPrizeBeanCreator()
    }

    class TaskPrizeBeanCreator : Parcelable.Creator<MuaNewUserTaskPrizeBean> {
        override fun newArray(size: Int): Array<MuaNewUserTaskPrizeBean?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaNewUserTaskPrizeBean {
            // Reads the marker int and ignores it; no field value is restored.
            parcel.readInt()
            return MuaNewUserTaskPrizeBean()
        }
    }
}
