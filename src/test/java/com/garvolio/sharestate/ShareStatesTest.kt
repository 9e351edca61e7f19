package com.garvolio.sharestate

import com.garvolio.basis.AppRig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.sharestate.message.MessageShareState
import com.garvolio.sharestate.user.UserShareState
import com.garvolio.usercenter.UserCenterApi
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The share states the Me page, the notice tabs and the room read: what the user and message states hand on from the
 * server and keep in the preferences, and what they do with a failed answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class ShareStatesTest {
    @get:Rule
    val rig = AppRig()
    private val scope = MainScope()

    @After
    fun stop() {
        scope.cancel()
    }

    /** What [flow] hands on from now on, as a page collecting it sees it. */
    private fun <T> collect(flow: Flow<T>): MutableList<T> {
        val seen = mutableListOf<T>()
        scope.launch(start = CoroutineStart.UNDISPATCHED) { flow.collect { seen += it } }
        return seen
    }

    private fun storedUser(): MuaUserInfoDetail = SharedPrefsUtil.getInstance().getObject("currentLoginUser", MuaUserInfoDetail::class.java)

    /** As the sign-in leaves it: the profile of the signed-in user in the preferences. */
    private fun storeLoginUser(uid: Long) {
        val profile = rig.call<MuaUserInfoDetail> { UserCenterApi.getUserInfo(uid, it) }.obj!!
        SharedPrefsUtil.getInstance().commitObject("currentLoginUser", profile.apply { signature = "kept here" })
    }

    @Test
    fun theHomePageRefreshesTheStoredUserAndTheBalanceItsVotes() {
        val me = rig.signUp("5550600", "Mia")
        storeLoginUser(me.uid)
        rig.post("/api/user/userUpdate", "sex" to 2, "birthday" to "2000-01-02", uid = me.uid, token = me.token)

        // (the state's first use also registers its listeners, so a page may come twice)
        val pages = collect(UserShareState.pageFlow)
        UserShareState.registerHomePageListener()
        rig.awaitThat("the home page") { pages.isNotEmpty() }
        assertEquals(me.uid, pages.last()!!.userInfo!!.userId)
        // the page's fields are copied onto the stored user, which keeps what the page does not carry
        val stored = storedUser()
        assertEquals(2, stored.sex)
        assertEquals(pages.last()!!.userInfo!!.age, stored.age)
        assertTrue(stored.age > 20)
        assertEquals("Mia", stored.username)
        assertEquals("kept here", stored.signature)

        SharedPrefsUtil.getInstance().commitValue("Votes", 5L)
        val balances = collect(UserShareState.balanceFlow)
        UserShareState.registerBalanceListener()
        rig.awaitThat("the balance") { balances.isNotEmpty() }
        assertEquals(1000.0, balances.last().coin, 0.0)
        assertEquals(0L, SharedPrefsUtil.getInstance().get("Votes", -1L))
    }

    @Test
    fun aFailedAnswerHandsOnNothingOrNullAndKeepsWhatIsStored() {
        val me = rig.signUp("5550610", "Mia")
        storeLoginUser(me.uid)
        // the counts keep the latest for pages that come later: a new collector gets that one first
        val replayed = MessageShareState.flow.replayCache.size
        val counts = collect(MessageShareState.flow)
        MessageShareState.registerListener()
        rig.awaitThat("the unread counts") { counts.size > replayed }
        val before = counts.size

        // the session has ended at the server
        MuaHttpClient.setToken("expired")
        val pages = collect(UserShareState.pageFlow)
        val balances = collect(UserShareState.balanceFlow)
        UserShareState.registerHomePageListener()
        UserShareState.registerBalanceListener()
        MessageShareState.registerListener()
        rig.awaitThat("the failed home page") { pages.isNotEmpty() }
        rig.settle()
        assertTrue(pages.all { it == null })
        assertTrue(balances.isEmpty())
        assertEquals(before, counts.size)
        assertEquals("Mia", storedUser().username)
        assertEquals("kept here", storedUser().signature)
        assertEquals(0, storedUser().sex)
    }
}
