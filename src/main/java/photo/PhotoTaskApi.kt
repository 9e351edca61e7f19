package photo

import app.model.CategoryListResponse
import app.model.FaceRequest
import app.model.PhotoTask
import app.model.PhotoTaskResponse
import app.model.PromptCategory
import com.garvolio.basis.http.ArrayCallBackConvert
import com.garvolio.basis.http.ArrayCallback
import com.garvolio.basis.http.MuaHttpClient

/**
 * The AI photo requests: the prompt categories to choose from, starting a generation from an
 * uploaded face photo, and the state of the generation tasks. Each call reports the code, the
 * server's msg and the list.
 */
object PhotoTaskApi {

    fun getPromptList(callback: (code: Int, message: String?, data: List<PromptCategory>?) -> Unit) {
        MuaHttpClient.getInstance().requestGet("/api/userAlbum/getPromptList", "/api/userAlbum/getPromptList")
            .execute(ArrayCallBackConvert(ArrayCallback<PromptCategory> { code, msg, _, list ->
                callback(code, msg, list)
            }, CategoryListResponse::class.java))
    }

    /**
     * Starts batchCount generations of the face in faceImg with the chosen prompt; the answer
     * lists the new tasks, each still at status 0.
     */
    fun generatePhoto(request: FaceRequest, callback: (code: Int, message: String?, taskList: List<PhotoTask>?) -> Unit) {
        MuaHttpClient.getInstance().requestRaw("/api/userAlbum/aiCreate", "/api/userAlbum/aiCreate")
            .params("batchCount", request.batchCount)
            .params("faceHeight", request.faceHeight)
            .params("faceImg", request.faceImg)
            .params("faceWidth", request.faceWidth)
            .params("isDebug", request.isDebug)
            .params("modelCode", request.modelCode)
            .params("picHeight", request.picHeight)
            .params("picWidth", request.picWidth)
            .params("prompt", request.prompt)
            .params("uid", request.uid)
            .execute(ArrayCallBackConvert(ArrayCallback<PhotoTask> { code, msg, _, list ->
                callback(code, msg, list)
            }, PhotoTaskResponse::class.java))
    }

    /**
     * The tasks of the comma-separated ids: status 0 while generating, 1 done (photoUrl set),
     * -1 failed.
     */
    fun queryTasks(ids: String, callback: (code: Int, message: String?, taskList: List<PhotoTask>?) -> Unit) {
        MuaHttpClient.getInstance().requestRaw("/api/userAlbum/getAiTasks", "/api/userAlbum/getAiTasks")
            .params("ids", ids)
            .execute(ArrayCallBackConvert(ArrayCallback<PhotoTask> { code, msg, _, list ->
                callback(code, msg, list)
            }, PhotoTaskResponse::class.java))
    }
}
