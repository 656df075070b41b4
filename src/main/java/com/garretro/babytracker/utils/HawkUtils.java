/*
 * Reads and writes the app's persisted settings and cached server data through Hawk, each value
 * under its own key. Getters with a default return that default when nothing is stored, and the
 * others return null. The user-config updates read the stored UserConfigResult, change one field
 * and put it back, so they do nothing before a config has been stored. The upgrade pair works
 * together: setNewestAppVersion stores the announced version, and getNewestAppVersionCanUpgrade
 * decides from that stored value.
 */
package com.garretro.babytracker.utils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.cybetor.common.app.Constants;
import com.cybetor.common.utils.VersionUtils;
import com.garretro.babytracker.entity.CareTemperatureEntity;
import com.garretro.babytracker.result.ActivitySummaryEntity;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.orhanobut.hawk.Hawk;

/**
 * The app's key-value state kept in Hawk.
 */
public class HawkUtils {

    /**
     * These strings are the storage keys; changing one leaves values saved under the old text
     * unreachable.
     */
    private static final String KEY_CHILD_CARE_BOUND = "CURRENT_BABY_BIND_THIRD_PARTY_CHILD_CARE";
    private static final String KEY_ROOM_TEMPERATURE_DEVICE = "CURRENT_ROOM_BIND_TEMPERATURE_DEVICE";
    private static final String KEY_KEYBOARD_HEIGHT = "KEYBOARD_HEIGHT";

    public static String getLastUserName() {
        return Hawk.get(Constants.LAST_USER_NAME, "");
    }

    public static void setLastUserName(String userName) {
        Hawk.put(Constants.LAST_USER_NAME, userName);
    }

    public static ActivitySummaryEntity getSummaryData() {
        // Null when no summary has been stored.
        return Hawk.get(Constants.Summary.SUMMARY_DATA);
    }

    public static void setSummaryData(ActivitySummaryEntity entity) {
        Hawk.put(Constants.Summary.SUMMARY_DATA, entity);
    }

    /**
     * Whether the current baby goes to a day care that uses the app.
     */
    public static boolean getCurrentBabyBindThirdPartyChildCareState() {
        return Hawk.get(KEY_CHILD_CARE_BOUND, false);
    }

    public static void setCurrentBabyBindThirdPartyChildCareState(boolean bound) {
        Hawk.put(KEY_CHILD_CARE_BOUND, bound);
    }

    public static CareTemperatureEntity getCurrentRoomBindTemperatureDevice() {
        return Hawk.get(KEY_ROOM_TEMPERATURE_DEVICE);
    }

    public static void setCurrentRoomBindTemperatureDevice(CareTemperatureEntity entity) {
        Hawk.put(KEY_ROOM_TEMPERATURE_DEVICE, entity);
    }

    public static int getKeyBoardHeight() {
        // Zero means no height has been recorded yet.
        return Hawk.get(KEY_KEYBOARD_HEIGHT, 0);
    }

    public static void setKeyBoardHeight(int height) {
        Hawk.put(KEY_KEYBOARD_HEIGHT, height);
    }

    /**
     * Units of the user's configuration: metric when unithabit is 2, US otherwise.
     */
    public static boolean isMetric() {
        UserConfigResult config = Hawk.get(Constants.AppConfig.USER_CONFIG);
        // With no stored config this answers false, so units fall back to US.
        return config != null && config.isMetric();
    }

    public static void updateUserConfigUnit(boolean isMetric) {
        UserConfigResult config = Hawk.get(Constants.AppConfig.USER_CONFIG);
        if (config != null) {
            // The edit reaches storage only through the put that follows; changing the fetched
            // object alone is not enough.
            config.setUnithabit(isMetric ? Constants.UNIT_METRIC : Constants.UNIT_US);
            Hawk.put(Constants.AppConfig.USER_CONFIG, config);
        }
    }

    public static void updateUserConfigNotification(int isSystemRemind) {
        UserConfigResult config = Hawk.get(Constants.AppConfig.USER_CONFIG);
        if (config != null) {
            config.setIsSystemRemind(isSystemRemind);
            Hawk.put(Constants.AppConfig.USER_CONFIG, config);
        }
    }

    /**
     * Keeps the newest app version the server announced; a version the user ignored stays ignored.
     */
    public static void setNewestAppVersion(AppConfigResult.AppVersionInfoBean bean) {
        AppConfigResult.AppVersionInfoBean old = Hawk.get(Constants.AppConfig.APP_UPGRADE_INFO);
        // Example: if the stored bean was ignored and its version text equals the new bean's
        // version, the new bean is marked ignored too; a different version stores the new bean
        // with its own flag unchanged.
        if (bean != null && old != null && old.isHasIgnored() && String.valueOf(old.getNewversion()).equals(bean.getNewversion())) {
            bean.setHasIgnored(true);
        }
        Hawk.put(Constants.AppConfig.APP_UPGRADE_INFO, bean);
    }

    /**
     * True if the announced app version is newer than the installed one and was not ignored.
     */
    public static boolean getNewestAppVersionCanUpgrade(Context context) {
        AppConfigResult.AppVersionInfoBean bean = Hawk.get(Constants.AppConfig.APP_UPGRADE_INFO);
        // False when nothing is stored or the stored version was ignored; only otherwise is the
        // installed version name, looked up by package name, compared.
        return bean != null && !bean.isHasIgnored()
                && VersionUtils.compareWithLong(AppUtils.getAppVersionName(context.getPackageName()), bean.getNewversion());
    }
}
