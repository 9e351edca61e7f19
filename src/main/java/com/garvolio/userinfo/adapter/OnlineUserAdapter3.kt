/*
 * Binds a list of recommended online users, each row showing a name, a highlighted signature, an
 * avatar, sex-specific artwork, an optional voice clip and a horizontal row of labels. A full bind
 * sets all of these. A bind with payloads rebinds only the voice view and passes the first payload
 * to it. Tapping the chat icon opens a chat with the user, and tapping the row opens the user's
 * profile page; both act only for a positive uid.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.provider.router.ImRouter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.databinding.MuaItemOnlineUserBinding
import com.garvolio.userinfo.utils.MatchDescHighlighter
import com.garvolio.useronline.entity.MuaOnlineUserRecommendUser

class OnlineUserAdapter3(context: Context?) : MuaBaseAdapter<MuaOnlineUserRecommendUser>(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return UserViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.mua_item_online_user, parent, false))
    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as UserViewHolder).binding.executePendingBindings() //立刻更新

        val userItemEntity = data[position]
        // A null userName shows as empty text.
        holder.binding.tvUserName.text = userItemEntity.userName ?: ""
        holder.binding.tvUserSign.text = MatchDescHighlighter
            .highlightMatch(userItemEntity)
        GlideImageLoader.displayUrlWithOptions(context, "${userItemEntity.avatar}", holder.binding.rivContentCover, com.garvolio.framework.R.mipmap.ic_launcher)


        // isBoy chooses between two sets of chat icon, background and shadow gradient, and false
        // selects the girl set.
        if (userItemEntity.isBoy) {
            GlideImageLoader.displayResourceFull(context, R.drawable.mua_online_list_tochat_boy, holder.binding.ivToChat)
            GlideImageLoader.displayResourceFull(context, R.drawable.mua_bg_online_list_boy, holder.binding.ivBgUserSex)
            holder.binding.viewSexShadow.setBackgroundResource(R.drawable.mua_bg_online_boy_graint)
        } else {
            GlideImageLoader.displayResourceFull(context, R.drawable.mua_online_list_tochat_girl, holder.binding.ivToChat)
            GlideImageLoader.displayResourceFull(context, R.drawable.mua_bg_online_list_girl, holder.binding.ivBgUserSex)
            holder.binding.viewSexShadow.setBackgroundResource(R.drawable.mua_bg_online_girl_graint)
        }

        val voice = userItemEntity.voice //语音
        // The voice view shows only when voice exists, has a non-empty url and a positive length;
        // for example, seconds of 0 hides it even when a URL is present.
        if (!(voice == null || voice.url.isNullOrEmpty() || voice.seconds <= 0)) {
            holder.binding.viewUserVoice.visibility = View.VISIBLE
            // Passes the uid as text and this adapter, with null where the payload overload passes
            // payloads[0].
            holder.binding.viewUserVoice.bind(
                userItemEntity.uid.toString(), voice.url ?: "", voice.seconds, position,
                this, null, userItemEntity.isBoy
            )
        } else {
            holder.binding.viewUserVoice.visibility = View.GONE
        }


        // Each holder owns its own label adapter, so this replaces only this row's labels.
        holder.labelAdapter?.setData(userItemEntity.tabList)
        // Both listeners are set again on every bind, capturing this row's entity.
        holder.binding.ivToChat.setDebouncedClickListener {
            startChat(userItemEntity, this, it)
        }
        holder.binding.root.setDebouncedClickListener {
            openUserInfo(userItemEntity, this, it)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // Non-empty payloads touch only the voice view, so the name, avatar, labels and listeners
        // keep what the last full bind set. Voice is not checked here, so a missing clip is bound
        // with "" and 0 seconds.
        if (payloads.isNotEmpty()) {
            val userItemEntity = data[position]
            val voice = userItemEntity.voice //语音
            (holder as UserViewHolder).binding.viewUserVoice.bind(
                userItemEntity.uid.toString(), voice?.url ?: "", voice?.seconds ?: 0,
                position, this, payloads[0], userItemEntity.isBoy
            )
        } else {
            // Empty payloads fall back to the full bind.
            onBindViewHolder(holder, position)
        }
    }




    private fun startChat(recommendUser: MuaOnlineUserRecommendUser, userAdapter: OnlineUserAdapter3, view: ImageView) {
        // A uid of 0 or below does nothing; otherwise a chat opens with the adapter's context, the
        // user's name and the online-user chat source.
        recommendUser.uid.takeIf { it > 0 }?.let { userId ->
            ImRouter.navigateToChatWithSayHi(userAdapter.context, userId, recommendUser.userName,
                true, 0, true, ResultCodes.ChatSource.onlineUser())
        }
    }

    private fun openUserInfo(recommendUser: MuaOnlineUserRecommendUser, userAdapter: OnlineUserAdapter3, view: View) {
        // Uses the same uid guard as startChat, then navigates by route path with the id under
        // key_userId.
        recommendUser.uid.takeIf { it > 0 }?.let { uid ->
            ARouter.getInstance().build("/MuaHomePage/UserInfoActivity")
                .withLong("key_userId", uid)
                .navigation(userAdapter.context)
        }
    }


    /**
     * Builds the label list once per holder rather than on each bind, so onBindViewHolder only
     * swaps its data.
     */
    inner class UserViewHolder(var binding: MuaItemOnlineUserBinding) : RecyclerView.ViewHolder(binding.root) {
        var labelAdapter: OnlineUserLabelsAdapter? = null

        init {
            // Uses the outer adapter's context, which the holder can reach because it is an inner
            // class.
            labelAdapter = OnlineUserLabelsAdapter(context)
            val rvUserLabels: RecyclerView = binding.rvUserLabels
            // The item animator is removed, so swapping label data does not animate.
            rvUserLabels.itemAnimator = null
            rvUserLabels.layoutManager = LinearLayoutManager2(context, RecyclerView.HORIZONTAL, false)
            rvUserLabels.addItemDecoration(
                FloatSpacingItemDecoration(0f, 0f, 4f, 0f)
            )
            rvUserLabels.adapter = labelAdapter
        }
    }
}
