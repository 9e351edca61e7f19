/*
 * Helpers for reporting profile data and classifying room-join channels. reportUserInfo copies
 * fields from a user detail model into a UserInfoBuilder and hands it to trackUserInfo.
 * getChannelType turns the boolean channel flags on a join-room entity into an ErrorCodes channel
 * code, testing the flags in a fixed order.
 */
package com.garvolio.embeddingpoints.util

import android.content.Context
import app.device.DeviceIdProvider
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.useropera.model.MuaJoinRoomEntity
import tracking.EmbeddingPageIds
import userinfo.UserInfoBuilder

/**
 * app启动上报下载来源
 */
fun EmbeddingPageIds.reportDeferredDeeplink(deeplink: Any?) {
    if (deeplink == null) return
    if (SharedPrefsUtil.getInstance()["upload_deferred_deeplink", false] == true) return
}

/**
 * 上报用户信息surf
 */
fun EmbeddingPageIds.reportUserInfo(context: Context, detail: MuaUserInfoDetail?) {
    // A null detail reports nothing; the IMEI is read from the device through the given context
    // rather than from the detail.
    if (detail != null) {
        val userInfoBuilder = UserInfoBuilder()
        userInfoBuilder.setSex(detail.sex)
        userInfoBuilder.setAge(detail.age)
        userInfoBuilder.setCreateTime(detail.createTime)
        userInfoBuilder.setCity(detail.city)
        userInfoBuilder.setUserTopRole(detail.userTopRole)
        userInfoBuilder.setSociatyId(detail.sociatyId)
        userInfoBuilder.setWealthGrade(detail.wealthGrade)
        userInfoBuilder.setCharmGrade(detail.charmGrade)
        userInfoBuilder.setUserId(detail.userId)
        userInfoBuilder.setImei(DeviceIdProvider.getImei(context))
        trackUserInfo(context, userInfoBuilder)
    }
}

/**
 * 获取渠道类型
 */
fun EmbeddingPageIds.getChannelType(entity: MuaJoinRoomEntity?): Int {
    // The first true flag wins, so an entity with both isFriendChannel and isLoverChannel set
    // returns friendChannel(). A null entity gives unknownChannel(), and an entity with no flag
    // set gives otherChannel().
    if (entity == null) {
        return ErrorCodes.ErrorSource.unknownChannel()
    } else if (entity.isFriendChannel) {
        return ErrorCodes.ErrorSource.friendChannel()
    } else if (entity.isLoverChannel) {
        return ErrorCodes.ErrorSource.loverChannel()
    } else if (entity.isGirlFriendChannel) {
        return ErrorCodes.ErrorSource.girlFriendChannel()
    } else if (entity.isRecreationChannel) {
        return ErrorCodes.ErrorSource.recreationChannel()
    } else if (entity.isJuggleSingingChannel) {
        return ErrorCodes.ErrorSource.juggleSingingChannel()
    } else {
        return ErrorCodes.ErrorSource.otherChannel()
    }
}
