/*
 * Exercises relationship bonds end to end through UserRelationApi calls made as a chosen account,
 * the relation fragment, a web page's script bridge, the invite, rename and gift dialogs, and the
 * bond cards in the chat screen. Each test signs up fresh accounts through the AppRig rule and
 * switches between them before each call. Results are read back with the relation list, the pair
 * lookup, a balance post or the rows of a chat's message adapter. The helpers card, bondPage and
 * pick share this flow so the UI tests only state which account acts and what it should see.
 */
package com.garvolio.userrelation

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.belnorel.torrotia.activity.TorroTiaSplashSetActivity
import com.belnorel.torrotia.activity.TorroTiaUserChoiceActivity
import com.garvolio.aimainpage.activity.MuaH5Activity
import com.garvolio.basis.AppRig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.activity.MuaImChatActivity
import com.garvolio.infopage.activity.MuaUserInfoActivity
import com.garvolio.userrelation.entity.MuaBothRelationEntity
import com.garvolio.userrelation.entity.MuaCpEntity
import com.garvolio.views.application.MuaCommonApplication
import com.garvolio.views.webview.MuaWebView
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import RelationProviders.AdProviderHolder

/**
 * Relationship bonds between two accounts: offered (a bond type picked in the invite dialog a web page opens),
 * accepted (from the offer's card in the chat), renamed and broken.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class BondTest {
    @get:Rule
    val rig = AppRig()

    /**
     * Lists the bonds of uid, passing 10 to getRelationList. The !! makes a missing result object
     * fail the test at once, not later on a null field.
     */
    private fun bonds(uid: Long) = rig.call<MuaCpEntity> { UserRelationApi.getRelationList(uid, 10, it) }.obj!!

    @Test
    fun aBondOfferedByOneIsAcceptedByTheOther() {
        val alice = rig.signUp("5557501", "Alice")
        val bob = rig.signUp("5557502", "Bob")
        rig.actAs(alice.uid)
        // Bond type 1 is the one the later card and list checks show as "Couple". The offer's obj
        // is its id, which both accept attempts below pass to agreeInvite.
        val offer = rig.call<String> { UserRelationApi.inviteRelation(1, bob.uid, "Couple", it) }
        assertEquals(1, offer.code)
        // Alice, the one who made the offer, tries to accept her own offer and gets code 0. Only
        // the switch to Bob on the next line lets it succeed.
        assertEquals("only the invited user accepts", 0, rig.call<String> { UserRelationApi.agreeInvite(offer.obj!!, it) }.code)
        rig.actAs(bob.uid)
        assertEquals(1, rig.call<String> { UserRelationApi.agreeInvite(offer.obj!!, it) }.code)
        // Only accounts Bob to Alice's lovers list, so single() fails if the accept left
        // duplicates or no bond.
        assertEquals("Bob", bonds(alice.uid).lovers!!.single().userInfo!!.name)
        // The pair lookup from Bob's side (actAs is still Bob) gives the recordId that the rename
        // and the break both use.
        val bond = rig.call<MuaBothRelationEntity> { UserRelationApi.getBothRelation(alice.uid, it) }.obj!!
        assertEquals(1, rig.call<String> { UserRelationApi.renameRelation("Sweeties", bond.recordId, it) }.code)
        assertEquals("Sweeties", bonds(bob.uid).lovers!!.single().relationName)
        // a second offer between the two is refused; breaking the bond costs its break gift and ends it
        assertEquals(0, rig.call<String> { UserRelationApi.inviteRelation(2, alice.uid, "Best friend", it) }.code)
        assertEquals(1, rig.call<String> { UserRelationApi.dissolveRelation(bond.recordId, it) }.code)
        // Bob is still the acting account here, so the break at the line before it was paid from
        // his coins. This balance read authenticates with his own uid and token.
        assertEquals(901, rig.post("/api/balance/getUserBalance", uid = bob.uid, token = bob.token).getJSONObject("retObj").getInt("coin"))
        // Once the bond is broken, the pair lookup still succeeds but returns no object.
        assertNull(rig.call<MuaBothRelationEntity> { UserRelationApi.getBothRelation(alice.uid, it) }.obj)
    }

    @Test
    fun theBondListShowsBondsOfTwoKindsAndARowOpensThePartnersProfile() {
        val alice = rig.signUp("5557561", "Alice")
        val bob = rig.signUp("5557562", "Bob")
        val carol = rig.signUp("5557563", "Carol")
        // Alice offers type 1 to Bob and type 2 to Carol, with an empty name. Each pass switches
        // to the partner so that the invited side accepts.
        for ((partner, type) in listOf(bob to 1L, carol to 2L)) {
            rig.actAs(alice.uid)
            // An empty name is passed here, so the rows below are checked by the partner's name
            // and not by a bond name.
            val offer = rig.call<String> { UserRelationApi.inviteRelation(type, partner.uid, "", it) }.obj!!
            rig.actAs(partner.uid)
            assertEquals(1, rig.call<String> { UserRelationApi.agreeInvite(offer, it) }.code)
        }
        rig.actAs(alice.uid)
        // The fragment is built by the relation provider for Alice's uid and hosted by the rig.
        // Its two RecyclerViews are read straight from its view.
        val page = rig.host(AdProviderHolder.getRelationProvider()!!.createRelationFragment(true, alice.uid))
        val couple = page.requireView().findViewById<RecyclerView>(com.belnorel.torrotia.R.id.rv_cp_relation)
        val others = page.requireView().findViewById<RecyclerView>(com.belnorel.torrotia.R.id.rv_other_relation)
        // the other bonds' grid keeps the empty slots up to three
        rig.awaitThat("both lists") { couple.childCount == 1 && others.childCount == 3 }
        // The type 1 bond lands in the couple list and the type 2 bond in the other list. Carol
        // therefore fills the first of the three slots there.
        assertEquals("Bob", couple.getChildAt(0).findViewById<TextView>(com.belnorel.torrotia.R.id.tv_target_name).text.toString())
        val friend = others.getChildAt(0)
        assertEquals("Carol", friend.findViewById<TextView>(com.belnorel.torrotia.R.id.tvName).text.toString())
        rig.tap(friend.findViewById(com.belnorel.torrotia.R.id.cl_other_root))
        // nextStartedActivity takes the intent off the shadow's queue. If no activity was started,
        // the class-name assert fails before the extra is read.
        val profile = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(MuaUserInfoActivity::class.java.name, profile?.component?.className)
        assertEquals(carol.uid, profile.getLongExtra("key_userId", 0))
    }

    @Test
    fun anEmptySlotsInvitationGoesToARecentChatPicked() {
        val alice = rig.signUp("5557571", "Alice")
        val bob = rig.signUp("5557572", "Bob")
        // Bob's phone writes to Alice, so her recent chats hold him
        val hello = JSONObject().put("conversationType", "PRIVATE").put("targetId", alice.uid.toString()).put("objectName", "RC:TxtMsg")
            .put("content", JSONObject().put("content", JSONObject().put("messageType", 8).put("messageContent", JSONObject().put("txt", "Hi")).toString()))
        // The body has no media type (toRequestBody(null)). The call runs synchronously and the
        // response is closed without being read, so nothing checks that the send succeeded.
        OkHttpClient().newCall(Request.Builder().url(rig.backend.baseUrl() + "/im/send").header("_uid_", bob.uid.toString())
            .header("_token_", bob.token).post(hello.toString().toRequestBody(null)).build()).execute().close()
        rig.enter(alice.uid)
        val page = rig.host(AdProviderHolder.getRelationProvider()!!.createRelationFragment(true, alice.uid))
        val others = page.requireView().findViewById<RecyclerView>(com.belnorel.torrotia.R.id.rv_other_relation)
        rig.awaitThat("the empty slots") { others.childCount == 3 }
        // Alice has no bonds, so slot 0 is an empty slot, and tapping it opens the invite dialog
        // on the fragment's activity.
        rig.tap(others.getChildAt(0).findViewById(com.belnorel.torrotia.R.id.cl_other_root))
        val host = page.requireActivity() as androidx.appcompat.app.AppCompatActivity
        val types = (host.supportFragmentManager.findFragmentByTag("TorroTiaInviteDialog") as DialogFragment).dialog!!
            .findViewById<RecyclerView>(com.belnorel.torrotia.R.id.rv_relation_types)
        // Four bond types are expected. Index 0 is the type whose card title later reads "Couple".
        rig.awaitThat("the bond types") { types.childCount == 4 }
        rig.tap(types.getChildAt(0).findViewById(com.belnorel.torrotia.R.id.tv_relation_invite))
        // The pick starts the user choice screen through the application context, so its intent is
        // taken from the app's shadow and launched by the rig.
        val choice = rig.launch(TorroTiaUserChoiceActivity::class.java, shadowOf(rig.app).nextStartedActivity)
        val chats = choice.findViewById<RecyclerView>(com.belnorel.torrotia.R.id.rv_recent_chat)
        // Bob is Alice's only recent chat because of the message posted above, so exactly one row
        // is expected.
        rig.awaitThat("the recent chat") { chats.childCount == 1 }
        rig.tap(chats.getChildAt(0).findViewById(com.belnorel.torrotia.R.id.cl_recent_chat_root))
        // After the chat row is picked, the gift dialog appears on the original host activity, not
        // on the choice screen.
        rig.awaitThat("the gift dialog") { host.supportFragmentManager.findFragmentByTag("TorroTiaGiftDialog") != null }
        val gift = (host.supportFragmentManager.findFragmentByTag("TorroTiaGiftDialog") as DialogFragment).dialog!!
        rig.tap(gift.findViewById(com.belnorel.torrotia.R.id.tv_invite_send_gift))
        rig.awaitToast(rig.app.getString(com.garvolio.resource.R.string.relation_invite_success_hint))
        rig.enter(bob.uid)
        // Bob now signs in and finds the invite card, message type 1501, in his chat with Alice.
        assertEquals("Couple", card(alice.uid, 1501).findViewById<TextView>(com.garvolio.im.R.id.tv_im_cp_invite_title).text.toString())
    }

    /** A bond's card of [messageType] in [peer]'s chat, as the signed-in user's chat screen shows it. */
    private fun card(peer: Long, messageType: Int): View {
        // The chat opens as a private chat with the peer's uid. The rows are read from the
        // adapter's messages list, which need not all be laid out yet.
        val chat = rig.launch(MuaImChatActivity::class.java,
            Intent(rig.app, MuaImChatActivity::class.java).putExtra("key_userId", peer).putExtra("key_is_private", true))
        val list = chat.findViewById<RecyclerView>(com.garvolio.im.R.id.rvImContent)
        val rows = (list.adapter as ChatMsgListAdapter).messages
        rig.awaitThat("the bond's card") { rows.any { it.jsonMsg?.getIntValue("messageType") == messageType } }
        // The pause gives the list a chance to bind the matched row. Without it,
        // findViewHolderForAdapterPosition can return null and the !! fails.
        rig.pause()
        // The first row whose messageType matches is used. If it is off screen, no view holder
        // exists and the !! throws.
        return list.findViewHolderForAdapterPosition(rows.indexOfFirst { it.jsonMsg?.getIntValue("messageType") == messageType })!!.itemView
    }

    @Test
    fun theOfferedUserAcceptsFromTheOffersCardAndSeesTheBondEnd() {
        val alice = rig.signUp("5557521", "Alice")
        val bob = rig.signUp("5557522", "Bob")
        val carol = rig.signUp("5557523", "Carol")
        rig.actAs(alice.uid)
        // Alice's type 1 offer is sent by the API alone, which is enough for the card to reach
        // Bob.
        assertEquals(1, rig.call<String> { UserRelationApi.inviteRelation(1, bob.uid, "Couple", it) }.code)
        rig.actAs(carol.uid)
        // Carol sends Bob a type 2 bond through donateGift, with the name "Best friend". The
        // gift's card, type 1502, is accepted below.
        assertEquals(1, rig.call<String> { UserRelationApi.donateGift(bob.uid, 2, "Best friend", it) }.code)

        rig.enter(bob.uid)
        val invitation = card(alice.uid, 1501)
        assertEquals("Couple", invitation.findViewById<TextView>(com.garvolio.im.R.id.tv_im_cp_invite_title).text.toString())
        rig.tap(invitation.findViewById(com.garvolio.im.R.id.tv_im_cp_agree))
        // Accepting Alice's offer asks for confirmation in a CancelConfirmDialog, and its confirm
        // button is tapped to finish.
        rig.tap((ShadowDialog.getLatestDialog() as CancelConfirmDialog).findViewById<View>(com.garvolio.basis.R.id.tv_confirm))
        val built = rig.app.getString(com.garvolio.resource.R.string.relation_build_success)
        rig.awaitToast(built)
        assertEquals("Bob", bonds(alice.uid).lovers!!.single().userInfo!!.name)

        // a bond's gift, already paid by its sender, is confirmed at once
        ShadowToast.reset()
        // Unlike the offer card above, no confirm dialog is tapped here.
        rig.tap(card(carol.uid, 1502).findViewById(com.garvolio.im.R.id.tv_im_cp_agree))
        rig.awaitToast(built)
        // Carol's bond is of type 2, so it shows under others and not lovers.
        assertEquals("Carol", bonds(bob.uid).others!!.first().userInfo!!.name)

        // the partner who ends a bond leaves its card in the chat
        rig.actAs(carol.uid)
        val bond = rig.call<MuaBothRelationEntity> { UserRelationApi.getBothRelation(bob.uid, it) }.obj!!
        assertEquals(1, rig.call<String> { UserRelationApi.dissolveRelation(bond.recordId, it) }.code)
        // The end card, message type 1503, names both who ended the bond and the bond's name.
        assertEquals("Carol ended the bond: Best friend", card(carol.uid, 1503).findViewById<TextView>(com.garvolio.im.R.id.tvContent).text.toString())
    }

    /** The web page whose script asks for the invitation to [target] (it opens the invite dialog). */
    private fun bondPage(target: Long): MuaH5Activity {
        val page = rig.launch(MuaH5Activity::class.java, Intent(rig.app, MuaH5Activity::class.java)
            .putExtra("key_url", rig.backend.baseUrl() + "/h5-page/#/intimacy"))
        // The web view is taken as the first child of the container. Its AndroidInterface is
        // called directly through the shadow instead of from page script.
        val web = page.findViewById<ViewGroup>(com.garvolio.aimainpage.R.id.fl_webview_container).getChildAt(0) as MuaWebView
        (shadowOf(web).getJavascriptInterface("AndroidInterface") as MuaWebView.AndroidInterface)
            .JsCallMuaApp("{\"functionName\":\"getRelationInvite\",\"targetUid\":$target}")
        rig.pause()
        return page
    }

    /**
     * Looks up the dialog fragment by tag. The cast and the !! fail the test if the dialog is
     * absent or not yet created.
     */
    private fun MuaH5Activity.dialog(tag: String) = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!

    /** The invite dialog's bond type [index] picked. */
    private fun MuaH5Activity.pick(index: Int) {
        val types = dialog("TorroTiaInviteDialog").findViewById<RecyclerView>(com.belnorel.torrotia.R.id.rv_relation_types)
        // This waits until all four bond types are laid out, because getChildAt(index) only
        // reaches rows that are bound.
        rig.awaitThat("the bond types") { types.childCount == 4 }
        rig.tap(types.getChildAt(index).findViewById(com.belnorel.torrotia.R.id.tv_relation_invite))
    }

    @Test
    fun aWebPageOpensTheInviteDialogWhereABondTypeIsPicked() {
        // Alice signs up without a name, since this test only checks that the gift dialog opens.
        val alice = rig.signUp("5557531")
        val bob = rig.signUp("5557532", "Bob")
        rig.actAs(alice.uid)
        val page = bondPage(bob.uid)
        page.pick(0)
        rig.awaitThat("the chosen bond's gift dialog") { page.supportFragmentManager.findFragmentByTag("TorroTiaGiftDialog") != null }
    }

    @Test
    fun aBondTheUserNamesIsOfferedAndKeepsItsName() {
        val alice = rig.signUp("5557551", "Alice")
        val bob = rig.signUp("5557552", "Bob")
        rig.actAs(alice.uid)
        val page = bondPage(bob.uid)
        // Type index 3 opens a rename dialog before the gift dialog. The name typed there becomes
        // the bond's name.
        page.pick(3)
        val rename = page.dialog("TorroTiaRenameDialog")
        rename.findViewById<EditText>(com.belnorel.torrotia.R.id.et_input).setText("Twin")
        rig.tap(rename.findViewById(com.belnorel.torrotia.R.id.tv_submit))
        // The gift dialog is read only after the rename is submitted, since the submit is what
        // leads on to it.
        rig.tap(page.dialog("TorroTiaGiftDialog").findViewById(com.belnorel.torrotia.R.id.tv_invite_send_gift))
        rig.awaitToast(rig.app.getString(com.garvolio.resource.R.string.relation_invite_success_hint))

        rig.enter(bob.uid)
        val invitation = card(alice.uid, 1501)
        assertEquals("Twin", invitation.findViewById<TextView>(com.garvolio.im.R.id.tv_im_cp_invite_title).text.toString())
        rig.tap(invitation.findViewById(com.garvolio.im.R.id.tv_im_cp_agree))
        rig.tap((ShadowDialog.getLatestDialog() as CancelConfirmDialog).findViewById<View>(com.garvolio.basis.R.id.tv_confirm))
        rig.awaitToast(rig.app.getString(com.garvolio.resource.R.string.relation_build_success))
        // The named bond is listed under others and keeps "Twin" as its relationName after Bob
        // accepts.
        assertEquals("Twin", bonds(alice.uid).others!!.single().relationName)
    }

    @Test
    fun aBondGiftNeedsItsCoins() {
        rig.signUp("5557511")
        val poor = rig.signUp("5557512")
        // The plain gift is sent to poor.uid - 1, relying on the account signed up just before
        // having that uid. The bond gift after it is expected to return 7102 rather than 1.
        rig.post("/api/gift/sendGift", "giftId" to 4, "number" to 1, "toUids" to poor.uid - 1, uid = poor.uid, token = poor.token)
        assertEquals(7102, rig.call<String> { UserRelationApi.donateGift(poor.uid - 1, 1, "Couple", it) }.code)
    }

    @Test
    fun theSplashSetAsksTheBackpackAndShowsItHoldsNoSplashPages() {
        val alice = rig.signUp("5557541", "Alice")
        val bob = rig.signUp("5557542", "Bob")
        rig.actAs(alice.uid)
        // The screen is opened for Bob as the target, passed in the key_to_userId extra, while
        // Alice is the acting account.
        val screen = rig.launch(TorroTiaSplashSetActivity::class.java,
            Intent(rig.app, TorroTiaSplashSetActivity::class.java).putExtra("key_to_userId", bob.uid))
        assertEquals(rig.app.getString(com.garvolio.resource.R.string.chat_set_splash_set),
            screen.findViewById<TextView>(com.garvolio.basis.R.id.titleView).text.toString())
        // An empty backpack hides the next button, so the wait ends once it is GONE.
        rig.awaitThat("the empty backpack") { screen.findViewById<View>(com.belnorel.torrotia.R.id.tv_next).visibility == View.GONE }
    }
}
