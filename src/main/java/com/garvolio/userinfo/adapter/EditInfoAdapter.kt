/*
 * Binds EditInfoBean entries to editable profile rows inflated through data binding, assigns each
 * bean to the binding and forwards row taps to the base adapter's itemClickListener. If a bean
 * carries a voice with a non-empty url, onBindViewHolder shows the recording length and hides the
 * description. Every other row hides the length and shows the description.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setInvisible
import com.garvolio.userinfo.R
import com.garvolio.userinfo.databinding.MuaItemEditInformationBinding
import editinfo.EditInfoBean

class EditInfoAdapter(context: Context?) : MuaBaseAdapter<EditInfoBean?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: MuaItemEditInformationBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.mua_item_edit_information, parent, false
        )
        return EditInfoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val editInfoViewHolder = holder as EditInfoViewHolder
        editInfoViewHolder.binding.executePendingBindings()
        val editInfoBean = data[position]
        editInfoViewHolder.binding.bean = editInfoBean
        // Taps report the bean captured at bind time, not a fresh lookup in data.
        editInfoViewHolder.binding.layoutItemEdit.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, editInfoBean)
        }
        if (editInfoBean != null && editInfoBean.voice != null) {
            val url = if (editInfoBean.voice != null) editInfoBean.voice!!.url else null
            // TextUtils.isEmpty counts both null and "" as empty, so a voice without a usable url
            // falls through to the description branch below.
            if (!TextUtils.isEmpty(url)) {
                editInfoViewHolder.binding.tvVoiceReRecode.visibility = View.VISIBLE
                // Seconds get an "s" suffix; for example, 12 becomes "12s". tvDesc is made
                // invisible rather than gone so it keeps its space, and the early return skips the
                // reset below.
                editInfoViewHolder.binding.tvVoiceReRecode.text = (if (editInfoBean.voice != null) editInfoBean.voice!!.seconds else 0).toString() + "s"
                setInvisible(editInfoViewHolder.binding.tvDesc)
                return
            }
        }

        // Both branches set both views, so a recycled row never keeps the previous bean's voice
        // length.
        editInfoViewHolder.binding.tvVoiceReRecode.visibility = View.GONE
        makeVisible(editInfoViewHolder.binding.tvDesc)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class EditInfoViewHolder(var binding: MuaItemEditInformationBinding) : RecyclerView.ViewHolder(binding.root)
}
