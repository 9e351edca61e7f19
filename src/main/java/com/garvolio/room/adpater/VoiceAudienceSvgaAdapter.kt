/*
 * Plays SVGA avatar frames for mic users. A row's animation stops when its user's status is 0 or
 * its frame is empty. setData copies the new list into entities. On the first call it fills data
 * and refreshes everything. On later calls it copies status across and notifies only rows whose
 * avatarFrame changed, using the "svga" payload. That payload reaches the three-argument
 * onBindViewHolder, which redraws just the SVGA view. A full bind also sets the click listener,
 * which reads entities.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemVoiceAudienceSvgaBinding
import com.garvolio.useropera.model.MuaMicUsersEntity

/**
 * @describe 语音房观众头像svga播放
 */
class VoiceAudienceSvgaAdapter : MuaBaseAdapter<MuaMicUsersEntity> {

    constructor(context: Context?) : super(context)

    inner class VoiceAudienceViewHolder constructor(var binding: MuaItemVoiceAudienceSvgaBinding)
        : RecyclerView.ViewHolder(binding.root) {

    }

    /**
     * Holds the latest list given to setData. Clicks read from here, so the reported entity can be
     * newer than data at the same index.
     */
    private val entities = ArrayList<MuaMicUsersEntity>()

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val itemBinding = DataBindingUtil.inflate<MuaItemVoiceAudienceSvgaBinding>(
            LayoutInflater.from(parent.context), R.layout.mua_item_voice_audience_svga, parent, false
        )
        return VoiceAudienceViewHolder(itemBinding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as VoiceAudienceViewHolder).binding.executePendingBindings()
        if (data[i].status == 0) {
            holder.binding.svgaView.stopAnimation(true)
        } else {
            //svga
            if (!TextUtils.isEmpty(data[i].avatarFrame)) {
                // The check lowercases the frame first, so the suffix match ignores case. A
                // non-empty frame that does not end in .svga is neither loaded nor stopped.
                if (StringUtils.toLowerCaseLocale(data[i].avatarFrame).endsWith(".svga")) {
                    SVGAUtil.loadUrlFromStart(data[i].avatarFrame, holder.binding.svgaView)
                }
            } else {
                holder.binding.svgaView.stopAnimation(true)
            }
        }

        holder.binding.rlSvgaLayout.setOnClickListener {
            // getOrNull means a tap on an index past the end of entities gives no callback.
            entities.getOrNull(i)?.let { itemClickListener?.onItemClick(i, it) }
        }
    }

    override fun setData(list: List<MuaMicUsersEntity>) {
        entities.clear()
        if (!list.isEmpty()) {
            entities.addAll(list)
        }

        // When data is empty, the whole list is copied and every row refreshed, even if the list
        // is empty.
        if (data.size == 0) {
            if (!list.isEmpty()) {
                data.addAll(list)
            }
            notifyDataChanged()
            return
        } else {
            // Later calls never change the size of data. For example, with 3 rows in data and 2
            // new entities, rows 0 and 1 take the new status and row 2 keeps its old one. A status
            // change alone sends no notification.
            for (i in data.indices) {
                if (entities.size > i) {
                    data[i].status = entities[i].status
                }
            }
        }

        //刷新svga
        for (i in data.indices) {
            if (entities.size > i) {
                // A row is notified when its frame appears, disappears or changes to a different
                // value. "a.svga" to "b.svga" notifies; "" to "" does not.
                if (TextUtils.isEmpty(data[i].avatarFrame) && !TextUtils.isEmpty(entities[i].avatarFrame)
                    || !TextUtils.isEmpty(data[i].avatarFrame) && TextUtils.isEmpty(entities[i].avatarFrame)
                    || !TextUtils.isEmpty(data[i].avatarFrame) && data[i].avatarFrame != entities[i].avatarFrame
                ) {
                    data[i].avatarFrame = entities[i].avatarFrame
                    notifyItemChanged(i, "svga")
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, payloads: MutableList<Any?>) {
        // An empty payload list means a full bind, which also re-sets the click listener.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, i)
        } else {
            // Only the first payload is checked, and any value other than "svga" leaves the row
            // unchanged.
            if ("svga" == payloads[0]) {
                if (data[i].status == 0) {
                    (holder as VoiceAudienceViewHolder).binding.svgaView.stopAnimation(true)
                } else {
                    //svga
                    if (!TextUtils.isEmpty(data[i].avatarFrame)) {
                        if (StringUtils.toLowerCaseLocale(data[i].avatarFrame).endsWith(".svga")) {
                            SVGAUtil.loadUrlFromStart(data[i].avatarFrame,
                                (holder as VoiceAudienceViewHolder).binding.svgaView)
                        }
                    } else {
                        (holder as VoiceAudienceViewHolder).binding.svgaView.stopAnimation(true)
                    }
                }
            }
        }
    }
}
