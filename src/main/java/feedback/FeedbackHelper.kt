package feedback

import com.garvolio.basemodel.model.MuaSingleString
import com.garvolio.basemodel.model.MuaSingleString_Ret
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback

/**
 * Sends the user's feedback: the text, the contact part (the uploaded log file's url) and the
 * extra part (the uploaded image paths). The callback gets the code, the server's message (""
 * when there is none) and the id the server gave the feedback ("" on failure).
 */
class FeedbackHelper private constructor() {

    fun submit(
        msg: String,
        contact: String?,
        extra: String?,
        callback: (code: Int, suggestion: String, trackId: String) -> Unit
    ) {
        MuaHttpClient.getInstance().requestRaw("/api/user/feedback", "/api/user/feedback")
            .params("content", msg)
            .params("contact", contact ?: "")
            .params("images", extra ?: "")
            .execute(ObjectCallBackConvert(ObjectCallback<MuaSingleString> { code, message, data ->
                callback(code, message ?: "", data?.value ?: "")
            }, MuaSingleString_Ret::class.java))
    }

    companion object {
        val instance: FeedbackHelper by lazy { FeedbackHelper() }
    }
}
