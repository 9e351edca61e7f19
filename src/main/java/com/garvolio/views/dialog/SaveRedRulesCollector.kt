/*
 * Collects the red-rule flow for MuaRedPacketSendDialog: each emitted list replaces the dialog's
 * redRuleEntities and is written to shared preferences under the key initWidget reads, so the next
 * dialog starts with it.
 */
package com.garvolio.views.dialog

import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.roomboard.entity.RedRuleEntity
import kotlinx.coroutines.flow.FlowCollector

internal class SaveRedRulesCollector(private val dialog: MuaRedPacketSendDialog) : FlowCollector<List<RedRuleEntity>> {
    override suspend fun emit(value: List<RedRuleEntity>) {
        AppLogger.logDebug(dialog.logTag, "loadRedRule: it = " + value)
        dialog.redRuleEntities = value
        SharedPrefsUtil.getInstance().commitObject("key_redpacket_rule", value)
    }
}
