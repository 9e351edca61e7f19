/*
 * Carries a group photo's name, photo, title, sender and receiver ids, a stop frame, and lists of
 * image and text attributes. Image URLs are read from imgSvgaKv by position.
 * transFormImageAttribute fills imgSvgaKv2 from imgSvgaKv, so it must run before imgSvgaKv2 is
 * read. Parcelling sends only a marker int.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.muacommon.modelvo.MuaImageAttribute
import com.garvolio.muacommon.modelvo.MuaImageAttribute2
import com.garvolio.muacommon.modelvo.MuaTextAttribute
import androidx.annotation.Keep

@Keep
class MuaGroupPhotoEntity : Parcelable {

	var imgSvgaKv: ArrayList<MuaImageAttribute>? = null
	var imgSvgaKv2: ArrayList<MuaImageAttribute2>? = null
	var name: String? = null
	var photo: String? = null
	var receiveUid: Long? = 0
	var sendUid: Long? = 0
	var stopFrame: Int? = 0
	var textSvgaKv: ArrayList<MuaTextAttribute>? = null
	var title: String? = null

	/**
	 * Returns "" when the list is null or empty. It can still return null when the first element's
	 * url is null.
	 */
	fun getFirstImageUrl(): String? {
		if (imgSvgaKv?.isNotEmpty() == true) {
			return imgSvgaKv?.get(0)?.url
		}
		return ""
	}

	fun getSecondImageUrl(): String? {
		// The elvis operator binds before >=, so a null list counts as size 0. For example, a size
		// of 1 gives "", and a size of 3 gives the url at index 1.
		if (imgSvgaKv?.isNotEmpty() == true && imgSvgaKv?.size ?: 0 >= 2) {
			return imgSvgaKv?.get(1)?.url
		}
		return ""
	}

	/**
	 * Does nothing when imgSvgaKv is null or empty, which leaves any existing imgSvgaKv2 in place.
	 * Otherwise it replaces imgSvgaKv2 with a fresh list built from each element's key and url, in
	 * the same order.
	 */
	fun transFormImageAttribute() {
		if (imgSvgaKv?.isNotEmpty() == true) {
			imgSvgaKv2 = arrayListOf()
			imgSvgaKv?.forEach { it ->
				imgSvgaKv2?.add(MuaImageAttribute2(it.key, it.url))
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// Only a marker is written; the properties are not parcelled
		dest.writeInt(1)
	}

	class GroupPhotoEntityCreator : Parcelable.Creator<MuaGroupPhotoEntity> {
		override fun newArray(size: Int): Array<MuaGroupPhotoEntity?> {
			return arrayOfNulls(size)
		}

		override fun createFromParcel(source: Parcel): MuaGroupPhotoEntity {
			source.readInt()
			return MuaGroupPhotoEntity()
		}

	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MuaGroupPhotoEntity> = GroupPhotoEntityCreator()
	}
}
