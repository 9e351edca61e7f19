/*
 * Models one comment notification message as a bean filled by fastjson or Gson, exposing its
 * integer flags as booleans and choosing a cover image for the commented resource. coverImage uses
 * isVideoResource to pick between the video preview and getFirstResourceUrl.
 */
package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
class MuaCommentMsgEntity() : Parcelable {
    /**
     * id : 消息主键
     * userId : 用户id
     * userHead : 用户头像
     * userName : 用户昵称
     * createDateStr : 消息生成时间
     * commentText : 评论文字内容
     * commentImg : 评论配图链接
     * replyText : 回复文字内容
     * replyImg : 回复配图链接
     * status : 消息状态
     * level : 评论等级 1：一级评论，2：子评论
     * resourceType : 资源类型 1：视频
     * type : 评论类型
     * resourceUrl : 多张图片逗号分隔
     * resourceIcon : 视频预览图路径
     * creatorStatus : 是否是作者 1：是 0：不是
     * zanStatus : 是否是自己点赞 1：是 2：不是
     * text : 消息内容
     * commentId : 评论id
     */
    var id: Long? = 0
    var userId: Long? = 0
    var userHead: String? = null
    var userName: String? = null
    var createDateStr: String? = null
    var commentText: String? = null
    var commentImg: String? = null
    var replyText: String? = null
    var replyImg: String? = null
    var status: Int? = 0
    var level: Int? = 0
    var resourceType: Int? = 0
    var type: Int? = 0
    var creatorStatus: Int? = 0

    /**
     * The wire key is isZan, mapped here through JSONField and SerializedName.
     */
    @JSONField(name = "isZan")
    @SerializedName("isZan")
    var zanStatus: Int? = 0
    var resourceUrl: String? = null
    var resourceIcon: String? =null
    var text: String? = null

    /**
     * 评论id
     */
    var commentId: Long? = 0

    fun isCreator(): Boolean {
        return creatorStatus == 1
    }

    fun isLiked(): Boolean {
        return zanStatus == 1
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as no picture; hasReplyPic applies
     * the same test to replyImg.
     */
    fun hasPic(): Boolean {
        return !TextUtils.isEmpty(commentImg)
    }

    fun hasReplyPic(): Boolean {
        return !TextUtils.isEmpty(replyImg)
    }

    fun toLiked() {
        zanStatus = 1
    }

    /**
     * Not liked is stored as 2, not 0, matching the isZan value convention; isLiked still treats
     * any value but 1 as not liked.
     */
    fun toUnLiked() {
        zanStatus = 2
    }

    /**
     * Only resourceType 1 counts as video; the default 0 and null do not.
     */
    fun isVideoResource(): Boolean {
        return resourceType == 1
    }

    /**
     * A video returns resourceIcon as is, which may be null; any other type returns the first
     * resource URL, so a non-video message without URLs yields an empty string.
     */
    val coverImage: String?
        get() {
            return if (isVideoResource()) {
                resourceIcon
            } else {
                getFirstResourceUrl()
            }
        }

    /**
     * Null or empty input gives an empty string rather than null. Otherwise the text before the
     * first comma is returned: "a.jpg,b.jpg" gives "a.jpg" and ",b.jpg" gives an empty string;
     * without a comma the whole value comes back.
     */
    fun getFirstResourceUrl(): String? {
        if (TextUtils.isEmpty(resourceUrl)) {
            return ""
        }
        return if(resourceUrl!!.contains(",")){
            resourceUrl!!.split(",")[0]
        } else resourceUrl
    }

    fun isLevel1(): Boolean {
        return level == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaCommentMsgEntity> = CommentMsgCreator()
    }


    class CommentMsgCreator : Parcelable.Creator<MuaCommentMsgEntity> {
        override fun createFromParcel(parcel: Parcel): MuaCommentMsgEntity {
            parcel.readInt()
            return MuaCommentMsgEntity()
        }

        override fun newArray(size: Int): Array<MuaCommentMsgEntity?> {
            return arrayOfNulls(size)
        }
    }
}
