/*
 * Watches this list's own scrolling and pauses or resumes Glide's requests for the view's context.
 * onScrolled judges pace: a large vertical step that comes soon after the previous counted step
 * pauses Glide, and any slower step resumes it. onScrollStateChanged judges scroll state: leaving
 * idle sets requestsPaused and reports onScrollStarted to listener, and returning to idle clears
 * the flag, reports onScrollStopped and resumes Glide. Both callbacks share requestsPaused and
 * lastScrollTime, and they act only once the view is attached and autoPauseRequests is true.
 */
package com.garvolio.views.view

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvolio.framework.utils.AppLogger

/**
 * RecyclerView that pauses Glide image requests while it is flung fast and resumes them once scrolling settles.
 */
class MuaRecyclerView : RecyclerView {

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private val logTag = "MuaRecyclerView"
    /**
     * Smallest absolute vertical step, in pixels, that can count as a fling in onScrolled.
     */
    private val flingThreshold = 250
    /**
     * The elapsedRealtime of the last onScrolled event that passed the small-step filter, compared
     * against a 200 ms window.
     */
    private var lastScrollTime: Long = 0
    /**
     * Set when onScrolled pauses Glide or when scrolling leaves idle, and cleared whenever
     * requests are resumed. Either callback may clear a flag the other one set.
     */
    private var requestsPaused = false
    // true until the view is attached to a window; scroll handling is skipped meanwhile
    private var ready = true
    /**
     * When false, both scroll callbacks do nothing, so Glide stays as callers of pauseRequests and
     * resumeRequests leave it.
     */
    var autoPauseRequests = true // 是否自动pause image requests
    var listener: ScrollListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ready = false
    }

    /**
     * 暂停所有图片请求
     */
    fun pauseRequests() {
        // Checks isPaused first, so a repeated call during one fling does not pause again.
        if (!(Glide.with(context).isPaused)) Glide.with(context).pauseRequests()
    }

    /**
     * 恢复所有图片请求
     */
    fun resumeRequests() {
        if (Glide.with(context).isPaused) Glide.with(context).resumeRequests()
    }


    init {
        this.addOnScrollListener(object :OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    if (autoPauseRequests && !ready) {
                        // Returns before Glide.with is reached when the hosting Activity is
                        // destroyed or finishing.
                        if (context is Activity) {
                            val activity = context as Activity
                            if (activity.isDestroyed || activity.isFinishing) {
                                return
                            }
                        }
                        // Steps under 10 px return before lastScrollTime is updated. They neither
                        // pause nor resume Glide, and they do not restart the timing window.
                        if (Math.abs(dy) < 10) {
                            return
                        }
                        val now = SystemClock.elapsedRealtime()
                        val delta = now - lastScrollTime
                        // For example, dy = -300 arriving 120 ms after the last counted event
                        // pauses Glide. dy = 300 arriving after 250 ms, or dy = 100 at any pace,
                        // takes the resume branch.
                        if (Math.abs(dy) > flingThreshold && delta < 200) {
                            // 在onScrollStateChanged方法中处理回调，这里只处理行为
                            if (!(Glide.with(context).isPaused)) {
                                pauseRequests()
                                requestsPaused = true
                            }
                        } else {
                            if (requestsPaused) {
                                resumeRequests()
                                requestsPaused = false
                            }
                        }
                        lastScrollTime = now
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppLogger.logInfo(logTag,"onScrollStateChanged: $newState")
                if (autoPauseRequests && !ready) {
                    try {
                        if (context is Activity) {
                            val activity = context as Activity
                            if (activity.isDestroyed || activity.isFinishing) {
                                return
                            }
                        }
                        // On idle, requests resume only if requestsPaused is set. This way
                        // onScrollStopped fires once per scroll, after a start recorded here or a
                        // pause made in onScrolled.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (requestsPaused) {
                                requestsPaused = false
                                listener?.onScrollStopped()
                                resumeRequests()
                            }
                        } else {
                            if (!requestsPaused) {
                                requestsPaused = true
                                listener?.onScrollStarted()
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(logTag, e.message)
                    }
                }
            }
        })
    }

    interface ScrollListener {
        fun onScrollStarted()
        fun onScrollStopped()
    }
}
