/*
 * Wraps LitePal asynchronous queries on local tables for babies, paired devices, activity records
 * and user foods; each method starts the query and hands results to the caller's callback instead
 * of returning them. Device lookups filter by product number and, for some, by the baby id read
 * from CommonHawkUtils. Activity records are keyed by their datatime string, which the methods
 * treat as unique.
 */
package com.garretro.babytracker.utils;

import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.appconfig.UserFood;
import com.garretro.blesync.result.DeviceEntity;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 本地数据库工具类
 */

public class DBUtils {

    /****************************************************BabyEntity**************************************************************/

    /**
     * 获取当前宝贝
     *
     * @param financeCallback 查询回调
     */
    public static void getSelectedBaby(FindCallback financeCallback) {
        // Returns only the first row with isCurr set, even if several are flagged.
        DataSupport.where("isCurr = true").findFirstAsync(BabyEntity.class).listen(financeCallback);
    }

    /**
     * 获取宝贝列表
     */
    public static void getBabyList(FindMultiCallback babyListCallback) {
        DataSupport.findAllAsync(BabyEntity.class).listen(babyListCallback);
    }

    /**
     * 获取已登记的设备
     *
     * @param findMultiCallback 设备查找回调
     */
    public static void getDeviceEntityByMac(String macAdress, FindMultiCallback findMultiCallback) {
        // Matches the macaddress column exactly against the given string.
        DataSupport.where("macaddress = ?", macAdress).findAsync(DeviceEntity.class).listen(findMultiCallback);
    }

    /**
     * 获取宝贝绑定 MIA2设备
     *
     * @param findMultiCallback 查询回调
     */
    public static void getDeviceMia2ForCurrentBabyId(FindMultiCallback findMultiCallback) {
        // Matches rows whose ProductNumber equals F0102 and whose babyid is the current baby id
        // from CommonHawkUtils.
        DataSupport.where("ProductNumber = ? and babyid = ?", "F0102", CommonHawkUtils.getBabyId()).findAsync(DeviceEntity.class).listen(findMultiCallback);
    }

    public static void getDeviceForMia2(FindMultiCallback findMultiCallback) {
        // Same product filter as above but across all babies.
        DataSupport.where("ProductNumber = ?", "F0102").findAsync(DeviceEntity.class).listen(findMultiCallback);
    }

    /**
     * 获取当前宝贝绑定的 MIA2设备 或 MIA设备
     *
     * @param findMultiCallback 查询回调
     */
    public static void getDeviceForMia(FindMultiCallback findMultiCallback) {
        // Accepts either product number F0101 or F0102, still limited to the current baby.
        DataSupport.where("ProductNumber in (?,?) and babyid = ?", "F0101", "F0102", CommonHawkUtils.getBabyId()).findAsync(DeviceEntity.class).listen(findMultiCallback);
    }



    /****************************************************BabyEntity**************************************************************/

    /****************************************************ActivityItemData**************************************************************/

    /**
     * 获取指定datatime下的所有tag数据
     */
    public static void getActivityItemDataByDataTime(String dataTime, FindMultiCallback activityCallback) {
        DataSupport.where("datatime = ?", dataTime).findAsync(ActivityItemData.class).listen(activityCallback);
    }

    /**
     * 更新指定操作时间 dataTime 的数据的状态为删除
     *
     * @param dataTime 唯一dataTime
     */
    public static void updateDataStateToDeleteByDataTime(final String dataTime, final UpdateOrDeleteCallback stateChangeCallback) {
        // Performs a find and then an update in two asynchronous steps instead of one update
        // query.
        DataSupport.where("datatime = ?", dataTime).findAsync(ActivityItemData.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> list) {
                // When no row matches, stateChangeCallback is never invoked, so callers waiting on
                // it get no signal.
                if (list != null && !list.isEmpty()) {
                    // Only the first match is changed, then saveOrUpdateAsync writes it back under
                    // the same datatime condition.
                    ActivityItemData item = (ActivityItemData) list.get(0);
                    // 3 表示删除状态
                    item.setDataState(ActivityItemData.DATA_STATE_DELETED);
                    item.saveOrUpdateAsync("datatime = ?", dataTime).listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            // Reports 1 whether or not the save succeeded; the success flag is
                            // ignored.
                            stateChangeCallback.onFinish(1);
                        }
                    });
                }
            }
        });
    }

    /****************************************************ActivityItemData**************************************************************/

    /**
     * 删除本地DATABASE中 ADD_BABY_ID 对应的UserFood数据
     *
     * @param addBabyId addBabyId
     * @param deleteCallback  删除监听回调
     */
    public static void deleteAllUserFoodByAddBabyId(String addBabyId,UpdateOrDeleteCallback deleteCallback){
        // Removes every UserFood row for that baby id; the callback receives the deleted row
        // count.
        DataSupport.deleteAllAsync(UserFood.class,"babyid = ?",addBabyId).listen(deleteCallback);
    }

    /****************************************************UserFood**************************************************************/

        /**
     * 删除本地DATABASE中dataTime对应的ActivityItemData数据
     *
     * @param dataTime        dataTime
     * @param deleteCallback  删除监听回调
     */
    public static void deleteActivityItemDataByDataTime(String dataTime, UpdateOrDeleteCallback deleteCallback) {
        // Deletes rows outright, unlike updateDataStateToDeleteByDataTime, which only marks them
        // deleted.
        DataSupport.deleteAllAsync(ActivityItemData.class, "datatime = ?", dataTime).listen(deleteCallback);
    }

}
