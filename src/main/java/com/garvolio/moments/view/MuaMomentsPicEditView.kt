/*
 * Builds the picture-editing grid for a new moment: it inflates its layout, sets up a three-column
 * RecyclerView backed by PicEditAdapter and starts the path list with one empty-string entry. Add
 * and delete events from the adapter, and raw touches on the grid, are passed on to the outside
 * PicEditListener. Callers change picPathList in place and then call refresh() so the adapter
 * receives the list again.
 */
package com.garvolio.moments.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.moments.R
import com.garvolio.moments.adapter.PicEditAdapter

/**
 * 发布动态图片编辑视图
 */
class MuaMomentsPicEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), ui.Destroyable {

    /**
     * 日志标签
     */
    private val TAG = "MuaMomentsPicEditView"

    /**
     * 编辑框例表视图
     */
    private val picEditListRV: RecyclerView? by lazy { findViewById(R.id.rv_root) }

    /**
     * 编辑图列表适配器
     */
    private val picEditListAdapter: PicEditAdapter? by lazy { PicEditAdapter(context) }

    /**
     * Set in initData() to a list holding one empty string, and the same reference is handed to
     * the adapter on every refresh().
     */
    var picPathList: ArrayList<String>? = null

    /**
     * When this is null, add, delete and touch events are logged or dropped and nothing else
     * happens.
     */
    var listener: PicEditListener? = null

    /**
     * 编辑框图片适配器监听器
     */
    interface PicEditListener {
        fun onAddClick()
        fun onDeleteClick(position: Int, path: String)
        fun onPicTouch(v: View?, event: MotionEvent?)
    }

    /**
     * inflate must run first: the lazy findViewById lookups would otherwise resolve to null and
     * keep that null for the life of the view.
     */
    init {
        inflate(context, R.layout.mua_view_moments_pic_edit, this)
        initWidget()
        initListener()
        initData()
    }

    private fun initData() {
        picPathList = ArrayList()
        picPathList!!.add("")
        picEditListAdapter?.setData(picPathList)
    }

    private fun initListener() {
        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls and its
        // items still get clicks after the listener is told.
        picEditListRV?.setOnTouchListener { v, event ->
            listener?.onPicTouch(v,event)
            false
        }
        picEditListAdapter?.setListener(object : PicEditAdapter.PicEditListener {
            override fun onAdd(position: Int, path: String) {
                AppLogger.logInfo(TAG, "onClickAdd")
                listener?.onAddClick()
            }

            override fun onDelete(position: Int, path: String) {
                AppLogger.logInfo(TAG, "onClickDelete")
                listener?.onDeleteClick(position, path)
            }
        })
    }

    /**
     * 初始化控件
     */
    private fun initWidget() {
        //item 图标边框
        val picEditItemMargin = ScreenUtils.dpToPx(30)
        //父容器内边距
        val picEditParentMargin = ScreenUtils.dpFloatToPx(12f * 2)
        // Total horizontal space taken outside the images: 30dp for item borders plus 24dp of
        // parent padding; at density 3 that is 90 + 72 = 162 px.
        val picEditMargins = picEditItemMargin + picEditParentMargin
        //照片编辑列表视图,宽高相等.
        picEditListRV?.let { rv ->
            //禁用动画
            rv.setItemAnimator(null)
            //三列列表视图
            rv.layoutManager = GridLayoutManager(rv.context, 3)
            //三列列表视图间隔
            val gap = 12f
            rv.addItemDecoration(FloatSpacingItemDecoration(gap / 2, gap, gap / 2, 0f))
            //设置图片高度
            picEditListAdapter?.let {
                //计算出rv 的宽度
                val margins = ScreenUtils.getScreenWidthPixels() - picEditMargins
                // Row height is one third of the remaining width, for example (1080 - 162) / 3 =
                // 306 px on a 1080 px screen; it is fixed here for three columns.
                it.setImageHeight((margins / 3).toInt())
            }
            rv.adapter = picEditListAdapter
        }
    }

    /**
     * Only the span count changes; the item height computed in initWidget() for three columns is
     * not recomputed.
     */
    fun setGridLines(lines: Int) {
        (picEditListRV?.layoutManager as GridLayoutManager).spanCount = lines
    }

    fun refresh() {
        picEditListAdapter?.setData(picPathList)
    }

    /**
     * Holds no resources to release, so this is left empty.
     */
    override fun destroy() {
    }

}
