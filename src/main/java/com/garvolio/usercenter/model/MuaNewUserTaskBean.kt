/*
 * Groups a new-user task offer: an outTime value, a prize list and a task list. Parcelable works
 * as in the other models here. writeToParcel emits a marker int, and the creator reads it and
 * returns a new instance, so outTime comes back as 0 and both lists as null.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaNewUserTaskBean : Parcelable {
    /**
     * outTime is a non-null Int defaulting to 0, unlike the nullable numeric fields in the other
     * models.
     */
    var outTime: Int = 0
    var prizeList: List<MuaNewUserTaskPrizeBean>? = null
    var taskList: List<MuaNewUserTaskListBean>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a marker is written; the properties are not parcelled
        dest.writeInt(1)
    }

    class NewUserTaskBeanCreator : Parcelable.Creator<MuaNewUserTaskBean> {
        override fun newArray(size: Int): Array<MuaNewUserTaskBean?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): MuaNewUserTaskBean {
            source.readInt()
            return MuaNewUserTaskBean()
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaNewUserTaskBean> = NewUserTaskBeanCreator()
    }
}
