/*
 * Shows a vertical list of gifts taken from the "common_object" argument, marks the argument's
 * selfDefGiftId as chosen, and lets the user switch the choice by tapping. initView builds the
 * adapter, wires the click handler and attaches the adapter to the RecyclerView. A click that
 * changes the choice updates mSelectGiftId and refreshes the old and new rows with a "checkState"
 * payload. updateSelectData then posts one reused ReadMarkers event on the default EventBus,
 * carrying the selected id, the starting id and the relation id.
 */
package com.belnorel.torrotia.fragment

import androidx.recyclerview.widget.RecyclerView
import app.model2.ReadMarkers
import callback.OnItemClickListener
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.userrelation.entity.TorroTiaGift
import com.garvolio.userrelation.entity.SelfDefRelationGiftVo
import com.belnorel.torrotia.R
import com.belnorel.torrotia.adapter.GiftRelationAdapter
import org.greenrobot.eventbus.EventBus

class TorroTiaGiftSetFragment : MuaBaseFragment() {
    private val TAG = "TorroTiaGiftSetFragment"

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_relation_gift
    }
    private val mGiftRecyclerView by lazy { mRootView?.findViewById<RecyclerView>(R.id.rv_gift_list) }
    private val selfDefRelationGiftVo by lazy { arguments?.getParcelable<SelfDefRelationGiftVo>("common_object") }
    private var mGiftAdapter: GiftRelationAdapter? = null
    /**
     * Both ids start from the argument's selfDefGiftId, or -1 without one. mDefaultGiftId keeps
     * the starting choice while mSelectGiftId follows taps.
     */
    private var mDefaultGiftId: Long = -1L
    private var mSelectGiftId: Long = -1L
    /**
     * Created on the first post and then changed in place for every later post, so subscribers
     * receive the same object each time.
     */
    private val mSelectEvent by lazy { ReadMarkers() }
    override fun initView() {
        val adapter = GiftRelationAdapter(context)
        mDefaultGiftId = selfDefRelationGiftVo?.selfDefGiftId ?: -1L
        mSelectGiftId = selfDefRelationGiftVo?.selfDefGiftId ?: -1L
        AppLogger.logInfo(TAG, "initView: mDefaultGiftId:$mDefaultGiftId,  relationId:${selfDefRelationGiftVo?.relationId}" )
        adapter.setChoiceGiftId(mDefaultGiftId)
        adapter.setData(selfDefRelationGiftVo?.giftList ?: mutableListOf())
        adapter.setOnItemClickListener(object : OnItemClickListener<TorroTiaGift> {
            override fun onItemClick(position: Int, item: TorroTiaGift) {
                AppLogger.logInfo(TAG, "onItemClick: ${position}, item: ${item}")
                // Tapping the gift that is already chosen refreshes no row and posts nothing.
                if (item.giftId == mSelectGiftId) {
                    return
                } else {
                    var oldPosition = -1
                    // Ids of 0 or less skip the lookup, and indexOfFirst also gives -1 when the id
                    // is not in the list; either way only the tapped row is refreshed. Example:
                    // chosen id 5 at index 2, then tapping id 7 at index 4 refreshes rows 2 and 4.
                    if (mSelectGiftId > 0L) {
                         oldPosition = adapter.data.indexOfFirst { it.giftId == mSelectGiftId }
                    }
                    mSelectGiftId = item.giftId
                    // By the time any click arrives, mGiftAdapter is the same adapter, because it
                    // is assigned right after the listener is set.
                    mGiftAdapter?.setChoiceGiftId(item.giftId)
                    if (oldPosition != -1) {
                        adapter.notifyItemChanged(oldPosition, "checkState")
                    }
                    adapter.notifyItemChanged(position, "checkState")
                    updateSelectData()
                }
            }
        })
        mGiftAdapter = adapter
        adapter.imageRequester = this
        mGiftRecyclerView?.run {
            setAdapter(mGiftAdapter)
            setLayoutManager(
                com.garvolio.framework.utils.LinearLayoutManager2(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )
            )
            addItemDecoration(
                FloatSpacingItemDecoration(
                    12f,
                    0f
                )
            )
        }
    }



    override fun initData() {
    }

    /**
     * Writes the selected id through setLastAckTime, the starting id through setLastReadTime, and
     * relationId (or -1) through setLastSyncTime onto the shared event, then posts it. It runs
     * after each change of selection.
     */
    fun updateSelectData() {
        EventBus.getDefault().post(mSelectEvent.apply {
            setLastAckTime(mSelectGiftId)
            setLastReadTime(mDefaultGiftId)
            setLastSyncTime(selfDefRelationGiftVo?.relationId ?: -1L)
        })
    }
}
