/*
 * Receives room command messages from a flow and routes each one, by its type string, to a handler
 * on the owning MuaRoomMikeComponent or on one of its nullable helpers and view models. Each
 * message goes through emit into dispatchCommand. There, messages with no content are dropped, as
 * are messages whose targetId the room entry manager rejects. Each remaining message's content
 * object is parsed according to its type, and the matching method is called. Most branches run
 * inside runCatching, so a parse or handler failure is captured instead of thrown out of emit.
 * Several branches act only when a roomId in the message matches the current room.
 */
package com.garvolio.room.component

import com.garvolio.audioroomcontroller.model.MuaRoomMicPromptEntity
import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.JsonListParser
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.crossroom.bean.MuaGetMyCrossRoomMicVo
import com.garvolio.dreamyjourney.entity.MuaDreamyJourneyEntity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import com.garvolio.stealhat.entity.MuaStealHatEntity
import com.garvolio.teamfight.entity.MuaTeamFightConfigVo
import com.garvolio.teamfight.entity.MuaTeamFightInfoEntity
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.utils.RoomEntryManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds only the component it forwards to and keeps no state between messages, so each emitted
 * message is handled on its own.
 */
internal class CommandMsgCollector(
    private val component: MuaRoomMikeComponent
) : FlowCollector<MuaCommandMsg> {
    /**
     * dispatchCommand does not suspend, so the next message is not collected until this one's
     * handler has returned.
     */
    override suspend fun emit(value: MuaCommandMsg) {
        dispatchCommand(value)
    }

    private fun dispatchCommand(msg: MuaCommandMsg) {
        // A null content drops the message, even for refuseUpAstApply, which never reads it.
        val content = msg.content ?: return
        val entryManager = RoomEntryManager.peekInstance()
        // When peekInstance yields no manager, the target check is skipped and the message is
        // handled; only a present manager whose canEnter returns false blocks it.
        if (entryManager != null && !entryManager.canEnter(msg.targetId)) {
            AppLogger.logInfo(component.TAG, "mRoomID=" + RoomEventConfig.currentRoomId + "  targetId=" + msg.targetId + " ")
            return
        }
        // Types are matched as exact strings, and because there is no else branch, an unknown type
        // does nothing.
        when (msg.type) {
            "sendGift" -> runCatching {
                // The list key differs between types: "hGetAssistanList", "apiVoiceAssistanEntity"
                // or "assitan". Each branch must read the key its own message carries.
                val assistanList = JsonListParser<MuaMicUsersEntity>().parseJsonList(content, "hGetAssistanList", MuaMicUsersEntity::class.java)
                component.onUpdateGiftSend(assistanList)
            }
            "sendAnchorSticker" -> runCatching {
                val anchor = content.getObject("presenterAssistant", MuaMicUsersEntity::class.java)
                component.onHostPasterShow(anchor)
            }
            "sendStricker" -> runCatching {
                val positionIndex = content.getInteger("no")
                val userList = JsonListParser<MuaMicUsersEntity>().parseJsonList(content, "hGetAssistanList", MuaMicUsersEntity::class.java)
                component.onMicUserPasterShow(positionIndex, userList)
            }
            "onVoiceLineNumber" -> runCatching {
                val roomId = content.getLong("roomId")
                component.onRoomApplyLineNum(roomId, content.getInteger("num"))
            }
            "onUpVoiceAssistan" -> runCatching {
                val assistanList = JsonListParser<MuaMicUsersEntity>().parseJsonList(content, "apiVoiceAssistanEntity", MuaMicUsersEntity::class.java)
                component.onUpToRoomMicPistion(assistanList, content.getLong("upUid"))
            }
            "offVolumn" -> runCatching {
                val assistanList = JsonListParser<MuaMicUsersEntity>().parseJsonList(content, "apiVoiceAssistanEntity", MuaMicUsersEntity::class.java)
                component.closeUserMic(assistanList, content.getLong("setUid"))
            }
            "downVoiceAssistan" -> runCatching {
                val assisId = content.getLong("downUid")
                val assistanList = JsonListParser<MuaMicUsersEntity>().parseJsonList(content, "apiVoiceAssistanEntity", MuaMicUsersEntity::class.java)
                // Both this branch and kickOutAssistan end in dropOutOfMic, but they read the user
                // id and list under different keys ("downUid" with "apiVoiceAssistanEntity" here,
                // "assisId" with "assitan" there).
                component.dropOutOfMic(assisId, assistanList)
            }
            "kickOutAssistan" -> runCatching {
                val assisId = content.getLong("assisId")
                val assistanList = JsonListParser<MuaMicUsersEntity>().parseJsonList(content, "assitan", MuaMicUsersEntity::class.java)
                component.dropOutOfMic(assisId, assistanList)
            }
            "LockThisAssistan" -> runCatching {
                val assistanList = JsonListParser<MuaMicUsersEntity>().parseJsonList(content, "assitan", MuaMicUsersEntity::class.java)
                component.lockStageMic(assistanList)
            }
            "hostOffVolumn" -> runCatching {
                val onOffState = content.getInteger("onOffState")
                component.anchorLeaveMic(onOffState)
            }
            "onVoiceAssistantPrompt" -> runCatching {
                val roomId = content.getLong("roomId")
                val assistantPromptVO = content.getObject("roomAssistantPromptVO", MuaRoomMicPromptEntity::class.java)
                component.onInviteToMicResponseInvork(roomId, assistantPromptVO)
            }
            "replyInviteAssistant" -> runCatching {
                val roomId = content.getLong("roomId")
                component.audienceReplyToMic(roomId, content.getInteger("status"))
            }
            "refuseUpAstApply" -> {
                // This branch has no runCatching, so an exception from upToMicRefuse leaves emit
                // and reaches the flow's collector.
                component.upToMicRefuse()
            }
            "onDreamySpaceship" -> runCatching {
                // Unlike the other branches, the content is turned back into a string and parsed
                // with Gson, not converted from the object directly.
                val spaceshipEntity = GsonUtils.INSTANCE.gson.fromJson(content.toString(), MuaDreamyJourneyEntity::class.java)
                // If mDreamyJourneyHandler is null, the parsed entity is simply discarded.
                component.mDreamyJourneyHandler?.updateDetailByMsg(spaceshipEntity)
            }
            "onSwitchRoomModeVo" -> {
                runCatching {
                    // The fields are copied one by one from the nested "SwitchRoomModeVo" object,
                    // so a field missing there leaves the bean's default or whatever the getter
                    // returns.
                    val switchRoom = content.getJSONObject("SwitchRoomModeVo")
                    val bean = MuaSwitchRoomModeVo()
                    bean.roomId = switchRoom.getLong("roomId")
                    bean.assistanList = JsonListParser<MuaMicUsersEntity>().parseJsonList(switchRoom, "assistanList", MuaMicUsersEntity::class.java)
                    bean.presenterAssistant = switchRoom.getObject("presenterAssistant", MuaMicUsersEntity::class.java)
                    bean.pulseUrl = switchRoom.getString("pulseUrl")
                    bean.roomModeBackground = switchRoom.getString("roomModeBackground")
                    bean.roomTemplate = switchRoom.getInteger("roomTemplate")
                    bean.voiceThumb = switchRoom.getString("voiceThumb")
                    bean.gameId = switchRoom.getLong("gameId")
                    AppLogger.logInfo(component.TAG, "switchRoomModes roomTemplateType:roomTemplateType, ret:$bean")
                    // Forward the switch for the current room when the template changed or is template 5
                    if ((bean.roomTemplate != component.roomTemplateType || bean.roomTemplate == 5) && bean.roomId == RoomEventConfig.currentRoomId) {
                        // Example: with roomTemplateType 3, a current-room message with template 3
                        // is not sent and template 4 is sent. Template 5 is sent even when
                        // roomTemplateType is already 5. Any message for another room is dropped.
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.roomTemplateChangeEvent, bean)
                    }
                }.onFailure {
                    AppLogger.logInfo(
                        component.TAG,
                        "switchRoomModes error:${it.message}"
                    )
                }
            }
            "RoomBattleMsg" -> runCatching {
                var info: MuaTeamFightInfoEntity = content.toJavaObject(MuaTeamFightInfoEntity::class.java)
                val roomEntity = component.roomEntity
                // A null roomEntity ignores the battle info entirely, and the roomId check keeps
                // another room's battle data out of this room's view model.
                if (roomEntity != null && info.roomId == roomEntity.roomId) {
                    component.teamFightViewModel?.updateTeamFightInfo(info)
                }
            }
            "setRoomBattleConfig" -> runCatching {
                var config: MuaTeamFightConfigVo = content.toJavaObject(MuaTeamFightConfigVo::class.java)
                val roomEntity = component.roomEntity
                if (roomEntity != null && config.roomId == roomEntity.roomId) {
                    // postValue may be called off the main thread; observers receive the config
                    // later on the main thread, and values posted in quick succession can be
                    // merged into the last one.
                    component.teamFightViewModel?.configLiveData?.postValue(config)
                }
            }
            "sellaTroGameStart" -> runCatching {
                AppLogger.logDebug(component.TAG, "sellaTroGameStart=$content")
                // The stealHat event code follows the message type: 1 for game start, 2 for game
                // end and 3 for score change.
                component.mStealHatHandler?.onStealHatEvent(1, content.toJavaObject(MuaStealHatEntity::class.java))
            }
            "sellaTroGameEnd" -> runCatching {
                AppLogger.logDebug(component.TAG, "sellaTroGameEnd=$content")
                component.mStealHatHandler?.onStealHatEvent(2, content.toJavaObject(MuaStealHatEntity::class.java))
            }
            "sellaTroScoreChange" -> runCatching {
                AppLogger.logDebug(component.TAG, "sellaTroScoreChange=$content")
                // A score change carries no entity, so the handler gets null and the content is
                // only logged.
                component.mStealHatHandler?.onStealHatEvent(3, null)
            }
            "onCrossRoomMic" -> runCatching {
                // The cross-room value may be null and is passed on unchanged to
                // updateMyCrossStage.
                var vo: MuaGetMyCrossRoomMicVo? = content.getObject("crossRoomMicVo", MuaGetMyCrossRoomMicVo::class.java)
                component.crossLinkViewModel?.updateMyCrossStage(vo)
            }
        }
    }
}
