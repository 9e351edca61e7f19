/*
 * Holds a track as it sits in the user's own list. The source musicId is kept apart from this
 * entry's own id, alongside download, play and progress state and the absolute path of a local
 * file. toString prints every field except progress. Parceling writes one int that
 * UserMusicDtoCreator reads back before it returns a new instance.
 */
package com.garvolio.music.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaAppUserMusicDTO :Parcelable {
    var cover: String? = null
    var musicId: Long = 0
    var author: String? = null
    var musicUrl: String? = null
    var name: String? = null
    var id: Long = 0
    var downloadState = 0
    var playState = 0
    var progress = 0
    var musicFileAbsolutePath: String? = null
    var size: String? = null
    var md5: String? = null

    override fun toString(): String {
        return "MuaAppUserMusicDTO(cover=$cover, musicId=$musicId, author=$author, musicUrl=$musicUrl, name=$name, id=$id, downloadState=$downloadState, playState=$playState, musicFileAbsolutePath=$musicFileAbsolutePath, size=$size, md5=$md5)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    class UserMusicDtoCreator : Parcelable.Creator<MuaAppUserMusicDTO> {
        override fun createFromParcel(source: Parcel): MuaAppUserMusicDTO {
            source.readInt()
            return MuaAppUserMusicDTO()
        }

        override fun newArray(size: Int): Array<MuaAppUserMusicDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * This must stay a JvmField named CREATOR so Android finds it as a static field when
         * reading a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MuaAppUserMusicDTO> = UserMusicDtoCreator()
    }
}
