/*
 * Lists audio effects by name and shows a download icon on items whose downloadState is 0. Tapping
 * a row hides that icon and fetches the effect file through FileCacheUtil, keyed by the MD5 of the
 * effect URL. When the file callback runs, the item's downloadState becomes 3 and
 * ZegoEngineManager plays the effect by its id using the file's path.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.callback.AbstractConsumer
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.music.entity.MuaAppLiveEffectVO
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemEffectsBinding
import com.garvolio.views.utils.FileCacheUtil
import java.io.File

class EffectsAdapter(context: Context?) : MuaBaseAdapter<MuaAppLiveEffectVO?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EffectViewHolder(
            DataBindingUtil.inflate<MuaItemEffectsBinding>(
                LayoutInflater.from(parent.context),
                R.layout.mua_item_effects, parent, false
            )!!
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EffectViewHolder).binding.executePendingBindings()
        val item = data[position]
        // A null entry leaves the recycled row as it was.
        if (item == null) return
        holder.binding.tvEffectName.text = item.effectName
        holder.binding.ivEffectDownload
            .setVisibility(if (item.downloadState == 0) View.VISIBLE else View.INVISIBLE)
        holder.binding.clItemEffectLayer.setDebouncedClickListener {
            holder.binding.ivEffectDownload
                .visibility = View.INVISIBLE
            // The item is read again from data at click time; a null URL becomes an empty string
            // before hashing, so md5 always gets a non-null value.
            val url: String = data[position]?.effectUrl ?: ""
            val identifier = StringUtils.md5(url)
            try {
                FileCacheUtil.downloadAir(
                    identifier,
                    data[position]?.effectUrl,
                    object : AbstractConsumer<File>() {
                        override fun accept(file: File?) {
                            item.downloadState = 3
                            // If the callback receives a null file, the path passed for playback
                            // is null.
                            ZegoEngineManager.instance.playAudioEffect(item.id, file?.absolutePath)
                        }
                    })
            } catch (e: Exception) {
                // Only exceptions thrown while starting downloadAir are caught here; they are
                // printed and the click ends.
                e.printStackTrace()
            }
        }

    }

    inner class EffectViewHolder(var binding: MuaItemEffectsBinding) :
        RecyclerView.ViewHolder(binding!!.root)
}
