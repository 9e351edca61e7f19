/*
 * Holds a creation date, a nullable id and a label name, where an id of -1 is the marker that
 * isAllTopic tests and toAllTopic sets. Equality and hashing are written out explicitly over the
 * three fields. Parceling encodes the nullable id as a presence int, followed by the long only
 * when the id is present.
 */
package com.garvolio.basconfig.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MuaTopicEntity(var createDate: String?="",
                          var id: Long?=0L,
                          var labelName: String?=""): Parcelable {
    /**
     * A null id yields false rather than an exception, and only an id of exactly -1 yields true.
     */
    fun isAllTopic():Boolean = id?.equals(-1L) ?: false

    fun toAllTopic(){
        id = -1L
    }

    companion object CREATOR : Parcelable.Creator<MuaTopicEntity> {
        override fun createFromParcel(parcel: Parcel): MuaTopicEntity {
            return MuaTopicEntity(
                parcel.readString(),
                parcel.let{
                    // A 0 flag means writeToParcel saw a null id and wrote no long, so nothing
                    // more is read for the id.
                    if (it.readInt() == 0) {
                        null
                    } else parcel.readLong()
                },
                parcel.readString())
        }

        override fun newArray(size: Int): Array<MuaTopicEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if(MuaTopicEntity::class.java == other?.javaClass){
            other as MuaTopicEntity
            createDate == other.createDate &&
                    id == other.id &&
                    labelName == other.labelName
        }else false
    }

    /**
     * Null fields hash to 0 through Kotlin's nullable hashCode. The fields are var, so changing
     * one, as toAllTopic does with id, changes the hash of an instance already used as a HashSet
     * element or HashMap key.
     */
    override fun hashCode(): Int =
        ((createDate.hashCode() * 31) + id.hashCode()) * 31 + labelName.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(createDate)
        // For example, an id of 7 writes 1 and then 7, while a null id writes only 0, matching the
        // branch in createFromParcel.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id!!)
        }
        dest.writeString(labelName)
    }

    override fun describeContents(): Int = 0
}
