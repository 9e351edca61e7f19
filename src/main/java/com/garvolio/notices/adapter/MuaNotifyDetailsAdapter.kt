/*
 * Shows interactive notifications, one per row, each with the sender's avatar, name, hint text, a
 * relative time and an animated ring when the sender has a positive online state.
 * onCreateViewHolder inflates a WhoLookedMeViewHolder, which sends avatar and go-IM taps back to
 * the adapter's onClick; onClick looks up the row item and forwards it to NotifyItemListener. The
 * adapter holds two values that every bind reads: onlineStates, keyed by the sender uid as a
 * string, and extra, which is handed to the image loader. updateOnlineStates only fills the map,
 * so callers must refresh rows before new states appear.
 */
package com.garvolio.notices.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.setClipEnabled
import com.garvolio.interactivemsg.entity.MuaInteractiveMsgEntity
import com.garvolio.notices.R
import com.garvolio.views.view.MuaWaveView
import app.model4.NullableLong

/**
 * The adapter serves as both click and long-click listener for its holders, so every row shares
 * one dispatch point instead of creating listeners per bind.
 */
class MuaNotifyDetailsAdapter(context: Context?) : MuaBaseAdapter<MuaInteractiveMsgEntity>(context), View.OnClickListener, View.OnLongClickListener {
    private val TAG0 = "MuaNotifyDetailsAdapter"
    var listener: NotifyItemListener? = null
    /**
     * Entries are added or replaced by updateOnlineStates and never removed here, so a uid keeps
     * its last reported state until the map is replaced.
     */
    var onlineStates: HashMap<String, NullableLong> = HashMap()
    /**
     * This is passed unchanged as the first argument of every avatar load in bindPosition and
     * stays null unless a caller sets it.
     */
    var extra: Any? = null

    interface NotifyItemListener {
        fun onGoImClick(position: Int, entity: MuaInteractiveMsgEntity?)
        fun onAvatarClick(position: Int, entity: MuaInteractiveMsgEntity?)
        fun onItemAction(position: Int, entity: MuaInteractiveMsgEntity?)
    }

    override fun onClick(v: View?) {
        // The position comes from the clicked view through BaseViewHolder2, and a null item at
        // that position makes the tap a no-op; only the avatar and go-IM ids reach the listener.
        val position = BaseViewHolder2.getPosition(v)
        when (val entity = getItem(position)) {
            null -> Unit
            else -> when (v?.id) {
                R.id.riv_avatar -> listener?.onAvatarClick(position, entity)
                R.id.tv_go_im -> listener?.onGoImClick(position, entity)
                else -> Unit
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WhoLookedMeViewHolder(inflate2(R.layout.mua_item_who_looked_me_notify, parent), this, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val viewHolder = holder as WhoLookedMeViewHolder
        viewHolder.bindPosition(position, item, this)
    }

    inner class WhoLookedMeViewHolder(itemView: View, listener: View.OnClickListener, longClickListener: View.OnLongClickListener) : BaseViewHolder2<MuaInteractiveMsgEntity, MuaNotifyDetailsAdapter>(itemView) {
        /**
         * This id comes from the im module's R, and findViewById gives null when the inflated
         * layout lacks it, which is why every use below goes through ?. calls.
         */
        private val waveView by lazy { itemView.findViewById<MuaWaveView>(com.garvolio.im.R.id.mwv_in_the_room) }
        private val rootView by lazy { itemView.findViewById<View>(R.id.cl_root) }
        private val avatarView by lazy { itemView.findViewById<ImageView>(R.id.riv_avatar) }
        private val nameView by lazy { itemView.findViewById<TextView>(R.id.tv_user_name) }
        private val lookYouView by lazy { itemView.findViewById<TextView>(R.id.tv_look_you) }
        private val dateView by lazy { itemView.findViewById<TextView>(R.id.tv_date) }
        private val goImView by lazy { itemView.findViewById<TextView>(R.id.tv_go_im) }


        init {
            // Only the avatar and go-IM views get the click listener, matching the two ids onClick
            // handles.
            setClickListener(listener, avatarView, goImView)
            // The ring grows from 0.35 to 0.7 of this dimension; if sw_50dp resolves to 100 px, it
            // starts at a 35 px radius and stops at 70 px.
            val radius = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_50dp).toFloat()
            val strokeWidth = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_1dp).toFloat()
            rootView.setClipEnabled(false)
            waveView?.let { view ->
                view.setInitialRadius(radius * 0.35f)
                view.setMaxRadius(radius * 0.7f)
                view.setDuration(2400)
                view.setStyle(Paint.Style.STROKE)
                view.setSpeed(600)
                view.setColor(view.context.getColor(com.garvolio.framework.R.color.color_60Primary))
                view.setStrokeWidth(strokeWidth)
            }


        }

        override fun bindPosition(position: Int, entity: MuaInteractiveMsgEntity?, adapter: MuaNotifyDetailsAdapter) {
            super.bindPosition(position, entity, adapter)
            val extra = adapter.extra
            val avatar = entity?.fromUser?.avatar
            GlideImageLoader.displayUrlWithOptions(extra, avatar, avatarView)
            nameView?.text = entity?.fromUser?.name ?: ""
            lookYouView?.text = entity?.hint ?: ""
            dateView?.let { view ->
                val context = this@MuaNotifyDetailsAdapter.context
                // A missing time falls back to 0, and the value is multiplied by 1000 before
                // formatting, so a stored 90 is passed as 90000 ms.
                val time = entity?.time ?: 0L
                val timeStr = DateUtil2.formatTimeAgo(context, time * 1000)
                view.text = timeStr
            }
            // The key is the uid turned into a string; a uid of 123 looks up "123", and a null uid
            // looks up the literal string "null".
            val onlineState = adapter.onlineStates[entity?.fromUser?.uid.toString()]
            AppLogger.logInfo(TAG0, "onlineState.roomId=${onlineState?.getValue()}")
            // A null state and a state whose isNegativeOrNull is true both count as offline here,
            // because the comparison with false is only false when the flag is exactly false.
            if (onlineState?.isNegativeOrNull != false) {
                waveView?.visibility = View.GONE
                waveView?.stop()
            } else {
                // If neither isZero nor isPositive holds, the wave's visibility and animation are
                // left unchanged by this bind.
                if (onlineState.isZero) {
                    waveView?.visibility = View.GONE
                    waveView?.stop()
                } else if (onlineState.isPositive()) {
                    waveView?.visibility = View.VISIBLE
                    waveView?.start()
                }
            }


        }
    }

    // Stores the reported room id for each uid
    fun updateOnlineStates(updateMap: Map<String, Long>) {
        // Each room id is wrapped in a new NullableLong that replaces any earlier entry for the
        // uid; no rows are redrawn here.
        updateMap.forEach { (uid, roomId) ->
            onlineStates[uid] = NullableLong().apply {
                setValue(roomId)
            }
        }
    }


    override fun onLongClick(v: View?): Boolean {
        // Returning true marks the long press as consumed, so no further long-click handling
        // follows it.
        return true
    }
}
