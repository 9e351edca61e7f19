/*
 * Wraps a WebView and the reason it was destroyed as a Parcelable event. Parceling writes only one
 * constant int, and createFromParcel reads and drops it, so a round trip gives a fresh instance
 * with muaWebView null and closeReson set to CLOSE_OTHER_RESON.
 */
package com.garvolio.views.webview

import android.os.Parcel
import android.os.Parcelable
import android.webkit.WebView
import androidx.annotation.Keep

@Keep
class MuaWebViewEvent : Parcelable {

    var muaWebView: WebView? = null

    /**
     * Holds CLOSE_OTHER_RESON or CLOSE_TIME_OUT and starts as CLOSE_OTHER_RESON.
     */
    var closeReson: Int = CLOSE_OTHER_RESON

    companion object {

        /**
         * 其他原因销毁
         */
        const val CLOSE_OTHER_RESON = 1

        /**
         * 超时销毁
         */
        const val CLOSE_TIME_OUT = 2

        @JvmField
        val CREATOR: Parcelable.Creator<MuaWebViewEvent> = MuaWebViewEventCreator()

    }

    override fun describeContents(): Int {

        return 0

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(1)

    }

    class MuaWebViewEventCreator : Parcelable.Creator<MuaWebViewEvent> {

        override fun newArray(size: Int): Array<MuaWebViewEvent?> {

            return arrayOfNulls(size)

        }

        override fun createFromParcel(parcel: Parcel): MuaWebViewEvent {

            parcel.readInt()

            return MuaWebViewEvent()

        }

    }

}
