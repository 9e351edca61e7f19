package com.garvolio.room

import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.AppRig
import com.garvolio.room.adpater.PartyRoomListAdapter
import com.garvolio.room.fragment.MuaPartyRoomListFragment
import com.garvolio.startup.MuaApp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The party list's paging against the backend stand-in: with more live rooms than its page of 50, loading more
 * brings the rooms the first page left out, none twice (the list counts its pages from 0).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaApp::class)
class RoomListPagingTest {
    @get:Rule
    val s = AppRig()

    @Test
    fun loadingMoreOfThePartyListBringsTheRoomsAfterTheFirstPage() {
        val titles = (1..51).map { "Room $it" }
        titles.forEachIndexed { i, title ->
            val owner = s.signUp("55560" + "%02d".format(i))
            s.post("/api/httpvoice/openVoiceLive", "title" to title, "channelId" to 1, uid = owner.uid, token = owner.token)
        }
        s.signUp("5556100")
        val party = s.host(MuaPartyRoomListFragment())
        val list = party.requireView().findViewById<RecyclerView>(R.id.rv_cylara_list)
        s.awaitThat("the first page") { list.adapter?.itemCount == 50 }

        party.requireView().findViewById<SmartRefreshLayout>(R.id.srl_layout).autoLoadMore()
        s.awaitThat("the next page") { list.adapter!!.itemCount > 50 }
        s.settle()
        assertEquals(titles.sorted(), (list.adapter as PartyRoomListAdapter).data.map { it.title.orEmpty() }.sorted())
    }
}
