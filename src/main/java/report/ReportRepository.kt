package report

import com.garvolio.appsetbus.model.MuaUserReportEntity
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.ArrayCallBackConvert
import com.garvolio.basis.http.ArrayCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback

/**
 * Reporting a user: the reasons to choose from, and sending a report with the chosen reason, the
 * user's description and the uploaded evidence images (their urls joined by commas).
 */
object ReportRepository {

    fun observeReportTypes(callback: (code: Int, msg: String?, data: List<MuaUserReportEntity>?) -> Unit) {
        MuaHttpClient.getInstance().requestGet("/api/user/getAppealTypeList", "/api/user/getAppealTypeList")
            .execute(ArrayCallBackConvert(ArrayCallback<MuaUserReportEntity> { code, msg, _, list ->
                callback(code, msg, list)
            }, ReportTypeListResponse::class.java))
    }

    /**
     * reportType is what the report is about as the opener passed it (0 when none); appealTypeId
     * and appealTypeName are the chosen reason.
     */
    fun submitReport(
        toUserId: Long,
        reportType: Int?,
        content: String,
        images: String,
        appealTypeId: Long,
        appealTypeName: String?,
        callback: (code: Int, msg: String?, data: MuaHttpNone?) -> Unit
    ) {
        MuaHttpClient.getInstance().requestRaw("/api/user/appeal", "/api/user/appeal")
            .params("toUserId", toUserId)
            .params("type", reportType ?: 0)
            .params("content", content)
            .params("images", images)
            .params("appealTypeId", appealTypeId)
            .params("appealTypeName", appealTypeName ?: "")
            .execute(ObjectCallBackConvert(ObjectCallback<MuaHttpNone> { code, msg, data ->
                callback(code, msg, data)
            }, MuaHttpCommonRet::class.java))
    }
}
