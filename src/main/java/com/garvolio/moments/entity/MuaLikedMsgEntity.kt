/*
 * Holds one received like message and derives display values from it: flags for moment versus
 * comment, whether the resource is a video, and a cover image URL. Parceling writes only a single
 * marker int, and the creator reads it back into a fresh instance, so no field values travel
 * through a Parcel.
 */
package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep

/**
 * 谁赞了你
 */
@Keep
class MuaLikedMsgEntity : Parcelable {

    var id: Long? = 0L
    var recordId: Long? = 0L

    var resourceIcon: String? = null
    var resourceType: Int? = 0

    var resourceUrl: String? = null
    var userHead: String? = null
    var userId: Long? = 0L
    var userName: String? = null
    var createDateStr: String? = null
    var text: String? = null
    var type: Int? = 0

    val isVideoResource: Boolean
        get() = resourceType == 1

    /**
     * type：1-主题 2-评论
     */
    val isMoments: Boolean
        get() = type == 1

    val isComment: Boolean
        get() = type == 2

    /**
     * A null or empty resourceUrl gives an empty string, and "a.jpg,b.jpg" splits to "a.jpg". A
     * URL without a comma is returned unchanged.
     */
    val firstResourceUrl: String?
        get() {
            if (TextUtils.isEmpty(resourceUrl)) {
                return ""
            }
            if (resourceUrl!!.contains(",")) {
                val split = resourceUrl!!.split(",")
                return split[0]
            }
            return resourceUrl
        }

    /**
     * Videos (resourceType 1) use resourceIcon, which may be null. Any other type, including null,
     * falls back to firstResourceUrl.
     */
    fun getCoverImage(): String? {
        if (isVideoResource) {
            return resourceIcon
        }
        return firstResourceUrl
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaLikedMsgEntity> = LikedMsgEntityCreator()
    }

    class LikedMsgEntityCreator : Parcelable.Creator<MuaLikedMsgEntity> {

        override fun createFromParcel(parcel: Parcel): MuaLikedMsgEntity {
            // The marker int written by writeToParcel is read and discarded so the parcel position
            // stays in step.
            parcel.readInt()
            return MuaLikedMsgEntity()
        }

        override fun newArray(size: Int): Array<MuaLikedMsgEntity?> {
            return arrayOfNulls(size)
        }
    }
}
