/*
 * Shows a full-width drop-down listing album folders in a RecyclerView backed by a lazily created
 * AlbumDirAdapter. The constructor inflates the layout and sets it as content, configures the
 * list, then attaches the item click handler. A click reports the folder to listener and dismisses
 * the popup, and dismiss in turn calls onDismiss. So one click produces onFolderSelected followed
 * by onDismiss. The listener is read at call time, so it can be set after construction.
 */
package com.garvolio.mediatools.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.garvolio.framework.album.easyalbum.Folder
import com.garvolio.framework.utils.DialogUtils
import com.garvolio.mediatools.R
import com.garvolio.mediatools.adpater.AlbumDirAdapter

/**
 * 相簿資料夾選擇
 */
class AlbumDirPopup(context: Context) : PopupWindow() {
    /**
     * Used for the layout inflater and the list's LinearLayoutManager.
     */
    var context: Context? = context
    var listener: OnFolderSelectListener? = null

    var rootView: ViewGroup? = null

    // 延迟初始化 - 首次访问时才查找View
    val recyclerView: RecyclerView? by lazy { findRecyclerView() }

    // 延迟初始化 - Adapter只在首次访问时创建
    val adapter: AlbumDirAdapter? by lazy { createAdapter(context) }

    /**
     * initView must run first: the lazy recyclerView reads rootView, and a lookup made while
     * rootView is null would cache null for good.
     */
    init {
        initView()
        setupListeners()
    }

    private fun findRecyclerView(): RecyclerView? {
        return rootView?.findViewById(R.id.rv_list)
    }

    private fun createAdapter(context: Context): AlbumDirAdapter? {
        return AlbumDirAdapter(context)
    }

    private fun initView() {
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.mua_dialog_media_tools_album_dir_select, null) as ViewGroup?
        setContentView(rootView)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        isOutsideTouchable = true
        animationStyle = com.garvolio.framework.R.style.TopToBottomAnim

        // RecyclerView配置
        recyclerView?.apply {
            itemAnimator = null // 禁用动画
            layoutManager = LinearLayoutManager(this@AlbumDirPopup.context)
            // Reading the popup's adapter here creates it, so setupListeners and setFolders work
            // on the same instance.
            this.adapter = this@AlbumDirPopup.adapter
        }
    }

    private fun setupListeners() {
        adapter?.setOnItemClickListener(object : OnItemClickListener<Folder> {
            override fun onItemClick(position: Int, item: Folder?) {
                listener?.onFolderSelected(position, item)
                // Dismisses after the callback, which also triggers listener.onDismiss through the
                // override below.
                dismiss()
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismissal that goes through this override, including the one after a
        // folder click.
        listener?.onDismiss()
    }

    fun show(activity: FragmentActivity?, showAnchor: View?) {
        // Places the popup below showAnchor with zero offsets and START gravity.
        DialogUtils.INSTANCE.showAsDropDown(
            activity,
            this,
            showAnchor,
            0,
            0,
            Gravity.START
        )
    }

    /**
     * 设置文件夹数据
     */
    fun setFolders(folders: List<Folder>?) {
        // Replaces the list contents; null is passed straight to the adapter.
        adapter?.setData(folders)
    }

    /**
     * 刷新Adapter
     */
    fun reset() {
        // Redraws the current items without changing the data.
        adapter?.notifyDataChanged()
    }

    interface OnFolderSelectListener {
        fun onFolderSelected(position: Int, item: Folder?)
        fun onDismiss()
    }
}
