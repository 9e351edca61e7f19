/*
 * Logs each emitted red packet rule list and then saves it to shared preferences under
 * key_redpacket_rule.
 */
package com.garvolio.room.component

import com.garvolio.basis.utils.SpUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.roomboard.entity.RedRuleEntity
import kotlinx.coroutines.flow.FlowCollector

internal class MuaRoomSliderRedRuleCollector(
    private val component: MuaRoomSliderComponent,
) : FlowCollector<List<RedRuleEntity>?> {
    override suspend fun emit(value: List<RedRuleEntity>?) {
        saveRedRules(value)
    }

    private suspend fun saveRedRules(it: List<RedRuleEntity>?) {
        AppLogger.logInfo(component.TAG, "loadRedRule: it = $it")
        // A null list is handed to commitObject as is rather than skipped.
        SpUtils.getInstance().commitObject("key_redpacket_rule", it)
    }
}
