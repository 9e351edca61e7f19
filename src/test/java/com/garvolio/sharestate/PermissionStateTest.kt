/*
 * Checks what PermissionShareState hands on: the function switches and the show limits. Two
 * collectors start on a shared MainScope before the requests are made. The test then waits until
 * each has caught a value and checks the latest one.
 */
package com.garvolio.sharestate

import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.functionAuth.entity.MuaFunctionAuthEntity
import com.garvolio.functionAuth.entity.MuaShowLimitEntity
import com.garvolio.sharestate.permission.PermissionShareState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the permission state hands the room and the Me page: the function switches and the show limits the server sets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class PermissionStateTest {
    @get:Rule
    val rig = AppRig()
    /**
     * Holds both collectors. stop cancels it after each test, so no collector outlives its test.
     */
    private val scope = MainScope()

    @After
    fun stop() {
        scope.cancel()
    }

    @Test
    fun theStateHandsOnTheFunctionSwitchesAndShowLimits() {
        rig.signUp("5550901")
        val switches = mutableListOf<List<MuaFunctionAuthEntity>>()
        val limits = mutableListOf<MuaShowLimitEntity>()
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is subscribed
        // before requestFunctionAuth can emit.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { PermissionShareState.getAuthListFlow().collect { switches += it } }
        scope.launch(start = CoroutineStart.UNDISPATCHED) { PermissionShareState.showLimitFlow.collect { limits += it } }

        PermissionShareState.requestFunctionAuth()
        PermissionShareState.registerShowLimitCallback()
        // Both lists must be filled, because the two answers arrive separately.
        rig.awaitThat("the switches and limits") { switches.isNotEmpty() && limits.isNotEmpty() }
        // the hot-game entry stays shut: the stand-in offers no hot games
        assertEquals(listOf("HOTGAME"), switches.last().map { it.applicationName })
        // single() also fails the test if more than one switch came back.
        assertFalse(switches.last().single().haveFlag)
        assertEquals(true, limits.last().showBroadcast)
    }
}
