/*
 * Shows a horizontal list of room managers under a title with a count, and tapping a manager opens
 * that user's profile page. setFromType picks the title format and shows a count of 0. setAdmins
 * fills the adapter and rewrites the title with the room format and the list size. initViews
 * creates the adapter, so it must run before setupItemClick attaches the listener to it.
 */
package com.garvolio.guild.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.guild.R
import com.garvolio.guild.adapter.GuildRoomAdminAdapter
import com.garvolio.guild.entity.MuaRoomManagerVo

class MuaRoomAdminsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Selects which title string setFromType formats.
     */
    enum class FromType {
        FROM_GUILD, FROM_ROOM
    }

    private lateinit var countTv: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: GuildRoomAdminAdapter

    private val tag = "MuaGuildMemberView"
    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_guild_member, this, true)

        initViews(context)

        setupItemClick()
    }

    private fun initViews(context: Context) {
        countTv = findViewById(R.id.tv_guild_member_title)
        recyclerView = findViewById(R.id.rv_guild_member)
        adapter = GuildRoomAdminAdapter(context)

        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager2(context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(RecyclerDivider(context, RecyclerView.HORIZONTAL, 18f, 0f))
        recyclerView.adapter = adapter
    }

    private fun setupItemClick() {
        adapter.setOnItemClickListener(object : OnItemClickListener<MuaRoomManagerVo> {
            override fun onItemClick(position: Int, bean: MuaRoomManagerVo) {

                //ARouter跳转
                bean.userId.takeIf {
                    it > 0
                }?.let {
                    // The user id is passed under "key_userId", and navigation starts from this
                    // view's context.
                    ARouter.getInstance().build("/MuaHomePage/UserInfoActivity")
                        .withLong("key_userId", it)
                        .navigation(context)
                }
            }
        })
    }

    fun setFromType(type: FromType = FromType.FROM_GUILD) {
        // Both branches format with this fixed 0, so the title shows zero until setAdmins replaces
        // it.
        val count = 0
        when (type) {
            FromType.FROM_GUILD -> {
                val title = context.getString(com.garvolio.resource.R.string.guild_member_title)
                val formatTitle = String.format(title, count)
                countTv.text = formatTitle
            }
            FromType.FROM_ROOM -> {
                val title = context.getString(com.garvolio.resource.R.string.guild_member_room_title)
                val formatTitle = String.format(title, count)
                countTv.text = formatTitle
            }
        }
    }

    fun setAdmins(list: List<MuaRoomManagerVo>?) {

        // A null list leaves both the adapter and the title unchanged, while an empty list still
        // goes to the adapter and shows a count of 0.
        list ?: return

        adapter.setData(list)

        // Always uses the room title format, whatever type setFromType chose earlier.
        val title = context.getString(com.garvolio.resource.R.string.guild_member_room_title)
        // e.g. three managers format the room title with 3.
        val formatTitle = String.format(title, list.size)
        countTv.text = formatTitle
    }
}
