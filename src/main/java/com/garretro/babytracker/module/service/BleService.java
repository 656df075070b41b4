/*
 * Runs in the background to keep the current baby's stored BLE devices connected, configure each
 * one and forward its live feeding notifications. A repeating timer calls onHeart, which picks the
 * next device in deviceEntityList that belongs to the current baby and connects it if it is not
 * already connected. A successful connect starts a chain of callbacks: MTU, time zone, clock,
 * exception info, battery, firmware, baby id, then the FFD5 notification subscription. When the
 * subscription opens, the service posts a connection event, starts a sync through BleSyncService
 * and uploads a heartbeat built from the values collected along the chain. Bound clients can
 * trigger a sync, a device reload or a full disconnect through BleBinder.
 */
package com.garretro.babytracker.module.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.app.Constants;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.ByteUtil;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.TimeZoneUtils;
import com.garretro.babytracker.utils.TimerCountDownHelper;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.event.BleStateUpdateListenerEvent;
import com.garretro.babytracker.event.FFD5NotifyEvent;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.blesync.api.DeviceService;
import com.garretro.blesync.manager.ClientManager;
import com.garretro.blesync.request.Mia2DeviceInfoRequest;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.result.HeartResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class BleService extends Service {

    BleSyncService bleSyncService;
    /**
     * One notify listener per MAC address, kept so that disconnectBLE can pass the same object to
     * unnotify.
     */
    private HashMap<String, BleNotifyResponse> mFFD5ListenerSets;
    /**
     * Set to true when FFD5 notifications open for a MAC and removed again in disconnectBLE.
     */
    private HashMap<String, Boolean> mConnectStateSets;
    private TimerCountDownHelper mTimerCountDownHelper;
    BleBinder bleBinder = new BleBinder();
    /**
     * Passed to TimerCountDownHelper as its period, so it sets how often onHeart runs.
     */
    private int mConnectPeriod = 10000;
    /**
     * Devices for the current baby, loaded from the database in getDevices; null or empty means
     * onHeart does nothing.
     */
    List<DeviceEntity> deviceEntityList;
    /**
     * Address of the device being configured; every step of the connect chain reads this field
     * when its callback runs rather than capturing the address.
     */
    private String mCurrentMac = "";
    /**
     * Round-robin cursor into deviceEntityList; onHeart wraps it to 0 and moves it past the device
     * it just handled.
     */
    private int mCurrentConnectIndex = 0;
    /**
     * Count of onHeart runs, used only in its log line.
     */
    private int mCurrentTimes = 0;
    /**
     * One shared request that the connect chain fills field by field and uploadHeartData
     * serializes, so its values are those of the device that was configured last.
     */
    private Mia2DeviceInfoRequest heartRequest = new Mia2DeviceInfoRequest();
    /**
     * The same event instances are reused for every post, so subscribers get one object whose
     * fields change between posts.
     */
    private FFD5NotifyEvent ffd5NotifyEvent = new FFD5NotifyEvent();
    private BleStateUpdateListenerEvent mBleStateUpdateListenerEvent = new BleStateUpdateListenerEvent();




    public class BleBinder extends Binder{

        /**
         * Starts a BleSyncService sync for every device currently loaded, whether or not it is
         * connected.
         */
        public void refreshMia2Data(){
            if(deviceEntityList != null && !deviceEntityList.isEmpty()){
                for (int i = 0; i < deviceEntityList.size(); i++) {
                    readFeedData(deviceEntityList.get(i).getMacaddress());
                }
            }
        }

        public void disconnectAll(){
            disconnectAllBle();
        }

        public void refresh(){
            getDevices();
        }
   }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return bleBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bleSyncService = new BleSyncService(this);
        mFFD5ListenerSets = new HashMap<>();
        mConnectStateSets = new HashMap<>();
        initTimer();
        getDevices();
    }

    private void initTimer(){
        if(mTimerCountDownHelper == null){
            mTimerCountDownHelper = new TimerCountDownHelper(-1, mConnectPeriod, 0,
                new TimerCountDownHelper.TimerCountDownListener() {
                    @Override
                    public void onHeartBeat() {
                        onHeart();
                    }

                    @Override
                    public void onFinish() {

                    }
                }
            );
        }
    }

    /**
     * Loads the current baby's devices asynchronously and applies them in the callback.
     * disconnectSpecialBle must run before deviceEntityList is replaced, because it compares the
     * old list against the new one and then clears the old one.
     */
    private void getDevices(){
        DBUtils.getDeviceMia2ForCurrentBabyId(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> list) {
                if (ClientManager.getClient().isBluetoothOpened()) {
                    disconnectSpecialBle((List<DeviceEntity>) list);
                    deviceEntityList = (List<DeviceEntity>) list;
                    startBind();

                } else {
                    // With Bluetooth off, every known device is dropped, which also leaves onHeart
                    // with nothing to do.
                    disconnectAllBle();
                }
            }
        });
    }


    /**
     * Parses one FFD5 notification. Byte 0 is a status: 0x03 is ignored, 0x02 is decoded, and any
     * other value falls through without action. Offsets used: angle at 2, cover at 3, slope at 4,
     * soc at 11, temperature at 14–15, start time in seconds at 16–19.
     */
    private void decodeIsFeedingData(final String mac,byte[] data) {
        long status = ByteUtil.getLong(data, 0, 1, false);
        if (status == 0x03) {
            return;
        }
        // feeding
        if(status == 0x02){
            long angle = ByteUtil.getLong(data, 2, 1, false);
            int cover = (int) ByteUtil.getLong(data, 3, 1, false);
            int slope = (int) ByteUtil.getLong(data, 4, 1, false);
            long soc = ByteUtil.getLong(data, 11, 1, false);
            long temperature = ByteUtil.getLong(data, 14, 2, false);
            float mTemperature = 0;
            // A raw value of 0 leaves the temperature at 0. Otherwise it is scaled by 0.02 and
            // offset by 273.15, so a raw value of 15500 gives 310 − 273.15 = 36.85.
            if (temperature != 0) {
                mTemperature = (float) (temperature * 0.02 - 273.15);
            }
            long startTime = ByteUtil.getLong(data, 16, 4, false) * 1000L;
            Log.e("ffd5", "FFD5--->status=" + status + " ,mac=" + mac + " ,角度=" + angle + " ,遮盖=" + cover + " ,倾斜=" + slope + " ,温度=" + mTemperature + " ,开始时间=" + TimeUtils.millis2String(startTime));

            ffd5NotifyEvent.setMac(mac);
            ffd5NotifyEvent.setSn(getMiaSn(mac));
            ffd5NotifyEvent.setValue(data);
            EventBus.getDefault().post(ffd5NotifyEvent);

            //当喂奶结束时读取最近未读奶数据
            int state = data[1] & 0x08;
            // The first notification for a MAC starts from 0, so only an observed change from 0x08
            // to 0 in bit 3 of byte 1 triggers a read. A constant 0x08 or a constant 0 does not.
            int oldState = dataReadState.get(mac) != null ? dataReadState.get(mac) : 0;
            if(oldState == 0x08 && state == 0){
                readFeedData(mac);
            }
            if(oldState != state){
                dataReadState.put(mac,state);
            }
        }
    }

    /**
     * Disconnects one device and removes its connect state and any FFD5 listener. It does not
     * touch deviceEntityList or the connect-status listener registration.
     */
    public void disconnectBLE(String mac) {
        LogUtils.e("断开蓝牙:"+mac);
        ClientManager.getClient().disconnect(mac);
        mConnectStateSets.remove(mac);
        if (mFFD5ListenerSets.containsKey(mac)) {
            ClientManager.getClient().unnotify(
                mac,
                Constants.Ble.SERVICE_BABY_ID,
                Constants.Ble.FFD5,
                mFFD5ListenerSets.get(mac)
            );
            mFFD5ListenerSets.remove(mac);
        }
    }

    private boolean isAvailable() {
        return deviceEntityList != null && !deviceEntityList.isEmpty();
    }

    /**
     * Unregisters the status listener for every loaded device and disconnects those the client
     * reports as status 2, connected. It then empties the list, so isAvailable returns false until
     * getDevices loads devices again.
     */
    private void disconnectAllBle() {
        if (isAvailable()) {
            for (int i = 0; i < deviceEntityList.size(); i++) {
                ClientManager.getClient().unregisterConnectStatusListener(deviceEntityList.get(i).getMacaddress(), bleConnectStatusListener);
                if (ClientManager.getClient().getConnectStatus(deviceEntityList.get(i).getMacaddress()) == 2) {
                    LogUtils.e("断开连接：mac = " + deviceEntityList.get(i).getMacaddress());
                    disconnectBLE(deviceEntityList.get(i).getMacaddress());
                }
            }
            deviceEntityList.clear();
        }
    }

    /**
     * Disconnects each old device whose MAC, compared case-insensitively, is missing from the new
     * list. If either list is null or empty, it falls back to disconnecting everything.
     */
    private void disconnectSpecialBle(List<DeviceEntity> devices) {
        if (devices == null || devices.isEmpty() || !isAvailable()) {
            disconnectAllBle();
            return;
        }
        for (int i = 0; i < deviceEntityList.size(); i++) {
            String mac = deviceEntityList.get(i).getMacaddress();
            boolean isKeep = false;
            for (int j = 0; j < devices.size(); j++) {
                if (mac.equalsIgnoreCase(devices.get(j).getMacaddress())) {
                    isKeep = true;
                    break;
                }
            }
            if (!isKeep) {
                disconnectBLE(mac);
            }
        }
        deviceEntityList.clear();
    }

    /**
     * Called on every timer tick; it handles one device per tick. Example with three devices where
     * only indexes 0 and 2 match the current baby: the ticks visit 0, then 2 (the search starts at
     * 1), then the cursor is 3 and wraps to 0.
     */
    private void onHeart() {
        if (!isAvailable()) {
            return;
        }

        if (mCurrentConnectIndex > deviceEntityList.size() - 1) {
            mCurrentConnectIndex = 0;
        }
        int index = getNextMia2Index();
        // If no device at or after the cursor matches the baby, index 0 is used even when that
        // device belongs to another baby.
        if (index == -1) {
            mCurrentConnectIndex = 0;
        } else {
            mCurrentConnectIndex = index;
        }
        mCurrentMac = deviceEntityList.get(mCurrentConnectIndex).getMacaddress();

        LogUtils.e("蓝牙连接状态 = " + ((ClientManager.getClient().getConnectStatus(mCurrentMac) == 2) ? "已连接" : "未连接")
                + "\n当前执行次数 = " + ++mCurrentTimes
                + "\n蓝牙设备索引 = " + mCurrentConnectIndex
                + "\n设备列表大小 = " + deviceEntityList.size()
                + "\n设备Mac     = " + mCurrentMac
                + "\n设备SN      = " + deviceEntityList.get(mCurrentConnectIndex).getSn()
        );

        // A connection is attempted only when the status is not 2; an already connected device is
        // skipped until a later tick.
        if (ClientManager.getClient().getConnectStatus(mCurrentMac) != 2) {
            doConnectBle();
        }

        mCurrentConnectIndex++;
    }


    /**
     * Stamps the shared heartbeat request with this device's address and serial, then connects
     * with the single-attempt, 5-second options below. Only a code of 0 continues the chain, with
     * modifyMTU.
     */
    private void doConnectBle() {
        heartRequest.setMacaddress(mCurrentMac);
        heartRequest.setDeviceID(getMiaSn(mCurrentMac));
        ClientManager.getClient().connect(mCurrentMac, options, new com.inuker.bluetooth.library.connect.response.BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code == 0) {
                    modifyMTU();
                } else {
                    LogUtils.e("蓝牙连接失败："+code);
                }
            }
        });
    }


    /**
     * Builds the FFD5 listener for one MAC; notifications are decoded with the captured mac.
     */
    private BleNotifyResponse getFFD5Notify(final String mac) {
        return new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                    decodeIsFeedingData(mac,value);
            }

            @Override
            public void onResponse(int code) {
                LogUtils.e("FFD5--->打开状态="+code);
                mBleStateUpdateListenerEvent.setBleConnect(true);
                mBleStateUpdateListenerEvent.setMac(mac);
                mBleStateUpdateListenerEvent.setSn(getMiaSn(mac));
                EventBus.getDefault().post(mBleStateUpdateListenerEvent);
                mConnectStateSets.put(mac,true);
                readFeedData(mCurrentMac);
                uploadHeartData();
            }
        };
    }

    private void readFeedData(final String mac){
       bleSyncService.startSync(mac);
    }

    /**
     * With devices loaded, it registers status listeners and starts the timer only if it is not
     * already running, so repeated refreshes do not start a second timer. With no devices, it
     * posts a disconnected event with an empty MAC and serial.
     */
    private void startBind(){
        if(isAvailable()){
         registerConnectStatusListener(deviceEntityList);
            if(mTimerCountDownHelper != null && !mTimerCountDownHelper.isRunning())
                mTimerCountDownHelper.rxRun();
        }else{
            mBleStateUpdateListenerEvent.setBleConnect(false);
            mBleStateUpdateListenerEvent.setMac("");
            mBleStateUpdateListenerEvent.setSn("");
            EventBus.getDefault().post(mBleStateUpdateListenerEvent);
            LogUtils.e("damonService: 没有mia2设备");
        }
    }

    /**
     * Asks for an MTU of 244. Only success moves on to writing the time zone; a failure ends the
     * chain for this tick.
     */
    private void modifyMTU(){
        ClientManager.getClient().requestMtu(mCurrentMac, 244, new com.inuker.bluetooth.library.connect.response.BleMtuResponse() {
            @Override
            public void onResponse(int code, Integer data) {
                if (code == 0) {
                    LogUtils.e("mia2-bind:修改mtu成功，mac："+mCurrentMac);
                    writeMiaTimeZone();
                } else {
                    Log.e("mia2MTU", "request mtu failed");
                }
            }
        });
    }



    private void writeMiaTimeZone() {
        // The GMT offset string is parsed as whole hours and converted to seconds, for example "8"
        // becomes 28800, then written as 4 bytes. A string that is not an integer throws
        // NumberFormatException here.
        int gmt = Integer.parseInt(TimeZoneUtils.getGmtTimeZone()) * 3600;
        byte[] temp = ByteUtil.setLong(gmt, 4, false);

        ClientManager.getClient().write(mCurrentMac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.FFA9, temp,
            new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                LogUtils.e("mia2-bind:写入时区成功，mac："+mCurrentMac+", 时区:"+gmt);
                writeMiaTime();
            }
        });
    }

    private void writeMiaTime() {
        // The clock is written as 4 bytes of seconds; only success continues to reading exception
        // info.
        long systemCurrentTime = TimeZoneUtils.getCurrentTimeSeconds();
        byte[] temp = ByteUtil.setLong(systemCurrentTime, 4, false);
        ClientManager.getClient().write(mCurrentMac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.CHARACTER_SYSTEM_TIME, temp,
            new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    LogUtils.e("mia2-bind:写入时间成功，mac："+mCurrentMac+", systemCurrentTime:"+systemCurrentTime);
                    readDeviceExceptionInfo();
                } else {
                    LogUtils.e("write mia time 出错");
                }
            }
        });
    }



    private void readDeviceExceptionInfo() {
        ClientManager.getClient().read(mCurrentMac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.FFA1, new BleReadResponse() {

                @Override
                public void onResponse(int code, byte[] data) {
                    if (code == 0) {
                        // The first two bytes are read as one number and stored in the request as
                        // its decimal string.
                        long value1 = ByteUtil.getLong(data, 0, 2, false);
                        String getValue = String.valueOf(value1);
                        heartRequest.setDeviceMessage(getValue);
                        LogUtils.e("mia2-bind:读取异常信息成功，mac："+mCurrentMac+", 读取到异常信息："+getValue);
                        readBatteryInfo();
                    } else {
                        LogUtils.e("DeviceInfoActivity：读取mia2异常信息失败");
                    }
                }
            }
        );
    }

    private void readBatteryInfo() {
            ClientManager.getClient().read(mCurrentMac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.SERVICE_DEVICE_BATTERY, new BleReadResponse() {
                @Override
                public void onResponse(int code, byte[] data) {
                    if (code == 0) {
                        // Byte 0 is the battery level and byte 1 the charging flag. Only 1 means
                        // charging; any other value leaves it false.
                        long value1 = ByteUtil.getLong(data, 0, 1, false);
                        long value2 = ByteUtil.getLong(data, 1, 1, false);
                        boolean isCharge = false;
                        if(value2 == 1){
                            isCharge = true;
                        }else if(value2 == 0){
                            isCharge = false;
                        }
                        float getValue = Float.parseFloat(String.valueOf(value1));

                        heartRequest.setCharge(isCharge);
                        heartRequest.setNowPower(getValue);
                        readFirmWareInfo();
                    } else {
                        LogUtils.e("读取mia信息失败");
                    }
                }
            });

    }

    private void readFirmWareInfo() {
        ClientManager.getClient().read(mCurrentMac, Constants.Ble.DEVICE_INFORMATION, Constants.Ble.SOFTWARE_REVISION_STRING, new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {
                if (code == 0) {
                    // The bytes are decoded with the platform default charset and stored as the
                    // request's hardware version.
                    String s = new String(data);
                    LogUtils.e("mia2-bind:读取设备固件版本","固件版本："+s);
                    heartRequest.setHardVer(s);
                    readBabyId();
                } else {
                    LogUtils.e("读取固件版本失败");
                }
            }
        });
    }

    private void readBabyId() {
            // The response is not inspected; the chain opens FFD5 notifications whatever code or
            // data comes back.
            ClientManager.getClient().read(mCurrentMac, Constants.Ble.SERVICE_BABY_ID, Constants.Ble.CHARACTER_BABY_ID, new BleReadResponse() {
                @Override
                public void onResponse(int code, byte[] data) {
                    openFfd5Notify();
                }
            });
    }

    private void openFfd5Notify() {
        // The listener is created once per MAC and reused on later connects, so the map always
        // holds the instance that was subscribed.
        if(!mFFD5ListenerSets.containsKey(mCurrentMac)){
            mFFD5ListenerSets.put(mCurrentMac,getFFD5Notify(mCurrentMac));
        }
        ClientManager.getClient().notify(mCurrentMac, Constants.Ble.SERVICE_BABY_ID,
                Constants.Ble.FFD5, mFFD5ListenerSets.get(mCurrentMac));
    }



    /**
     * Sends the values gathered by the connect chain to two places. First it asynchronously
     * updates the matching DeviceEntity rows by MAC with hardware version, charging state and
     * battery level. Then it posts the Gson-serialized request as the heartbeat on an IO thread.
     */
    private void uploadHeartData() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = TimeUtils.millis2String(System.currentTimeMillis(), formatter);
        LogUtils.e("读取mia2设备基本信息",
            "电池电量        ："+heartRequest.getNowPower(),
            "是否充电(bool)  ："+heartRequest.isCharge(),
            "硬件版本(float) ："+heartRequest.getHardVer(),
            "设备序列(float) ："+heartRequest.getDeviceID()
        );

        ContentValues updateValues = new ContentValues();
        updateValues.put("hardversion", heartRequest.getHardVer());
        updateValues.put("charge", heartRequest.isCharge());
        updateValues.put("deviceElectricity", heartRequest.getNowPower());
        DataSupport.updateAllAsync(DeviceEntity.class, updateValues,
                "macaddress = ?", heartRequest.getMacaddress())
                .listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        LogUtils.e("更新了"+rowsAffected+"行设备信息");
                    }
                });

        Gson gson = new Gson();
        String heartJson = gson.toJson(heartRequest);
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(heartJson).getAsJsonObject();
        IO.getInstance().execute(DeviceService.class)
            .doHeart(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SupportSubscriber<HeartResult>() {
                @Override
                public void _onError(int status, String msg) {
                    LogUtils.e("心跳失败");
                }

                @Override
                public void _onSuccess(HeartResult model) {
                    LogUtils.e(model.toString());
                    // The whole HeartResult is stored in Hawk under this key on the main thread,
                    // replacing any earlier value.
                    Hawk.put("FIRMWARE_DOWNLOAD_URL",model);
                }
            });
    }


     /**
      * Only devices whose product number equals "F0102", ignoring case, get connection status
      * callbacks.
      */
     private void registerConnectStatusListener(final List<DeviceEntity> deviceEntity){
         for (int i=0;i<deviceEntity.size();i++){
             if(deviceEntity.get(i).getProductNumber().equalsIgnoreCase("F0102")){
                 ClientManager.getClient().registerConnectStatusListener(deviceEntity.get(i).getMacaddress(),bleConnectStatusListener);
             }
         }
    }




    /**
     * Looks up a serial by exact, case-sensitive MAC match. It returns null when nothing matches
     * or no devices are loaded, and that null is then passed into events and the request.
     */
    private String getMiaSn(String mac) {
        if (isAvailable()) {
            for (int i = 0; i < deviceEntityList.size(); i++) {
                if (deviceEntityList.get(i).getMacaddress().equals(mac)) {
                    return deviceEntityList.get(i).getSn();
                }
            }
        }
        return null;
    }

    /**
     * Reverse lookup of a MAC by exact serial match, returning null when nothing matches.
     */
    private String getMiaMac(String sn) {
        if (isAvailable()) {
            for (int i = 0; i < deviceEntityList.size(); i++) {
                if (deviceEntityList.get(i).getSn().equals(sn)) {
                    return deviceEntityList.get(i).getMacaddress();
                }
            }
        }
        return null;
    }

    /**
     * Returns the first index at or after the cursor whose baby id matches the stored one,
     * ignoring case, or −1 if none does. It does not wrap around.
     */
    private int getNextMia2Index() {
        int index = -1;
        for (int i = mCurrentConnectIndex; i < deviceEntityList.size(); i++) {
            if(deviceEntityList.get(i).getBabyid().equalsIgnoreCase(CommonHawkUtils.getBabyId())){
                index = i;
                break;
            }
        }
        return index;
    }

      /**
       * Posts a connection event for every status change of a registered device. Any status other
       * than 32 is reported as connected.
       */
      BleConnectStatusListener bleConnectStatusListener = new BleConnectStatusListener() {
          @Override
          public void onConnectStatusChanged(String mac, int status) {
              // 32: disconnected
              if (status == 32) {
                  mBleStateUpdateListenerEvent.setBleConnect(false);
              } else {
                  mBleStateUpdateListenerEvent.setBleConnect(true);
              }
              mBleStateUpdateListenerEvent.setMac(mac);
              mBleStateUpdateListenerEvent.setSn(getMiaSn(mac));
              EventBus.getDefault().post(mBleStateUpdateListenerEvent);
          }
      };

    com.inuker.bluetooth.library.connect.options.BleConnectOptions options = new com.inuker.bluetooth.library.connect.options.BleConnectOptions.Builder()
            //连接重试
            .setConnectRetry(0)
            .setConnectTimeout(5000)
            .build();

    /**
     * Last seen value of bit 0x08 of byte 1 for each MAC, used to detect the change from 0x08 to 0
     * that triggers a feed sync.
     */
    HashMap<String,Integer> dataReadState = new HashMap<>();

     @Override
     public void onDestroy() {
         super.onDestroy();
         // Stops syncing and the timer before disconnecting, so no tick can start a new connection
         // while devices are being released.
         if(bleSyncService != null)   bleSyncService.destroySyncService();
         if (mTimerCountDownHelper != null) mTimerCountDownHelper.rxCloseTimer();
         disconnectAllBle();
     }
}
