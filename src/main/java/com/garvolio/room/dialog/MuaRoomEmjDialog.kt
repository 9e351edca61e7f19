/*
 * Shows a bottom-anchored, paged sticker sheet for a room, with one radio indicator per page. On
 * creation it binds the pager and the indicator group, then requests the sticker list. On success
 * it builds the pager adapter and inflates the indicators; selecting a page checks the matching
 * indicator. Tapping a sticker sends it to the room stored by setRoomId and closes the dialog
 * without waiting for the result.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import app.cylara.api.CylaRaApi
import callback.OnItemClickListener
import com.garvolio.audioroomcontroller.entity.MuaEmojiEntity
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.room.R
import com.garvolio.room.adpater.EmojiPagerAdapter

/**
 * 语音房-表情弹框
 */
@Deprecated("已廢棄")
class MuaRoomEmjDialog : MuaBaseDialogFragment() {
    /**
     * Room that sendSticker targets; it stays 0 unless setRoomId is called before a sticker is
     * tapped.
     */
    private var roomId: Long = 0
    private var pager: ViewPager? = null
    private var indicatorGroup: RadioGroup? = null

    /**
     * Created only after a successful sticker request, so it stays null when loading fails, which
     * is why onDestroy uses a safe call on it.
     */
    private var emojiAdapter: EmojiPagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_voice_emj
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pager = requireRootView().findViewById<ViewPager?>(R.id.vp_emjo)?.apply {
            // Keeps up to five pages on each side of the current one alive instead of recreating
            // them while swiping.
            offscreenPageLimit = 5
        }
        // Add page change listener to update indicators
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Not handling scroll events for RadioGroup updates
            }

            // Indicators are added in page order, so page n maps to child n of the group; this
            // callback only runs once pages exist, by which time the group has been looked up.
            override fun onPageSelected(position: Int) {
                if (indicatorGroup != null) {
                    (indicatorGroup!!.getChildAt(position) as RadioButton).isChecked = true
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Not handling scroll state changes
            }
        })
        indicatorGroup = requireRootView().findViewById<RadioGroup?>(R.id.rg_page)
        // 直接加载表情数据
        loadEmojis()
    }

    private fun loadEmojis() {
        // Fetch sticker list from API
        CylaRaApi.instance.getStickerList { status, msg, pagerData ->
            if (status == 1 && pagerData != null) {
                setupEmojiPages(pagerData)
            } else {
                ToastUtils.showToast(msg, requireRootView())
            }
        }
    }

    private fun setupEmojiPages(pagerData: List<MuaEmojiEntity>) {
        emojiAdapter = EmojiPagerAdapter(context, pagerData)
        // Set item click listener to handle emoji selection
        emojiAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaEmojiEntity> {
            override fun onItemClick(position: Int, bean: MuaEmojiEntity) {
                // The request is fired and the dialog dismissed right away, so a failure only
                // surfaces as a toast with no view anchor.
                CylaRaApi.instance
                    .sendSticker(roomId, bean.id) { status, msg, muaHttpNone ->
                        if (status != 1) {
                            ToastUtils.showToast(msg)
                        }
                    }
                dismiss2()
            }
        })
        pager!!.adapter = emojiAdapter

        // Create indicators using the inflater
        val inflater = LayoutInflater.from(context)
        // Clearing first means that a second successful load replaces the indicators instead of
        // appending to them.
        indicatorGroup!!.removeAllViews() // Clear any existing indicators
        // One indicator per adapter page; for example, three pages yield indicator ids 10000,
        // 10001 and 10002, with the first checked.
        for (i in 0 until emojiAdapter!!.getCount()) {
            val rb = inflater.inflate(
                R.layout.mua_view_emj_indicator,
                indicatorGroup,
                false
            ) as RadioButton
            rb.id = i + 10000 // Set unique ID for each indicator
            if (i == 0) {
                rb.isChecked = true // First indicator selected
            }
            indicatorGroup!!.addView(rb)
        }
    }

    /**
     * Lets the adapter release what it holds before the fragment's own teardown runs.
     */
    override fun onDestroy() {
        emojiAdapter?.releaseAdapters()
        super.onDestroy()
    }

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    /**
     * Slides in from the bottom, spans the full screen width and sizes its height to the content.
     */
    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT // 强制宽度填满屏幕
                height = WindowManager.LayoutParams.WRAP_CONTENT // 高度自适应内容
                gravity = Gravity.BOTTOM
            }
        }
    }
}
