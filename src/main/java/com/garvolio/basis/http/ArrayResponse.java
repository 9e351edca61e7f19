/*
 * Defines a parsed server response that carries a status code, a message and a list payload typed
 * as Object.
 */
package com.garvolio.basis.http;

import java.io.Serializable;

/**
 * 通用的访问Url响应体,用于通过list 返回
 */

public interface ArrayResponse extends Serializable {
    /**
     * 判断返回状态的code
     */
    int getCode();

    /**
     * 错误提示信息
     */
    String getMsg();

    Object getRetArr();
}
