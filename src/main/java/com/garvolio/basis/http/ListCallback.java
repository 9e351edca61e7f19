package com.garvolio.basis.http;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * API 回调接口
 *
 * @param <T> 回调数据类型
 */
public interface ListCallback<T> {
    /**
     * @param code 返回码
     * @param msg 提示信息
     * @param list 数据列表
     */
    void onResult(int code, @Nullable String msg, @Nullable List<T> list);
}
