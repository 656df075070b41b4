/*
 * Binds a BLE baby device to the current baby by running a fixed chain of asynchronous steps, each
 * started from the previous step's callback. The chain connects, requests an MTU, writes the
 * time-zone offset and the current time, reads an exception counter, writes the baby id, registers
 * the binding with the server, reads battery and firmware data, reports it to the server, and then
 * refreshes the local device table. Each BLE step and the server registration record their step
 * number in errorStep when they fail, and call reTryBind. The countdown helper's onNext re-enters
 * the chain at that step, and its onFinish shows an error tip. The shared fields nowLong,
 * mia2ExceptionInfo and mia2DeviceInfoReq carry values from earlier steps to later ones.
 */
package com.garretro.blesync.ui.presenter;

import android.util.Log;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.app.Constants;
import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.event.OnRefreshDeviceListEvent;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportListSubscriber;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.utils.ByteUtil;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.CountDownHelper;
import com.cybetor.common.utils.TimeZoneUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.blesync.api.DeviceService;
import com.garretro.blesync.manager.ClientManager;
import com.garretro.blesync.request.GetDeviceList;
import com.garretro.blesync.request.Mia2DeviceInfoRequest;
import com.garretro.blesync.request.SetBabyMiaBleRequest;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.result.DeviceListResult;
import com.garretro.blesync.result.HeartResult;
import com.garretro.blesync.result.wifi.BindMiaResult;
import com.garretro.blesync.ui.contract.BindMia2Contract;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 绑定设备
 */
public class BindMia2Presenter extends BasePresenter<BindMia2Contract> {

    /**
     * The library is told not to retry the connection itself and to give up after 5000 ms; a
     * failed connect goes through the errorStep retry path instead.
     */
    BleConnectOptions options = new BleConnectOptions.Builder()
            .setConnectRetry(0)
            .setConnectTimeout(5000)
            .build();

    /**
     * Created anew by each bind call; reTryBind only calls increase() on it, so no step may fail
     * before bind has run.
     */
    private CountDownHelper mCountDownHelper;
    /**
     * Built from the battery read and completed with the firmware version by the next read;
     * saveToLocal falls back to the bind arguments when this is still null.
     */
    Mia2DeviceInfoRequest mia2DeviceInfoReq;
    // 失败时所在的步骤，重试时从该步骤继续
    private int errorStep = -1;
    /**
     * Set by readDeviceExceptionInfo and copied into the request built in readDeviceStatusData, so
     * the exception read has to come first in the chain.
     */
    private String mia2ExceptionInfo;
    /**
     * Taken once per bind, so a retried time write and the locally saved record both use the
     * moment binding started, not the moment of the retry.
     */
    private long nowLong;

    /**
     * Registers the device with the server for the current baby, sending its MAC, serial number
     * and time zone along with the access token. On success the chain moves on to reading device
     * status; on failure it resumes here on retry.
     */
    private void addBabyMia(final String mac, final String sn) {
        final String babyId = CommonHawkUtils.getBabyId();
        final String timezone = TimeZoneUtils.getTimeZone();
        final String token = TokenManager.getTokenInfo().getAccessToken();

        Log.e("deviceInfo", "connectSuccess:" +
                "devName mac: " + mac + "  miasn: " + sn + "  babyid:  " + babyId + "  timezone:  " + timezone);

        SetBabyMiaBleRequest setBabyMiaBleRequest = new SetBabyMiaBleRequest(timezone, sn, babyId, mac);
        Gson gson = new Gson();
        String s = gson.toJson(setBabyMiaBleRequest);
        JsonParser parser = new JsonParser();
        // Serializing the request with Gson and parsing it back gives the JsonObject body that
        // setBabyMiaBle takes.
        JsonObject jsonObject = parser.parse(s).getAsJsonObject();
        IO.getInstance().execute(DeviceService.class).setBabyMiaBle(jsonObject, token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<BindMiaResult>() {
                    @Override
                    public void _onSuccess(BindMiaResult bindMiaResult) {
                        LogUtils.e("mia2-bind:bind成功，sn：" + sn + ", bindMiaResult：" + bindMiaResult.toString());
                        readDeviceStatusData(mac, sn);
                    }

                    @Override
                    public void _onError(int code, String message) {
                        LogUtils.e(code + " : " + message);

                        // Step 6 makes the retry repeat the server registration, not the BLE
                        // writes before it.
                        errorStep = 6;
                        reTryBind(mac);
                    }
                });
    }

    /**
     * Ends a bind: posts an event so device lists refresh, drops the BLE link, and tells the view,
     * if one is still attached, that this MAC is bound.
     */
    final void bindSuccess(final String mac, final String sn) {
        EventBus.getDefault().post(new OnRefreshDeviceListEvent());

        // The link was opened only for setup, so it is closed before the view is told about the
        // success.
        ClientManager.getClient().disconnect(mac);

        if (null != mView) {
            mView.dismissWaiting();
            mView.onBindSuccess(mac);
        }
    }

    /**
     * First step of the chain. A response code of 0 means connected and leads to the MTU request;
     * any other code sets step 0 so that a retry reconnects.
     */
    private void doConnectBle(final String mac, final String sn) {
        ClientManager.getClient().connect(mac, options, new com.inuker.bluetooth.library.connect.response.BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                if (code == 0) {
                    // 修改mtu
                    modifyMTU(mac, sn);
                } else {
                    errorStep = 0;
                    reTryBind(mac);
                }
            }
        });
    }

    /**
     * 设备写设备状态信息
     *
     * @param mac
     * @param request
     * @param sn
     */
    private void doMia2DeviceInfo(final String mac, Mia2DeviceInfoRequest request, final String sn) {
        // Posts the collected device status to the doHeart endpoint. The Gson round trip builds
        // the JsonObject body in the same way as in addBabyMia.
        Gson gson = new Gson();
        String s = gson.toJson(request);
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(s).getAsJsonObject();
        IO.getInstance().execute(DeviceService.class).doHeart(jsonObject)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<HeartResult>() {
                    @Override
                    public void _onSuccess(HeartResult heatResult) {
                        // 同步设备信息
                        LogUtils.e(heatResult.toString());

                        // The whole heartbeat result is stored in Hawk under this key for later
                        // reads.
                        Hawk.put("FIRMWARE_DOWNLOAD_URL", heatResult);

                        getDeviceList(mac, sn);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        // This error records step 7 but calls no reTryBind, so it goes straight to
                        // the view as a failed bind.
                        errorStep = 7;

                        if (null != mView) {
                            mView.dismissWaiting();
                            mView.onBindFailed(mac);
                        }
                    }
                });
    }

    /**
     * Fetches the server's device list and replaces the local DeviceEntity table with it. If the
     * list request fails, a single local record is saved instead, so the bind still ends in
     * bindSuccess.
     */
    private void getDeviceList(final String mac, final String sn) {
        GetDeviceList list = new GetDeviceList("get");
        IO.getInstance().execute(DeviceService.class).getDevicesListData(list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportListSubscriber<DeviceListResult>() {
                    @Override
                    public void _onSuccess(final DeviceListResult result) {
                        // 列表数据获取成功后，刷新。
                        DataSupport.deleteAllAsync(DeviceEntity.class).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                                // This runs after every stored device row has been deleted, so if
                                // the server sends a null or empty list the table is left empty.
                                List<DeviceEntity> devices = new ArrayList<>();
                                if (null != result.getData() && !result.getData().isEmpty()) {
                                    for (int i = 0; i < result.getData().size(); i++) {
                                        DeviceEntity device = result.getData().get(i);
                                        String macaddress = device.getMacaddress();
                                        // Dots or dashes become colons, e.g. "AA.BB.CC" or
                                        // "AA-BB-CC" both become "AA:BB:CC"; the dot is escaped
                                        // because replaceAll takes a regex.
                                        if (macaddress.contains("."))
                                            macaddress = macaddress.replaceAll("\\.", ":");
                                        else if (macaddress.contains("-"))
                                            macaddress = macaddress.replaceAll("-", ":");
                                        device.setMacaddress(macaddress);
                                        device.setNewHardVersionInfo(device.getNewHardVersionInfo());
                                        devices.add(device);
                                    }
                                }

                                // bindSuccess is called whatever the save result, so a failed
                                // local save still counts as a finished bind.
                                DataSupport.saveAllAsync(devices).listen(new SaveCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                        bindSuccess(mac, sn);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        // A failed list request keeps the old rows, since the delete happens only
                        // on success, and adds or updates just this device.
                        saveToLocal(mac, sn);
                    }
                });
    }

    /**
     * Asks for a 244-byte MTU before any characteristic writes. Success moves on to the time-zone
     * write, and failure sets step 1 so a retry repeats only the MTU request.
     */
    private void modifyMTU(final String mac, final String sn) {
        ClientManager.getClient().requestMtu(mac, 244, new com.inuker.bluetooth.library.connect.response.BleMtuResponse() {
            @Override
            public void onResponse(int code, Integer data) {
                if (code == 0) {
                    LogUtils.e("mia2-bind:修改mtu成功，sn：" + sn);
                    // 写入时区
                    writeMiaTimeZone(mac, sn);
                } else {
                    errorStep = 1;
                    reTryBind(mac);
                    Log.e("mia2MTU", "request mtu failed");
                }
            }
        });
    }

    /**
     * The mac argument is not used; the step to resume comes from errorStep, which the caller sets
     * beforehand.
     */
    private void reTryBind(final String mac) {
        mCountDownHelper.increase();
    }

    /**
     * Reads the exception characteristic and keeps its value as text in mia2ExceptionInfo, then
     * writes the baby id; a failed read sets step 4.
     */
    private void readDeviceExceptionInfo(final String mac, final String sn) {
        ClientManager.getClient().read(mac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.FFA1,
                new BleReadResponse() {
                    @Override
                    public void onResponse(int code, byte[] data) {
                        if (code == 0) {
                            // Only the first two bytes at offset 0 are read, so the value fits in
                            // 0 to 65535 and is stored as a decimal string, e.g. "12".
                            long entryNumber = ByteUtil.getLong(data, 0, 2, false);
                            mia2ExceptionInfo = entryNumber + "";
                            LogUtils.e("mia2-bind:读取异常信息成功，sn：" + sn + ", 读取到异常信息：" + mia2ExceptionInfo);

                            writeBabyId(mac, sn);
                        } else {
                            errorStep = 4;

                            LogUtils.e("DeviceInfoActivity：读取mia2异常信息失败");

                            reTryBind(mac);
                        }
                    }
                });
    }

    /**
     * 读取设备电量、充电状态及固件版本
     */
    private void readDeviceStatusData(final String mac, final String sn) {
        // Second read in this method, run only after the battery read has built mia2DeviceInfoReq,
        // which it fills in with the firmware version.
        BleReadResponse bleReadResponse = new BleReadResponse() {

            @Override
            public void onResponse(int code, byte[] data) {
                if (code == 0) {
                    // The raw bytes are decoded with the platform default charset.
                    String hardVer = new String(data);

                    mia2DeviceInfoReq.setHardVer(hardVer);

                    LogUtils.e("mia2-bind:读取设备固件版本", "固件版本：" + hardVer);

                    doMia2DeviceInfo(mac, mia2DeviceInfoReq, sn);
                } else {
                    errorStep = 7;

                    LogUtils.e("读取固件版本失败");
                    // 当存在着version读取失败的时候，仍然认为绑定成功
                    bindSuccess(mac, sn);
                }
            }
        };

        // First reads the battery characteristic, where byte 0 is the charge level and byte 1 the
        // charging flag.
        ClientManager.getClient()
                .read(mac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.SERVICE_DEVICE_BATTERY,
                        new BleReadResponse() {
                            @Override
                            public void onResponse(int code, byte[] data) {
                                if (code == 0) {
                                    // Example: data {0x50, 0x01} gives battery 80,
                                    // batteryChargeState 1, isCharge true and power 80.0f; any
                                    // flag value other than 1 means not charging.
                                    long battery = ByteUtil.getLong(data, 0, 1, false);
                                    long batteryChargeState = ByteUtil.getLong(data, 1, 1, false);
                                    boolean isCharge = (batteryChargeState == 1) ? true : false;
                                    float power = Float.parseFloat(String.valueOf(battery));
                                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    final String time = TimeUtils.millis2String(System.currentTimeMillis(), sdf);
                                    LogUtils.e("mia2-bind:读取设备基本信息",
                                            "电池电量：        " + battery,
                                            "是否充电：        " + batteryChargeState,
                                            "是否充电(bool)：  " + isCharge,
                                            "电池电量(float) ：" + power);
                                    // Carries the serial, the power, the time of this read, the
                                    // stored exception text, the charging flag and the MAC into
                                    // the heartbeat request.
                                    mia2DeviceInfoReq = new Mia2DeviceInfoRequest(
                                            sn,
                                            power,
                                            null,
                                            null,
                                            time,
                                            26,
                                            mia2ExceptionInfo,
                                            isCharge,
                                            "",
                                            0,
                                            false,
                                            mac);
                                    LogUtils.e(mia2DeviceInfoReq.toString());

                                    //获取硬件版本
                                    ClientManager.getClient().read(mac, Constants.Ble.DEVICE_INFORMATION, Constants.Ble.SOFTWARE_REVISION_STRING, bleReadResponse);
                                } else {
                                    LogUtils.e("读取mia信息失败");
                                    // If the battery read fails, the heartbeat is skipped and the
                                    // chain jumps to the device-list refresh without setting
                                    // errorStep.
                                    getDeviceList(mac, sn);
                                }
                            }
                        }
                );
    }

    /**
     * Fallback record used when the server list cannot be fetched. It uses the data in
     * mia2DeviceInfoReq when that exists and otherwise the mac and sn passed to bind.
     */
    final void saveToLocal(final String mac, final String sn) {
        // 创建本地的设备,完成绑定
        DeviceEntity device = new DeviceEntity();
        device.setBabyid(CommonHawkUtils.getBabyId());
        if (null != mia2DeviceInfoReq) {
            device.setHardversion(mia2DeviceInfoReq.getHardVer());
            device.setCharge(mia2DeviceInfoReq.isCharge());
            device.setDeviceElectricity(mia2DeviceInfoReq.getNowPower());
            // Example: MAC "AA:BB:CC:DD:EE:FF" with version "1.2" gives the name
            // "AA:BB:CC:DD:EE:FF:1.2".
            device.setDeviceName(mia2DeviceInfoReq.getMacaddress() + ":" + mia2DeviceInfoReq.getHardVer());
        }
        device.setMacaddress(null != mia2DeviceInfoReq ? mia2DeviceInfoReq.getMacaddress() : mac);
        device.setProductNumber("F0102");
        device.setTime(TimeUtils.millis2String(nowLong, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        device.setSn(null != mia2DeviceInfoReq ? mia2DeviceInfoReq.getDeviceID() : sn);
        // The where clause matches on MAC, so an existing row for this device is updated and
        // otherwise a new one is inserted; bindSuccess follows either way.
        device.saveOrUpdateAsync("macaddress = ?", device.getMacaddress()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                bindSuccess(mac, sn);
            }
        });
    }

    /**
     * Writes the current baby id, formatted by ByteUtil and turned into bytes, to the baby-id
     * characteristic. Success goes on to the server registration, and failure sets step 5.
     */
    private void writeBabyId(final String mac, final String sn) {
        // 写babyId
        String babyId2 = ByteUtil.getBabyidString20Bits(CommonHawkUtils.getBabyId());
        final byte[] azBabyId = babyId2.getBytes();

        ClientManager.getClient()
                .write(mac,
                        Constants.Ble.SERVICE_BABY_ID,
                        Constants.Ble.CHARACTER_BABY_ID,
                        azBabyId,
                        new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                LogUtils.e("mia2-bind:写入babyId成功，sn：" + sn + ", babyId2：" + babyId2);
                                if (code == 0) {
                                    // 写入成功,那么就开始走绑定流程吧
                                    addBabyMia(mac, sn);
                                } else {
                                    errorStep = 5;

                                    reTryBind(mac);
                                }
                            }
                        }
                );
    }

    /**
     * 向设备写入标准时间
     *
     * @param mac
     * @param sn
     */
    private void writeMiaTime(final String mac, final String sn) {
        // Derived from nowLong, not the current clock, and written as 4 bytes through
        // ByteUtil.setLong.
        final long systemCurrentTime = TimeZoneUtils.getTimeZoneSecondsWithSpecialMills(nowLong);
        byte[] sysTimebyte = ByteUtil.setLong(systemCurrentTime, 4, false);

        //设置手机时间
        ClientManager.getClient().write(mac,
                Constants.Ble.SERVICE_DEVICE_STATUS,
                Constants.Ble.CHARACTER_SYSTEM_TIME,
                sysTimebyte,
                new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code == 0) {
                            LogUtils.e("mia2-bind:写入时间成功，sn：" + sn + ", systemCurrentTime:" + systemCurrentTime);
                            //读取设备异常信息
                            readDeviceExceptionInfo(mac, sn);
                        } else {
                            errorStep = 3;

                            reTryBind(mac);
                            LogUtils.e("write mia time 出错");
                        }
                    }
                });
    }

    /**
     * Sends the phone's GMT offset in seconds to the device. The next step, writing the time, is
     * started whatever code the write returns, so this step never sets an errorStep.
     */
    private void writeMiaTimeZone(final String mac, final String sn) {
        //时区偏移的秒数，8h=28800s
        int timeCof = Integer.parseInt(TimeZoneUtils.getGmtTimeZone()) * 3600;
        // The offset is parsed as whole hours, so "-5" becomes -18000 before it is packed into 4
        // bytes.
        byte[] timebyte = ByteUtil.setLong(timeCof, 4, false);
        ClientManager.getClient().write(mac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.FFA9, timebyte, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                LogUtils.e("mia2-bind:写入时区成功，sn：" + sn);
                writeMiaTime(mac, sn);
            }
        });
    }

    /**
     * Entry point: shows the waiting view, records the start time, builds the retry helper, and
     * then starts the chain with the BLE connection.
     */
    public void bind(final String mac, final String sn) {
        if (null != mView) {
            mView.showWaiting();
        }

        nowLong = System.currentTimeMillis();

        // onNext resumes the chain at the step stored in errorStep by the last failure; onFinish
        // hides the waiting view and shows a generic error tip.
        mCountDownHelper = new CountDownHelper(20L, new CountDownHelper.CountDownListener() {

            @Override
            public void onFinish() {
                if (null != mView) {
                    mView.dismissWaiting();
                    mView.showErrorTip(-1, "");

                }
            }

            @Override
            public void onNext() {
                // Each case restarts one step, and that step's callbacks carry the chain on from
                // there. The value -1 and any unknown value do nothing, and no failure path shown
                // sets 2.
                switch (errorStep) {
                    case 0:
                        doConnectBle(mac, sn);
                        break;
                    case 1:
                        modifyMTU(mac, sn);
                        break;
                    case 2:
                        writeMiaTimeZone(mac, sn);
                        break;
                    case 3:
                        writeMiaTime(mac, sn);
                        break;
                    case 4:
                        readDeviceExceptionInfo(mac, sn);
                        break;
                    case 5:
                        writeBabyId(mac, sn);
                        break;
                    case 6:
                        addBabyMia(mac, sn);
                        break;
                    case 7:
                        readDeviceStatusData(mac, sn);
                        break;
                    default:
                        break;
                }
            }
        });

        // The helper must exist before this call, because a failed connect calls reTryBind, which
        // uses it.
        doConnectBle(mac, sn);
    }
}
