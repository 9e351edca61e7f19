/*
 * Holds one music track's cover, author, link, name, id, size and md5, along with its added,
 * listen and download states. toString prints every field for logging. For parceling,
 * writeToParcel writes one int and MusicDtoCreator reads it back before returning a new instance.
 */
package com.garvolio.music.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaAppMusicDTO :Parcelable{
    var cover: String? = null
    var added = 0
    var author: String? = null
    var musicUrl: String? = null
    var name: String? = null
    var id: Long = 0
    var listenerState = 0
    var downloadState = 0
    var size: String? = null
    var md5: String? = null
    override fun toString(): String {
        return "MuaAppMusicDTO(cover=$cover, added=$added, author=$author, musicUrl=$musicUrl, name=$name, id=$id, listenerState=$listenerState, downloadState=$downloadState, size=$size, md5=$md5)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    class MusicDtoCreator : Parcelable.Creator<MuaAppMusicDTO> {
        override fun createFromParcel(source: Parcel): MuaAppMusicDTO {
            source.readInt()
            return MuaAppMusicDTO()
        }

        override fun newArray(size: Int): Array<MuaAppMusicDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on the class, which is the form Android looks for
         * when reading from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MuaAppMusicDTO> = MusicDtoCreator()
    }
}
