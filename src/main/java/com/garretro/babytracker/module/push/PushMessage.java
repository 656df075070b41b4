package com.garretro.babytracker.module.push;

import java.io.Serializable;

/**
 * Gson target for the push body string. onMessage drops messages that lack body or extra.
 */
public class PushMessage implements Serializable {

    /**
     * Same value as Notify.TYPE_CHAT; dispatch compares against Notify's constant.
     */
    public static final int TYPE_CHAT = 60;

    public String msg_id;
    public String display_type;//表示消息的展示方式。
    public String random_min;//表示随机分钟
    public Body body;//表示消息的内容。
    public Notify extra;//Key-Value Json

    /**
     * ticker	通知栏提示文字
     * title	通知标题
     * text	通知文字描述
     * after_open	"go_app"：打开应用"go_url"：跳到URL"go_activity"：打开特定的activity"go_custom"：用户自定义内容。默认为"go_app"
     * play_vibrate	"true"：收到通知时手机震动，默认为"true"。"false"：静默模式。
     * play_lights	"true"：收到通知时手机闪灯，默认为"true"。"false"：静默模式。
     * play_sound	"true"：收到通知时发出声音，。"false"：静默模式。
     */
    public class Body implements Serializable {

        public String ticker;
        public String title;
        public String text;
        public String after_open;
        public String play_vibrate;
        public String play_lights;
        public String play_sound;

    }

}
