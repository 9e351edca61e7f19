package com.garvolio.userrelation

import com.garvolio.basis.AppRig
import com.garvolio.userrelation.entity.MuaBothRelationEntity
import com.garvolio.userrelation.entity.MuaCpEntity
import com.garvolio.views.application.MuaCommonApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Relationship bonds between two accounts: offered, accepted, renamed and broken, through the app's bond API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class BondTest {
    private val rig = AppRig()

    @Before
    fun start() = rig.start()

    @After
    fun stop() = rig.stop()

    private fun bonds(uid: Long) = rig.call<MuaCpEntity> { UserRelationApi.getRelationList(uid, 10, it) }.obj!!

    @Test
    fun aBondOfferedByOneIsAcceptedByTheOther() {
        val alice = rig.signUp("5557501", "Alice")
        val bob = rig.signUp("5557502", "Bob")
        rig.actAs(alice.uid)
        val offer = rig.call<String> { UserRelationApi.inviteRelation(1, bob.uid, "Couple", it) }
        assertEquals(1, offer.code)
        assertEquals("only the invited user accepts", 0, rig.call<String> { UserRelationApi.agreeInvite(offer.obj!!, it) }.code)
        rig.actAs(bob.uid)
        assertEquals(1, rig.call<String> { UserRelationApi.agreeInvite(offer.obj!!, it) }.code)
        assertEquals("Bob", bonds(alice.uid).lovers!!.single().userInfo!!.name)
        val bond = rig.call<MuaBothRelationEntity> { UserRelationApi.getBothRelation(alice.uid, it) }.obj!!
        assertEquals(1, rig.call<String> { UserRelationApi.renameRelation("Sweeties", bond.recordId, it) }.code)
        assertEquals("Sweeties", bonds(bob.uid).lovers!!.single().relationName)
        // a second offer between the two is refused; breaking the bond costs its break gift and ends it
        assertEquals(0, rig.call<String> { UserRelationApi.inviteRelation(2, alice.uid, "Best friend", it) }.code)
        assertEquals(1, rig.call<String> { UserRelationApi.dissolveRelation(bond.recordId, it) }.code)
        assertEquals(901, rig.post("/api/balance/getUserBalance", uid = bob.uid, token = bob.token).getJSONObject("retObj").getInt("coin"))
        assertNull(rig.call<MuaBothRelationEntity> { UserRelationApi.getBothRelation(alice.uid, it) }.obj)
    }

    @Test
    fun aBondGiftNeedsItsCoins() {
        rig.signUp("5557511")
        val poor = rig.signUp("5557512")
        rig.post("/api/gift/sendGift", "giftId" to 4, "number" to 1, "toUids" to poor.uid - 1, uid = poor.uid, token = poor.token)
        assertEquals(7102, rig.call<String> { UserRelationApi.donateGift(poor.uid - 1, 1, "Couple", it) }.code)
    }
}
