/*
 * Shows one broadcast message (avatar, name, level icons and text) in a bottom dialog and lets the
 * user toggle emoji replies on it. The caller must call setBroMessage before the dialog is shown,
 * because onActivityCreated reads broMessage to fill the header and to fetch the emoji reply
 * groups. A tap on a chip first changes its flag and count in the adapter, then calls the add or
 * delete API. A success code posts an EmojiReplyEvent with the returned emojis, and any other code
 * shows the server message as a toast.
 */
package com.garvolio.radio.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.SpaceItemDecoration
import com.garvolio.radio.R
import com.garvolio.radio.adapter.EmojiAdapter
import com.garvolio.radio.entity.MuaBroadcastEmojiReplyUserVo
import com.garvolio.radio.entity.UserBroMessageVo
import com.garvolio.radio.RadioApi
import com.garvolio.roomcommon.view.MuaUserWealthGradeView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import event.EmojiReplyEvent
import com.garvolio.framework.utils.DensityUtil

class MuaReplyBroadDialog : MuaBaseDialogFragment() {
    private val TAG = "MuaReplyBroadDialog"
    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_reply_broad
    }

    private var adapter: EmojiAdapter? = null

    /**
     * initViews must run before loadData, because loadData writes into the adapter that initViews
     * creates; with a null adapter the fetched list would be dropped by the safe call.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        loadData()
    }

    private fun loadData() {
        // A missing message, or an id of zero or below, skips the fetch and leaves the emoji list
        // empty.
        if ((broMessage?.msgId ?: 0L) <= 0L) return
        lifecycleScope.launch {
            // The check above returns when broMessage is null, and setBroMessage only accepts
            // non-null values, so the !! does not throw here. Each emission replaces the adapter's
            // whole data set.
            RadioApi.fetchEmojiReplyUsers(broMessage!!.msgId).collect {
                AppLogger.logInfo(TAG, "loadData $it")
                adapter?.setData(it)
            }
        }
    }

    /**
     * Set through setBroMessage; every later step reads it, and it falls back to id 0 where it is
     * absent.
     */
    private var broMessage: UserBroMessageVo? = null

    /**
     * Each view is looked up on first access and then cached, so rootView must already hold the
     * inflated layout when initViews runs.
     */
    private val backView: ImageView? by lazy {
        rootView.findViewById(R.id.ivBack)
    }

    private val contentView: RoundedImageView? by lazy {
        rootView.findViewById(R.id.ivUserAvatar)
    }

    private val wealthView: MuaUserWealthGradeView? by lazy {
        rootView.findViewById(R.id.mulv_user_labels)
    }

    private val userNameView: TextView? by lazy {
        rootView.findViewById(R.id.tv_user_name)
    }

    private val userNameTextView: TextView? by lazy {
        rootView.findViewById(R.id.tv_radio_content)
    }

    private val emotionList: RecyclerView? by lazy {
        rootView.findViewById(R.id.rvEmotion)
    }

    private val checkAllView: TextView? by lazy {
        rootView.findViewById(R.id.tv_check_all)
    }

    private fun initViews() {
        backView?.setDebouncedClickListener {
            dismiss2()
        }
        broMessage?.let {
            GlideImageLoader.displayUrlSizedNoFade(
                this,
                it.avatar,
                contentView,
                com.garvolio.framework.R.mipmap.ic_launcher,
                com.garvolio.framework.R.mipmap.ic_launcher
            )
            userNameView?.setText(it.userName)
            // The viewer's own message gets a highlighted name colour; everyone else's name uses a
            // translucent white.
            if (it.userId == MuaHttpClient.getUid()) {
                userNameView?.setTextColor(Color.parseColor("#BEFB43"))
            } else {
                userNameView?.setTextColor(Color.parseColor("#66FFFFFF"))
            }

            // Content with more than three line breaks is shown on a single line
            val lineCount = it.content?.count { it == '\n' } ?: 0
            // For example, "a\nb\nc\nd\ne" has four breaks and becomes "a b c d e". Text with
            // exactly three breaks keeps them.
            if (lineCount > 3) {
                userNameTextView?.setText(it.content?.replace("\n", " "))
            } else {
                userNameTextView?.setText(it.content)
            }
            wealthView?.setLevels(it.levelIcon, it.wealthIcon)
        }
        adapter = EmojiAdapter(context)
        adapter?.setOnItemClickListener(object : OnItemClickListener<MuaBroadcastEmojiReplyUserVo> {
            override fun onItemClick(position: Int, bean: MuaBroadcastEmojiReplyUserVo) {
                try {
                    // comment marks the chip as counted for the current user. Tapping it again
                    // with num 3 leaves num 2 and clears the flag. With num 1, the whole chip is
                    // removed from the list.
                    if (bean.comment) {
                        if (bean.num > 1) {
                            bean.comment = false
                            bean.num -= 1
                            adapter?.notifyItemChanged(position)
                        } else {
                            adapter?.data?.removeAt(position)
                            adapter?.notifyItemRemoved(position)
                        }
                        // The adapter is updated before the request is sent. The id falls back to
                        // 0 when no message was set.
                        removeEmojiReply(broMessage?.msgId?:0L, bean.emojiId, bean.emojiContent)
                    } else {
                        bean.comment = true
                        bean.num++
                        adapter?.notifyItemChanged(position)
                        addEmojiReply(broMessage?.msgId?:0L, bean.emojiId, bean.emojiContent)
                    }
                } catch (throwable: Throwable) {
                    AppLogger.logErrorTagged(TAG, "onItemClick $throwable")
                }
            }
        })

        // Chips flow left to right in rows and wrap onto the next row when a row is full.
        val flexboxLayoutManager =  FlexboxLayoutManager(context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START

        emotionList?.apply {
            adapter = this@MuaReplyBroadDialog.adapter
            layoutManager = flexboxLayoutManager
            addItemDecoration(SpaceItemDecoration(12))
        }
        checkAllView?.setDebouncedClickListener {
            // The detail dialog opens only when at least one reply group exists. It receives the
            // adapter's current data, including local toggles.
            if (!(adapter?.data.isNullOrEmpty())) {
                val dialog = MuaRadioReplyDetailDialog()
                dialog.setBroadcastId(broMessage?.msgId?:0L)
                dialog.setUserVos(adapter?.data?:listOf())
                dialog.show(parentFragmentManager, "MuaRadioReplyDetailDialog")
                // This dialog closes after the detail dialog is shown, so only the detail view
                // stays on screen.
                dismiss2()
            }
        }
    }

    /**
     * A null emojiContent is sent as an empty string. Code 1 counts as success and posts the
     * broadcast id with the returned emojis to the default EventBus.
     */
    private fun addEmojiReply(
        broadcastId: Long,
        emojiId: Long,
        emojiContent: String? = ""
    ) {
        AppLogger.logInfo(TAG, "addEmojiReply $broadcastId $emojiId $emojiContent")
        lifecycleScope.launch {
            RadioApi.addEmojiReply(
                broadcastId,
                emojiId,
                emojiContent ?: ""
            ){ code, msg, data ->
                AppLogger.logInfo(TAG, "addEmojiReply $code $msg $data")
                if (code == 1){
                    EventBus.getDefault().post(EmojiReplyEvent().apply {
                        this.broadId = broadcastId
                        this.emojis = data
                    })
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    /**
     * Mirrors addEmojiReply but calls the delete endpoint, with the same success check, event and
     * toast.
     */
    private fun removeEmojiReply(
        broadcastId: Long,
        emojiId: Long,
        emojiContent: String? = ""
    ) {
        AppLogger.logInfo(TAG, "removeEmojiReply $broadcastId $emojiId $emojiContent")
        lifecycleScope.launch {
            RadioApi.deleteEmojiReply(
                broadcastId,
                emojiId,
                emojiContent ?: ""
            ){ code, msg, data ->
                AppLogger.logInfo(TAG, "removeEmojiReply $code $msg $data")
                if (code == 1){
                    EventBus.getDefault().post(EmojiReplyEvent().apply {
                        this.broadId = broadcastId
                        this.emojis = data
                    })
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    /**
     * Must be called before the dialog is shown; replacing the message later does not refresh
     * views that are already bound.
     */
    fun setBroMessage(item: UserBroMessageVo) {
        broMessage = item
        AppLogger.logInfo(TAG, "setBroMessage $broMessage")
    }

    override fun setupWindow(window: Window?) {
        window?.apply {
            // 设置动画效果
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val layoutParams = attributes
            // -1 is MATCH_PARENT, so the dialog spans the full width, has a fixed height of 380dp
            // converted to pixels, and is anchored to the bottom.
            layoutParams.width = -1
            layoutParams.height = DensityUtil.dp2px(380)
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
        }
    }
}
