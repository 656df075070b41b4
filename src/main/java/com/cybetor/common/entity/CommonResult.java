/*
 * Base server response with a message and a result code; SupportSubscriber treats code 1 as
 * success and forwards the message for any other code.
 */
package com.cybetor.common.entity;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

public class CommonResult extends DataSupport implements Serializable {
    protected String message;
    protected int resCode;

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
