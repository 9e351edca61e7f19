package api

import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.giftnobility.entity.MuaGiftClearGradeNoticeEntity
import com.garvolio.giftnobility.entity.MuaGiftHasReceiveEntity
import com.garvolio.giftnobility.entity.MuaGiftUserGiftWallsEntity
import com.garvolio.giftnobility.entity.MuaGiftWallDescEntity
import com.garvolio.giftnobility.model.MuaGiftTypeList
import com.garvolio.giftnobility.model.MuaUserGiftWishEntity
import app.gift.response.ClearGradeNoticeResponse
import app.gift.response.GiftHasReceiveResponse
import app.gift.response.GiftTypeListArrayResponse
import app.gift.response.GiftWallDescListResponse
import app.gift.response.UserGiftWallsResponse
import app.gift.response.UserGiftWishListResponse
import app.response.list.GiftSenderResponse
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.giftnobility.model.MuaGiftSenderInfo
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import okhttp3.Response

/**
 * Gift wall and gift grade requests: a user's gift wall and its levels, the gifts received per
 * category, the gift types, and the grade-up notice that is fetched once and then cleared. tag
 * (a page or view) lets the request be cancelled with that page.
 */
object GradeNoticeApi {

    /**
     * 礼物类型及其礼物
     */
    @JvmStatic
    fun fetchGiftTypes(type: Int, callback: ListCallback<MuaGiftTypeList>?) {
        MuaHttpClient.getInstance().requestRaw("/api/gift/getGiftTypeList", "/api/gift/getGiftTypeList")
            .params("type", type)
            .execute(ArrayResponseCallback(callback, GiftTypeListArrayResponse::class.java))
    }

    /**
     * 用户礼物墙（等级、点亮数）
     */
    @JvmStatic
    fun loadGiftWalls(tag: Any?, userId: Long?, callback: ObjectCallback<MuaGiftUserGiftWallsEntity>?) {
        MuaHttpClient.getInstance()
            .requestRaw("/api/giftWall/getUserGiftWalls", HttpCanceler.register(tag, "/api/giftWall/getUserGiftWalls"))
            .params("userId", userId ?: 0L)
            .execute(ObjectCallBackConvert(callback, UserGiftWallsResponse::class.java))
    }

    /**
     * 某分类下已收到（已点亮）的礼物，分页
     */
    @JvmStatic
    fun queryReceiveGifts(tag: Any?, tabId: Long?, userId: Long?, page: Int, callback: ObjectCallback<MuaGiftHasReceiveEntity>?) {
        MuaHttpClient.getInstance()
            .requestRaw("/api/giftWall/getReceiveGifts", HttpCanceler.register(tag, "/api/giftWall/getReceiveGifts"))
            .params("tabId", tabId ?: 0L)
            .params("userId", userId ?: 0L)
            .params("page", page)
            .execute(ObjectCallBackConvert(callback, GiftHasReceiveResponse::class.java))
    }

    /**
     * 礼物墙等级说明
     */
    @JvmStatic
    fun fetchGiftLv(tag: Any?, callback: ListCallback<MuaGiftWallDescEntity>?) {
        MuaHttpClient.getInstance()
            .requestRaw("/api/giftWall/getLevelDesc", HttpCanceler.register(tag, "/api/giftWall/getLevelDesc"))
            .execute(ArrayResponseCallback(callback, GiftWallDescListResponse::class.java))
    }

    /**
     * 礼物墙升级通知，同步请求（在任务线程上调用），返回的 Response 由调用方关闭；失败为 null
     */
    @JvmStatic
    fun fetchGradeNoticeSync(tag: Any?, uid: Long): Response? {
        return MuaHttpClient.getInstance()
            .requestRaw("/api/giftWall/getGradeNotice", HttpCanceler.register(tag, "/api/giftWall/getGradeNotice"))
            .params("uid", uid)
            .execute()
    }

    /**
     * 升级通知已播放，清除
     */
    @JvmStatic
    fun requestNotice(tag: Any?, uid: Long, callback: ObjectCallback<MuaGiftClearGradeNoticeEntity>?) {
        MuaHttpClient.getInstance()
            .requestRaw("/api/giftWall/clearGradeNotice", HttpCanceler.register(tag, "/api/giftWall/clearGradeNotice"))
            .params("uid", uid)
            .execute(ObjectCallBackConvert(callback, ClearGradeNoticeResponse::class.java))
    }

    /**
     * 我的礼物心愿（最多 5 个）
     */
    @JvmStatic
    fun requestWishes(tag: Any?, callback: ListCallback<MuaUserGiftWishEntity>?) {
        MuaHttpClient.getInstance()
            .requestRaw("/api/giftWish/getUserWishes", HttpCanceler.register(tag, "/api/giftWish/getUserWishes"))
            .execute(ArrayResponseCallback(callback, UserGiftWishListResponse::class.java))
    }

    /**
     * 新增（id 为 0）或修改一个礼物心愿，答复是更新后的心愿列表
     */
    @JvmStatic
    fun requestWishSubmit(tag: Any?, id: Long, giftId: Long, content: String?, callback: ListCallback<MuaUserGiftWishEntity>?) {
        MuaHttpClient.getInstance()
            .requestRaw("/api/giftWish/saveWish", HttpCanceler.register(tag, "/api/giftWish/saveWish"))
            .params("id", id)
            .params("giftId", giftId)
            .params("content", content ?: "")
            .execute(ArrayResponseCallback(callback, UserGiftWishListResponse::class.java))
    }

    /**
     * 在房间里发出一个礼物心愿，请大家送礼
     */
    @JvmStatic
    fun requestGiftWish(tag: Any?, wishId: Long, roomId: Long, callback: ListCallback<MuaUserGiftWishEntity>?) {
        MuaHttpClient.getInstance()
            .requestRaw("/api/giftWish/requestWish", HttpCanceler.register(tag, "/api/giftWish/requestWish"))
            .params("wishId", wishId)
            .params("roomId", roomId)
            .execute(ArrayResponseCallback(callback, UserGiftWishListResponse::class.java))
    }

    /**
     * Sends number of a gift to every receiver in giftSenderInfoList and answers one
     * MuaGiftSenderBean per receiver, with the sender's coins left in userCoin. backId is the
     * backpack item the gift comes from and sendType the private-chat unlock it pays for, both -1
     * when there is none; customText is the text of a custom-text gift. reqIndex comes back
     * unchanged in the callback, so a caller can match the answer to its request. Code 7101 means
     * the coins are not enough.
     */
    @JvmStatic
    fun sendGift(
        backId: Long,
        giftId: Long,
        giftSenderInfoList: List<MuaGiftSenderInfo>,
        number: Int,
        shortVideoId: Long,
        liveType: Int,
        sendType: Long,
        customText: String?,
        reqIndex: Int,
        callback: (code: Int, msg: String?, reqIndex: Long, giftInfoList: List<MuaGiftSenderBean?>?) -> Unit
    ) {
        val first = giftSenderInfoList.firstOrNull()
        MuaHttpClient.getInstance().requestRaw("/api/gift/sendGift", "/api/gift/sendGift")
            .params("backId", backId)
            .params("giftId", giftId)
            .params("number", number)
            .params("toUids", giftSenderInfoList.joinToString(",") { it.taggerUserId.toString() })
            .params("giftSenderInfoList", GsonUtils.INSTANCE.gson.toJson(giftSenderInfoList))
            .params("roomId", first?.roomId ?: 0L)
            .params("showId", first?.showId ?: "")
            .params("shortVideoId", shortVideoId)
            .params("liveType", liveType)
            .params("sendType", sendType)
            .params("customText", customText ?: "")
            .execute(ArrayResponseCallback(ListCallback<MuaGiftSenderBean> { code, msg, list ->
                callback(code, msg, reqIndex.toLong(), list)
            }, GiftSenderResponse::class.java))
    }
}
