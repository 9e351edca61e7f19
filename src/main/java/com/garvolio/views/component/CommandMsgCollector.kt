/*
 * Routes room command messages from a flow to the floating-screen component, choosing the action
 * by the message's type string. The types cover banner pushes, jump instructions, seat and join
 * effects, and gift events. Each branch parses the message content into an entity and calls the
 * matching component method. Parse failures are caught inside each branch, so one bad message does
 * not end collection. Banner pushes are dropped unless the component's scene type is 0. A jump to
 * the store schedules an in-app review request ten seconds later, posted on the banner view.
 */
package com.garvolio.views.component

import com.alibaba.fastjson.JSON
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.basis.utils.JsonListParser
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import com.garvolio.roomboard.entity.MuaJumpToEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.entity.MuaBannerBroadcastEntity
import kotlinx.coroutines.flow.FlowCollector
import app.review.InAppReviewUtil

/**
 * 命令消息 Flow 收集器
 *
 * 负责处理房间内各类业务事件消息（礼物、进入房间、横幅、跳转等）。
 *
 * @param component 所属的房间悬浮组件实例，用于调用回调方法
 */
internal class CommandMsgCollector(
    private val component: MuaRoomFloatingScreenComponent
) : FlowCollector<Any> {
    /**
     * Every emitted value is cast to MuaCommandMsg; a value of another type throws
     * ClassCastException out of emit, outside the handler's try blocks.
     */
    override suspend fun emit(value: Any) {
        handleCommandMsg(value as MuaCommandMsg)
    }

    private suspend fun handleCommandMsg(value: MuaCommandMsg) {
        // Messages with null content are ignored before the type is even checked.
        val content = value.content ?: return

        // Types not listed here match no branch and cause no action.
        when (value.type) {
            "bannerAllPush" -> {
                // Banner pushes are handled only when mSceneType is 0; for example, a value of 1
                // logs the filter and returns without parsing.
                if (component.mSceneType != 0) {
                    AppLogger.logInfo(
                        component.TAG,
                        "onBannerBroadcastRoom filter mSceneType:${component.mSceneType}"
                    )
                    return
                }
                AppLogger.logInfo(component.TAG, "bannerAllPush content:$content")
                try {
                    // Content is parsed as a list, so one push can yield several banners, each
                    // passed to onBannerBroadcastRoom in list order.
                    JsonListParser<MuaBannerBroadcastEntity>().parseJsonList(
                        content,
                        "bannerAllPush",
                        MuaBannerBroadcastEntity::class.java
                    ).forEach {
                        component.onBannerBroadcastRoom(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "bannerRoomPush" -> {
                // Same scene filter and list parsing as bannerAllPush; only the parser label and
                // log text differ.
                if (component.mSceneType != 0) {
                    AppLogger.logInfo(
                        component.TAG,
                        "onBannerBroadcastRoom filter mSceneType:${component.mSceneType}"
                    )
                    return
                }
                AppLogger.logInfo(component.TAG, "bannerRoomPush content:$content")
                try {
                    JsonListParser<MuaBannerBroadcastEntity>().parseJsonList(
                        content,
                        "bannerRoomPush",
                        MuaBannerBroadcastEntity::class.java
                    ).forEach {
                        component.onBannerBroadcastRoom(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "onJumpTo" -> {
                AppLogger.logInfo(component.TAG, "onJumpTo content:$content")
                try {
                    val jumpToEntity = JSON.parseObject(content.toString(), MuaJumpToEntity::class.java)
                    if (jumpToEntity.isGoToGooglePlay()) {
                        // The delayed request is posted on the banner SVGA view, so if that view
                        // is null the safe call skips it and no review is requested; 10000 ms is
                        // ten seconds.
                        component.svgaBannerBroadcast?.postDelayed({
                            registerJumpCallback(component)
                        }, 10000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.logErrorTagged(
                        component.TAG,
                        "onJumpTo content:$content ex:${e.message}"
                    )
                }
            }

            "upSeatSpecialEffects" -> {
                try {
                    // A null parse result skips the enter-room call.
                    JSON.parseObject(content.toString(), MuaJoinRoomEntity::class.java)?.let {
                        component.onUserEnterRoom(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.logInfo(
                        component.TAG,
                        "onUserUpLiveType content:$content ex:${e.message}"
                    )
                }
            }

            "onUserJoinRoom" -> {
                // Failures here are swallowed by runCatching with no logging, unlike the gift
                // branches.
                runCatching {
                    component.onUserEnterRoom(content.getObject("appJoinRoomVO", MuaJoinRoomEntity::class.java))
                }
            }

            "onGiveGift" -> {
                runCatching {
                    // The sender is read from the apiGiftSender field of the content object.
                    component.onSendGift(content.getObject("apiGiftSender", MuaGiftSenderBean::class.java))
                }.onFailure {
                    AppLogger.logErrorTagged(component.TAG, "onGiveGift content:$content ex:${it.message}")
                }
            }
            "onGiveGiftUser" -> {
                runCatching {
                    // Reads the same apiGiftSender field as onGiveGift but routes it to
                    // onUserGiftSend.
                    component.onUserGiftSend(
                        content.getObject(
                            "apiGiftSender",
                            MuaGiftSenderBean::class.java
                        )
                    )
                }.onFailure {
                    AppLogger.logErrorTagged(component.TAG, "onGiveGiftUser content:$content ex:${it.message}")
                }
            }
        }
    }

    internal companion object {
        /**
         * 发起应用内评价请求
         */
        private fun registerJumpCallback(component: MuaRoomFloatingScreenComponent) {
            // Passes the top activity together with a listener that only logs errors.
            InAppReviewUtil.requestReview(
                MuaBaseApplication.getLastActivity(),
                RoomReviewListener(component)
            )
        }
    }
}
