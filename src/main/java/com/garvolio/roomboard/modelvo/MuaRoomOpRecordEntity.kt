/*
 * Wraps a list of room operation records, each holding a user name, avatar, uid, numeric role,
 * content text and an opTime string. Record turns its role into three checks: isOwner, isAdmin and
 * isSuperAdmin test for 1, 2 and 3. The wrapper and Record both parcel as one int marker, which
 * their creators read back into default instances.
 */
package com.garvolio.roomboard.modelvo

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaRoomOpRecordEntity() : Parcelable {

    /**
     * May be null or empty; nothing here replaces a null with an empty list.
     */
    var list: List<Record>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @Keep
    class Record() :Parcelable{
        var userName: String? = null
        var content: String? = null
        /**
         * Nullable but starts at 0, which matches none of the role checks below.
         */
        var role: Int? = 0
        var avatar: String? = null
        /**
         * Nullable, yet defaults to 0 rather than null.
         */
        var uid: Long? = 0
        var opTime: String? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        /**
         * Each role check returns false for null and for every value except its own, so at most
         * one is true; for example, role 2 makes isAdmin true and the other two checks false.
         */
        fun isSuperAdmin(): Boolean {
            return role != null && role == 3
        }

        fun isAdmin(): Boolean {
            return role != null && role == 2
        }

        fun isOwner(): Boolean {
            return role != null && role == 1
        }

        class RoomOpRecordCreator : Parcelable.Creator<Record> {
            override fun createFromParcel(parcel: Parcel): Record {
                // Consumes the marker int before returning a Record whose fields keep their
                // defaults.
                parcel.readInt()
                return Record()
            }

            override fun newArray(size: Int): Array<Record?> {
                return arrayOfNulls(size)
            }
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Record>
                    = RoomOpRecordCreator()
        }
    }

    class MuaRoomOpRecordEntityCreator : Parcelable.Creator<MuaRoomOpRecordEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRoomOpRecordEntity {
            // Reads the single int that writeToParcel wrote; the returned wrapper's list is null.
            parcel.readInt()
            return MuaRoomOpRecordEntity()
        }

        override fun newArray(size: Int): Array<MuaRoomOpRecordEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRoomOpRecordEntity>
                = MuaRoomOpRecordEntityCreator()
    }
}
