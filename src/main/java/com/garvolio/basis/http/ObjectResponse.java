/*
 * Defines a parsed server response with a status code, a message and one payload typed as Object.
 */
package com.garvolio.basis.http;

import java.io.Serializable;

/**
 * 通用的访问Url响应体
 */

public interface ObjectResponse extends Serializable {
    /**
     * 判断返回状态的code
     */
    int getCode();

    /**
     * 错误提示信息
     */
    String getMsg();

    Object getObj();
}
