package funcauth

import com.alibaba.fastjson.JSON
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.functionAuth.entity.MuaFunctionAuthEntity
import com.garvolio.functionAuth.entity.MuaFunctionAuthEntity_RetArr
import com.lzy.okgo.model.HttpParams

/**
 * Asks the server whether this user may use the named functions (for example "HOTGAME"). The answer holds one
 * MuaFunctionAuthEntity per function: its applicationName and haveFlag. No file in the tree names the path of this
 * request, so it is the one below.
 */
object FunctionAuthUtil {

    const val QUERY_FUNC_AUTH_PATH = "/gateway/auth/function/queryFuncAuth"

    /**
     * The names go out as the JSON body {"applicationNames": [...]}; the callback gets the server's code and message
     * and, on code 1, the list.
     */
    fun queryFuncAuth(applicationNames: List<String>, callback: ListCallback<MuaFunctionAuthEntity>) {
        val body = JSON.toJSONString(mapOf("applicationNames" to applicationNames))
        MuaHttpClient.getInstance()
            .requestPost(QUERY_FUNC_AUTH_PATH, body, HttpParams(), QUERY_FUNC_AUTH_PATH)
            .execute(ArrayResponseCallback(callback, MuaFunctionAuthEntity_RetArr::class.java))
    }
}
