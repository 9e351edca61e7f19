/*
 * Shows the outcome of a PK round in a full-screen dialog. It reads a MuaPkRoomEntity from the
 * "pkResult" argument and passes it to showResult, which sets the background, room name colour,
 * score and up to three contributor avatars from winState and userRankData. A one-second RxJava
 * ticker then rewrites the close label as a countdown and dismisses the dialog when it completes.
 * Tapping the root layout or the close label disposes the ticker and dismisses at once. The shared
 * disposable is also disposed in onDestroyView so that no tick reaches a destroyed view.
 */
package com.garvolio.room.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.pk.entity.MuaPkRankUserEntity
import com.garvolio.pk.entity.MuaPkRoomEntity
import com.garvolio.room.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Neither the result nor the countdown runs until onActivityCreated, because both need the root
 * view that the lazy view fields read.
 */
class MuaPkResultDialog : MuaBaseDialogFragment() {
    /**
     * Filled from the arguments in onActivityCreated. It stays null when no arguments were set.
     */
    var roomEntity: MuaPkRoomEntity? = null

    // 倒计时相关常量
    private val countdownSeconds = 5
    /**
     * Kept so that both closeDialog and onDestroyView can stop the pending ticks and the
     * completion callback that calls dismiss2.
     */
    private var disposable: Disposable? = null

    /**
     * Each lazy lookup caches its first result. If getRootView() returns null on that first read,
     * the field stays null for the fragment's life and every `?.` call on it does nothing. The
     * first reads happen in showResult and bindClicks, after the view exists.
     */
    private val rootLayout by lazy {
        getRootView()?.findViewById<ConstraintLayout>(R.id.cl_dialog_pk_root)
    }
    private val resultRootLayout by lazy {
        getRootView()?.findViewById<ConstraintLayout>(R.id.cl_pk_result_root)
    }
    private val roomNameText by lazy {
        getRootView()?.findViewById<TextView>(R.id.tv_pk_result_room_name)
    }
    private val scoreText by lazy {
        getRootView()?.findViewById<TextView>(R.id.tv_pk_score)
    }
    private val noOneText by lazy {
        getRootView()?.findViewById<TextView>(R.id.tv_no_one_contribution)
    }
    private val mvpImage by lazy {
        getRootView()?.findViewById<RoundedImageView>(R.id.riv_pk_mvp)
    }
    private val mvpText by lazy {
        getRootView()?.findViewById<TextView>(R.id.tv_pk_mvp)
    }
    private val leftImage by lazy {
        getRootView()?.findViewById<RoundedImageView>(R.id.riv_pk_left)
    }
    private val leftText by lazy {
        getRootView()?.findViewById<TextView>(R.id.tv_pk_left)
    }
    private val rightImage by lazy {
        getRootView()?.findViewById<RoundedImageView>(R.id.riv_pk_right)
    }
    private val rightText by lazy {
        getRootView()?.findViewById<TextView>(R.id.tv_pk_right)
    }
    private val closeText by lazy {
        getRootView()?.findViewById<TextView>(R.id.tv_close_result)
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_pk_result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without arguments, neither showResult nor the countdown runs, but the click listeners
        // from bindClicks are still attached.
        arguments?.let {
            roomEntity = it.getParcelable("pkResult")
            // The result is drawn before the ticker starts, so the close label shows its layout
            // text until the first tick one second later. An error in the ticker ends it without
            // dismissing, and the dialog then closes only on a tap.
            showResult(roomEntity)
            
            // 启动倒计时
            disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .take((countdownSeconds + 2).toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { onTick(it) }
                .subscribe(
                    { },
                    { /* 忽略错误 */ },
                    { onCountdownComplete() }
                )
        }
        bindClicks()
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.Dialog
    }

    /**
     * The window spans the full width and takes its height in pixels from the screen, not
     * MATCH_PARENT. Gravity is centred. A null window leaves the attributes untouched.
     */
    override fun setupWindow(window: Window?) {
        if (window == null) return
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ScreenUtils.getScreenHeightPixels()
        params.gravity = Gravity.CENTER
        window.attributes = params
    }

    private fun bindClicks() {
        // The whole root layout acts as a close target, so a tap anywhere on the dialog closes it,
        // not just a tap on the label.
        rootLayout?.let { ViewUtils.setClickListener(it) { closeDialog() } }
        closeText?.let { ViewUtils.setClickListener(it) { closeDialog() } }
    }

    /**
     * 关闭对话框并释放资源
     */
    private fun closeDialog() {
        // Disposing before dismissing stops a later completion from calling dismiss2 a second time
        // after a manual close.
        disposable?.dispose()
        dismiss2()
    }

    /**
     * 倒计时回调
     * @param tick 已发射的计时次数
     */
    private fun onTick(tick: Long) {
        // The interval emits ticks 0 to 6, because take(countdownSeconds + 2) gives 7 items. These
        // become 5, 4, 3, 2, 1, 0 and -1, so the label reads "close 5s" down to "close 1s" over
        // the first five seconds. It then reads plain "close" for two ticks, and completion
        // dismisses the dialog after about seven seconds.
        updateCountdown((countdownSeconds.toLong() - tick).toInt())
    }

    /**
     * 倒计时完成回调
     */
    private fun onCountdownComplete() {
        // Reached only when the ticker completes normally. Disposal from closeDialog or
        // onDestroyView prevents it.
        dismiss2()
    }

    /**
     * 更新UI显示倒计时
     * @param countdownSec 当前倒计时秒数
     */
    private fun updateCountdown(countdownSec: Int) {
        // resources throws when the fragment is not attached, so late ticks are dropped.
        if (!isAdded) return
        // Zero and the negative value from the final tick both show the label without a number.
        if (countdownSec > 0) {
            closeText?.text = "${resources.getString(com.garvolio.resource.R.string.close)} ${countdownSec}s"
        } else {
            closeText?.text = resources.getString(com.garvolio.resource.R.string.close)
        }
    }

    private fun showResult(result: MuaPkRoomEntity?) {
        AppLogger.logInfo("PKResultDialog", "result:${result}")
        // A null result or winState matches no branch below, so the layout keeps its default
        // background.
        val winState = result?.winState
        when (winState) {
            1 -> {
                resultRootLayout?.setBackgroundResource(R.drawable.mua_bg_pk_result_win)
            }
            2 -> {
                resultRootLayout?.setBackgroundResource(R.drawable.mua_bg_pk_result_lose)
            }
            3 -> {
                resultRootLayout?.setBackgroundResource(R.drawable.mua_bg_pk_result_draw)
            }
        }
        // Only 1 gets the #FFD88E colour. Every other value, null included, gets white.
        if (winState != 1) {
            roomNameText?.setTextColor(Color.parseColor("#ffffff"))
        } else {
            roomNameText?.setTextColor(Color.parseColor("#FFD88E"))
        }
        roomNameText?.text = result?.roomName ?: ""
        // Missing data formats as a score of 0. StringUtils supplies the format string, and the
        // score is its Long argument.
        scoreText?.text = String.format(StringUtils.getStringRes(com.garvolio.resource.R.string.pk_result_score), result?.totalScore ?: 0L)
        // it?.userId is null both for a null entry and for a null userId, and null != 0L is true.
        // Such entries therefore count as contributors here and also pass the filters below.
        val list = result?.userRankData
        // The check counts only entries whose userId is not 0. If every entry has userId 0, the
        // placeholder is shown as for an empty list.
        if (list?.any { it?.userId != 0L } == true) {
            // INVISIBLE hides the placeholder but keeps its space in the layout, unlike the GONE
            // used for the avatars.
            noOneText?.visibility = View.INVISIBLE
            // 排除 userId 为 0 的条目，最多显示 3 个
            val showList: List<MuaPkRankUserEntity?> = result!!.userRankData!!.filter { it?.userId != 0L }.let {
                if (it.size > 3) {
                    result.userRankData!!.filter { it?.userId != 0L }.take(3)
                } else {
                    result.userRankData!!.filter { it?.userId != 0L }
                }
            }
            // showList has 1 to 3 items: any() ensures at least one entry survives the filter, and
            // take(3) caps it at three. So one of the three branches always runs.
            val rankSize = showList.size
            when (rankSize) {
                1 -> {
                    mvpImage?.visibility = View.VISIBLE
                    mvpText?.visibility = View.VISIBLE
                    leftImage?.visibility = View.GONE
                    leftText?.visibility = View.GONE
                    rightImage?.visibility = View.GONE
                    rightText?.visibility = View.GONE
                    // With a single contributor, only the MVP avatar and its badge background are
                    // set. The label text of mvpText is not assigned.
                    val mvp = showList[0]
                    GlideImageLoader.displayUrlPlain(this, mvp?.userHead, mvpImage)
                    // A winState outside 1 to 3 leaves the badge and label backgrounds as they
                    // were.
                    when (winState) {
                        1 -> {
                            mvpText?.setBackgroundResource(R.drawable.mua_pk_mvp_win)
                        }
                        2 -> {
                            mvpText?.setBackgroundResource(R.drawable.mua_pk_mvp_lose)
                        }
                        3 -> {
                            mvpText?.setBackgroundResource(R.drawable.mua_pk_mvp_draw)
                        }
                    }
                }
                2 -> {
                    mvpImage?.visibility = View.GONE
                    mvpText?.visibility = View.GONE
                    leftImage?.visibility = View.VISIBLE
                    leftText?.visibility = View.VISIBLE
                    rightImage?.visibility = View.VISIBLE
                    rightText?.visibility = View.VISIBLE
                    // With two contributors, the first goes on the left and the second on the
                    // right, and the MVP slot is hidden.
                    val left = showList[0]
                    val right = showList[1]
                    GlideImageLoader.displayUrlPlain(this, left?.userHead, leftImage)
                    GlideImageLoader.displayUrlPlain(this, right?.userHead, rightImage)
                    leftText?.text = left?.pkUserLabelName ?: ""
                    rightText?.text = right?.pkUserLabelName ?: ""
                    when (winState) {
                        1 -> {
                            leftText?.setBackgroundResource(R.drawable.mua_pk_result_win_contribution)
                            rightText?.setBackgroundResource(R.drawable.mua_pk_result_win_contribution)
                        }
                        2 -> {
                            leftText?.setBackgroundResource(R.drawable.mua_pk_result_lose_contribition)
                            rightText?.setBackgroundResource(R.drawable.mua_pk_result_lose_contribition)
                        }
                        3 -> {
                            leftText?.setBackgroundResource(R.drawable.mua_pk_result_draw_contribution)
                            rightText?.setBackgroundResource(R.drawable.mua_pk_result_draw_contribution)
                        }
                    }
                }
                3 -> {
                    mvpImage?.visibility = View.VISIBLE
                    mvpText?.visibility = View.VISIBLE
                    leftImage?.visibility = View.VISIBLE
                    leftText?.visibility = View.VISIBLE
                    rightImage?.visibility = View.VISIBLE
                    rightText?.visibility = View.VISIBLE
                    // Index 0 takes the MVP slot, and indexes 1 and 2 fill the left and right
                    // slots with their label names.
                    val mvp = showList[0]
                    val left = showList[1]
                    val right = showList[2]
                    GlideImageLoader.displayUrlPlain(this, mvp?.userHead, mvpImage)
                    GlideImageLoader.displayUrlPlain(this, left?.userHead, leftImage)
                    GlideImageLoader.displayUrlPlain(this, right?.userHead, rightImage)
                    leftText?.text = left?.pkUserLabelName ?: ""
                    rightText?.text = right?.pkUserLabelName ?: ""
                    when (winState) {
                        1 -> {
                            mvpText?.setBackgroundResource(R.drawable.mua_pk_mvp_win)
                            leftText?.setBackgroundResource(R.drawable.mua_pk_result_win_contribution)
                            rightText?.setBackgroundResource(R.drawable.mua_pk_result_win_contribution)
                        }
                        2 -> {
                            mvpText?.setBackgroundResource(R.drawable.mua_pk_mvp_lose)
                            leftText?.setBackgroundResource(R.drawable.mua_pk_result_lose_contribition)
                            rightText?.setBackgroundResource(R.drawable.mua_pk_result_lose_contribition)
                        }
                        3 -> {
                            mvpText?.setBackgroundResource(R.drawable.mua_pk_mvp_draw)
                            leftText?.setBackgroundResource(R.drawable.mua_pk_result_draw_contribution)
                            rightText?.setBackgroundResource(R.drawable.mua_pk_result_draw_contribution)
                        }
                    }
                }
            }
        } else {
            // Reached when the list is null, empty or holds only userId 0 entries. The placeholder
            // is shown and every avatar and label is removed from the layout.
            noOneText?.visibility = View.VISIBLE
            mvpImage?.visibility = View.GONE
            mvpText?.visibility = View.GONE
            leftImage?.visibility = View.GONE
            leftText?.visibility = View.GONE
            rightImage?.visibility = View.GONE
            rightText?.visibility = View.GONE
        }
    }

}
