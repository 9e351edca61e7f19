/*
 * Sends backpack query and adorn requests through the shared HttpClient singleton. Each reply goes
 * to the caller's ObjectCallback through ObjectCallBackConvert. Both methods return at once, and
 * results arrive only through the callback.
 */
package backpack

import com.alibaba.fastjson.JSON
import com.garvolio.backpack.entity.MuaAdornBackpackDto
import com.garvolio.backpack.entity.MuaBackPackEntity
import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import app.backpack.response.BackPackResponse

object BackpackApi {

    val queryType=13
    val adornType=12
    /**
     * toUid defaults to 0 and is always sent next to iconType as a GET parameter; the reply is
     * parsed as BackPackResponse before it reaches callback.
     */
    fun queryBackpack(iconType:Int,toUid:Long=0,callback: ObjectCallback<MuaBackPackEntity>){
       HttpClient.getInstance().run {
           this.requestGet("/gateway/org/new/backpack/queryBackpack", "/gateway/org/new/backpack/queryBackpack")
               .params("iconType",iconType)
               .params("toUid",toUid)
               .execute(ObjectCallBackConvert(callback, BackPackResponse::class.java))

       }
        return
    }
    fun adornBackpack( packDto: MuaAdornBackpackDto, callback: ObjectCallback<String>){
      // The DTO is serialized to a JSON string with fastjson, and that string is posted as the
      // request body.
      val jStr=  JSON.toJSONString(packDto)
        HttpClient.getInstance().run {
            // The reply is parsed as MuaStringRet, which unwraps to the String that callback
            // receives.
            this.requestPost("/gateway/org/new/backpack/adornBackpack",jStr,null,"/gateway/org/backpack/adornBackpack")
                .execute(ObjectCallBackConvert(callback,MuaStringRet::class.java))
        }
        return
    }

}
