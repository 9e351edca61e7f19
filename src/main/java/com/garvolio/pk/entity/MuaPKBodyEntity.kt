/*
 * Holds one MuaPkRoomEntity and answers questions about its message type by copying that type into
 * a fresh MuaPkEntity and calling the matching predicate there. Parceling carries only a single
 * int, and the creator reads it back and builds a new empty instance.
 */
package com.garvolio.pk.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaPKBodyEntity : Parcelable {
    var pkBody: MuaPkRoomEntity? = null

    override fun describeContents(): Int {
        return 0
    }

    // 首杀提示
    fun isFirstKill() : Boolean{
        // A null pkBody leaves messageType null, so the answer is whatever MuaPkEntity gives for a
        // null type.
        val muaPkMessage = MuaPkEntity()
        muaPkMessage.messageType = pkBody?.messageType
        return muaPkMessage.isFirstKill()
    }

    // PK配置变化
    fun isPkConfigChange() : Boolean {
        val muaPkMessage = MuaPkEntity()
        muaPkMessage.messageType = pkBody?.messageType
        return muaPkMessage.isPkConfigChange()
    }

    // PK是否结束
    fun isPkFinish() : Boolean {
        val muaPkMessage = MuaPkEntity()
        muaPkMessage.messageType = pkBody?.messageType
        return muaPkMessage.isPkFinish()
    }

    // PK阶段性信息
    fun isPkStageMsg() : Boolean {
        val muaPkMessage = MuaPkEntity()
        muaPkMessage.messageType = pkBody?.messageType
        // Any type that MuaPkEntity does not count as a send-gift message, null included, is
        // treated as stage info.
        return !muaPkMessage.isSendGiftMessage()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun toString(): String {
        return "pkBody=" + pkBody?.toString()
    }

    class BodyEntityCreator : Parcelable.Creator<MuaPKBodyEntity> {

        override fun createFromParcel(source: Parcel): MuaPKBodyEntity {
            source.readInt()
            return MuaPKBodyEntity()
        }

        override fun newArray(size: Int): Array<MuaPKBodyEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @kotlin.jvm.JvmField val CREATOR: Parcelable.Creator<MuaPKBodyEntity> = BodyEntityCreator()
    }
}
