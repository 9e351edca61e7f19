/*
 * Holds one box gift's coin text, image, name, count and gift id. It implements Parcelable through
 * a nested creator that is exposed as CREATOR. Parcelling sends only a marker int, so an instance
 * rebuilt from a parcel holds just the declared defaults.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaBoxGiftInfo : Parcelable {
	var boxGiftCoin: String? = null
	var boxGiftImg: String? = null
	var boxGiftName: String? = null
	var boxGiftNum: Int? = 0
	var giftId: Long? = 0

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// Only a marker is written; the properties are not parcelled
		dest.writeInt(1)
	}

	class BoxGiftInfoCreator : Parcelable.Creator<MuaBoxGiftInfo> {
		override fun newArray(size: Int): Array<MuaBoxGiftInfo?> {
			return arrayOfNulls(size)
		}

		/**
		 * Reads back the single marker int so the parcel position stays aligned for anything
		 * written after it.
		 */
		override fun createFromParcel(source: Parcel): MuaBoxGiftInfo {
			source.readInt()
			return MuaBoxGiftInfo()
		}

	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MuaBoxGiftInfo> = BoxGiftInfoCreator()
	}
}
