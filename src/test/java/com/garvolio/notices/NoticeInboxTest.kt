/*
 * Deletes a new account's single notice through MsgOperaHelper and confirms the list is then
 * empty. It also sends texts through the server's check, which echoes a normal text and rejects a
 * blank one.
 */
package com.garvolio.notices

import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basemodel.model.MuaSingleString
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.useropera.MsgOperaHelper
import com.garvolio.msgcontrol.model.MuaNoticeEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Deleting a system notice, and the server's check of a chat text before it is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class NoticeInboxTest {
    @get:Rule
    val s = AppRig()

    /**
     * Reads the first page of up to 30 notices. The test relies on obj being present.
     */
    private fun notices() = s.list<MuaNoticeEntity> { MsgOperaHelper.loadNoticeList(null, 1L, 0, 30, it) }.obj!!

    @Test
    fun aDeletedNoticeLeavesTheListAndTextsAreCheckedBeforeSending() {
        s.signUp("5551301")
        // single() fails unless the new account has exactly one notice.
        val welcome = notices().single()
        assertEquals(1, s.call<MuaHttpNone> { MsgOperaHelper.deleteNotice(welcome.id, 1L, it) }.code)
        assertEquals(0, notices().size)

        assertEquals("how are you?", s.call<MuaSingleString> { MsgOperaHelper.sendText("how are you?", it) }.obj!!.value)
        // A text of only spaces must not get code 1.
        assertNotEquals(1, s.call<MuaSingleString> { MsgOperaHelper.sendText("  ", it) }.code)
    }
}
