/*
 * Describes one game from the server lists: its id, links, name, type, launch mode, entry type and
 * whether it can be entered. isOpenNewH5Page derives the launch choice from screenSize. Parcelable
 * support goes through a nested creator exposed as CREATOR.
 */
package com.garvolio.games.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaHotGameEntity : Parcelable
{
    /**
     * 游戏id
     */
    var gameId: String? = null

    /**
     * 游戏 网址
     */
    var url: String? = null

    /**
     * 游戏 图标地址
     */
    var icon: String? = null

    /**
     * 启动模式，"0" 时新开h5页面
     */
    var screenSize: String? = null

    var defaultLink = 0

    /**
     * 游戏名
     */
    var gameName: String? = null

    /**
     * 游戏类型
     */
    var type: String? = null

    /**
     * 是否可以进入
     */
    var play = false
        // Outside Kotlin code can read play but cannot assign it.
        private set

    /**
     * 游戏入口类型
     */
    var entryType: Int? = 0

    /**
     * 0 新开h5  其它 同一个webview打开h5
     */
    fun isOpenNewH5Page(): Boolean
    {
        // The literal goes first, so a null screenSize yields false. For example, "0" gives true,
        // while "1" or null gives false.
        return "0" == screenSize
    }

    override fun toString(): String {
        // Prints every field except defaultLink.
        return "{gameId:$gameId,url:$url,icon:$icon,screenSize:$screenSize,gameName:$gameName,entryType:$entryType" +
                ",type:$type" +
                ", play:$play" +
                "}"
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(1)
    }

    class MuaHotGameEntityCreator : Parcelable.Creator<MuaHotGameEntity>
    {
        override fun createFromParcel(parcel: Parcel): MuaHotGameEntity
        {
            // Reads back the single int written by writeToParcel to keep the parcel position
            // aligned.
            parcel.readInt()
            return MuaHotGameEntity()
        }

        override fun newArray(size: Int): Array<MuaHotGameEntity?>
        {
            return arrayOfNulls(size)
        }
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaHotGameEntity> = MuaHotGameEntityCreator()
    }
}
