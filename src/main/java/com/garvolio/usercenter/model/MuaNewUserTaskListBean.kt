/*
 * Holds one task entry's count, text, icon, status, type and prize list, and implements Parcelable
 * by writing only a single int, so an instance read back through CREATOR has every field at its
 * default.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaNewUserTaskListBean : Parcelable {

    var num = -1

    var content: String? = null

    var icon: String? = null

    var status = -1

    var type = -1

    var prizeList: List<MuaNewUserTaskPrizeBean>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaNewUserTaskListBean> = TaskListBeanCreator()
    }

    class TaskListBeanCreator : Parcelable.Creator<MuaNewUserTaskListBean> {
        override fun newArray(size: Int): Array<MuaNewUserTaskListBean?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaNewUserTaskListBean {
            // Consumes the one int that writeToParcel wrote, so the parcel's read position stays
            // in step.
            parcel.readInt()
            return MuaNewUserTaskListBean()
        }
    }
}
