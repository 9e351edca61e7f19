/*
 * Paged contribution list for the current room, shown in a RecyclerView inside a pull-to-refresh
 * layout. initData builds the adapter, attaches the click, refresh and load-more listeners, styles
 * the header and makes the first getData call. getData sends the room id, fixed query values and
 * the optional currentId to ContributionRequestApi.fetchContributions. mPageNo then decides
 * whether the reply replaces or extends the adapter data. A row tap sends a RoomBundle message,
 * and the message kind depends on whether the current user is the anchor and which row was tapped.
 */
package com.garvolio.roomcommon.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import callback.OnItemClickListener
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.adapter.ContributionAdapter
import com.garvolio.roomcommon.databinding.MuaCurrentContributionListBinding
import com.garvolio.roomcommon.viewmodel.MuaCurrentContributionViewModel
import com.garvolio.useropera.model.MuaContributionEntity
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import app.model3.TimedItem
import contribution.ContributionRequestApi

class MuaCurrentContributionFragment : MuaBaseMVVMFragment<MuaCurrentContributionListBinding, MuaCurrentContributionViewModel> {
    private var mAdapter: ContributionAdapter? = null
    /**
     * Passed unchanged to every fetch; it stays null when the no-argument constructor is used.
     */
    private var currentId: String? = null
    /**
     * When 0, the next reply replaces the list. A refresh resets it to 0, and each load-more adds
     * 1.
     */
    private var mPageNo = 0

    constructor():super()

    constructor(currentId:String?):super(){
        this.currentId = currentId
    }

    public fun getData(){
        val roomId = RoomEventConfig.currentRoomId
        val dateType = 4
        val sortType = -1
        val kickGuestSortType = 0
        ContributionRequestApi.fetchContributions(
            roomId,
            dateType,
            sortType,
            currentId,
            kickGuestSortType
        ) { code, message, data ->
            binding?.contributionRefreshLayout?.finishRefresh()
            // Both indicators are stopped on every reply, whichever gesture started it, so neither
            // spinner stays up after a failed or empty response.
            binding?.contributionRefreshLayout?.finishLoadMore()
            // On failure or null data the list keeps the rows it already shows.
            if (code == 1 && data != null) {
                // For example, after a refresh mPageNo is 0 and setData replaces the rows; after
                // two load-mores it is 2 and addData appends them.
                if(0 == mPageNo) {
                    // mAdapter is created in initData before its first getData call, so the !!
                    // holds for every fetch that starts after that.
                    mAdapter!!.setData(data)
                } else {
                    mAdapter!!.addData(data)
                }
            }
        }
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        // Returns the layout resource id that the generated MuaCurrentContributionListBinding is
        // built from.
        return R.layout.mua_current_contribution_list
    }



    @SuppressLint("WrongConstant")
    override fun initData() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        // The fragment's context is passed both to the constructor and to imageHost.
        mAdapter = ContributionAdapter(context).apply {
            imageHost = this@MuaCurrentContributionFragment.context
        }

        binding?.run {
            rvContribution.apply {
                setLayoutManager(layoutManager)
                setAdapter(mAdapter)
            }
        }

        mAdapter!!.setOnItemClickListener(object : OnItemClickListener<MuaContributionEntity> {
            override fun onItemClick(position: Int, entity: MuaContributionEntity?) {
                // An anchor tapping another user gets the operation event with only the userId.
                // Tapping the entry equal to RoomEventConfig.anchorId, or any tap by a
                // non-anchor, opens the user card.
                if (RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR) {
                    //主播操作
                    if (entity!!.userId != RoomEventConfig.anchorId) {
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.anchorOperationAvatarEvent, entity.userId)
                        //操作栏目
                    } else {
                        RoomBundle.getInstance().sendMessage(
                            RoomEventConfig.userCardEvent,
                            TimedItem(
                                entity.userId,false
                            )
                        )
                    }
                } else {
                    //打开名片
                    RoomBundle.getInstance()
                        .sendMessage(
                            RoomEventConfig.userCardEvent,
                            TimedItem(
                                entity!!.userId,false
                            )
                        )
                }
            }
        })
        // The counter is reset before the fetch, so the reply replaces the list instead of being
        // appended.
        binding?.contributionRefreshLayout?.setOnRefreshListener {
            //下拉刷新
            mPageNo = 0
            getData()
        }
        // The counter is raised before the fetch, so the reply takes the addData branch.
        binding?.contributionRefreshLayout?.setOnLoadMoreListener { refreshLayout ->
            //加载更多
            mPageNo++
            getData()
        }
        // The header slides with the content and gets a transparent primary colour and a white
        // accent.
        binding?.contributionRefreshLayout?.setRefreshHeader(ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate).setPrimaryColorId(com.garvolio.framework.R.color.transparent).setAccentColorId(android.R.color.white))
        // The first load runs with mPageNo still 0, so it fills the list through setData.
        getData()
    }
}
