/*
 * Plain Parcelable holder for four web-view opening options; when parceled it writes a single int,
 * which createFromParcel reads back before returning a new instance with default field values.
 */
package com.garvolio.views.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaWebViewOpenEntity : Parcelable {
	var openType: Int = 0
	var openUrl: String? = null
	var dimBg: Boolean = false
	var needAppend: Boolean = true

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MuaWebViewOpenEntity> =
			object : Parcelable.Creator<MuaWebViewOpenEntity> {
				override fun createFromParcel(parcel: Parcel): MuaWebViewOpenEntity {
					parcel.readInt()
					return MuaWebViewOpenEntity()
				}

				override fun newArray(size: Int): Array<MuaWebViewOpenEntity?> {
					return arrayOfNulls(size)
				}
			}
	}
}
