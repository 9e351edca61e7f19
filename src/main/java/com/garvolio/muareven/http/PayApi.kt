package com.garvolio.muareven.http

import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.buildParamsRequest
import com.garvolio.basis.http.suspendRequest
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.muareven.recharge.MuaStartPayEntity
import com.garvolio.muareven.recharge.MuaStartPayEntity_Ret
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 支付相关 API
 *
 * 包含支付相关的网络请求接口
 */
object PayApi {

    /**
     * Google 支付回调
     */
    fun googlePayCallback(productId: String,purchaseToken: String,orderId: String, callback: ObjectCallback<String>){
        // Sends the app's own package name with the Google Play purchase token and order id.
        // googlePayCallbackFlow sends the same four params, so keep the two in sync.
        HttpClient.getInstance()
            .requestRaw(
                "/api/pay/googlepaycallback",
                "/api/pay/googlepaycallback"
            )
            .params("packageName", ApplicationUtil.getInstance().packageName)
            .params("productId", productId)
            .params("purchaseToken", purchaseToken)
            .params("orderId", orderId)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }

    /**
     * Google 支付回调 (Flow 版本)
     */
    suspend fun googlePayCallbackFlow(productId: String,purchaseToken: String,orderId: String): kotlinx.coroutines.flow.Flow<String> {
        // Only building the request and obtaining the Flow happen on Dispatchers.IO. The caller
        // collects the returned Flow.
        return withContext(Dispatchers.IO) {
            buildParamsRequest<String>(
                "/api/pay/googlepaycallback",
                "/api/pay/googlepaycallback"
            )
                .params("packageName", ApplicationUtil.getInstance().packageName)
                .params("productId", productId)
                .params("purchaseToken", purchaseToken)
                .params("orderId", orderId)
                .suspendRequest(String::class.java)
        }
    }


    /**
     * 创建支付订单
     *
     * @param channelId 充值渠道ID
     * @param productId 充值档位ID
     * @param type 支付类型
     * @param userId 当前用户ID
     * @param callback 回调接口
     */
    fun startPay(channelId: Long, productId: Long, type: Int,userId: Long, callback: ObjectCallback<MuaStartPayEntity>) {
        // Unlike startPayFlow, this sends no extinfo and does not ask for decryption. The response
        // is parsed through the MuaStartPayEntity_Ret wrapper.
        HttpClient.getInstance()
            .requestRaw(
                "/api/pay/startPay",
                "/api/pay/startPay"
            )
            .params("channelId", channelId)
            .params("productId", productId)
            .params("type", type)
            .params("userId", userId)
            .execute(ObjectCallBackConvert(callback, MuaStartPayEntity_Ret::class.java))
    }

    /**
     * 创建支付订单 (Flow 版本)
     *
     * @param channelId 充值渠道ID
     * @param productId 充值档位ID
     * @param type 支付类型
     * @param userId 当前用户ID
     * @param extinfo 扩展信息
     * @return Flow<MuaStartPayEntity>
     */
    suspend fun startPayFlow(channelId: Long, productId: Long, type: Int, userId: Long, extinfo: String? = null): kotlinx.coroutines.flow.Flow<MuaStartPayEntity> {
        // extinfo defaults to null. The basis request layer has no decryption step, so the
        // response is parsed into MuaStartPayEntity as sent.
        return withContext(Dispatchers.IO) {
            buildParamsRequest<MuaStartPayEntity>(
                "/api/pay/startPay",
                "/api/pay/startPay"
            )
                .params("channelId", channelId)
                .params("productId", productId)
                .params("type", type)
                .params("userId", userId)
                .params("extinfo", extinfo)
                .suspendRequest(MuaStartPayEntity::class.java)
        }
    }

}
