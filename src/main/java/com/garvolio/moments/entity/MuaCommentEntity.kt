/*
 * Models one comment or reply on a dynamic post as a mutable bean filled by fastjson or Gson, with
 * three wire keys renamed onto status fields that helper methods read as booleans. The reply
 * count, the inline reply list and the first child comment combine to tell whether more replies
 * remain to load. initReplyData should run before restReplyNum is read on a comment that arrived
 * with only firstChildComment, so the shown list and the count agree.
 */
package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
class MuaCommentEntity : Parcelable {
    /**
     * id : 评论主键
     * dynamicId : 动态Id
     * dynamicUserId : 动态用户id
     * userId : 用户Id
     * userName : 用户昵称
     * userHead : 用户头像
     * commentText : 评论内容
     * commentImg : 评论图片链接
     * parentId : 父评论id，如果没有默认为0
     * level : 评论等级 1：一级评论，2：子评论
     * toUserId : 被回复人id
     * replyText : 回复文字内容
     * replyImg : 回复配图链接
     * resourceType : 资源类型
     * resourceUrl : 多张图片逗号分隔
     * resourceIcon : 视频预览图路径
     * createDate : 创建时间
     * updateDate : 修改时间
     * isZan : 是否是自己点赞 1：是 2：不是
     * isTop : 是否是置顶 1：是 0：不是
     * isCreator : 是否是作者 1：是 0：不是
     * zanNum : 点赞数
     * commentNum : 评论数
     * createDateStr : 评论时间
     * toUserHead : 被回复人头像
     * toUserName : 被回复人昵称
     * type : 评论类型1评论2回复评论
     * replyCommentList : 二级回复评论列表
     * firstChildComment ： 第一条二级子评论
     */
    var id: Long? = 0
    var dynamicId: Long? = 0
    var dynamicUserId: Long? = 0
    var userId: Long? = 0
    var userName: String? = null
    var userHead: String? = null
    var commentText: String? = null
    var commentImg: String? = null
    var parentId: Long? = 0
    var level: Int? = 0
    var toUserId: Long? = 0
    var replyText: String? = null
    var replyImg: String? = null
    var resourceType: String? = null
    var resourceUrl: String? = null
    var resourceIcon: String? = null
    var createDate: String? = null
    var updateDate: String? = null
    /**
     * The wire key isZan is mapped for both fastjson and Gson; toLiked stores 1 and toUnLiked
     * stores 2, and isLiked treats anything but 1, including 0 and null, as not liked.
     */
    @JSONField(name = "isZan")
    @SerializedName(value = "isZan")
    var zanStatus: Int? = 0

    @JSONField(name = "isTop")
    @SerializedName(value = "isTop")
    var topStatus: Int? = 0

    @JSONField(name = "isCreator")
    @SerializedName(value = "isCreator")
    var creatorStatus: Int? = 0

    /**
     * Reads never return null or a negative: a stored null or -3 both read as 0, while the stored
     * value itself is left as set.
     */
    var zanNum: Int? = 0
        get() {
            if ((field ?: 0) < 0) return 0
            return field ?: 0
        }

    var commentNum: Int? = 0
        get() {
            if ((field ?: 0) < 0) return 0
            return field ?: 0
        }

    var createDateStr: String? = null
    var toUserHead: String? = null
    var toUserName: String? = null
    var text: String? = null
    var imgs: String? = null
    var parentCommentId: Long? = null

    /**
     * 类型 1评论 2回复评论
     */
    var type: Int? = -1
    var replyCommentList: MutableList<MuaCommentEntity>? = null

    /**
     * 第一次拿回复评论用
     */
    var isFirstReplyRequest = true
    var isLoadingReply = false
    var firstChildComment: MuaCommentEntity? = null

    /**
     * 角色(动态)，1001 或 1002 可删除评论
     */
    var dynamicRole: Int? = 0

    fun isCreator(): Boolean {
        return this.creatorStatus == 1
    }

    fun isLiked(): Boolean {
        return this.zanStatus == 1
    }

    fun toLiked() {
        this.zanStatus = 1
    }

    fun toUnLiked() {
        this.zanStatus = 2
    }

    /**
     * True only while restReplyNum is positive, so a negative remainder, such as commentNum 0 with
     * no list giving -1, also means no more replies.
     */
    fun hasMoreReply(): Boolean {
        return restReplyNum > 0
    }

    fun canDelete(): Boolean {
        return (dynamicRole == 1001) || (dynamicRole == 1002)
    }

    /**
     * Narrower than canDelete: only role 1001 counts, so role 1002 may delete but is not an
     * operator.
     */
    fun isOperator(): Boolean {
        return dynamicRole == 1001
    }

    /**
     * With no list the first child is counted as already shown, so commentNum 5 gives 4; with a
     * list of 2 it gives 3. The !! cannot throw because the commentNum getter maps null to 0.
     */
    val restReplyNum: Int
        get() {
            return if (replyCommentList == null) {
                commentNum!! - 1
            } else {
                commentNum!! - replyCommentList!!.size
            }
        }

    var isExpandLoadMore = false
    var expandLoadMoreLevel1Comment: MuaCommentEntity? = null

    /**
     * Adds only the first child comment, and does nothing once the list exists or when there is no
     * first child, so repeated calls add no duplicates; afterwards restReplyNum is still
     * commentNum minus 1.
     */
    fun initReplyData() {
        if (replyCommentList == null && firstChildComment != null){
            replyCommentList =  arrayListOf()
            replyCommentList?.add(firstChildComment!!)
        }
    }

    /**
     * type defaults to -1, so an entity whose type never arrived is neither a plain comment nor a
     * reply to a reply.
     */
    fun isReplyToReply(): Boolean {
        return type == REPLY_TYPE_REPLY
    }

    fun isLevel1(): Boolean {
        return level == 1
    }

    companion object {
        const val REPLY_TYPE_COMMENT = 1
        const val REPLY_TYPE_REPLY = 2

        /**
         * Android finds a Parcelable's creator through a static field named CREATOR; JvmField
         * exposes this companion property as that field instead of a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MuaCommentEntity> = CommentCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class CommentCreator : Parcelable.Creator<MuaCommentEntity> {
        override fun createFromParcel(parcel: Parcel): MuaCommentEntity {
            parcel.readInt()
            return MuaCommentEntity()
        }

        override fun newArray(size: Int): Array<MuaCommentEntity?> {
            return arrayOfNulls(size)
        }
    }
}
