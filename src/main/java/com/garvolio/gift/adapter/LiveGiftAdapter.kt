/*
 * Feeds a RecyclerView of gift entities, choosing for each item a placeholder row (empty or
 * loading), a lucky-gift row, a play-named-gift row or a normal gift row from the entity's flags.
 * Selection is single: selectedId remembers the chosen gift. Each row's checkbox click clears that
 * gift's checked flag, toggles the clicked gift and refreshes both rows through updateCheckState,
 * then reports to itemClickListener. Lucky rows are refreshed by writing to the last bound lucky
 * holder instead of being rebound. setData and resetSelection rebuild selectedId and
 * selectedPosition from the list, and glideWith and luckyGiftList must be set before binding for
 * images and lucky reward lists to appear.
 */
package com.garvolio.gift.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.R
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.views.databinding.MuaItemLiveGiftBinding
import com.garvolio.views.databinding.MuaItemLiveLuckyGiftWinCoinBinding
import com.garvolio.views.databinding.MuaItemLivePlayNamedGiftBinding
import com.garvolio.views.view.MuaHolderView

class LiveGiftAdapter(context: Context?) : MuaBaseAdapter<MuaGiftEntity>(context) {
    private val TAG2: String = "MuaLiveGiftAdapter"
    /**
     * Id of the currently selected gift; -1 means no selection, and setData resets it to -1 before
     * scanning the new list.
     */
    private var selectedId: Long = -1

    /**
     * 渲染的holder
     */
    var luckyHolder: LuckyGiftViewHolder? = null

    var glideWith: Any? = null
    /**
     * Searched by gift id when a lucky row is bound; the matching entry's boxRewardConfigList
     * feeds that row's banner.
     */
    var luckyGiftList: List<MuaGiftEntity?>? = null


    /**
     * Index of the selected gift as kept by setData and resetSelection; the checkbox click handler
     * uses a local of the same name and leaves this property unchanged.
     */
    var selectedPosition: Int = 0


    /**
     * Refreshes the row at clickedPosition. When checkedGift is a lucky win-coin gift and a lucky
     * row has been bound, it instead sets that row's checkbox directly from clickedGift's flag
     * (non-zero means checked), so the lucky banner is not rebound. Errors from notifyItemChanged
     * are logged, not thrown.
     */
    private fun updateCheckState(
        checkedGift: MuaGiftEntity?,
        clickedGift: MuaGiftEntity?,
        clickedPosition: Int
    ) {
        val checkedHolder = luckyHolder
        if (checkedGift?.isLuckyGiftWinCoin() == true && checkedHolder != null) {
            checkedHolder.binding.rbGiftSelect.setChecked(clickedGift?.checked != 0)
        } else {
            try {
                notifyItemChanged(clickedPosition)
            } catch (e: Exception) {
                LogUtil.logErrorTagged(TAG2, e.message)
            }
        }
    }

    private fun bindCheckBox(checkBox: CheckBox, position: Int, entity: MuaGiftEntity?) {
        checkBox.isChecked = !(entity?.checked == 0)
        // The position is stored on the view, so the click handler uses the position from the
        // latest bind rather than one captured in this closure.
        checkBox.setTag(R.id.item_position, position)
        checkBox.setClickListener {
            // First clears the previously selected gift. Example: with gift B selected, clicking B
            // clears B to 0 here and the toggle below turns it back to 1, so clicking the selected
            // gift keeps it selected. Clicking A instead clears B and toggles A from 0 to 1.
            var checkedGift: MuaGiftEntity? = null
            var selectedPosition = -1
            for ((index, gift) in data.withIndex()) {
                if (gift?.id == selectedId) {
                    gift.checked = 0
                    checkedGift = gift
                    selectedPosition = index
                    break
                }
            }
            if (selectedPosition in 0..<itemCount) {
                updateCheckState(checkedGift, entity, selectedPosition)
            }
            // A missing or out-of-range tag ends the handler after the previous gift has already
            // been cleared.
            val clickedPosition = checkBox.getTag(R.id.item_position) as? Int ?: return@setClickListener
            if (clickedPosition !in 0..<itemCount) {
                return@setClickListener
            }
            val gift = getItem(clickedPosition)
            selectedId = gift?.id ?: -1
            gift?.checked = if (gift?.checked == 0) 1 else 0
            updateCheckState(gift, entity, clickedPosition)
            // The listener is called only after the flags and rows have been updated.
            itemClickListener?.onItemClick(clickedPosition, entity)
        }
    }

    var holderListener: MuaHolderView.OnRetryListener? = null
    /**
     * Placeholder rows use a plain holder; onBindViewHolder drives them only when the inflated
     * root is a MuaHolderView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_EMPTY) {
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    com.garvolio.views.R.layout.mua_item_gift_holder,
                    parent,
                    false
                )
            ) {}
        }

        if (TYPE_LUCKY_WIN_COIN == viewType) {
            val binding: MuaItemLiveLuckyGiftWinCoinBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    com.garvolio.views.R.layout.mua_item_live_lucky_gift_win_coin,
                    parent,
                    false
                )
            return LuckyGiftViewHolder(binding)
        }
        if (TYPE_PLAY_NAMED_GIFT==viewType) {
            val binding: MuaItemLivePlayNamedGiftBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    com.garvolio.views.R.layout.mua_item_live_play_named_gift,
                    parent,
                    false
                )
            return PlayNamedGiftViewHolder(binding)
        }
        val binding: MuaItemLiveGiftBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            com.garvolio.views.R.layout.mua_item_live_gift,
            parent,
            false
        )
        return GiftViewHolder(binding)
    }

    //region 动画
    val pulseAnimation = ScaleAnimation(
        0.9f,
        1.1f,
        0.9f,
        1.1f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        // One ScaleAnimation instance is shared by every checked normal row. It scales the coin
        // icon from 90% to 110% about its centre, 400 ms each way, reversing forever.
        interpolator = AccelerateDecelerateInterpolator()
        duration = 400
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE// 设置为无限循环
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception during binding is logged, and the row keeps whatever it showed before.
        try {
            val giftInfoBean = getItem(position)
            if (giftInfoBean != null) {
                if (holder is GiftViewHolder) {
                    val isSubscriptEmpty = TextUtils.isEmpty(giftInfoBean.subscript)
                    holder.binding.executePendingBindings()
                    holder.binding.bean = giftInfoBean
                    // Only a checked gift's coin icon pulses; unchecked rows clear the animation,
                    // since a recycled view may still carry it.
                    if (giftInfoBean.checked == 0) {
                        holder.binding.ivGiftCoin.clearAnimation()
                    } else {
                        holder.binding.ivGiftCoin.startAnimation(pulseAnimation)
                    }

                    // The count badge shows for a gift whose backid is neither -1 nor 0, or for a
                    // relation gift box, and in both cases only with a positive number; e.g.
                    // number 3 shows "X3".
                    if ((giftInfoBean.backid != -1L && giftInfoBean.backid != 0L || giftInfoBean.isRelationGiftBox())
                        && giftInfoBean.number > 0
                    ) {
                        holder.binding.atvGiftNum.visibility = View.VISIBLE
                        holder.binding.atvGiftNum.text = "X" + giftInfoBean.number
                    } else {
                        holder.binding.atvGiftNum.visibility = View.GONE
                    }
                    holder.binding.tvGiftPrice.text = StringUtils.doubleToString(giftInfoBean.needcoin)

                    GlideImageLoader.displayUrlPlain(
                        glideWith,
                        giftInfoBean.subscript,
                        holder.binding.ivGiftTag
                    )
                    // The subscript image and the hot tag never show together: the hot tag (mark
                    // 1) appears only when there is no subscript.
                    holder.binding.ivGiftTag.visibility = if(!isSubscriptEmpty)View.VISIBLE else View.GONE
                    holder.binding.tvHotTag.visibility = if((giftInfoBean.mark == 1)&&isSubscriptEmpty) View.VISIBLE else View.GONE
                    val rbGiftSelect = holder.binding.rbGiftSelect
                    bindCheckBox(rbGiftSelect, position, giftInfoBean)
                    return
                }
                if (holder is LuckyGiftViewHolder) {
                    // Keeps the most recently bound lucky holder for updateCheckState; setData
                    // clears it.
                    luckyHolder = holder
                    holder.binding.mlgwcvLuckyGiftWinCoin.glideWith = glideWith
                    // The reward list comes from the luckyGiftList entry with the same id, not
                    // from the bound entity; if there is no match, the list is null.
                    holder.binding.mlgwcvLuckyGiftWinCoin.giftList =
                        luckyGiftList?.firstOrNull { it?.id == giftInfoBean.id }?.boxRewardConfigList
                    holder.binding.mlgwcvLuckyGiftWinCoin.startGiftBanner()
                    val rbGiftSelect = holder.binding.rbGiftSelect
                    bindCheckBox(rbGiftSelect, position, giftInfoBean)
                    return
                }

                if (holder is PlayNamedGiftViewHolder) {
                    holder.binding.mlgwcvPlayNameGift.glideWith = glideWith
                    holder.binding.mlgwcvPlayNameGift.giftList =
                        giftInfoBean.giftPlayList?.toMutableList()
                    holder.binding.mlgwcvPlayNameGift.startBanner()
                    val rbGiftSelect = holder.binding.rbGiftSelect
                    bindCheckBox(rbGiftSelect, position, giftInfoBean)

                    val isSubscriptEmpty = TextUtils.isEmpty(giftInfoBean.subscript)
                    GlideImageLoader.displayUrlPlain(
                        glideWith,
                        giftInfoBean.subscript,
                        holder.binding.ivGiftTag
                    )
                    holder.binding.ivGiftTag.visibility = if(!isSubscriptEmpty)View.VISIBLE else View.GONE
                    return
                }
                // On a placeholder row, empty takes precedence over loading; otherwise the
                // placeholder is hidden. The retry listener is reattached on every bind.
                if (holder.itemView is MuaHolderView) {
                    val holderView: MuaHolderView = holder.itemView as MuaHolderView
                    if (giftInfoBean.isEmpty == true) {
                        holderView.showEmpty()
                    } else if (giftInfoBean.isLoading == true) {
                        holderView.showLoading()
                    } else {
                        holderView.hide()
                    }
                    holderView.listener = holderListener
                }
            }
        } catch (e: Exception) {
            LogUtil.logErrorTagged(
                TAG2,
                e.message
            )
        }
    }

    /**
     * 礼物holder
     */
    inner class GiftViewHolder(var binding: MuaItemLiveGiftBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    /**
     * 幸运礼物币
     */
    inner class LuckyGiftViewHolder(var binding: MuaItemLiveLuckyGiftWinCoinBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    inner class PlayNamedGiftViewHolder(var binding: MuaItemLivePlayNamedGiftBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    override fun getItemViewType(position: Int): Int {
        /**
         * A null item maps to the placeholder type. Empty or loading flags win over the lucky and
         * play-named checks, which are tested in that order.
         */
        val entity = getItem(position) ?: return TYPE_EMPTY
        return when {
            entity.isEmpty == true || entity.isLoading == true -> {
                TYPE_EMPTY
            }

            entity.isLuckyGiftWinCoin() -> {
                TYPE_LUCKY_WIN_COIN
            }


            entity.isPlayNameGift() -> {
                TYPE_PLAY_NAMED_GIFT
            }

            else -> {
                TYPE_NORMAL
            }
        }
    }

    /**
     * Unchecks the gift at selectedPosition and refreshes it, then points the selection at index 0
     * by id without setting that gift's checked flag. Does nothing on an empty list.
     */
    fun resetSelection() {
        if (data != null && data.size > 0) {
            if (selectedPosition > -1 && selectedPosition < data.size) {
                val entity = getItem(selectedPosition)
                entity?.checked = 0
                try {
                    notifyItemChanged(selectedPosition)
                } catch (e: Exception) {
                    LogUtil.logErrorTagged(TAG2, e.message)
                }
            }
            selectedPosition = 0
            val firstGift = getItem(selectedPosition)
            selectedId = firstGift?.id ?: -1
        }
    }

    override fun setData(data: List<MuaGiftEntity?>?) {
        // The old lucky holder and selection belong to the previous list, so they are dropped
        // before the new data is stored.
        luckyHolder = null
        selectedId = -1
        super.setData(data)
        LogUtil.logInfo(TAG2, "mList.isEmpty()=" + this.data.isEmpty())
        // Scans for checked gifts. If several have checked == 1, the last one wins; if none does,
        // selectedPosition keeps its previous value while selectedId stays -1.
        for (i in 0 until this.data.size) {
            if (getItem(i)?.checked == 1) {
                selectedPosition = i
                selectedId = getItem(selectedPosition)?.id ?: -1
            }
        }
    }

    override fun getItemCount(): Int {
        // Placeholder entries are counted too, since they are items in data.
        return data.size
    }

    companion object {
        /**
         * 占位 或 加载中
         */
        private const val TYPE_EMPTY = 0

        /**
         * 礼物
         */
        private const val TYPE_NORMAL = 1

        /**
         * 幸运礼物
         */
        private const val TYPE_LUCKY_WIN_COIN = 2

        private const val TYPE_PLAY_NAMED_GIFT = 3
    }
}
