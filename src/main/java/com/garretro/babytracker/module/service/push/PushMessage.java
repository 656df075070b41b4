/*
 * Holds a push payload as a serializable object. It carries a display type, a message id, a
 * random_min string, a nested Body with title, text, ticker and sound, vibrate and light flags,
 * and an extra Notify. The int constants give message type codes.
 */
package com.garretro.babytracker.module.service.push;

import com.garretro.babytracker.entity.Notify;

import java.io.Serializable;

/**
 * <pre>
 *     Description: 推送
 * </pre>
 */

public class PushMessage implements Serializable {
    public static final int TYPE_HANDLE_RESULT = 1;     // 审核结果的信息推送
    public static final int TYPE_SCHEDULE = 1;    // 推送课程信息
    public static final int TYPE_MIA_MSG = 9;    // mia手表的信息
    public static final int TYPE_FEED_DETAIL = 13;    // feed详情
    public static final int TYPE_CAREGIVER_MSG = 16;    // 照料者之间的

    public String random_min;
    public Body body;
    public String display_type;
    public String msg_id;

    public Notify extra;

    public class Body implements Serializable {
        public String after_open;
        public String text;
        public String play_vibrate;
        public String play_lights;
        public String ticker;
        public String title;
        public String play_sound;
    }
}
