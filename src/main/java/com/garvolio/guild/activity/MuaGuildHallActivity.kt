/*
 * Shows the guild hall: a header with the viewer's guild info above a paged, pull-to-refresh
 * ranking of guilds, both fed by MuaGuildHallViewModel. initView must run before initListener,
 * because initListener uses the views and adapter it creates. initListener builds the view model,
 * wires the title icon, item taps, observers and refresh callbacks, then requests page 1. The
 * shared page counter decides whether each emitted rank list replaces or extends the adapter's
 * data. Tapping a ranked guild routes to MuaGuildActivity with its id under key_Id, and the title
 * icon opens an H5 page carrying the viewer's role.
 */
package com.garvolio.guild.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.guild.R
import com.garvolio.guild.adapter.GuildRankAdapter
import com.garvolio.guild.entity.MuaGuildRankListVo
import com.garvolio.guild.viewmodel.MuaGuildHallViewModel
import com.garvolio.guild.views.MuaGuildHallHeadView
import com.garvolio.provider.router.H5Router
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import callback.OnItemClickListener

@Route(path = "/guild/MuaGuildHallActivity")
class MuaGuildHallActivity : MuaBasisActivity() {
	private val logTag = "MuaGuildHallActivity"
	private lateinit var titleRightIv: ImageView
	private lateinit var titleNewNotifyView: View
	private lateinit var headView: MuaGuildHallHeadView
	private lateinit var refreshLayout: SmartRefreshLayout
	private lateinit var guildHallRv: RecyclerView
	private lateinit var adapter: GuildRankAdapter

	/**
	 * Rank page, starting at 1; reset to 1 on refresh, incremented on load more, and read when
	 * results arrive.
	 */
	private var page = 1
	private var viewModel: MuaGuildHallViewModel? = null
	/**
	 * Viewer's role from the last guildInfo, 0 when absent; sent to the H5 page.
	 */
	private var role = 0

	private fun initView() {
		setTitleText(getString(com.garvolio.resource.R.string.guild_hall_title))
		titleRightIv = findViewById(com.garvolio.basis.R.id.ivRight)
		titleNewNotifyView = findViewById(com.garvolio.basis.R.id.v_new_notification)
		headView = findViewById(R.id.view_head)
		refreshLayout = findViewById(R.id.srl_guild_hall)
		guildHallRv = findViewById(R.id.rv_hall_ranking)
		adapter = GuildRankAdapter(this)
		guildHallRv.adapter = adapter
		guildHallRv.layoutManager = LinearLayoutManager2(mContext, RecyclerView.VERTICAL, false)
		guildHallRv.addItemDecoration(RecyclerDivider(mContext, 0, 0f, 8f))
		showRightIcon()

	}

	private fun initListener() {
		viewModel = ViewModelProvider(this).get(MuaGuildHallViewModel::class.java)
		titleRightIv.setDebouncedClickListener {
			//点击后不再显示新通知
			viewModel?.updating?.setValue(false)
			// Uses whatever role the last guildInfo set, or 0 if none has arrived yet.
			H5Router.INSTANCE.openH5WithExtra(this@MuaGuildHallActivity, "/h5-page/#/sigRecorMiddle", "&role=$role")
		}
		adapter.setOnItemClickListener(object : OnItemClickListener<MuaGuildRankListVo> {
			override fun onItemClick(pos: Int, bean: MuaGuildRankListVo) {
				AppLogger.logInfo(logTag, "onItemClick: $bean")
				// Ids of 0 or below open nothing.
				bean.guildId.takeIf { it > 0 }?.let {
					ARouter.getInstance().build("/guild/MuaGuildActivity").withLong("key_Id", it).navigation()
				}
			}
		})

		// Any loading change ends both the refresh and load-more animations, whichever is running.
		viewModel?.loading?.observe(this) { loading ->
			refreshLayout.finishRefresh()
			refreshLayout.finishLoadMore()
		}

		viewModel?.guildInfo?.observe(this) { guildInfo ->
			AppLogger.logInfo(logTag, "initListener: guildInfo = $guildInfo")
			headView.setVisibility(View.VISIBLE)
			headView.updateData(guildInfo!!)
			role = guildInfo.useRoleVo?.role ?: 0
		}

		// Page 1 (first load or refresh) replaces the list; later pages append, e.g. after two
		// load-mores page is 3 and its rows are added.
		viewModel?.rankList?.observe(this) { list ->
			if (page == 1) {
				adapter.setData(list)
			} else {
				adapter.addData(list)
			}
		}

		// Drives the new-notification dot by the title icon; tapping the icon sets it false, which
		// hides the dot.
		viewModel?.updating?.observe(this) { new ->
			if (new) {
				titleNewNotifyView.visibility = View.VISIBLE
			} else {
				titleNewNotifyView.visibility = View.GONE
			}
		}
		refreshLayout.setOnRefreshListener {
			page = 1
			viewModel?.loadData(page)
			// Ends the refresh animation after 1000 ms even if no loading update comes.
			refreshLayout.finishRefresh(1000)
		}
		refreshLayout.setOnLoadMoreListener {
			// Load more requests only the next rank page, while refresh calls loadData again from
			// page 1.
			page++
			viewModel?.loadRankPage(page)
			refreshLayout.finishLoadMore(1000)
		}
		// First request, made once every observer and listener is set up.
		viewModel?.loadData(page)
	}

	private fun showRightIcon() {
		titleRightIv.visibility = View.VISIBLE
		titleRightIv.visibility = View.VISIBLE
		titleRightIv.setImageResource(R.drawable.mua_icon_guild_hall_right)
	}

	override fun getLayoutId(savedInstanceState: Bundle?): Int {
		return R.layout.mua_activity_guild_hall
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initView()
		initListener()
	}
}
