/*
 * Describes one cross-room mic link together with the room and user it involves, and implements
 * Parcelable. The parcel form is one int, which CREATOR reads so the parcel position stays
 * aligned, then returns an instance from the no-arg constructor. @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaCrossMic() : Parcelable {
    var id = 0L //连麦id
    var roomId = 0L //房间id
    var roomImg: String? = null  //房间封面
    var roomTitle: String? = null  //房间标题
    var status = 0  //连麦状态
    var uid = 0L  //uid
    var userName: String? = null  //userName
    /**
     * Nullable with no default content, so toString prints mixStreamId=null until it is set.
     */
    var mixStreamId: String? = null
    var mainRoom = false //是否是主房间


    override fun toString(): String {
        return "MuaCrossMic(id=$id, roomId=$roomId, roomImg=$roomImg, roomTitle=$roomTitle, status=$status, uid=$uid, userName=$userName, mixStreamId=$mixStreamId, mainRoom=$mainRoom)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaCrossMic> = object : Parcelable.Creator<MuaCrossMic> {
            override fun createFromParcel(parcel: Parcel): MuaCrossMic {
                parcel.readInt()
                return MuaCrossMic()
            }

            override fun newArray(size: Int): Array<MuaCrossMic?> {
                return arrayOfNulls(size)
            }
        }
    }
}
