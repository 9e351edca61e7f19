package com.garvolio.gift.asyncproject

import app.anchor.task.BaseIxteRen
import app.gift.response.GiftGradeNoticeResponse
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.framework.utils.LogUtil
import api.GradeNoticeApi

/**
 * Fetches the user's gift grade-up notice, then hands its SVGA url and the url of its first image
 * attribute to the tasks that load them. Those tasks come after this one, so they start with the
 * urls set. A failed request leaves response null and both urls unset.
 */
class MuaGiftGradeNoticeTask(
    private val uid: Long,
    private val svgaTask: MuaGiftGradeSvgaAsyncProject?,
    private val bitmapTask: MuaGiftGradeBitmapAsyncProject?
) : BaseIxteRen("MUA_GIFT_GRADE_NOTICE") {

    private val logTag = "MuaGiftGradeNoticeTask"

    var response: GiftGradeNoticeResponse? = null

    override fun run() {
        super.run()
        try {
            val httpResponse = GradeNoticeApi.fetchGradeNoticeSync(this, uid)
            httpResponse?.use {
                val body = it.body?.string()
                if (it.isSuccessful && !body.isNullOrEmpty()) {
                    val noticeResponse = GsonUtils.INSTANCE.gson.fromJson(body, GiftGradeNoticeResponse::class.java)
                    if (noticeResponse != null && noticeResponse.code == 1) {
                        response = noticeResponse
                        val notice = noticeResponse.retObj
                        svgaTask?.url = notice?.svgaUrl
                        bitmapTask?.url = notice?.imageAttributes?.firstOrNull()?.url
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logErrorTagged(logTag, e.message)
        }
        setDone(true)
    }

    override fun destroy() {
        super.destroy()
        HttpCanceler.cancel(this)
        response = null
    }
}
