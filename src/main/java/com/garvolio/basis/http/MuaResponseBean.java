/*
 * Data holder for the common response envelope, with code, msg, retArr and retObj as mutable
 * fields. @Keep keeps its members through code shrinking, so reflective mapping by name still
 * works.
 */
package com.garvolio.basis.http;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

@Keep
public final class MuaResponseBean {
    /**
     * Stays 0 when the field is absent from the JSON.
     */
    private int code;

    @Nullable
    private String msg;

    @Nullable
    private String retArr;

    @Nullable
    private String retObj;

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final String getMsg() {
        return this.msg;
    }

    @Nullable
    public final String getRetArr() {
        return this.retArr;
    }

    @Nullable
    public final String getRetObj() {
        return this.retObj;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(@Nullable String msg) {
        this.msg = msg;
    }

    public final void setRetArr(@Nullable String retArr) {
        this.retArr = retArr;
    }

    public final void setRetObj(@Nullable String retObj) {
        this.retObj = retObj;
    }
}
