/*
 * Base view holder that attaches click, long-click or touch listeners to child views and remembers
 * each one with a positive id in a map keyed by that id. The bind variants also tag each view with
 * a view type. bindPosition, which overrides must call through to, tags every remembered view with
 * the current position, so one shared listener can read both values back through getViewType and
 * getPosition.
 */
package com.garvolio.basis.base

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.R
import com.garvolio.basis.adapter.MuaBaseAdapter

/**
 * I: 数据模型
 * A: Adapter
 */
open class BaseViewHolder2<I, A : MuaBaseAdapter<I>>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both return -1 when the view is null or lacks the tag; a view passed only to
     * setClickListener has no view-type tag, so getViewType gives -1 for it.
     */
    companion object ViewTags {
        fun getViewType(view: View?): Int {
            return view?.getTag(R.id.item_view_type) as Int? ?: -1
        }

        fun getPosition(view: View?): Int {
            return view?.getTag(R.id.item_position) as Int? ?: -1
        }
    }

    /**
     * One entry per id, so a later view with the same id replaces the earlier one.
     */
    private val views = hashMapOf<Int, View>()

    private fun cacheView(view: View?) {
        // Null views and views without a positive id (View.NO_ID is -1) are skipped, so they never
        // get a position tag.
        if (view != null && view.id > 0) {
            views[view.id] = view
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> findViewById(id: Int): T? {
        return itemView.findViewById<View>(id) as T?
    }

    fun setClickListener(listener: View.OnClickListener, vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(listener)
            cacheView(view)
        }

    }

    fun bindClickListener(listener: View.OnClickListener, viewType: Int, vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(listener)
            view?.setTag(R.id.item_view_type, viewType)
            cacheView(view)
        }
    }

    fun setLongClickListener(listener: View.OnLongClickListener, vararg views: View?) {
        for (view in views) {
            view?.setOnLongClickListener(listener)
            cacheView(view)
        }
    }

    fun bindLongClickListener(listener: View.OnLongClickListener, viewType: Int, vararg views: View?) {
        for (view in views) {
            view?.setOnLongClickListener(listener)
            view?.setTag(R.id.item_view_type, viewType)
            cacheView(view)
        }
    }

    fun setTouchListener(listener: View.OnTouchListener, vararg views: View?) {
        for (view in views) {
            view?.setOnTouchListener(listener)
            cacheView(view)
        }
    }

    /**
     * 将当前位置写入所有已缓存 View 的 tag
     */
    @CallSuper
    open fun bindPosition(position: Int, item: I?, adapter: A) {
        // Only views cached by an earlier listener call are tagged; e.g. bindPosition(3, ...)
        // makes getPosition return 3 for a button registered before it.
        getViews().keys.forEach {
            getViews()[it]?.apply {
                setTag(R.id.item_position, position)
            }
        }
    }

    protected fun getViews(): HashMap<Int, View> {
        return views
    }

}
