/*
 * Shows system notices in a RecyclerView and picks one of two row layouts for each item. Notices
 * whose helper info reports recharge type two get a top-up-success row with customer-service and
 * continue-recharge buttons. Every other notice gets a plain notice row. The adapter itself is the
 * click and long-click listener for both row types, and it maps each tap or long press back to its
 * item by the view's position. A long press offers a delete option that asks MsgOperaHelper to
 * remove the notice, then drops the row locally and tells the outside listener.
 */
package com.garvolio.notices.adapter

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.msgcontrol.model.MuaNoticeEntity
import com.garvolio.notices.R
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.RechargeRouter
import com.garvolio.useropera.MsgOperaHelper

class SystemNotifyListAdapter(context: Context?) : MuaBaseAdapter<MuaNoticeEntity>(context), View.OnClickListener,
    View.OnLongClickListener {
    private val TAG10 = "MuaSystemNotifyListAdapter"
    /**
     * Told about taps on ordinary notices and about deletions; when it is null, both events are
     * simply dropped.
     */
    var listener: OnItemActionListener? = null
    /**
     * Passed as the first argument to the image loader each time a row with an image is bound.
     */
    var tag: Any? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the holder unbound; the cast works for both view types because
        // TopUpSuccessViewHolder extends NoticeViewHolder.
        val entity = getItem(position) ?: return
        (holder as NoticeViewHolder).bindPosition(position, entity, this)
    }

    override fun getItemViewType(position: Int): Int {
        val entity = getItem(position)
        val helperInfo = entity?.extJsonOfSmallHelperInfo
        // Only an item whose helper info exists and reports recharge type two gets the top-up row;
        // a null item or null helper info yields TYPE_NORMAL.
        return if (helperInfo?.isRechargeTypeTwo() == true) {
            TYPE_TOP_UP_SUCCESS
        } else {
            TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TOP_UP_SUCCESS -> TopUpSuccessViewHolder(
                inflate2(R.layout.mua_item_system_notify_top_up_success, parent),
                this, this
            )

            else -> NoticeViewHolder(inflate2(R.layout.mua_item_system_notify, parent), this, this)
        }
    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val entity = getItem(position)
        if (entity != null) {
            // The clicked view's id decides the action; a click whose position maps to no item is
            // ignored entirely.
            when (v?.id) {
                R.id.tv_online_custom -> {
                    // Opens the customer-service page only when a URL is present; either way the
                    // click stops here and never reaches the item listener.
                    entity.extJsonOfSmallHelperInfo?.customerUrl?.run {
                        H5Router.INSTANCE.openH5(context, this)
                    }
                    return
                }

                R.id.tv_continue_to_top_up -> {
                    RechargeRouter.INSTANCE.navigateToRecharge(context)
                    return
                }

                else -> {
                    // Body taps on top-up-success rows are swallowed, so onItemClick fires only
                    // for other notices.
                    val isRechargeTypeTwo = entity.extJsonOfSmallHelperInfo?.isRechargeTypeTwo() == true
                    if (!isRechargeTypeTwo) {
                        listener?.onItemClick(position, entity)
                    }
                }
            }
        }
    }

    /**
     * Row for ordinary notices and base of the top-up row; init reads the lazy content and
     * description views to attach listeners, so those lookups run at construction.
     */
    open class NoticeViewHolder(itemView: View, listener: View.OnClickListener, longClickListener: View.OnLongClickListener) :
        BaseViewHolder2<MuaNoticeEntity, SystemNotifyListAdapter>(itemView) {
        private val contentRoot: View by lazy {
            findContentRoot(itemView)
        }
        private val timeView: TextView? by lazy {
            findTimeView(itemView)
        }
        private val imageView: ImageView? by lazy {
            findImageView(itemView)
        }
        private val titleView: TextView? by lazy {
            findTitleView(itemView)
        }
        private val contentView: TextView? by lazy {
            findContentView(itemView)
        }
        private val horizontalLine: View? by lazy {
            findHorizontalLine(itemView)
        }
        private val descRoot: LinearLayout? by lazy {
            findDescRoot(itemView)
        }

        init {
            setClickListener(listener, contentRoot, descRoot)
            setLongClickListener(longClickListener, contentRoot)

        }

        private fun findDescRoot(view: View) = view.findViewById<LinearLayout>(R.id.ll_desc_root)

        private fun findHorizontalLine(view: View) = view.findViewById<View>(R.id.v_horizontal_line)

        private fun findImageView(view: View) = view.findViewById<ImageView>(R.id.riv_image)

        private fun findTimeView(view: View) = view.findViewById<TextView>(R.id.tv_time)

        private fun findContentView(view: View) = view.findViewById<TextView>(R.id.tv_content)

        private fun findTitleView(view: View) = view.findViewById<TextView>(R.id.tv_title)

        private fun findContentRoot(view: View) = view.findViewById<View>(R.id.ll_content_root)

        override fun bindPosition(position: Int, entity: MuaNoticeEntity?, adapter: SystemNotifyListAdapter) {
            super.bindPosition(position, entity, adapter)
            val helperInfo = entity?.extJsonOfSmallHelperInfo
            // The image and description parts apply only to top-up helper notices, and only when
            // the image or URL string is non-empty.
            val haveImage = entity?.isTopUpSmallerHelper() == true && TextUtils.isEmpty(helperInfo?.image).not()
            val isRechargeTwo = helperInfo?.isRechargeTypeTwo() == true
            val haveDescription = entity?.isTopUpSmallerHelper() == true && TextUtils.isEmpty(helperInfo?.url).not()
            if (haveImage) {
                // The image is loaded whenever haveImage holds, even for recharge-type-two rows,
                // where the next line then hides it.
                GlideImageLoader.displayUrlWithFlag(
                    adapter.tag, entity?.extJsonOfSmallHelperInfo?.image,
                    imageView
                )
            }
            imageView?.visibility = if (haveImage && !isRechargeTwo) View.VISIBLE else View.GONE
            timeView?.text = entity?.addtime ?: ""
            titleView?.text = entity?.title ?: ""
            (titleView?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                // The margin follows haveImage, not the image view's visibility, so a
                // recharge-type-two item with an image still gets the smaller top margin.
                topMargin = if (haveImage) {
                    ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_8dp)
                } else {
                    ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_13dp)
                }
            }
            contentView?.text = entity?.content ?: ""
            // The divider line and description block show and hide together, keyed on a non-empty
            // helper URL.
            horizontalLine?.visibility = if (haveDescription) View.VISIBLE else View.GONE
            descRoot?.visibility = if (haveDescription) View.VISIBLE else View.GONE
        }
    }

    /**
     * The superclass init runs first and wires the shared body views; this init then adds the two
     * buttons, whose clicks onClick handles by id.
     */
    inner class TopUpSuccessViewHolder(
        itemView: View, listener: View.OnClickListener, longClickListener: View.OnLongClickListener
    ) : NoticeViewHolder(itemView, listener, longClickListener) {

        private val onlineCustomView: TextView by lazy {
            findOnlineCustomView(itemView)
        }

        private val continueTopUpView: TextView by lazy {
            findContinueTopUpView(itemView)
        }

        init {
            setClickListener(listener, onlineCustomView, continueTopUpView)
        }

        private fun findContinueTopUpView(view: View) = view.findViewById<TextView>(R.id.tv_continue_to_top_up)

        private fun findOnlineCustomView(view: View) = view.findViewById<TextView>(R.id.tv_online_custom)
    }

    override fun onLongClick(v: View?): Boolean {
        val position = BaseViewHolder2.getPosition(v)
        val entity = getItem(position)
        if (entity == null) {
            return false
        }
        // The row stays dimmed while the dialog is open, and the dismiss callback restores full
        // opacity through restoreAlpha.
        v?.alpha = 0.5f
        ArrayDialogUtils.showLegacyItems(
            context, arrayOf<Int?>(com.garvolio.resource.R.string.long_press_delete), { restoreAlpha(v, it) },
            object : ArrayDialogUtils.ItemSelectListener {
                override fun onItemSelected(text: String?, resId: Int) {
                    when (resId) {
                        com.garvolio.resource.R.string.long_press_delete -> doDelete()
                    }
                }

                private fun doDelete() {
                    // Both ids of the entity captured at long press are sent, and the outcome is
                    // handled in onDeleteResult.
                    MsgOperaHelper.instance.deleteNotice(entity.id, entity.noticeId) { resultCode, msg, result ->
                        onDeleteResult(resultCode, msg, result)
                    }
                }

                private fun onDeleteResult(code: Int, msg: String, result: MuaHttpNone?) {
                    // The position was captured at long press, so if the list has since shrunk
                    // past it, the whole list is refreshed instead. For example, with 5 items and
                    // position 2, item 2 is removed, leaving 4. The range from 2 spanning 2 rows
                    // is then rebound so the shifted rows get their new positions.
                    if (data.size > position) {
                        data.removeAt(position)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(position, data.size - position)
                    } else {
                        notifyDataChanged()
                    }
                    // The listener hears of the deletion in both branches, with the position and
                    // entity taken at long press.
                    listener?.onItemDeleted(position, entity)
                }
            }
        )
        // Returning true consumes the long press, so no click follows it; a press that maps to no
        // item returns false above.
        return true
    }

    private fun restoreAlpha(view: View?, di: DialogInterface?) {
        view?.alpha = 1f
    }

    interface OnItemActionListener {
        fun onItemClick(position: Int, entity: MuaNoticeEntity?)
        fun onItemDeleted(position: Int, entity: MuaNoticeEntity?)
    }

    companion object {
        /**
         * Values returned by getItemViewType; onCreateViewHolder builds the top-up row for
         * TYPE_TOP_UP_SUCCESS and the plain row for anything else.
         */
        val TYPE_NORMAL = 0
        val TYPE_TOP_UP_SUCCESS = 1
    }
}
