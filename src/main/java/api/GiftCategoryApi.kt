package api

import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.giftnobility.entity.MuaGiftCategoryTabEntity
import app.gift.response.GiftCategoryTabListResponse

/**
 * The gift categories of a user's gift wall, one tab each with how many of its gifts are lit.
 */
object GiftCategoryApi {

    @JvmStatic
    fun fetchGiftCategoryTabs(tag: Any?, userId: Long, callback: ListCallback<MuaGiftCategoryTabEntity>?) {
        MuaHttpClient.getInstance()
            .requestRaw("/api/giftWall/getCategoryTabs", HttpCanceler.register(tag, "/api/giftWall/getCategoryTabs"))
            .params("userId", userId)
            .execute(ArrayResponseCallback(callback, GiftCategoryTabListResponse::class.java))
    }
}
