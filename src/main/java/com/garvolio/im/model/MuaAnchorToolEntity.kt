/*
 * Parcelable holder for one anchor tool entry: an icon, titles, texts, type, id, status, button
 * text and redirect URL. Unparcelling reads back the single marker int and builds a default
 * instance, so every string comes back null and type, id and status come back 0. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.garvolio.im.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaAnchorToolEntity() : Parcelable {

    /**
     * icon url
     */
    var icon: String? = null

    /**
     * 主标题
     */
    var title: String? = null

    /**
     * 副标题
     */
    var subTitle: String? = null

    /**
     * remark
     */
    var remark: String? = null

    /**
     * text
     */
    var text: String? = null

    var ext: String? = null

    /**
     * 类型
     */
    var type: Int = 0

    /**
     * id
     */
    var id: Long = 0L

    var status: Int = 0

    /**
     * buttonText
     */
    var buttonText: String? = null

    /**
     * 跳转的url
     */
    var redirectUrl: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // only a marker value is written; the properties are not parcelled
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<MuaAnchorToolEntity> {
        override fun createFromParcel(parcel: Parcel): MuaAnchorToolEntity {
            parcel.readInt()
            return MuaAnchorToolEntity()
        }

        override fun newArray(size: Int): Array<MuaAnchorToolEntity?> {
            return arrayOfNulls(size)
        }
    }
}
