/*
 * Sends the account-deregistration check through the shared MuaHttpClient and delivers the parsed
 * MuaAccountQuitVerification to a caller's callback. The private constructor leaves INSTANCE as
 * the only way in.
 */
package com.garvolio.useropera;

import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;
import com.garvolio.muacommon.model.MuaAccountQuitVerification;
import com.garvolio.muacommon.model.MuaAccountQuitVerification_Ret;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 账号相关请求
 */
public final class AccountApi {

    @NotNull
    public static final AccountApi INSTANCE = new AccountApi();

    private AccountApi() {}

    /**
     * 注销账号验证
     * @param callback 返回注销账号验证状态
     */
    public void requestLogoutVerification(@Nullable ObjectCallback<MuaAccountQuitVerification> callback) {
        // No parameters are added; the converter parses the reply as
        // MuaAccountQuitVerification_Ret before passing the result on to callback.
        MuaHttpClient.getInstance()
                .requestRaw("/api/bind/logoutVerification", "/api/bind/logoutVerification")
                .execute(new ObjectCallBackConvert<>(callback, MuaAccountQuitVerification_Ret.class));
    }
}
