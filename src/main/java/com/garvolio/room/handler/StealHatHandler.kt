/*
 * Tracks a steal-hat round in a room and drives its countdown view. Round state comes from
 * onStealHatEvent pushes (type 1 start, 2 end, 3 resync) and from updateDetail fetches, which are
 * applied only when their reTime is not older than the last one accepted. A started round sets the
 * global RoomEventConfig.stealHatStatus to 1 and places the countdown view in a parent chosen by
 * roomTemplate. It then runs an RxJava one-second interval that decrements entity.gameEndTime on
 * the main thread. When the count runs out, the timer is disposed and a resync fetch is posted
 * 2000 ms later. Rooms whose template is not supported end the round immediately.
 */
package com.garvolio.room.handler

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.sellatro.request.SellaTroRequests
import app.room.RoomTemplate
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.AppLogger
import com.garvolio.room.R
import com.garvolio.room.component.MuaRoomMikeComponent
import com.garvolio.room.dialog.MuaStealHatSuccessDialog
import com.garvolio.stealhat.entity.MuaStealHatEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import viewloc.CountDownViewLoc
import ui.Destroyable

class StealHatHandler(
    var context: Context?,
    var group: ViewGroup?,
    var component: MuaRoomMikeComponent
) : Destroyable {
    /**
     * Current round state. A successful fetch replaces it whole, and pushes only patch gameEndTime
     * or clear its data.
     */
    private var entity: MuaStealHatEntity = MuaStealHatEntity()
    private var retryCount = 3
    /**
     * Highest reTime accepted so far. Responses carrying a smaller reTime are ignored.
     */
    private var lastReTime: Long = 0
    private var destroyed = false

    /**
     * Holds the interval subscription so a restart or destroy can dispose it.
     */
    private var disposable: Disposable? = null
    var countDownLoc: CountDownViewLoc? = null
    private fun updateCountDown() {
        // The check uses the value from before the decrement. With gameEndTime 2, the ticks show 1
        // and then 0. The third tick sees 0, decrements to -1, then clearGameEnd resets it to 0
        // and schedules a resync.
        val isTimeOutOrStop = (entity.gameEndTime ?: 0L) <= 0L
        decrementGameEnd()
        if (isTimeOutOrStop) {
            //进行对时重置状态
            clearGameEnd()
            // After the round ends, detail is requested again 2000 ms later to re-sync. The
            // runnable can fire after destroy, so it checks the flag first.
            countDownLoc?.countDownView?.postDelayed({
                if (!destroyed) {
                    updateDetail()
                }
            }, 2000)
        } else {
            countDownLoc?.countDownView?.apply {
                visibility = View.VISIBLE
                setCountDown((entity.gameEndTime ?: 0L))
            }
        }
    }

    /**
     * 判断是否为支持抢头箍的公开聊天室，不是则执行结束逻辑
     */
    private fun checkRoomTemplate(): Boolean {
        // Returns true when the room is blocked, and callers must stop starting the round in that
        // case.
        if (!isSupportedRoom()) {
            AppLogger.logInfo(TAG, "不支持搶帽子的房間類型-roomTemplate:${component.roomEntity?.roomTemplate}")
            finishStealHat()
            return true
        }
        return false
    }

    private fun decrementGameEnd() {
        // A null gameEndTime passes this check but stays null, because the safe call yields null.
        if ((entity.gameEndTime ?: 0L) > -1) {
            entity.gameEndTime = entity.gameEndTime?.minus(1)
        }
    }

    private fun clearGameEnd() {
        entity.gameEndTime = 0
        disposeTimer()
    }

    private fun getRoomId(): Long? {
        return component.roomEntity?.roomId
    }

    private fun isSupportedRoom(): Boolean {
        // A null template falls back to 4 before the support check.
        return RoomTemplate.allowsAnnouncement(component.roomEntity?.roomTemplate ?: 4)
    }

    private fun startStealHat() {
        AppLogger.logInfo(TAG, "startStealHat-viewLoc?.countDownView=${countDownLoc?.countDownView}")
        //checkRoomTemplate()阻断不支持的公开房间返回true，不是返回false（viewLoc?.countDownView未初始化时也是false）
        if (checkRoomTemplate())
            return
        // stealHatStatus is 1 while a round runs. finishStealHat and destroy reset it to 0.
        RoomEventConfig.stealHatStatus = 1
        // The view is reparented before it is made visible, so it never appears in the wrong
        // container.
        updateCountDownView()
        countDownLoc?.countDownView?.visibility = View.VISIBLE
        startTimer()
    }

    private fun finishStealHat() {
        AppLogger.logInfo(TAG, "finishStealHat")
        clearGameEnd()
        RoomEventConfig.stealHatStatus = 0
        countDownLoc?.countDownView?.visibility = View.GONE
    }

    private fun startTimer() {
        disposeTimer()
        // One tick is added so the interval also emits the tick that sees 0 and ends the round.
        val time = (entity.gameEndTime ?: 0L) + 1L
        // The first emission comes after one second. Emissions are observed on the main thread
        // because updateCountDown touches views.
        val rx = Observable.interval(1L, 1L, TimeUnit.SECONDS)
        val countDownTimer = rx.take(time).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).doOnNext {
            updateCountDown()
        }.doOnComplete {
            AppLogger.logDebug(TAG, "countDownTimer.doOnComplete")
        }.doOnError {
            AppLogger.logDebug(TAG, "countDownTimer.doOnError=${it.message}")
        }.subscribe()
        disposable = countDownTimer
    }

    private fun disposeTimer() {
        // The reference is cleared only when the subscription is still live, so an
        // already-disposed one keeps its reference.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
            disposable = null
        }
    }

    fun refreshVisibility() {
        // A started round whose view is hidden is restarted. A round with no data or not yet
        // started hides the view. Otherwise nothing changes.
        if (entity.isStart() && countDownLoc?.countDownView?.visibility != View.VISIBLE) {
            AppLogger.logInfo(TAG, "updateCountDownViewLoc start")
            countDownLoc?.countDownView?.visibility = View.VISIBLE
            startStealHat()
        } else if (!entity.hasData() || entity.isUnStart()) {
            AppLogger.logInfo(TAG, "updateCountDownViewLoc hide")
            countDownLoc?.countDownView?.visibility = View.GONE
        }
    }

    /**
     * 根据房间模板调整倒计时控件的父布局
     */
    fun updateCountDownView() {
        if (component.roomEntity == null)
            return
        var parent: ViewGroup?
        if (countDownLoc?.countDownView != null) {
            AppLogger.logInfo(TAG, "updateCountDownViewLoc")
            parent = countDownLoc?.countDownView?.parent as ViewGroup?
            if (component.roomEntity?.roomTemplate == 0) {
                AppLogger.logDebug(TAG, "在公告下邊")
                if (parent == null || parent.id != R.id.flStealHatCountDownParentBottom) {
                    parent?.removeView(countDownLoc?.countDownView)
                    countDownLoc?.bottomParent?.addView(countDownLoc?.countDownView)
                }
            } else {
                AppLogger.logDebug(TAG, "在公告左邊")
                if (parent == null || parent.id != R.id.flStealHatCountDownParentLeft) {
                    parent?.removeView(countDownLoc?.countDownView)
                    countDownLoc?.leftParent?.addView(countDownLoc?.countDownView)
                }
            }
        }
    }

    fun updateDetail() {
        AppLogger.logInfo(TAG, "updateDetail")
        // The callback checks the destroyed flag first because it can arrive after destroy.
        SellaTroRequests.getHatInfo(context, getRoomId(), { success, msg, reTime, msgEntity ->
            if (destroyed) {
                return@getHatInfo
            }
            if (success == 1 && msgEntity != null) {
                AppLogger.logInfo(TAG, "success-lastReTime${lastReTime} reTime=$reTime")
                // An equal reTime is accepted, so a repeated response is applied again.
                if (lastReTime <= reTime) {
                    this.lastReTime = reTime
                    val roomId = msgEntity.roomId ?: 0L
                    // Data for a different room than the current one is discarded and the detail
                    // is requested again.
                    if (roomId > 0L && getRoomId() != 0L && getRoomId() != msgEntity.roomId) {
                        AppLogger.logInfo(TAG, "is not current room detail data getRoomId：${getRoomId()} reqRoomId：${roomId}")
                        updateDetail()
                        return@getHatInfo
                    }
                    this.entity = msgEntity
                    // A fetched entity with no data or not yet started ends the round, and a
                    // started one starts it.
                    if (!entity.hasData()) {
                        finishStealHat()
                    } else if (entity.isStart()) {
                        startStealHat()
                    } else if (entity.isUnStart()) {
                        finishStealHat()
                    }
                }
            } else {
                AppLogger.logInfo(TAG, "faile msg=$msg")
            }
        })
    }

    fun onStealHatEvent(type: Int, msgEntity: MuaStealHatEntity?) {
        AppLogger.logDebug(TAG, "type=$type msgEntity=$msgEntity")
        when (type) {
            3 -> {//刷新對時
                updateDetail()
            }
            1 -> {//開始抽中
                if (msgEntity != null) {
                    // The pushed end time is copied before startStealHat, so the timer counts from
                    // it while the fetch is still pending.
                    entity.gameEndTime = msgEntity.gameEndTime
                }
                updateDetail()
                startStealHat()
            }
            2 -> {//抽中結束
                // A success dialog is shown only when the entity has a top user, and that entity
                // is passed to it under "stealHatEntity".
                if (msgEntity?.getFirstMaxUser() != null) {
                    val activity = context as FragmentActivity?
                    if (activity != null) {
                        val fragmentManager = activity.supportFragmentManager
                        val fragment = MuaStealHatSuccessDialog()
                        val args = Bundle()
                        args.putParcelable("stealHatEntity", msgEntity)
                        fragment.setArguments(args)
                        fragment.show(fragmentManager, "MuaStealHatSuccessDialog")
                    }
                }
                // Data is cleared before finishing, so refreshVisibility afterwards keeps the view
                // hidden.
                entity.removeData()
                finishStealHat()
            }
        }
    }

    override fun destroy() {
        if (destroyed) {
            return
        }
        destroyed = true
        // With countDownLoc cleared, any later view updates and delayed resync posts reach no
        // view.
        countDownLoc = null
        disposeTimer()
        // The global status is reset so other code no longer sees a running round after this room
        // closes.
        RoomEventConfig.stealHatStatus = 0
    }

    companion object {
        private val LIMIT = 100
        val TAG = "MuaRoomStealHatHandler"
    }
}
