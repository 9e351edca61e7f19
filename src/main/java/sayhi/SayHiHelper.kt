package sayhi

import com.garvolio.basemodel.model.MuaSingleString
import com.garvolio.basemodel.model.MuaSingleString_Ret
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.RequestFactory

/**
 * Greets a user with the signed-in anchor's chat scripts: the server sends the scripts set up in
 * the script editor (/api/chatScript/saveOrUpdate) to toUid as private messages.
 */
object SayHiHelper {

    fun sayHi(tag: Any?, toUid: Long, callback: ObjectCallback<MuaSingleString?>?) {
        HttpClient.getInstance().requestGet(
            "/api/chatScript/sayHi",
            RequestFactory.instance.register(tag, "/api/chatScript/sayHi")
        ).run {
            params("toUid", toUid)
        }.execute(ObjectCallBackConvert(callback, MuaSingleString_Ret::class.java))
    }
}
