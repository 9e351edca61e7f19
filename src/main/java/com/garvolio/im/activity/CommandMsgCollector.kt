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
        AppLogger.logInfo(activity.getTag(), "type:" + value.type + " content:" + value.content)
        // A null content ends handling for every type, including leaveFromChatGroup, which never
        // reads it.
        if (value.content == null) {
            return
        }
        try {
            when (value.type) {
                "leaveFromChatGroup" -> activity.setPrivateFlag(true)
                "muteFromGroup" -> {
                    val silenceBean = GsonUtils.getGson().fromJson(value.content.toString(), MuaGroupChatSilenceBean::class.java)
                    // hasBans is set from the command type and replaces any value in the JSON: 1
                    // on mute, 0 on removal.
                    silenceBean.setHasBans(1)
                    activity.onGroupSilenceChanged(silenceBean)
                }
                "RemoveGagFromGroup" -> {
                    val silenceBean = GsonUtils.getGson().fromJson(value.content.toString(), MuaGroupChatSilenceBean::class.java)
                    silenceBean.setHasBans(0)
                    activity.onGroupSilenceChanged(silenceBean)
                }
            }
        } catch (e: Exception) {
            // Parse errors are logged and not rethrown from emit. Unknown types are ignored.
            AppLogger.logErrorTagged(activity.getTag(), e.message)
        }
    }
}
