/*
 * Shows a paged, pull-to-refresh list of guild members for the guild id and member count taken
 * from the launching intent. onCreate first binds views and the view model, then registers the
 * refresh and load-more handlers and requests page 1, and only then sets the title. Each emission
 * of the members LiveData is handled according to the current page: on page 1 it replaces the
 * adapter contents, and on any later page it is appended. Any loading emission closes both the
 * refresh and the load-more indicators. Tapping a member opens that user's info.
 */
package com.garvolio.guild.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.guild.R
import com.garvolio.guild.adapter.GuildMemberAdapter
import com.garvolio.guild.entity.MuaRoomMemberVo
import com.garvolio.guild.viewmodel.MuaGuildMemberViewModel
import com.garvolio.provider.router.UserRouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/guild/MuaGuildMemberActivity")
class MuaGuildMemberActivity : MuaBasisActivity() {
    private val tag = "MuaGuildMemberActivity"
    private lateinit var guildMemberAdapter: GuildMemberAdapter
    private var viewModel: MuaGuildMemberViewModel? = null
    private lateinit var memberRecyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Page of the most recent request. A value of 1 makes the next members emission replace the
     * list, and anything higher makes it append.
     */
    private var page: Int = 1

    /**
     * Filled from the "key_Id" long extra by the injector class. It stays 0 when that extra is
     * absent.
     */
    @JvmField
    @Autowired(name = "key_Id")
    var guildId: Long = 0

    /**
     * Filled from the "key_num" int extra. It is used only in the title count.
     */
    @JvmField
    @Autowired(name = "key_num")
    var memberNum: Int = 0

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.mua_activity_guild_member
    }

    override fun onCreate(paramBundle: Bundle?) {
        super.onCreate(paramBundle)
        // initViews must run before initListener, because initListener uses the lateinit
        // refreshLayout and the view model set here. Reversing the order would throw on first
        // access.
        initViews()
        initListener()
        initData()
    }

    private fun initData() {
        // For example, memberNum 12 is formatted into the title resource's placeholder.
        val titleText = String.format(getString(com.garvolio.resource.R.string.guild_member_title), memberNum)
        setTitleText(titleText)
    }

    private fun initViews() {
        viewModel = ViewModelProvider(this).get(MuaGuildMemberViewModel::class.java)
        memberRecyclerView = findViewById(R.id.rv_guild_member)
        guildMemberAdapter = GuildMemberAdapter(this)
        memberRecyclerView.adapter = guildMemberAdapter
        memberRecyclerView.layoutManager = LinearLayoutManager2(memberRecyclerView.context, RecyclerView.VERTICAL, false)
        guildMemberAdapter.setOnItemClickListener(object : OnItemClickListener<MuaRoomMemberVo> {
            override fun onItemClick(position: Int, bean: MuaRoomMemberVo) {
                AppLogger.logInfo(tag, "onItemClick position = $position, bean = $bean")
                // Members with a userId of 0 or less are only logged and do not open a profile.
                if(bean.userId > 0) {
                    UserRouter.INSTANCE.openUserInfo(null, bean.userId)
                }
            }
        })
        refreshLayout = findViewById(R.id.srl_guild_member)
        // The emitted value is ignored: any loading emission stops both indicators.
        viewModel?.loading?.observe(this, Observer {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        })
        viewModel?.members?.observe(this, Observer {
            // The page is read when the result arrives, not when it was requested.
            if(page == 1) {
                guildMemberAdapter.setData(it)
            }else {
                guildMemberAdapter.addData(it)
            }

        })
    }

    fun initListener() {
        refreshLayout.setOnRefreshListener {
            page = 1
            viewModel?.loadMembers(page, guildId)
            // Closes the refresh indicator after 2000 ms even if no loading emission comes.
            refreshLayout.finishRefresh(2000)
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is incremented before the request, so the request and the later append
            // branch both see the new page.
            page ++
            viewModel?.loadMembers(page, guildId)
            refreshLayout.finishLoadMore(2000)
        }
        // The initial request with page 1, so its result replaces the list.
        viewModel?.loadMembers(page, guildId)
    }
}
