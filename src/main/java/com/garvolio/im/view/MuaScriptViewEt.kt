/*
 * Renders up to three chat scripts into three fixed slots, each a text, image or voice item
 * inflated from its own layout. showScripts hides all slots, drops scripts with empty content, and
 * fills slot n with the n-th remaining script, numbering it from 1. Voice items share playback
 * state through AnchorScriptAdapter.playingVoiceId: a tap toggles that id and reports the change
 * through the caller's callback. The voice icon is picked from that id when the item is bound.
 * Images and the playing-voice animation load through glideWith.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.setGone
import com.garvolio.framework.view.setVisible
import com.garvolio.im.R
import com.garvolio.im.adapter.AnchorScriptAdapter
import com.garvolio.im.model.ChatScriptItem

class MuaScriptViewEt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Assigned in init by findContainers, so showScripts can run at any point after construction.
     */
    private lateinit var containerSriptNo1: FrameLayout
    private lateinit var containerSriptNo2: FrameLayout
    private lateinit var containerSriptNo3: FrameLayout

    // 外部传入的 Glide 生命周期对象
    var glideWith: Any? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_item_sript_et, this, true)
        findContainers()
    }

    private fun findContainers() {
        containerSriptNo1 = findViewById(R.id.fl_script_container_no1)
        containerSriptNo2 = findViewById(R.id.fl_script_container_no2)
        containerSriptNo3 = findViewById(R.id.fl_script_container_no3)
    }

    /**
     * Each call rebuilds the slots from scratch, so calling it again refreshes the view. Example:
     * scripts [text "a", text "", image "u", voice "v", text "b"] filter to four, the first three
     * fill slots 1 to 3 numbered 1, 2 and 3, and text "b" is not shown.
     */
    fun showScripts(scriptList: List<ChatScriptItem>, parentId: Int,callback: (String?,Boolean) -> Unit) {
        // 重置，只显示前三个有内容的 item。
        containerSriptNo1.setGone()
        containerSriptNo2.setGone()
        containerSriptNo3.setGone()
        val validScripts = scriptList.filter { content ->
            !content.content.isNullOrEmpty()
        }

        validScripts.forEachIndexed { index, script ->
            val orderNo = index + 1
            // Only indices 0 to 2 get a slot; any later valid scripts are skipped.
            if (index > 2) return@forEachIndexed
            // A script whose msgType matches none of the three types leaves its slot hidden from
            // the reset, and the next script still goes to the following slot.
            if (script.msgType == MuaItemScriptEdit.ContentType.TEXT.value) {
                val container = when (index) {
                    0 -> containerSriptNo1
                    1 -> containerSriptNo2
                    2 -> containerSriptNo3
                    else -> null
                }
                // Clears the previous inflation so repeated calls don't stack item views in the
                // slot.
                container?.removeAllViews()
                if (script.content.isNullOrEmpty()) {
                    container?.setGone()
                } else {
                    container?.setVisible()
                    val view =
                        LayoutInflater.from(context)
                            .inflate(R.layout.mua_item_script_text, container, true)
                    // inflate with attachToRoot true returns the container, so these lookups
                    // search the whole slot.
                    view.findViewById<TextView>(R.id.tv_order_no).text = orderNo.toString()
                    view.findViewById<TextView>(R.id.tv_text).text = script.content
                }
            } else if (script.msgType == MuaItemScriptEdit.ContentType.IMAGE.value) {
                val container: ViewGroup? = when (index) {
                    0 -> containerSriptNo1
                    1 -> containerSriptNo2
                    2 -> containerSriptNo3
                    else -> null
                }
                container?.removeAllViews()
                if (script.content.isNullOrEmpty()) {
                    container?.setGone()
                } else {
                    container?.setVisible()
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.mua_item_script_image, container, true)
                    view.findViewById<TextView>(R.id.tv_order_no).text = orderNo.toString()
                    script.content?.let { url ->
                        GlideImageLoader.displayUrlRounded(
                            glideWith,
                            url,
                            view.findViewById(R.id.iv_script_image),
                            0, 18
                        )
                    }
                }
            } else if (script.msgType == MuaItemScriptEdit.ContentType.VOICE.value) {
                val container: ViewGroup? = when (index) {
                    0 -> containerSriptNo1
                    1 -> containerSriptNo2
                    2 -> containerSriptNo3
                    else -> null
                }
                container?.removeAllViews()
                if (script.content.isNullOrEmpty()) {
                    container?.setGone()
                } else {
                    container?.setVisible()
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.mua_item_script_voice, container, true)
                    view.findViewById<TextView>(R.id.tv_order_no).text = orderNo.toString()
                    // The duration is shown with an s suffix, so a value of 7 displays as 7s.
                    view.findViewById<TextView>(R.id.durationTv).text = "${script.voiceTimeSec}s"
                    view.findViewById<RelativeLayout>(R.id.layoutChatMsgContent).setDebouncedClickListener {
                        // The id is parentId followed by the slot index as text, so parentId 12
                        // and index 1 give "121". A tap on a non-playing item reports start (true)
                        // and marks it playing. A tap on the playing item reports stop (false) and
                        // resets the shared id to "-1".
                        val id = "$parentId$index"
                        if (AnchorScriptAdapter.playingVoiceId != id) {
                            callback(script.content, true)
                            AnchorScriptAdapter.playingVoiceId = id
                        } else {
                            callback(script.content, false)
                            AnchorScriptAdapter.playingVoiceId = "-1"
                        }
                    }
                    // The icon reflects playingVoiceId as it stands at bind time; a later tap
                    // changes the shared id but not this icon until showScripts runs again.
                    val id = "$parentId$index"
                    if (AnchorScriptAdapter.playingVoiceId == id) {
                        GlideImageLoader.displayResourceFull(
                            glideWith,
                            com.garvolio.views.R.drawable.mua_gift_voice_b,
                            view.findViewById(R.id.ivVoice)
                        )
                    } else {
                        view.findViewById<ImageView>(R.id.ivVoice)
                            .setImageResource(R.drawable.mua_icon_voice_modle)
                    }
                }
            }
        }
    }
}
