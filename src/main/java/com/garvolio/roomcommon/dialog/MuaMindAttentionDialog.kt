/*
 * Bottom dialog that shows the anchor's avatar and name and counts down on its follow button
 * before closing itself. onActivityCreated wires the views and starts a one-second interval whose
 * ticks rewrite the button text until stopCountdown disposes the interval and calls dismiss2. A
 * press goes through UnfollowDialogHelper, and only its onConfirm reaches observeAttention. On a
 * code 1 result, observeAttention broadcasts the follow, reports it and ends the countdown.
 */
package com.garvolio.roomcommon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.embeddingpoints.util.CodeTable
import com.garvolio.embeddingpoints.util.reportFollow
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.resource.R
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.utils.UnfollowDialogHelper
import app.model2.FollowChangedEvent
import tracking.EmbeddingPageIds
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class MuaMindAttentionDialog : MuaBaseDialogFragment() {
    var timerDisposable: Disposable? = null
    private var countdownSeconds = 0
    private var joinRoomEntity: MuaJoinRoomEntity? = null
    private var followButton: TextView? = null

    override fun getLayoutId(): Int {
        return com.garvolio.roomcommon.R.layout.mua_follow_mind_dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arg = requireArguments()
        // The arguments must carry a parcelable under "enterRoomEntity"; the !! reads below throw
        // if it is absent.
        joinRoomEntity = arg.getParcelable("enterRoomEntity")
        val mHeadIg = requireRootView().findViewById<RoundedImageView>(com.garvolio.roomcommon.R.id.Follow_AnchorHead)
        val mNickName = requireRootView().findViewById<TextView>(com.garvolio.roomcommon.R.id.Follow_AnchorName)
        GlideImageLoader.displayUrlWithOptions(this, joinRoomEntity!!.anchorAvatar, mHeadIg, com.garvolio.framework.R.mipmap.ic_launcher, com.garvolio.framework.R.mipmap.ic_launcher)
        mNickName.text = joinRoomEntity!!.anchorName

        // 获取关注按钮
        followButton = requireRootView().findViewById(com.garvolio.roomcommon.R.id.followBtn)
        // The press does not follow directly: only the listener's onConfirm sends the request, and
        // onCancel leaves the countdown running.
        followButton?.setDebouncedClickListener { v ->
            UnfollowDialogHelper.INSTANCE.unfollow(
                context,
                true,
                object : DialogListener {
                    override fun onConfirm() {
                        observeAttention()
                    }

                    override fun onCancel() {
                    }
                })
        }
        // The start value is shown at once because the interval's first tick only arrives after
        // one second.
        countdownSeconds = 5
        setCountText(countdownSeconds)

        // Ticks start at 0 and arrive on the main thread; with 5 seconds, ticks 0 to 5 show 5 down
        // to 0, and tick 6, about seven seconds in, closes the dialog.
        timerDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (it > countdownSeconds) {
                    stopCountdown()
                } else {
                    setCountText((countdownSeconds - it).toInt())
                }
            }
    }

    private fun setCountText(time: Int) {
        // Guards the resources lookup, which needs the fragment to be attached to its host.
        if (isAdded) {
            followButton?.let {
                it.text =
                    resources.getString(R.string.room_count_attetion).format(time)
            }
        }
    }

    fun stopCountdown() {
        timerDisposable?.dispose()
        dismiss2()
    }

    override fun onDestroyView() {
        timerDisposable?.dispose()
        super.onDestroyView()
    }

    fun observeAttention() {
        // Follows the anchor held in RoomEventConfig at call time, not the entity from the
        // arguments; any code other than 1 is ignored and the countdown keeps running.
        UserCenterApi.setAttention(this, 1, RoomEventConfig.anchorId) { code, msg, data ->
            if (code == 1) {
                // 操作成功
                RoomBundle.getInstance().sendMessage(RoomEventConfig.followOkEvent, null)
                EventBus.getDefault().post(FollowChangedEvent(1, RoomEventConfig.anchorId))
                // The fans point id depends on isMyFansFlag, so a null result and a false flag
                // both pick getValue0, and a missing attention count is sent as 0.
                EmbeddingPageIds.reportFollow(
                    CodeTable.CodeSet.INSTANCE.getValue1(),RoomEventConfig.anchorId, if (data?.isMyFansFlag == true) {
                        CodeTable.FansPointIds.INSTANCE.getValue1()
                    } else {
                        CodeTable.FansPointIds.INSTANCE.getValue0()
                    },CodeTable.CodeGroup.INSTANCE.getValue1(),data?.myAttentionNum?:0L)
                stopCountdown()
            }
        }
    }

    override fun setupWindow(window: Window?) {
        window?.apply {
            // 让内容视图在底部出现
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val mParams = attributes
            // Leaves dpToPx(30) of horizontal margin, split evenly by the centred gravity; if that
            // is 90 px, a 1080 px screen gives a width of 990 px.
            mParams.width = DensityUtil.getScreenWidthPixels() - DensityUtil.dpToPx(30)
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            mParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            // With bottom gravity, y lifts the dialog 50 dp above the bottom edge.
            mParams.y = DensityUtil.dpToPx(50)
            attributes = mParams
        }
    }
}
