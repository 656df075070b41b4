/*
 * Response that carries a chat id and its addtime, both exposed only through getters, with no
 * setters.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

public class ChatAddResult extends CommonResult{

    private long addtime;
    private String chatId;

    public long getAddtime() {
        return addtime;
    }

    public String getChatId() {
        return chatId;
    }
}
