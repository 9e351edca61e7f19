/*
 * Fetches the user's balance by sending a raw request through the shared HTTP client.
 */
package app.balance

import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.busBance.model.MuaApiUserBalanceVo
import com.garvolio.busBance.model.MuaApiUserBalance_Ret
import kotlin.jvm.JvmStatic

object BalanceApi {
    @JvmStatic
    fun fetchUserBalance(callback: ObjectCallback<MuaApiUserBalanceVo>) {
        // The same path string is passed as both requestRaw arguments, and the converter gets the
        // caller's callback together with the MuaApiUserBalance_Ret class.
        MuaHttpClient.getInstance()
            .requestRaw(
                "/api/balance/getUserBalance",
                "/api/balance/getUserBalance",
            )
            .execute(
                ObjectCallBackConvert(
                    callback,
                    MuaApiUserBalance_Ret::class.java
                )
            )
    }
}
