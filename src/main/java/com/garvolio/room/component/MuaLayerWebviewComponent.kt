/*
 * A view holder whose view comes from the voice-live provider instead of being inflated directly,
 * and which attaches itself to its parent on init; the companion exposes the layout resource id.
 */
package com.garvolio.room.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.provider.interfaces.IMuaVoiceLiveProvider
import com.garvolio.room.R

class MuaLayerWebviewComponent(
    context: Context?,
    parent: ViewGroup?
) : BaseViewHolder(context, parent) {

    private val TAG = "MuaLayerWebviewComponent"

    override fun getLayoutId(): Int = LAYOUT_RES

    override fun getLayoutView(): View? {
        // When no provider is available, the result is null and no view is produced.
        val provider: IMuaVoiceLiveProvider? = RelationProviders.AdProviderHolder.getVoiceLiveProvider()
        return provider?.createVoiceRoomView(mContext, this)
    }

    override fun init() {
        addToParent()
    }

    companion object {
        @LayoutRes
        private val LAYOUT_RES: Int = R.layout.mua_layer_room_webview

        fun getLayoutRes(): Int = LAYOUT_RES
    }
}
