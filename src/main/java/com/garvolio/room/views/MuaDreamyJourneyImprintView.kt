/*
 * Inflates a fixed layout and passes debounced clicks on its root view to an optional
 * ImprintListener. Nothing else is bound or drawn here.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import ui.WidgetInitializer

class MuaDreamyJourneyImprintView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs), WidgetInitializer {

    /** 根布局*/
    private val rootCl by lazy { findViewById<View>(R.id.cl_root) }

    /**
     * Set by the host view. While it is null, clicks are absorbed and nothing happens.
     */
    var listener: ImprintListener? = null

    init {
        inflate(context, com.garvolio.room.R.layout.mua_view_dreamy_journey_imprint, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {

    }

    override fun initListener() {
        // rootCl is looked up lazily. Its first access happens here, after init has inflated the
        // layout.
        rootCl?.setDebouncedClickListener {
            listener?.onClick()
        }
    }

    interface ImprintListener {

        fun onClick()
    }
}
