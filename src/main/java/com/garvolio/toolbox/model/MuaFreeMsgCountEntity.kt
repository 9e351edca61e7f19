/*
 * Carries the server's free IM message settings as mutable fields: a send limit plus the texts,
 * icon, button label and link of a prompt. Parcelling writes one int. The creator reads that int
 * and returns an instance with default values, empty strings and zeros.
 */
package com.garvolio.toolbox.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 免费im信息相关提示
 *
 */


@Keep
class MuaFreeMsgCountEntity : Parcelable {
    var maxSendImNumLimit = 0// 免费im消息上限
    var type = 0
    var id = 0
    var status = 0
    var text = ""//首次提醒文本
    var remark = 0
    var ext: String? = null
    var title = ""
    var subTitle = ""
    var icon = ""
    var buttonText = ""
    var redirectUrl = ""



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class FreeMsgCountEntityCreator : Parcelable.Creator<MuaFreeMsgCountEntity> {

        override fun newArray(size: Int): Array<MuaFreeMsgCountEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads only the int that writeToParcel wrote, so the parcel stays aligned.
         */
        override fun createFromParcel(parcel: Parcel): MuaFreeMsgCountEntity {
            parcel.readInt()
            return MuaFreeMsgCountEntity()
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaFreeMsgCountEntity> = FreeMsgCountEntityCreator()
    }
}
