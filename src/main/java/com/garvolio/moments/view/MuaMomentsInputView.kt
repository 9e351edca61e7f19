/*
 * A bar under a moment that offers a comment input, a chat shortcut, a like toggle and like and
 * comment counters, all read from the caller-assigned momentsEntity. The host sets momentsEntity,
 * activity, fragmentManager and inputDialogView, then calls bind() to size the margins and fill
 * the counters. Taps open the comment dialog, open a chat, send a like request, or notify the
 * listener. A successful like or a submitted comment changes momentsEntity in place and then
 * refreshes the counters, so the host sees the new values in its own entity. destroy() releases
 * the dialog and the activity.
 */
package com.garvolio.moments.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.momentLike
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.dpToPx
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaCommentEntity
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.provider.router.ImRouter
import app.model2.UserStats
import tracking.EmbeddingPageIds
import org.greenrobot.eventbus.EventBus
import ui.Destroyable
import java.util.ArrayList

/**
 * desc: mua点赞-评论输入框的View
 */
@SuppressLint("SetTextI18n")
class MuaMomentsInputView  @JvmOverloads  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Destroyable {
    private val TAG = "MuaMomentsInputView"
    private val topLineV: View? by lazy { findViewById(R.id.v_top_line) }
    val inputTV: TextView? by lazy { findViewById(R.id.tv_input) }
    val imTV: TextView? by lazy { findViewById(R.id.tv_im) }
    val likedIV: ImageView? by lazy { findViewById(R.id.iv_liked) }
    private val likedCountTV: TextView? by lazy { findViewById(R.id.tv_liked_count) }
    val commentIV: ImageView? by lazy { findViewById(R.id.iv_comment) }
    private val commentCountTV: TextView? by lazy { findViewById(R.id.tv_comment_count) }
    /**
     * Blocks overlapping like requests: toggleZan sets it to false when a request starts, and the
     * request callback sets it back to true, so taps made in between are ignored.
     */
    private var zanIdle = true
    var listener: InputListener? = null
    var momentsEntity: MuaMomentsEntity? = null
    var fragmentManager: FragmentManager? = null
    var inputDialogView: MuaCommentInputDialogView? = null
    var activity: FragmentActivity? = null

    /**
     * onCommentSent gets the comment count after it has already been incremented for the new
     * comment.
     */
    interface InputListener {
        fun onInputClick()
        fun onCommentClick()
        fun onCommentSent(
            id: Long?, comment: MuaCommentEntity, count: Int
        )
    }

    init {
        // 创建并加载布局
        View.inflate(context, R.layout.mua_view_moments_input, this)

        // 初始化控件
        initWidget()
        // 初始化监听器
        initListener()
    }

    private fun initWidget() {

    }

    private fun initListener() {
        // The dialog is opened before the host is told, so onInputClick still fires even when
        // showCommentDialog returns early.
        inputTV?.setDebouncedClickListener {
            showCommentDialog()
            listener?.onInputClick()
        }
        imTV?.setDebouncedClickListener {
            // The chat target comes from momentsEntity, so the id and name are null if no entity
            // has been set.
            ImRouter.navigateToChat(
                context,
                momentsEntity?.userId,
                momentsEntity?.userName,
                ResultCodes.Result2.getChatType()
            )
        }
        likedIV?.setDebouncedClickListener {
            toggleZan()
        }
        commentIV?.setDebouncedClickListener {
            listener?.onCommentClick()
        }
    }

    /**
     * Both the icon and the count come from momentsEntity; a null zanNum shows as 0.
     */
    private fun refreshLikedState() {
        likedIV?.setImageDrawable(
            context?.getDrawable(
                if (momentsEntity?.isLiked == true) R.drawable.mua_icon_moments_item_liked else R.drawable
                    .mua_icon_moments_item_un_liked2
            )
        )
        likedCountTV?.text = (momentsEntity?.zanNum ?: 0).toString()
    }

    /**
     * After this, showCommentDialog returns early because activity is null, and applyPicPaths does
     * nothing because inputDialogView is null.
     */
    override fun destroy() {
        inputDialogView?.destroy()
        inputDialogView = null
        activity = null
    }

    fun bind() {
        // With no entity, the view keeps whatever it showed before.
        if (momentsEntity == null) return
        topLineV?.isVisible = momentsEntity?.isVideoResource == false
        // The chat button is hidden when the moment belongs to the logged-in user.
        imTV?.isVisible = momentsEntity?.userId != HttpClient.getUid()
        // For example, a video moment gets 5dp above and below the input, and any other moment
        // gets 15dp.
        val margin = dpToPx(if (momentsEntity?.isVideoResource == true) 5 else 15)

        (inputTV?.layoutParams as LayoutParams).apply {
            topMargin = margin
        }
        (inputTV?.layoutParams as LayoutParams).apply {
            bottomMargin = margin
        }

        refreshLikedState()
        refreshCommentCount()
    }

    fun showCommentDialog() {
        AppLogger.logInfo(TAG, "activity=$activity-momentsEntity=$momentsEntity")
        // Both activity and fragmentManager must be set, or no dialog is shown.
        if (activity == null || fragmentManager == null) return
        // The submit callback is set again on every show, so it always updates the current
        // momentsEntity.
        inputDialogView?.setListener(object : MuaCommentInputDialogView.OnCommentSubmittedListener {
            override fun onCommentSubmitted(id: Long?, newComment: MuaCommentEntity) {
                momentsEntity?.apply {
                    // For example, a null commentNum becomes 1 and 4 becomes 5; the counter is
                    // refreshed before the host is notified.
                    commentNum = (commentNum ?: 0) + 1
                }
                refreshCommentCount()
                listener?.onCommentSent(id, newComment, momentsEntity?.commentNum ?: 0)
            }

        })
        // The dialog is reset and then pointed at this moment's id and author before it is shown.
        inputDialogView?.reset()
        inputDialogView?.setTargetId(momentsEntity?.id)
        inputDialogView?.setTargetUserId(momentsEntity?.userId)
        inputDialogView?.show()
    }

    fun applyPicPaths(picPaths: ArrayList<String>?) {
        // Picture paths are ignored once the dialog has been destroyed.
        if (inputDialogView?.hadDestroy == true) return
        inputDialogView?.picPathList = picPaths
        inputDialogView?.refreshPicViews()
    }

    fun refreshCommentCount() {
        commentCountTV?.text = (momentsEntity?.commentNum ?: 0).toString()
    }


    fun toggleZan() {
        // With no entity, nothing happens; the idle check below drops taps while a request is
        // still running.
        val entity = momentsEntity ?: return
        if (!zanIdle) return
        zanIdle = false
        // zanIdle is restored first, so a failed request still allows another try.
        MuaMomentsApi.likeDynamic(this, entity.id) { code, ts, result ->
            zanIdle = true
            if (code == 1 && momentsEntity != null) {
                EmbeddingPageIds.momentLike(
                    momentsEntity?.id ?: 0,
                    momentsEntity?.userId ?: 0
                )
                momentsEntity?.apply {
                    // wasLiked is read before the toggle so the count moves the right way: liked
                    // with 10 becomes unliked with 9, and unliked with 10 becomes liked with 11.
                    val wasLiked = isLiked
                    if (wasLiked) toUnLiked() else toLiked()
                    zanNum = (zanNum ?: 0) + (if (wasLiked) -1 else 1)
                }
                refreshLikedState()
                // The moment's id, new like status and new count are posted on EventBus for any
                // subscriber.
                EventBus.getDefault().post(
                    UserStats(
                        id = momentsEntity?.id,
                        count = momentsEntity?.zanStatus,
                        level = momentsEntity?.zanNum
                    )
                )
            } else {
                // If the code is not 1, or the entity was cleared during the request, the returned
                // message is shown and the like state stays as it was.
                ToastUtils.showToast(ts)
            }
        }

    }
}
