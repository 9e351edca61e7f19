/*
 * A list view of picture path strings, shown top to bottom in a RecyclerView inflated from its own
 * layout, that passes the adapter's item taps and delete taps on to an outer listener. Callers set
 * picPathList and then call updatePics, because setting the list alone does not refresh the
 * adapter.
 */
package com.garvolio.moments.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.moments.R
import com.garvolio.moments.adapter.PicEditAdapter2

class MuaCommentPicEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ui.Destroyable {


    private val tagName: String = "MuaCommentPicEditView"

    private val picEditListRV by lazy {
        findViewById<RecyclerView>(R.id.rv_root)
    }

    private val picEditListAdapter: PicEditAdapter2 by lazy {
        PicEditAdapter2(context)
    }

    /**
     * Assigning this does not redraw anything; the list, null included, reaches the adapter only
     * when updatePics runs.
     */
    var picPathList: ArrayList<String>? = null


    /**
     * The layout must be inflated before initWidget, because the lazy picEditListRV looks up
     * rv_root inside the inflated children.
     */
    init {
        inflate(context, R.layout.mua_view_comment_pic_edit, this)
        initWidget()
        initListener()
        initData()
    }

    private fun initListener() {
        // The outer listener is read when a tap happens, not when this is set up, so callers can
        // assign listener any time after construction.
        picEditListAdapter?.listener = object : PicEditAdapter2.PicEditListener {
            override fun onItemClick(position: Int, item: String) {
                AppLogger.logInfo(tagName,"onClickPreview")
                listener?.onClickPreview(position, item)
            }
            override fun onDeleteClick(position: Int, item: String) {
                AppLogger.logInfo(tagName,"onClickDelete")
                listener?.onClickDelete(position, item)
            }
        }
    }

    private fun initWidget() {
        picEditListRV?.apply {
            // With no item animator, changes pushed through setData show at once without change
            // animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            adapter = picEditListAdapter
        }
    }

    fun updatePics( ) {
        picEditListAdapter?.setData(picPathList)
    }

    private fun initData() {

    }

    var listener: PicEditListener? = null

    /**
     * item#view click
     */
    interface PicEditListener {
        fun onClickPreview(position: Int, item: String)
        fun onClickDelete(position: Int, item: String)
    }

    /**
     * Nothing is released here; this implementation of destroy is empty.
     */
    override fun destroy() {

    }

}
