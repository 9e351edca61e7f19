/*
 * Shows a paged list of gift records, either given or received, chosen by the "giftRecordType"
 * fragment argument. initData reads the arguments before calling super, so the adapter's tab type
 * and the empty-state text are set first. loadListData turns the type into a number for the record
 * request. It then passes the result to the base list's update or failure method. Tapping a record
 * sends a user-card event for the other party of that gift.
 */
package com.garvolio.userinfo.fragment

import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.provider.config.GiftDirection
import com.garvolio.resource.R
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.model.MuaGiftRecordEntity
import com.garvolio.userinfo.adapter.GiftRecordAdapter
import com.garvolio.views.fragment.MuaBaseListFragment
import app.model3.TimedItem

class MuaUserGiftRecordListFragment : MuaBaseListFragment<MuaGiftRecordEntity?, GiftRecordAdapter>() {

    private var giftRecordType: String? = null
    private var userId: Long? = 0


    override fun initData() {
        userId = arguments?.getLong("userId")
        giftRecordType = arguments?.getString("giftRecordType")
        adapter?.tabType = giftRecordType

        // Any type other than GIVEN, including a missing argument, falls back to the
        // received-gifts empty text.
        holderView?.emptyTipTV?.setText(getString(if (giftRecordType == GiftDirection.GIVEN.text)
            R.string.three_moonth_no_any_give_gift_record else R.string.three_moonth_no_any_receive_gift_record))

        // Super runs only after the type fields are set, so any work it does already sees
        // giftRecordType.
        super.initData()
    }

    override fun initListener() {
        super.initListener()
        adapter?.clickListener = object : GiftRecordAdapter.GiftRecordClickListener {
            override fun onGiftRootClick(position: Int, item: MuaGiftRecordEntity) {
                // For given gifts the card shown is the recipient's, and for received gifts it is
                // the sender's. A null or non-positive id sends no event.
                if (giftRecordType == GiftDirection.GIVEN.text) {
                    val uId = item.toUid ?: 0L
                    if (uId > 0) {
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.userCardEvent, TimedItem(uId, false))
                    }
                } else if (giftRecordType == GiftDirection.RECEIVE.text) {
                    val uId = item.fromUid ?: 0L
                    if (uId > 0) {
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.userCardEvent, TimedItem(uId, false))
                    }
                }
            }
        }
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        // GIVEN maps to 1, RECEIVE maps to 2, and any other or missing type maps to 0.
        val scrollValue = if (giftRecordType == GiftDirection.GIVEN.text) {
            1
        } else if (giftRecordType == GiftDirection.RECEIVE.text) {
            2
        } else {
            0
        }

        UserCenterApi.getSendGiftRecordPage(this, scrollValue, pageIndex, pageSize) { code, msg, list ->
            if (code == 1) {
                updateListView(isRefresh, list)
            } else {
                updateListViewFailed(isRefresh, msg, code == -99)
            }
        }
    }

    override fun createAdapter(): GiftRecordAdapter {
        return GiftRecordAdapter(requireContext())
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(FloatSpacingItemDecoration(5f, 0f))
        adapter?.tag = this
    }
}
