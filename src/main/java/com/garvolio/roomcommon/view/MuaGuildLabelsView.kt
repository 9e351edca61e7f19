/*
 * A frame view that shows a row of guild label entries in a horizontal list backed by
 * GuildLabelAdapter, inside a layout that also holds a description text. Construction inflates the
 * layout and then wires the list once. After that, each updateLabels call either hides the whole
 * view or shows it and hands the adapter the current glideWith value and the new list.
 */
package com.garvolio.roomcommon.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.adapter.GuildLabelAdapter

class MuaGuildLabelsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val tag = "MuaGuildLabelsView"

    private val mDescTv: TextView by lazy { findViewById(R.id.tv_guild_label_desc) }
    private val mGuildLabelsRecycleView: RecyclerView by lazy { findViewById(R.id.rv_guild_label) }
    /**
     * This value is read only inside updateLabels, so it must be set before that call for the
     * adapter to receive it.
     */
    var glideWith: Any? = null
    private val mGuildLabelsAdapter: GuildLabelAdapter by lazy {
        GuildLabelAdapter(context)
    }

    init {
        // Inflation must come first, because the lazy findViewById lookups used by
        // initGuildLabelsView search the inflated children.
        View.inflate(context, R.layout.mua_view_guild_labels, this)
        initGuildLabelsView()
    }

    private fun initGuildLabelsView() {
        mGuildLabelsRecycleView.run {
            adapter = mGuildLabelsAdapter
            layoutManager = LinearLayoutManager2(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(FloatSpacingItemDecoration(0f, 0f, 3f, 0f))
        }
    }

    fun updateLabels(labels: List<String>?) {
        AppLogger.logDebug(tag, "updateLabelViews labels = $labels")
        // The if/else inside let yields Unit, so the elvis branch runs only when labels itself is
        // null. Both a null list and an empty list hide the view.
        labels?.let {
            if (it.isEmpty()) {
                setGone()
            } else {
                makeVisible()
                mGuildLabelsAdapter.setRequestContext(glideWith)
                mGuildLabelsAdapter.setData(labels)
            }
        } ?: setGone()
    }
}
