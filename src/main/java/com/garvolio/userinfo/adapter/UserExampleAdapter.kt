/*
 * Shows example pictures, each with a status badge whose text and background tell whether the
 * example is the original picture or an AI picture. The image itself comes from a drawable
 * resource id on the entity. Rows are created with data binding, but onBindViewHolder sets their
 * views by hand.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import example.ExampleEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.databinding.MuaDialogItemUserExampleBinding

class UserExampleAdapter(context: Context?) :
    MuaBaseAdapter<ExampleEntity?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaDialogItemUserExampleBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_dialog_item_user_example,
            parent,
            false
        )
        return UserExampleViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as UserExampleViewHolder
        viewHolder.binding.executePendingBindings()
        // Only STATUS_ORGION gets the original badge; every other status, and a null item, gets
        // the AI badge.
        if (ExampleEntity.Status.STATUS_ORGION == data[position]?.status) {
            viewHolder.binding.tvStatus.text = viewHolder.binding.tvStatus.resources.getString(com.garvolio.resource.R.string.ai_create_orgin_pic)
            viewHolder.binding.tvStatus.setBackgroundResource(R.drawable.mua_bg_c80_r10)
        } else {
            viewHolder.binding.tvStatus.text = viewHolder.binding.tvStatus.resources.getString(com.garvolio.resource.R.string.ai_create_ai_pic)
            viewHolder.binding.tvStatus.setBackgroundResource(R.drawable.mua_bg_cgreen_r10)
        }
        // The image is set only for a non-null item; for a null item the row keeps whatever image
        // it showed before.
        data[position]?.run {
            viewHolder.binding.ivImages.setImageResource(this.imageResId)
        }
    }

    /**
     * Keeps the binding so the bind step can reach the views without findViewById.
     */
    inner class UserExampleViewHolder(val binding: MuaDialogItemUserExampleBinding) :
        RecyclerView.ViewHolder(binding.root)
}
