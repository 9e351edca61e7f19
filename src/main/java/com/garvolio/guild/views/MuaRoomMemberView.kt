/*
 * Shows a paged, vertical list of room members with pull-to-refresh and load-more, plus an
 * audience-count title. Loads go through a view model scoped to the activity. setRoomId or a
 * refresh requests page 1, and load-more requests the next page. The members observer uses the
 * shared page field to replace the list on page 1 and append on later pages. No data loads or
 * shows unless the context is a ViewModelStoreOwner, and results are only observed if it is also a
 * LifecycleOwner.
 */
package com.garvolio.guild.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.guild.R
import com.garvolio.guild.adapter.GuildRoomMemberAdapter
import com.garvolio.guild.viewmodel.MuaGuildRoomInfoViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MuaRoomMemberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private lateinit var titleTv: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: GuildRoomMemberAdapter
    private lateinit var refreshLayout: SmartRefreshLayout

    private val tag = "MuaRoomMemberView"
    /**
     * Shared by the refresh listeners and the members observer, so its value when a result arrives
     * decides whether the list is replaced or appended to.
     */
    private var page = 1
    private var roomId = 0L
    /**
     * Null when the context cannot own view models, in which case every load call is skipped.
     */
    private var viewModel: MuaGuildRoomInfoViewModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_guild_room, this, true)

        // 绑定 Activity ViewModel
        if (context is ViewModelStoreOwner) {
            // Scoped to the activity context, so this view shares one instance with anything else
            // that asks the same activity for it.
            viewModel = ViewModelProvider(context).get(MuaGuildRoomInfoViewModel::class.java)
        }

        // initViews must run first because setupRefresh and observeData use the lateinit views it
        // assigns.
        initViews(context)
        setupRefresh()
        observeData()
    }

    private fun setupRefresh() {
        // pull to refresh: reload from the first page
        refreshLayout.setOnRefreshListener {
            page = 1
            viewModel?.loadMembers(page, roomId)
        }
        // load more: request the next page
        refreshLayout.setOnLoadMoreListener {
            // Pre-increment means that from page 1 this requests page 2 and leaves page at 2.
            viewModel?.loadMembers(++page, roomId)
        }
    }

    private fun observeData() {
        val owner = this.context as? LifecycleOwner ?: return
        val vm = viewModel ?: return

        vm.members.observe(owner) { list ->
            if (list != null) {
                // A null list is ignored and the adapter keeps its current items.
                if (page == 1) adapter.setData(list) else adapter.addData(list)
            }
        }

        // Any loading change ends both the refresh and the load-more indicators, whatever its
        // value.
        vm.loading.observe(owner) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    private fun initViews(context: Context) {
        titleTv = findViewById(R.id.tv_guild_room_title)
        recyclerView = findViewById(R.id.rv_guild_room)
        refreshLayout = findViewById(R.id.srl_guild_room)
        adapter = GuildRoomMemberAdapter(context)

        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager2(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(RecyclerDivider(context, 0, 0f, 18f))
        recyclerView.adapter = adapter

    }

    private fun showMemberCount(count: Int) {
        val title = context.getString(com.garvolio.resource.R.string.guild_room_audience_title)
        val formatTitle = String.format(title, count)
        titleTv.text = formatTitle
    }

    /**
     * Only updates the title and does not reload the list.
     */
    fun setMemberNum(roomAudienceNum: Int) {
        showMemberCount(roomAudienceNum)
    }

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
        // Resets paging so the first page for the new room replaces the old room's members instead
        // of being appended.
        page = 1
        viewModel?.loadMembers(page, roomId)
    }

}
