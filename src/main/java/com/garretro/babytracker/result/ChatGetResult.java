/*
 * Response that wraps a list of ChatEntity objects, exposed through a getter only.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.entity.ChatEntity;

import java.util.List;

public class ChatGetResult extends CommonResult {

    private List<ChatEntity> data;

    public List<ChatEntity> getData() {
        return data;
    }
}
