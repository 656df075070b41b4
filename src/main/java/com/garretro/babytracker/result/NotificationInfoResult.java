/*
 * Response that wraps a list of NotificationInfoEntity objects, read through a getter only.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.entity.NotificationInfoEntity;

import java.util.List;

public class NotificationInfoResult extends CommonResult {

    private List<NotificationInfoEntity> data;

    public List<NotificationInfoEntity> getData() {
        return data;
    }

    /**
     * Prints the list through the list's own toString, so each entry's text comes from
     * NotificationInfoEntity, and a null list prints as data=null.
     */
    @Override
    public String toString() {
        return "NotificationInfoResult{" +
                "data=" + data +
                '}';
    }
}
