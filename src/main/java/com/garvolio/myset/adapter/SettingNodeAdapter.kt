/*
 * Shows a list of MuaSetNodeEntity settings in a RecyclerView, each row inflated from
 * mua_item_setting through data binding. The list comes from the constructor or from setData,
 * which redraws every row. The callback is stored in the adapter and copied into a row's binding
 * once, when that row's view holder is created. After that, bind only swaps the row's viewModel.
 */
package com.garvolio.myset.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.callback.ValueConsumer
import com.garvolio.muacommon.modeldo.MuaSetNodeEntity
import com.garvolio.myset.R
import com.garvolio.myset.databinding.MuaItemSettingBinding
import java.util.ArrayList

class SettingNodeAdapter(data: List<MuaSetNodeEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var nodes: List<MuaSetNodeEntity> = ArrayList()
    private var callback: ValueConsumer<MuaSetNodeEntity>? = null

    init {
        nodes = data
    }

    /**
     * Swaps in the given list reference and redraws all rows, since no item-level diff is
     * computed.
     */
    fun setData(data: List<MuaSetNodeEntity>) {
        nodes = data
        notifyDataSetChanged()
    }

    /**
     * Has the same effect as setCallback: holders that already exist keep the callback they
     * captured at creation, so only holders created afterwards see the new value.
     */
    fun resetCallback(callback: ValueConsumer<MuaSetNodeEntity>?) {
        this.callback = callback
    }

    fun setCallback(callback: ValueConsumer<MuaSetNodeEntity>?) {
        this.callback = callback
    }

    fun getCallback(): ValueConsumer<MuaSetNodeEntity>? {
        return callback
    }

    override fun getItemCount() = nodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<MuaItemSettingBinding>(
            layoutInflater, R.layout.mua_item_setting, parent, false
        )
        // A null binding here would throw a NullPointerException from the non-null assertion.
        return SettingNodeViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds SettingNodeViewHolder.
        val settingNodeViewHolder = holder as SettingNodeViewHolder
        settingNodeViewHolder.bind(nodes[position])
    }

    inner class SettingNodeViewHolder(var binding: MuaItemSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The callback is read once per holder, and rebinding through bind does not refresh
            // it.
            binding.callback = getCallback()
        }

        fun bind(data: MuaSetNodeEntity?) {
            binding.viewModel = data
            binding.executePendingBindings()
        }
    }
}
