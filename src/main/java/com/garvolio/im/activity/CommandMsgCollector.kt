/*
 * Logs each command message from a flow, then acts on the known types: leaving blocks the chat,
 * while mute and unmute parse the content into a silence bean that is passed to the activity.
 */
package com.garvolio.im.activity

import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.im.model.MuaGroupChatSilenceBean
import kotlinx.coroutines.flow.FlowCollector

class CommandMsgCollector(private val activity: MuaImChatActivity) : FlowCollector<MuaCommandMsg> {

    override suspend fun emit(value: MuaCommandMsg) {
        handleCommandMsg(value)
    }

    private suspend fun handleCommandMsg(value: MuaCommandMsg) {
        AppLogger.logInfo(MuaImChatActivity.getTag(activity), "type:" + value.type + " content:" + value.content)
        // A null content ends handling here, even for the leave command.
        if (value.content == null) {
            return
        }
        try {
            when (value.type) {
                "leaveFromChatGroup" -> MuaImChatActivity.setBlocked(activity, true)
                "muteFromGroup" -> {
                    val silenceBean = GsonUtils.INSTANCE.gson.fromJson(value.content.toString(), MuaGroupChatSilenceBean::class.java)
                    // The ban flag comes from the command type and overrides whatever the parsed
                    // JSON held: 1 for mute and 0 for RemoveGag.
                    silenceBean.hasBans = 1
                    activity.onGroupSilenceChanged(silenceBean)
                }
                "RemoveGagFromGroup" -> {
                    val silenceBean = GsonUtils.INSTANCE.gson.fromJson(value.content.toString(), MuaGroupChatSilenceBean::class.java)
                    silenceBean.hasBans = 0
                    activity.onGroupSilenceChanged(silenceBean)
                }
            }
        } catch (e: Exception) {
            // Parse errors and errors from the activity callbacks are only logged and never
            // rethrown.
            AppLogger.logErrorTagged(MuaImChatActivity.getTag(activity), e.message)
        }
    }
}
