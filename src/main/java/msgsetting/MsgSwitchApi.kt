package msgsetting

import com.garvolio.appsetbus.model.MuaMsgSwitchConfig
import com.garvolio.appsetbus.model.MuaMsgSwitchConfig_Ret
import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback

/**
 * The message-setting switches of the signed-in user: reads them, and turns the new-message tone
 * on (1) or off (0). Each call reports the server's code and msg ("" when there is none).
 */
object MsgSwitchApi {

    fun fetchSwitchConfig(onComplete: (code: Int, msg: String, resource: MuaMsgSwitchConfig?) -> Unit) {
        MuaHttpClient.getInstance().requestRaw("/api/user/getMsgSwitchConfig", "/api/user/getMsgSwitchConfig")
            .execute(ObjectCallBackConvert(ObjectCallback<MuaMsgSwitchConfig> { code, msg, data ->
                onComplete(code, msg ?: "", data)
            }, MuaMsgSwitchConfig_Ret::class.java))
    }

    fun updateBeepSwitch(toneSwitch: Int, onComplete: (code: Int, msg: String, resource: MuaHttpNone?) -> Unit) {
        MuaHttpClient.getInstance().requestRaw("/api/user/updateMsgSwitch", "/api/user/updateMsgSwitch")
            .params("toneSwitch", toneSwitch)
            .execute(ObjectCallBackConvert(ObjectCallback<MuaHttpNone> { code, msg, data ->
                onComplete(code, msg ?: "", data)
            }, MuaHttpCommonRet::class.java))
    }
}
