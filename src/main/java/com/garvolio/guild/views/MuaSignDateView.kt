/*
 * Shows three sign-date text views as a single-choice group. A tap on one stores its position 1, 2
 * or 3 in currentIndex and calls updateData, which selects that view and clears the other two.
 * currentIndex starts at -1 and only the click handlers change it, so callers can read the active
 * choice but not set it.
 */
package com.garvolio.guild.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.guild.R

class MuaSignDateView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val tag: String = "MuaSignDateView"

    private val signDate1View: TextView
    private val signDate2View: TextView
    private val signDate3View: TextView

    /**
     * -1 means no choice yet; each click handler stores a 1-based position matching signDate1View
     * to signDate3View.
     */
    var currentIndex: Int = -1
        private set

    init {
        // The layout is inflated with attachToRoot true before the findViewById calls, because the
        // three text views are looked up among this view's own children.
        LayoutInflater.from(context).inflate(R.layout.mua_view_sign_date, this, true)
        signDate1View = findViewById(R.id.tv_sign_date1)
        signDate2View = findViewById(R.id.tv_sign_date2)
        signDate3View = findViewById(R.id.tv_sign_date3)
        setupClicks()
    }

    private fun setupClicks() {
        signDate1View.setDebouncedClickListener {
            currentIndex = 1
            updateData()
        }
        signDate2View.setDebouncedClickListener {
            currentIndex = 2
            updateData()
        }
        signDate3View.setDebouncedClickListener {
            currentIndex = 3
            updateData()
        }
    }

    /**
     * Public so a caller can reapply the selection. Each case sets all three flags, so exactly one
     * view stays selected: index 2 leaves only signDate2View selected.
     */
    fun updateData() {
        AppLogger.logInfo(tag, "updateData $currentIndex")
        when (currentIndex) {
            1 -> {
                signDate1View.isSelected = true
                signDate2View.isSelected = false
                signDate3View.isSelected = false
            }

            2 -> {
                signDate1View.isSelected = false
                signDate2View.isSelected = true
                signDate3View.isSelected = false
            }

            3 -> {
                signDate1View.isSelected = false
                signDate2View.isSelected = false
                signDate3View.isSelected = true
            }

            else -> {
                // Any other index, such as the initial -1, logs and returns without touching the
                // selected flags.
                return
            }

        }
    }
}
