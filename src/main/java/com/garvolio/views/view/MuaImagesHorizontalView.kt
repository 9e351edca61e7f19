/*
 * Shows a horizontal row of images from a list of strings. Construction inflates a layout that
 * holds a RecyclerView and attaches a UserImageAdapter to it. Callers then push data and an image
 * tag through two setters that forward to that adapter. Tapping an item opens a full preview of
 * that single item.
 */
package com.garvolio.views.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.provider.router.MediaRouter
import com.garvolio.views.R
import com.garvolio.views.adapter.UserImageAdapter

class MuaImagesHorizontalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val mImageRecyclerView by lazy { findImageRecyclerView(this) }
    /**
     * This declaration with its null initializer comes before the init block, so the adapter
     * assigned in initView is not overwritten afterwards.
     */
    private var adapter: UserImageAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_images_horizontal, this, true)
        initView(context)
    }

    /**
     * Both setters forward to the adapter, and each does nothing while the adapter is null.
     */
    fun setGlideWith(glideWith: Any?) {
        adapter?.imageTag = glideWith
    }

    fun setImages(list: List<String>) {
        adapter?.data = list
    }

    private fun findImageRecyclerView(view: MuaImagesHorizontalView): RecyclerView? = view.findViewById(R.id.rv_user_images)

    private fun initView(context: Context) {
        adapter = UserImageAdapter(context)
        // If the layout has no rv_user_images, this configuration is skipped but the item click
        // listener is still set.
        mImageRecyclerView?.run {
            layoutManager = LinearLayoutManager2(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                    RecyclerDivider(
                            context,
                        RecyclerView.HORIZONTAL,
                        4F,
                        0F
                    )
            )
            isNestedScrollingEnabled = false
            isFocusable = false
            // Inside run, a bare adapter means the RecyclerView's own property, so the qualified
            // this is needed to read this view's field.
            adapter = this@MuaImagesHorizontalView.adapter
        }
        adapter?.setOnItemClickListener { position, item ->
            if (item != null) {
                // The preview gets a one-element list holding the tapped item, starting at index
                // 0. The as? cast passes null when the context is not an Activity.
                MediaRouter.openPicPreviewFull(context as? Activity, arrayListOf(item), false, true, 0)
            }
        }
    }
}
