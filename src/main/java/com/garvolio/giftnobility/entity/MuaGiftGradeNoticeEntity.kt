/*
 * Describes a grade notice: a level name, an SVGA animation url, image and text attributes, a
 * preview frame, a reward and a hadPlay flag. Image attributes arrive as MuaImageAttribute, and
 * transFormImageAttribute copies them into the mutable MuaImageAttribute2 list. Parcelling writes
 * one marker int, and CREATOR returns a fresh instance after reading it.
 */
package com.garvolio.giftnobility.entity

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.muacommon.modelvo.MuaImageAttribute
import com.garvolio.muacommon.modelvo.MuaImageAttribute2
import com.garvolio.muacommon.modelvo.MuaTextAttribute
import androidx.annotation.Keep

/**
 * Description: 等级通知事件
 */
@Keep
class MuaGiftGradeNoticeEntity() : Parcelable {
    var id: Long? = 0
    var levelName: String? = null
    var svgaUrl: String? = null
    var imageAttributes: List<MuaImageAttribute>? = null
    var textAttributes: List<MuaTextAttribute>? = null
    var imageAttributes2: MutableList<MuaImageAttribute2>? = null
    var previewFrame = 0
    var reward: String? = null
    var hadPlay = false

    // 将imageAttributes转换为imageAttributes2
    fun transFormImageAttribute() {
        // Runs only for a non-empty list; with null or empty input, imageAttributes2 keeps
        // whatever it held before.
        if (imageAttributes != null && !imageAttributes.isNullOrEmpty()) {
            // Starts a new list on each call, so repeated calls replace the list rather than
            // append to it.
            imageAttributes2 = ArrayList()
            imageAttributes?.forEach {
                // Copies only key and url from each source attribute, in the same order.
                imageAttributes2?.add(
                    MuaImageAttribute2(it.key, it.url)
                )
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftGradeNoticeEntity> =
            object : Parcelable.Creator<MuaGiftGradeNoticeEntity> {
                override fun createFromParcel(parcel: Parcel): MuaGiftGradeNoticeEntity {
                    parcel.readInt()
                    return MuaGiftGradeNoticeEntity()
                }

                override fun newArray(size: Int): Array<MuaGiftGradeNoticeEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
