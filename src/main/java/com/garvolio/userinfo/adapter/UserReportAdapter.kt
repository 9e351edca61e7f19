/*
 * Shows a single-choice list of report types. selectedPosition is the only selection state, and -1
 * means nothing is chosen yet. A row click stores its position, calls notifyDataChanged so that
 * every row rebinds and redraws its check icon, and then tells itemClickListener. Clicking the row
 * that is already selected does nothing.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.appsetbus.model.MuaUserReportEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.databinding.MuaItemUserReportBinding

class UserReportAdapter(context: Context?) : MuaBaseAdapter<MuaUserReportEntity>(context) {
    /**
     * Starts at -1 so that no row matches during the first binds and every row shows the
     * unselected icon.
     */
    private var selectedPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemUserReportBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_user_report, parent, false
        )
        return ReportViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reportHolder = holder as ReportViewHolder
        // Flushes pending data-binding work before the views are overwritten by hand below.
        reportHolder.binding.executePendingBindings()
        if (selectedPosition == position) {
            reportHolder.binding.ivReportChecked.setBackgroundResource(com.garvolio.views.R.drawable.mua_icon_photo_choice)
        } else {
            reportHolder.binding.ivReportChecked.setBackgroundResource(com.garvolio.views.R.drawable.mua_bg_report_select_un)
        }
        // The !! throws if the item at this position is null.
        reportHolder.binding.tvReportTypes.text = data[position]!!.appealTypeName
        reportHolder.binding.clReportLayout.setOnClickListener { v: View? ->
            if (selectedPosition != position) {
                selectedPosition = position
                // A full refresh is needed because the row that was selected before must also
                // rebind to clear its check icon.
                notifyDataChanged()
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(selectedPosition, data[selectedPosition])
                }
            }
        }
    }

    inner class ReportViewHolder(var binding: MuaItemUserReportBinding) :
        RecyclerView.ViewHolder(binding.root)
}
