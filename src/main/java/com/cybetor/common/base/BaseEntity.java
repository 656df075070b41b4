/*
 * Holds the message and result code shared by HTTP responses; resCode is 0 and message is null
 * until they are set.
 */
package com.cybetor.common.base;

/**
 * Http请求返回基类
 */

public class BaseEntity {
    String message;
    int resCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }
}
