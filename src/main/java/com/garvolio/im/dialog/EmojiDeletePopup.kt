/*
 * Shows a small popup with a custom emoji's image and a delete button, placed relative to a parent
 * view's position on screen. The constructor inflates the layout and binds the delete click.
 * Callers set emoji and deleteListener, call refreshEmojiImage and then call showAt. A delete
 * click passes the current emoji, which may be null, to the listener.
 */
package com.garvolio.im.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.RequestFactory
import com.garvolio.framework.utils.setClickListener
import com.garvolio.im.R

class EmojiDeletePopup(context: Context) : PopupWindow() {
    var context: Context? = context
    private var emojiView: ImageView? = null
    private var deleteView: TextView? = null
    var emoji: MuaCustomEmojiEntity? = null
    var deleteListener: DeleteListener? = null

    init {
        initContent()
        bindDeleteClick()
    }

    private fun initContent() {
        val v = LayoutInflater.from(context).inflate(R.layout.mua_pop_delete_custom_emoji, null) as ViewGroup

        contentView = v
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setAnimationStyle(com.garvolio.framework.R.style.ScaleFromCenterAnim)

        emojiView = v.findViewById(R.id.ivEmoji)
        deleteView = v.findViewById(R.id.tvDelete)
    }

    private fun bindDeleteClick() {
        // The listener and emoji are read when the click happens, so both may be set or replaced
        // after construction.
        deleteView?.setClickListener { deleteListener?.onDelete(emoji) }
    }

    fun showAt(activity: FragmentActivity?, parent: View, popUpAttachView: View) {
        // With no activity, nothing is shown.
        if (activity == null) {
            return
        }
        //自己算坐标
        val location = intArrayOf(0, 0)
        // These are the screen coordinates of the parent's top-left corner. From there x moves
        // left by sw_4dp and y moves up by sw_87dp less sw_8dp.
        parent.getLocationOnScreen(location)
        val xShow = location[0]
        val yShow = location[1]
        RequestFactory.showAtLocation(
            activity,  this, popUpAttachView,
            xShow - ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_4dp),
            yShow - ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_87dp) + ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_8dp),
            Gravity.START or Gravity.TOP)
        isOutsideTouchable = false
    }

    fun refreshEmojiImage() {
        // Loads emoji.content into the image view. Call this after setting emoji, because it reads
        // the value current at call time.
        GlideImageLoader.displayUrlPlain(context, emoji?.content, emojiView)
    }

    interface DeleteListener {
        fun onDelete(emoji: MuaCustomEmojiEntity?)
    }
}
