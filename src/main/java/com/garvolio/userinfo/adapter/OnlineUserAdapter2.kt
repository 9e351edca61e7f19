/*
 * Shows recommended online users in a RecyclerView, one card per user, or a single placeholder row
 * when the list is empty. getItemCount and getItemViewType both test the same data list, so an
 * empty list gives exactly one row of the empty type, which onCreateViewHolder inflates as a plain
 * layout. A full bind fills the avatar, name, gender-tinted backgrounds, voice clip view, nested
 * label list and highlighted description. A bind with a payload refreshes only the voice view.
 * Each card holder owns its own label adapter, created once when the holder is built and refilled
 * on every full bind.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.userinfo.databinding.MuaItemOnlineToPlay2Binding
import com.garvolio.userinfo.utils.MatchDescHighlighter
import com.garvolio.useronline.entity.MuaOnlineUserRecommendUser
import com.garvolio.views.R

/**
 * 在线用户适配器
 */
class OnlineUserAdapter2(context: Context?) : MuaBaseAdapter<MuaOnlineUserRecommendUser>(context) {

    /**
     * Returned by getItemViewType when the data list is empty; onCreateViewHolder treats any other
     * type as a user card.
     */
    private var emptyViewType = 0;
    private val contentViewType = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == emptyViewType) {
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.mua_layout_empty_holder,
                    parent,
                    false
                )
            ) {}
        } else {
            // The item layout is inflated through data binding and cast to its generated binding
            // class, which OnlineUserViewHolder needs for direct access to the card's views.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                com.garvolio.userinfo.R.layout.mua_item_online_to_play2, parent, false
            ) as MuaItemOnlineToPlay2Binding

            return OnlineUserViewHolder(binding);
        }

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is OnlineUserViewHolder) {
            // Runs any pending binding expressions right away, before the manual view updates that
            // follow.
            holder.binding.executePendingBindings()
            val userInfo = data.get(position);

            // Loads the avatar at 132 by 132 and passes the launcher icon as the fallback image.
            GlideImageLoader.displayResizedOrFallback(
                context,
                "${userInfo.avatar}",
                holder.binding.rivContentCover,
                132,
                132,
                false,
                com.garvolio.framework.R.mipmap.ic_launcher
            )

            // Gender picks one of two drawables here for the shadow, and further down for the chat
            // icon and the card background.
            if (userInfo.isBoy) {
                holder.binding.viewSexShadow.setBackgroundResource(com.garvolio.userinfo.R.drawable.mua_bg_online_boy_graint)
            } else {
                holder.binding.viewSexShadow.setBackgroundResource(com.garvolio.userinfo.R.drawable.mua_bg_online_girl_graint)
            }

            holder.binding.tvUserName.setText("${userInfo.userName}")
            val voice = userInfo.voice
            // The voice view is shown only for a clip with a non-empty URL and a positive length,
            // so a clip of 0 seconds hides it. On a full bind the sixth argument is null; on a
            // partial bind it is the payload.
            if (voice == null || voice.url.isNullOrEmpty() || voice.seconds <= 0L) {
                holder.binding.viewUserVoice.visibility = View.GONE
            } else {
                holder.binding.viewUserVoice.visibility = View.VISIBLE
                holder.binding.viewUserVoice.bind(
                    "${userInfo.uid}",
                    voice?.url ?: "",
                    voice.seconds,
                    position,
                    this,
                    null,
                    userInfo.isBoy
                )
            }

            // Both click handlers read the userInfo captured at bind time and do nothing when the
            // uid is zero or negative.
            holder.binding.rivContentCover.setClickListener {
                userInfo.uid.takeIf { it > 0 }?.let { uId ->
                    UserRouter.INSTANCE.openUserInfo(context, uId)
                }
            }

            holder.binding.ivGoChat.setClickListener {
                userInfo.uid.takeIf { it > 0 }?.let { uId ->
                    ImRouter.navigateToChat(
                        context, uId, userInfo.userName,
                        ResultCodes.Result2.getEntrySource()
                    )
                }
            }

            holder.binding.ivGoChat.setImageResource(
                if (userInfo.isBoy) com.garvolio.userinfo.R.drawable.mua_icon_look_friend_new_boy_chat
                else com.garvolio.userinfo.R.drawable.mua_icon_look_friend_new_girl_chat
            )

            holder.binding.clContent.setBackgroundResource(
                if (userInfo.isBoy) com.garvolio.userinfo.R.drawable.mua_bg_look_friend_new_boy
                else com.garvolio.userinfo.R.drawable.mua_bg_look_friend_new_girl
            )

            // The trailing spacer appears only on the last card of a list with at least three
            // items. With 3 items it shows at position 2; with 2 items, position 1 is last but
            // fails position > 1.
            holder.binding.vRightHolder.visibility =
                if (position > 1 && position == (data.size - 1)) View.VISIBLE else View.GONE

            // Refills this card's own label adapter, so a reused holder replaces the previous
            // user's tags.
            holder.labelAdapter?.setData(userInfo.tabList)

            holder.binding.tvDesc.setText(
                MatchDescHighlighter.highlightMatch(userInfo!!)
            )

        } else {
            // The empty placeholder row has no data to bind and is only kept visible.
            holder.itemView.visibility = View.VISIBLE
        }

    }

    override fun getItemViewType(position: Int): Int {

        if (data.isEmpty()) return emptyViewType

        return contentViewType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {

        // A non-empty payload list means only the voice view is refreshed, and only the first
        // payload is passed on. The early return skips the full rebind. Here a null voice becomes
        // an empty URL and 0 seconds instead of hiding the view.
        if (payloads.isNotEmpty()) {
            if (holder is OnlineUserViewHolder) {
                val userInfo = data.get(position);
                val voice = userInfo.voice

                holder.binding.viewUserVoice.bind(
                    "${userInfo.uid}",
                    voice?.url ?: "",
                    voice?.seconds ?: 0,
                    position, this,
                    payloads.get(0),
                    userInfo.isBoy
                )
            }
            return
        }

        // With no payloads, the full bind runs.
        onBindViewHolder(holder, position)
    }

    override fun getItemCount(): Int {
        // One row is reported for an empty list, so the placeholder chosen by getItemViewType is
        // shown.
        if (data.isEmpty()) return 1

        return data.size;
    }

    /**
     * Inner class, so the label adapter can be built with the outer adapter's context.
     */
    inner class OnlineUserViewHolder(var binding: MuaItemOnlineToPlay2Binding) :
        RecyclerView.ViewHolder(binding.root) {

        var labelAdapter: OnlineUserLabelsAdapter? = null

        init {
            labelAdapter = OnlineUserLabelsAdapter(context)
            binding.rvUserLabels.apply {
                // Animations are off, so refilled tags appear at once.
                itemAnimator = null
                layoutManager = LinearLayoutManager2(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                addItemDecoration(
                    FloatSpacingItemDecoration(0f, 0f, 4f, 0f)
                )
                adapter = labelAdapter
            }
        }
    }
}
