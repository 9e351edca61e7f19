/*
 * Holds one advert's fields and sorts it into a kind by which media fields are filled in. The kind
 * checks use thumb, svgaUrl and des, and the two webJumpType checks tell how a link opens.
 * Parcelable support writes one int marker and reads it back, so the creator returns a new
 * instance with default field values.
 */
package com.garvolio.advert.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.garvolio.muacommon.modelvo.MuaImageAttribute
import com.garvolio.muacommon.modelvo.MuaTextAttribute
import androidx.annotation.Keep

@Keep
open class MuaAdvertEntity : Parcelable {
    var screenSize = 0
    var name: String? = null
    var url: String? = null
    var svgaUrl: String? = null
    var thumb: String? = null
    var addtime: String? = null
    var des: String? = null
    var id: Long? = 0L
    var orderno: Int? = 0
    var pid: Long? = 0L
    var playTime: Int? = 0
    var anchorVisible: Int? = 0
    var roomId: Long? = 0L
    var sid: Long? = 0L
    var textAttributes: MutableList<MuaTextAttribute>? = null // 文字属性
    var imageAttributes: MutableList<MuaImageAttribute>? = null // 图片属性
    //value==0 未设置类型 value==1系统浏览器 value==2 应用内WebView
    var webJumpType: Int? = 0
    var reviewVisible: Int? = 0

    fun isSplashAd(): Boolean {
        // True only with a thumb and no SVGA url. An entity that has an svgaUrl counts as a
        // relation splash instead, so this check and isRelationSplash never both hold.
        return !TextUtils.isEmpty(thumb) && TextUtils.isEmpty(svgaUrl)
    }

    fun isRelationBanner(): Boolean {
        return "Intimacy" == des
    }

    fun isRelationSplash(): Boolean {
        return !TextUtils.isEmpty(svgaUrl)
    }

    fun isSkipSystemBrowser(): Boolean {
        // The values 1 and 2 match the webJumpType comment above, and 0 or null makes both checks
        // false.
        return this.webJumpType==1
    }

    fun isSkipAppBrowser(): Boolean {
        return this.webJumpType==2
    }

    override fun toString(): String {
        return "{ addtime: $addtime" + ", des: $des" + ", id: $id" + ", name: $name" +
                ", orderno: $orderno" + ", pid: $pid" + ", playTime: $playTime" +
                ", roomId: $roomId" + ", sid: $sid" + ", thumb: $thumb" + ", svgaUrl: $svgaUrl" +
                ", url: $url" + ", webJumpType: $webJumpType"+", screenSize:$screenSize }"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class AdvertEntityCreator : Parcelable.Creator<MuaAdvertEntity> {
        override fun createFromParcel(parcel: Parcel): MuaAdvertEntity {
            // Reads the one int that writeToParcel wrote, which keeps the parcel position in step.
            parcel.readInt()
            return MuaAdvertEntity()
        }

        override fun newArray(size: Int): Array<MuaAdvertEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaAdvertEntity> = AdvertEntityCreator()
    }
}
