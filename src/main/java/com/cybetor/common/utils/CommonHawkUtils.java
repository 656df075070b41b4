/*
 * Reads and writes the logged-in user and the currently selected baby in Hawk storage, under keys
 * from Constants. The id and name getters return an empty string when no baby is stored, so
 * callers need no null check on the entity. Each getter reads from storage again and does not
 * cache.
 */
package com.cybetor.common.utils;

import com.cybetor.common.app.Constants;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.UserEntity;
import com.orhanobut.hawk.Hawk;

public class CommonHawkUtils {

    public static UserEntity getUserEntity() {
        return Hawk.get(Constants.BaseKey.UserEntity);
    }

    public static BabyEntity getCurrentBabyEntity() {
        return Hawk.get(Constants.BabyProfile.BABY_SELECTED);
    }

    public static void setCurrentBabyEntity(BabyEntity babyEntity) {
        Hawk.put(Constants.BabyProfile.BABY_SELECTED, babyEntity);
    }

    public static String getBabyId() {
        BabyEntity babyEntity = getCurrentBabyEntity();
        return babyEntity == null ? "" : babyEntity.getBabyid();
    }

    public static String getBabyName() {
        BabyEntity babyEntity = getCurrentBabyEntity();
        return babyEntity == null ? "" : babyEntity.getBabyname();
    }
}
