/*
 * Holds one interactive message: its type code, the content it points to in typeData, and the
 * sender in fromUser. It can be passed in a Parcel. The helper methods answer display questions
 * from these fields. A null typeData counts as no text, no picture, not liked and not creator.
 * toLiked and toUnLiked change the liked flag in place.
 */
package com.garvolio.interactivemsg.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep

@kotlinx.android.parcel.Parcelize
@SuppressLint("ParcelCreator")
@Keep
class MuaInteractiveMsgEntity(
    var time: Long? = 0,
    var id: Long? = 0,
    var hint: String? = null,
    var type: Int? = 0,
    var typeData: TypeData? = null,
    var fromUser: FromUser? = null
) : Parcelable {

    @SuppressLint("ParcelCreator")
    @kotlinx.android.parcel.Parcelize
    @Keep
    class TypeData(
        var broadcast: String? = null,
        var creator: Boolean = false,
        var dynamicId: Long? = 0,
        var dynamicPhoto: String? = null,
        var id: Long? = 0,
        var level: Int? = 0,
        var parentId: Long? = 0,
        var reply: String? = null,
        var replyId: Long? = 0,
        var replyImages: String? = null,
        var replyText: String? = null,
        var commentId: Long? = 0,
        var resourceType: Int? = 0,
        var srcImages: String? = null,
        var srcText: String? = null,
        var type: Int? = 0,
        var zan: Boolean? = false
    ) : Parcelable

    @SuppressLint("ParcelCreator")
    @kotlinx.android.parcel.Parcelize
    @Keep
    class FromUser(
        var age: Int? = 0,
        var avatar: String? = null,
        var city: String? = null,
        var name: String? = null,
        /**
         * This takes age's value at construction, 0 unless one is given. It does not follow later
         * changes to age.
         */
        var sex: Int? = age,
        var uid: Long? = 0
    ) : Parcelable

    fun hasReplyText() = !TextUtils.isEmpty(typeData?.replyText)

    /**
     * A picture counts only when the text is non-empty and is not the word null in any letter
     * case. This way a serialized null is treated as no picture.
     */
    fun hasReplyPic() =
        !TextUtils.isEmpty(typeData?.replyImages) && !"null".equals(typeData?.replyImages, true)

    fun hasCommentText() = !TextUtils.isEmpty(typeData?.srcText)

    fun isWhoSeeMeType() = type == 5

    /**
     * A null typeData or a null zan both count as not liked.
     */
    fun isLiked(): Boolean {
        return typeData?.zan ?: false
    }

    /**
     * Does nothing when typeData is null, so isLiked then stays false.
     */
    fun toLiked() {
        typeData?.apply {
            zan = true
        }
    }

    fun toUnLiked() {
        typeData?.apply {
            zan = false
        }
    }

    fun hasCommentPic() =
        !TextUtils.isEmpty(typeData?.srcImages) && !"null".equals(typeData?.srcImages, true)

    /**
     * 有视频，需要显示指示icon，
     */
    fun isVideoResource() = typeData?.resourceType == 1

    /**
     * These compare the message's own type. isMoments compares typeData.type, which is a separate
     * field.
     */
    fun isCommentType() = (type == 2)

    fun isLikedType() = (type == 3)

    fun isLevel1() = (typeData?.level == 1)

    fun isCreator() = (typeData?.creator ?: false)

    fun isRadioReplyType() = (type == 4)

    fun isMoments() = (typeData?.type == 1)

    fun isNewAttentionType() = (type == 1)

}
