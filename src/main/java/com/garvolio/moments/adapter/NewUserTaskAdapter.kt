/*
 * Fills each new-user task row with the task's text and icon, an action button, and the first
 * prize from the task's prize list. Each row is inflated through data binding, and its views are
 * then set directly in onBindViewHolder. Taps on the action button send the task's type to
 * clickListener.
 */
package com.garvolio.moments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.moments.R
import com.garvolio.moments.databinding.MuaItemNewUserTaskBinding
import com.garvolio.usercenter.model.MuaNewUserTaskListBean
import com.garvolio.usercenter.model.MuaNewUserTaskPrizeBean

/**
 * 功能描述: 新人任务适配器
 */
class NewUserTaskAdapter(context: Context?) :
    MuaBaseAdapter<MuaNewUserTaskListBean>(context) {

    /**
     * Gets the task type of the row whose action button was tapped. While it is null, taps do
     * nothing.
     */
    var clickListener: ((taskType: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemNewUserTaskBinding>(
            LayoutInflater.from(parent.context), R.layout.mua_item_new_user_task, parent, false
        )
        return TaskViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TaskViewHolder).binding.executePendingBindings()
        val taskBean = data[position]
        holder.binding.tvTaskName.text = taskBean.content
        GlideImageLoader.displayUrlWithOptions(context, taskBean.icon, holder.binding.ivTaskIcon)
        // Only status 1 enables the button and shows the to-complete text. Any other status
        // disables it and shows the done text.
        holder.binding.tvActionTask.isEnabled = taskBean.status == 1
        if (taskBean.status == 1) {
            holder.binding.tvActionTask.text =
                StringUtils.getStringRes(com.garvolio.resource.R.string.new_user_task_to_complete)
        } else {
            holder.binding.tvActionTask.text =
                StringUtils.getStringRes(com.garvolio.resource.R.string.new_user_task_to_done)
        }
        // The handler is set again on every bind, so a recycled row reports the type of the item
        // it now shows. clickListener is read at tap time, so it can be assigned after binding.
        holder.binding.tvActionTask.setOnClickListener {
            clickListener?.invoke(taskBean.type)
        }
        val prizeList: List<MuaNewUserTaskPrizeBean>? = taskBean.prizeList
        // Only the first prize is shown. A prize named "Coin" with number 5 shows as "Coin*5". The
        // null locale means the format is not localized.
        if (!prizeList.isNullOrEmpty()) {
            val prizeItem = prizeList[0]
            GlideImageLoader.displayUrlWithOptions(context, prizeItem.icon, holder.binding.ivTaskReward)
            holder.binding.tvTaskReward.text = String.format(
                null, "%s*%d", prizeItem.prizeName, prizeItem.number
            )
        } else {
            // Clearing both views stops a recycled row from keeping the previous item's reward.
            holder.binding.ivTaskReward.setImageDrawable(null)
            holder.binding.tvTaskReward.text = ""
        }
    }

    inner class TaskViewHolder(var binding: MuaItemNewUserTaskBinding) :
        RecyclerView.ViewHolder(binding.root)
}
