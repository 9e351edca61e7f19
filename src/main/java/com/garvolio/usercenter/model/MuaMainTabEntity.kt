/*
 * Describes one main tab by a type string and its normal and selected image URLs. It implements
 * Parcelable with a nested creator exposed through CREATOR. One marker int is written, and reading
 * it back yields a tab whose three properties are all null.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaMainTabEntity : Parcelable {
	var imageUrl: String? = null
	var imageUrlSelected: String? = null
	var type: String? = null
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// Only a marker is written; the properties are not parcelled
		dest.writeInt(1)
	}

	class MainTabEntityCreator : Parcelable.Creator<MuaMainTabEntity> {
		override fun newArray(size: Int): Array<MuaMainTabEntity?> {
			return arrayOfNulls(size)
		}

		override fun createFromParcel(source: Parcel): MuaMainTabEntity {
			source.readInt()
			return MuaMainTabEntity()
		}

	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MuaMainTabEntity> = MainTabEntityCreator()
	}
}
