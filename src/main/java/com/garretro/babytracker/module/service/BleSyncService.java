/*
 * Pulls feeding records from Bluetooth bottle devices one MAC address at a time, queued by
 * startSync and taken off by readNextMiaData. For each connected device it loads the stored
 * DeviceEntity, reads a scale factor K from FFA4 once per MAC, and opens FFD2 notifications. It
 * then reads the device's record count from FFD1. While the local count trails that count, it
 * writes count+1 to FFD3. Each FFD2 notification is parsed into a FeedEntity and triggers another
 * FFD1 read, so the compare, write and notify cycle repeats. When the counts match, the records
 * are uploaded, saved as ActivityItemData, and the new count is persisted before the next MAC
 * starts. Per-MAC state lives in HashMaps, but mCurrentDeviceInfo holds a single device, so only
 * one MAC is processed at a time.
 */
package com.garretro.babytracker.module.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cybetor.common.app.Constants;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.ByteUtil;
import com.cybetor.common.utils.HexUtil;
import com.garretro.babytracker.utils.SupportQueue;
import com.cybetor.common.utils.VersionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.api.SysApi;
import com.garretro.babytracker.entity.feed.FeedEntity;
import com.garretro.babytracker.entity.feed.FeedTempData;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.event.OnRefreshStateEvent;
import com.garretro.babytracker.request.UploadFeedDataRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.blesync.manager.ClientManager;
import com.garretro.blesync.result.DeviceEntity;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * @description: 简单模拟后台服务
 */
public class BleSyncService {

    /**
     * Returns characters 11 to 15, so a "yyyy-MM-dd HH:mm:ss" string yields "HH:mm". A string
     * shorter than 16 characters throws StringIndexOutOfBoundsException.
     */
    public static String subDate(String date) {
        return date.substring(11,16);
    }

    /**
     * 初始化相关配置
     */
    private Context mContext;
    /**
     * Device record for the MAC now being synced. Each lookup in readNextMiaData overwrites it,
     * and parsing, upload, local saving and count persisting all read it.
     */
    private DeviceEntity mCurrentDeviceInfo;
    /**
     * MACs waiting to be synced. A null value means initSyncService has not yet run.
     */
    private SupportQueue<String> mSupportLinkedList;
    /**
     * Number of records already taken per MAC. It is seeded from DeviceEntity.getDataNumber,
     * raised before each FFD3 write, and written back by uploadLocalDataNumber.
     */
    private HashMap<String,Integer> mDataNumberSets;
    /**
     * Record count last read from the device's FFD1 characteristic, per MAC.
     */
    private HashMap<String,Long> mCountSets;
    /**
     * Per-MAC scale factor from FFA4, with 0 when the read returned null. It is kept across syncs,
     * so readData skips FFA4 after the first success.
     */
    private HashMap<String,Float> mKSets;
    /**
     * Callbacks are cached per MAC so the same instance is reused on every call.
     * destroySyncService needs the cached FFD2 instance to unnotify.
     */
    private HashMap<String,BleReadResponse> mReadKListenerSets;
    private HashMap<String,BleReadResponse> mDataNumberListenerSets;
    private HashMap<String,BleWriteResponse> mFFD3ListenerSets;
    private HashMap<String,BleNotifyResponse> mFFD2ListenerSets;
    /**
     * Parsed records per MAC, which grow with each FFD2 notification until clearAllListener
     * empties the whole map.
     */
    private HashMap<String,List<FeedEntity>> mFeedDataSets;
    /**
     * Hardware version passed to VersionUtils.compareWithLong to decide whether records carry
     * start and end weights in bytes 20 to 27.
     */
    private final String VERSION_HAS_WEIGHT = "1.0.35";

    public BleSyncService(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the maps and queue lazily on first use, then queues the MAC.
     */
    public void startSync(String mac){
        if (mSupportLinkedList == null) {
            initSyncService();
        }
        init(mac);
    }

    private void init(String mac) {
        // An empty or null MAC is logged and nothing is queued.
        if (TextUtils.isEmpty(mac)) {LogUtils.e("BleSyncService需有mac地址才能工作");return;}
        mSupportLinkedList.enQueue(mac);
        readNextMiaData();
    }

    /**
     * 初始化同步服务
     */
    private void initSyncService() {
        mDataNumberSets = new HashMap<>();
        mCountSets = new HashMap<>();
        mKSets = new HashMap<>();
        mReadKListenerSets = new HashMap<>();
        mDataNumberListenerSets = new HashMap<>();
        mFFD3ListenerSets = new HashMap<>();
        mFFD2ListenerSets = new HashMap<>();
        mFeedDataSets = new HashMap<>();
        mSupportLinkedList = new SupportQueue<>();
        LogUtils.e("准备启动SyncService");
    }

    /**
     * 开始读取操作
     */
    private void readNextMiaData() {
        // An empty queue ends the run.
        if (mSupportLinkedList.isEmpty()) {
            LogUtils.e("BleSyncService工作完成");
            return;
        }
        // The MAC is removed before the asynchronous database lookup, so a later startSync can
        // queue it again.
        final String mac = mSupportLinkedList.deQueue();
        DBUtils.getDeviceEntityByMac(mac, new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                if (t == null || t.isEmpty()) {
                    LogUtils.e("蓝牙读取服务在本地没有查询到mac对应的设备信息");
                } else {
                    // Only the first matching row is used.
                    mCurrentDeviceInfo = (DeviceEntity) t.get(0);
                    // The local count is re-seeded from the database on every pass, replacing any
                    // in-memory value.
                    mDataNumberSets.put(mac, mCurrentDeviceInfo.getDataNumber());
                    LogUtils.e("mDataNumberSets: "+mDataNumberSets.toString());
                    //蓝牙已经连接了再去做操作（2 = 已连接）
                    if (ClientManager.getClient().getConnectStatus(mac) == 2) {
                        // Status 2 means connected, so the sync proceeds.
                        readData(mac);
                    } else {
                        // A device that is not connected is skipped, and the next queued MAC is
                        // tried at once.
                        readNextMiaData();
                    }

                }
            }
        });
    }

    private void readData(String mac) {
        if (mKSets.containsKey(mac)) {
            //有K的前提下，直接读取Feed数据
            openFFD2Notify(mac);
        } else {
            //读取ffa4上面存放的数据read值，即k值
            readKValue(mac);
        }
    }

    /**
     * Retry budget shared by every MAC and never reset. Starting at 10 and retrying while it is >=
     * 0, it allows 11 retries in total over the object's life.
     */
    private int ReadKValueTimes = 10;
    private BleReadResponse getBleReadResponse2(final String mMac) {
        return new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {
                if (code == 0) {
                    if (data != null) {
                        // The characteristic is parsed as decimal text, for example bytes of
                        // "0.0125" give 0.0125. Non-numeric text throws NumberFormatException
                        // inside the callback.
                        float kValue = Float.parseFloat(new String(data));
                        mKSets.put(mMac, kValue);
                    } else {
                        // A null payload stores 0, which makes fixFeedData use its fixed
                        // conversion formula.
                        mKSets.put(mMac, 0f);
                    }
                    openFFD2Notify(mMac);
                } else {
                    LogUtils.e("bleservice：读取K失败2");
                    ReadKValueTimes--;
                    // Once the budget drops below 0, no further read is issued for this MAC.
                    if (ReadKValueTimes >= 0) {
                        readKValue(mMac);
                    }
                }
            }
        };
    }

    private void readKValue(String mac) {
        if (!mReadKListenerSets.containsKey(mac)) {
            mReadKListenerSets.put(mac, getBleReadResponse2(mac));
        }
        ClientManager.getClient().read(mac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.FFA4,
            mReadKListenerSets.get(mac));
    }

    private void openFFD2Notify(final String mac) {
        if (!mFFD2ListenerSets.containsKey(mac)) {
            mFFD2ListenerSets.put(mac, getFFD2Notify(mac));
        }
        ClientManager.getClient()
            .notify(mac, Constants.Ble.SERVICE_BABY_ID, Constants.Ble.FFD2, mFFD2ListenerSets.get(mac));
    }

    public void destroySyncService() {
        LogUtils.e("BleDaemonService----onDestroy");
        if (mFFD2ListenerSets != null) {
            for (String key : mFFD2ListenerSets.keySet()) {
                ClientManager.getClient()
                    .unnotify(key, Constants.Ble.SERVICE_BABY_ID, Constants.Ble.FFD2,
                        mFFD2ListenerSets.get(key));
            }
        }
        clearAllListener(null);
    }

    /**
     * 将本地喂养记录条数+1写入蓝牙硬件的ffd3
     */
    private void writeBleDataNumber(final String mac) {
        // Sends local count + 1 as a 2-byte value, for example local 4 gives 5. Unboxing throws
        // NullPointerException if the MAC has no count.
        byte[] bytes = ByteUtil.setLong(mDataNumberSets.get(mac) + 1, 2, false);
        if (!mFFD3ListenerSets.containsKey(mac)) {
            mFFD3ListenerSets.put(mac, getWriteResponse(mac));
        }

        ClientManager.getClient()
            .write(mac, Constants.Ble.SERVICE_BABY_ID, Constants.Ble.FFD3, bytes,
                mFFD3ListenerSets.get(mac));
    }

    /**
     * 获得写入蓝牙的回调,此时写入的是mia已经读取完毕的喂养条数
     */
    private BleWriteResponse getWriteResponse(final String mac) {
        // The write result is ignored; the next step comes from the FFD2 notification path.
        return new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
            }
        };
    }

    /**
     * 从mia的ffd1读取喂养历史数据总条数的回调
     */
    private BleReadResponse getBleReadResponse1(final String mMac) {
        return new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {
                if (code == 0) {
                    // The count is decoded from every byte of the payload, so the payload length
                    // sets the width.
                    long dataNumber =  ByteUtil.getLong(data, 0, data.length, false);
                    LogUtils.e(new Object[]{mMac + "：喂养条数：" + dataNumber});
                    //保存从ffd1读取的条数
                    mCountSets.put(mMac, dataNumber);
                    // Three cases: the device has more records, fewer records, or exactly as many.
                    if (mDataNumberSets.get(mMac) < mCountSets.get(mMac)) {
                        //本地条数少于mia条数，令数据[条数+1]写入ffd3
                        LogUtils.e(new Object[]{mMac,"tracker dataNumber < mia2 dataNumber, 开始读取喂养记录"});
                        // Example: local 4 and device 7 write 5 to FFD3, then store 5 locally, so
                        // the written value and the stored count agree.
                        int dataNumber1 = mDataNumberSets.get(mMac);
                        writeBleDataNumber(mMac);
                        mDataNumberSets.put(mMac,dataNumber1+1);

                    } else if (mDataNumberSets.get(mMac) > mCountSets.get(mMac)) {
                        //蓝牙硬件的条数少于本地条数，属于异常，本地条数重置为0后写入ffd3
                        mDataNumberSets.put(mMac, 0);//tracker 记录恢复至初始状态
                        writeBleDataNumber(mMac);
                    }else {
                        // 等于mia本地的喂养记录条数，开始上传数据
                        List<FeedEntity> feedEntities =mFeedDataSets.get(mMac);
                        // With equal counts and parsed records, the upload starts; with none, the
                        // service moves on to the next MAC.
                        if (!com.inuker.bluetooth.library.utils.ListUtils.isEmpty(feedEntities)) {
                            LogUtils.e(new Object[]{mMac,"读取到" + feedEntities.size() + "条数据，准备上传"});
                            uploadFeedData(mMac, mFeedDataSets.get(mMac));
                        } else {
                            readNextMiaData();
                            LogUtils.e(new Object[]{mMac,"未读取到喂养数据，暂不上传"});
                        }
                    }
                } else {
                    Log.d("bleservice","read feeding data count failed");
                }
            }
        };
    }

    /**
     * 成功上传后的收尾
     */
    private void onUploadSuccess(final String mac) {
        // The count is persisted before the records are cleared and the next device starts, and
        // the refresh event is posted last.
        uploadLocalDataNumber(mac);
        clearAllListener(mac);
        readNextMiaData();
        EventBus.getDefault().post(new OnRefreshStateEvent(0));
        LogUtils.e(new Object[]{"上传成功:" + mac});
    }

    private void fixFeedData(String mMac, byte[] data, List<FeedEntity> feedEntities) {
        HexUtil.encodeHexStr(data);
        // Bytes 0 to 1 hold the record number. 0 and 65535 (all bits set) mark an empty slot,
        // which adds no entity.
        int dataNumber = (int) ByteUtil.getLong(data, 0, 2, false);
        if (dataNumber == 0 || dataNumber == 65535) {
            return;
        }
        // Layout: start seconds at 2 to 5, end seconds at 6 to 9, temperature at 12 to 13, angle
        // flag at 14, raw volume at 16 to 19.
        long start_time = ByteUtil.getLong(data, 2, 4, false);
        long end_time = ByteUtil.getLong(data, 6, 4, false);
        int feed_vol = (int) ByteUtil.getLong(data, 16, 4, false);
        // Example: raw 15000 gives 15000*0.02 = 300 K, minus 273.15 gives 26.85, truncated to 26
        // °C. A raw value of 0 stays 0.
        int brew_temp_raw = (int) ByteUtil.getLong(data, 12, 2, false);
        //原始值单位为0.02K，换算成摄氏度
        int brew_temp = brew_temp_raw == 0 ? 0 : (int) (brew_temp_raw * 0.02 - 273.15);
        int angle_is_right = (int) ByteUtil.getLong(data, 14, 1, false);
        // Device times are in seconds, hence the *1000 to milliseconds.
        LogUtils.e("开始时间：" + start_time + " , " + TimeUtils.millis2String(start_time * 1000L),
            "结束时间：" + end_time + " , " + TimeUtils.millis2String(end_time * 1000L));
        // K is always stored before openFFD2Notify runs, so it is present here.
        float k = mKSets.get(mMac);
        int feedVol;
        if (k > 0) {
            feedVol = (int) (feed_vol * k);
        } else {
            // Without K the raw value is converted with integer divisions before the final /0.7.
            // For example, 8388607 gives 2000000, then 7812 after /256, then 11160.
            feedVol = (int) ( feed_vol * 2000000L / 8388607 / 256 / 0.7 );
        }
        int startWeight = 0;//冲奶用的水重量
        int endWeight = 0;//冲奶用的水+奶粉总重量
        // Weights are read only when the version check passes; otherwise both stay 0.
        if (VersionUtils.compareWithLong(VERSION_HAS_WEIGHT,getMiaHardVersion())) {
            try{
                // Bytes 20 to 23 hold start weight and 24 to 27 end weight, scaled like the
                // volume.
                int startW = (int) ByteUtil.getLong(data, 20, 4, false);
                int endW = (int) ByteUtil.getLong(data, 24, 4, false);
                if (k > 0) {
                    startWeight = (int) (startW * k);
                    endWeight = (int) (endW * k);
                }else{
                    startWeight = (int) ( startW * 2000000L / 8388607 / 256 / 0.7 );
                    endWeight = (int) ( endW * 2000000L / 8388607 / 256 / 0.7 );
                }
            }catch (Exception e){
                LogUtils.e(e);
            }
        }

        LogUtils.e(start_time);

        // Every record is tagged with the baby id of the current device.
        String uid = mCurrentDeviceInfo.getBabyid();
        FeedEntity feedEntity = new FeedEntity();
        feedEntity.setEndtime(end_time);
        feedEntity.setStarttime(start_time);
        feedEntity.setFeedVol(feedVol);
        feedEntity.setBrewtemp(brew_temp);
        feedEntity.setDataNumber(dataNumber);
        feedEntity.setBabyid(uid);
        feedEntity.setAngleIsRight(angle_is_right);
        feedEntity.setStartWeight(startWeight);
        feedEntity.setEndWeight(endWeight);
        LogUtils.e(feedEntity.toString());
        // The record is appended to the per-MAC list later sent by uploadFeedData.
        feedEntities.add(feedEntity);
        Log.e("FFF",mMac + "：对应的sets="+ feedEntities.size());
    }

    private String getMiaHardVersion(){
        return mCurrentDeviceInfo.getHardversion();
    }

    /**
     * 打开ffd2通道后的操作
     */
    private BleNotifyResponse getFFD2Notify(final String mMac) {
        return new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] data) {
                // Logs each byte as a signed decimal, comma-separated.
                String hexLog = "";
                for (int i = 0; i < data.length; i++) {
                    hexLog += data[i] + ", ";
                }
                Log.e("FFD2", hexLog);
                // The list is created on the first notification for this MAC.
                if (!mFeedDataSets.containsKey(mMac)) {
                    List<FeedEntity> sets = new ArrayList<>();
                    mFeedDataSets.put(mMac, sets);
                }
                // Each notification is parsed, then FFD1 is reread, which feeds the next
                // comparison in getBleReadResponse1.
                fixFeedData(mMac, data, mFeedDataSets.get(mMac));
                //接着读取mia的data
                readFeedDataNumber(mMac);
            }

            @Override
            public void onResponse(int code) {
                // A successful subscribe starts the first count comparison.
                if (code == 0) {//ffd2打开了
                    LogUtils.e("bleservice：--->ffd2打开了");
                    readFeedDataNumber(mMac);
                } else {
                    LogUtils.e("bleservice：--->打开ffd2 notify失败了");
                }
            }
        };
    }

    /**
     * 读取mia的ffd1上面存放的喂养条数
     */
    public void readFeedDataNumber(String mac) {
        // The callback is created once per MAC and reused.
        if (!mDataNumberListenerSets.containsKey(mac)) {
            mDataNumberListenerSets.put(mac, getBleReadResponse1(mac));
        }
        ClientManager.getClient()
            .read(mac, Constants.Ble.SERVICE_BABY_ID, Constants.Ble.FFD1, mDataNumberListenerSets.get(mac));

    }

    /**
     * 清空已读取的喂养数据
     */
    private void clearAllListener(String mac) {
        // Empties parsed records for every MAC, not only the one passed.
        if (mFeedDataSets != null) {
            mFeedDataSets.clear();
        }
    }

    /**
     * 上传喂养历史数据到服务器，无论成功与否都转存到本地
     */
    private void uploadFeedData(final String mMac, final List<FeedEntity> feedDataBle) {
        // The request pairs the device serial number with the parsed list.
        String sn = mCurrentDeviceInfo.getSn();
        UploadFeedDataRequest uploadFeedDataRequest = new UploadFeedDataRequest(sn, feedDataBle);
        String json = uploadFeedDataRequest.toString();
        Log.e("FFF", "从蓝牙获取到的数据是" + json + " deviceID: " + sn);
        // The network call runs on the IO scheduler, and its result arrives on the main thread.
        IO.getInstance().execute(SysApi.class).uploadFeedData2(uploadFeedDataRequest).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new SupportSubscriber<CommonResult>() {
            @Override
            public void _onSuccess(CommonResult result) {
                //上传成功
                //插入数据库
                transferToActivityData(feedDataBle, mMac);
            }

            // Records are still saved locally on failure, and the request is also cached through
            // saveMiaDataPath.
            @Override
            public void _onError(int code, String msg) {
                transferToActivityData(feedDataBle, mMac);
                LogUtils.e(new Object[]{"FFF", " 上传失败:" + msg});
                saveMiaDataPath(mMac);
            }
        });
    }

    /**
     * 转成本地数据
     */
    private void transferToActivityData(final List<FeedEntity> feedEntities, final String mac) {
        // An empty list skips conversion and goes straight to the success wrap-up.
        if (feedEntities == null || feedEntities.isEmpty()) {
            onUploadSuccess(mac);
            return;
        }
        final List<ActivityItemData> activityItemDatas = new ArrayList<>();
        for (int i = 0; i < feedEntities.size(); i++) {
            FeedEntity feedEntity = feedEntities.get(i);
            ActivityItemData activityItemData = new ActivityItemData();
            activityItemData.setDataState(ActivityItemData.DATA_STATE_NET);
            activityItemData.setBabyid(feedEntity.getBabyid());
            // Only records not from today get a yyyy-MM-dd decoration date.
            if (!TimeUtils.isToday(feedEntity.getStarttime() * 1000)) {
                String date = TimeUtils.millis2String(feedEntity.getStarttime() * 1000,
                    new SimpleDateFormat("yyyy-MM-dd"));
                activityItemData.setDecorationTime(date);
            }

            activityItemData.setAddDataTime(feedEntity.getStarttime());
            activityItemData.setDataTime(feedEntity.getStarttime());
            activityItemData.setAutomatic(true);
            String sn = mCurrentDeviceInfo.getSn();
            String adduser;
            // For example, serial "mia-A0001234" becomes "mia-1234", and "mia-B0001234" becomes
            // "mia2-1234". Other serials are used as is.
            if (sn.startsWith("mia-A")) {
                sn = sn.substring(sn.length() - 4);
                adduser = "mia-" + sn;
            } else if (sn.startsWith("mia-B")) {
                sn = sn.substring(sn.length() - 4);
                adduser = "mia2-" + sn;
            } else {
                adduser = sn;
            }

            activityItemData.setAddUser(adduser);
            activityItemData.setNoteType(ActivityItemData.NOTE_TYPE_BOTTLE);
            // Angle flag 0 becomes 1, and any other value becomes 0.
            activityItemData.setAngle(feedEntity.getAngleIsRight() == 0 ? 1 : 0);
            activityItemData.setStartTime(feedEntity.getStarttime());
            activityItemData.setEndTime(feedEntity.getEndtime());
            activityItemData.setFeedVol(feedEntity.getFeedVol());
            activityItemData.setFeedTemp(feedEntity.getBrewtemp());

            activityItemDatas.add(activityItemData);
        }

        // Matching on datatime and notetype makes a re-synced record update its earlier row
        // instead of adding a second one.
        Observable.create((ObservableEmitter<ActivityItemData> emitter) -> {
            for (ActivityItemData activityItemData : activityItemDatas) {
                activityItemData.saveOrUpdate("datatime = ? and notetype = ?",
                    activityItemData.getDataTime() + "", activityItemData.getNoteType() + "");
                emitter.onNext(activityItemData);
            }
            LogUtils.e(new Object[]{"saveOrUpdate:" + activityItemDatas.size() + "条数据"});
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ActivityItemData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(ActivityItemData activityItemData) {
                // One change event is posted per saved item, with the item's time as both range
                // bounds.
                EventBus.getDefault().post(
                    new ActivityItemDataChangeEvent(
                        0,
                        activityItemData.getDataTime(), activityItemData.getDataTime()));
            }

            @Override
            public void onError(Throwable throwable) {
                // An error ends the stream without onComplete, so onUploadSuccess does not run
                // from this path.
                LogUtils.e(new Object[]{throwable.getMessage()});
            }

            @Override
            public void onComplete() {
                // Runs after every item is saved, closing this device's sync.
                onUploadSuccess(mac);
            }
        });
    }

    private void uploadLocalDataNumber(final String mac) {
        // The count is written asynchronously to every row with this MAC address. Nothing is
        // written if no count was recorded.
        if (mDataNumberSets.containsKey(mac)) {
            mCurrentDeviceInfo.setDataNumber(mDataNumberSets.get(mac));
            mCurrentDeviceInfo.updateAllAsync("macaddress = ?", mac)
                .listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        Log.e("FFF", "更新本地DataNumber成功:" + "更新了" + rowsAffected + "条数据");
                    }
                });
        }

    }

    /**
     * 如果没有上传成功，持久化到本地
     */
    public void saveMiaDataPath(final String mMac) {
        // Stores the request JSON with the current time in seconds and the tag "UploadFeedData" in
        // a FeedTempData row.
        String sn = mCurrentDeviceInfo.getSn();
        String path = "UploadFeedData";
        UploadFeedDataRequest uploadFeedDataRequest = new UploadFeedDataRequest(sn, mFeedDataSets.get(mMac));
        String json = new Gson().toJson(uploadFeedDataRequest);
        long time = System.currentTimeMillis() / 1000;
        FeedTempData feedTempData = new FeedTempData(time, null, 0L, 0L, json, path);
        // The callback runs whether or not the save succeeded, so the records are cleared and the
        // next MAC starts either way.
        feedTempData.saveAsync().listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                LogUtils.e(new Object[]{"数据同步失败：MiaDataPath数据已经缓存到本地"});
                clearAllListener(mMac);
                readNextMiaData();
            }
        });
    }

}
