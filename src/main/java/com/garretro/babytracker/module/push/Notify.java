/*
 * Holds the extra key-value fields of a push; Gson fills it as PushMessage.extra, and its
 * notifyType selects which PushIntentService handler runs.
 */
package com.garretro.babytracker.module.push;

import java.io.Serializable;

import org.litepal.LitePal;

public class Notify extends LitePal implements Serializable {

    /**
     * The three notifyType values onMessage dispatches on; a push carrying any other value is
     * dropped silently.
     */
    public static final int TYPE_CHAT = 60;
    public static final int TYPE_RECORD_CHECK = 61;
    public static final int TYPE_RECORD_PORTFOLIO = 62;

    public String babyid;
    public String notifyId;
    public int notifyType;
    public String notifyDate;
    public String notifyTime;
    public int systemType;
    public long dataTime;

    // 消息信息字段
    public String filepath; // 文件路径
    public int messageType;
    public String adduser; // 传送者名称
    public String userimg; // 用户头像
    public String receiver; // 接收者的名称

    public int getSysytemType() {
        return systemType;
    }
}
