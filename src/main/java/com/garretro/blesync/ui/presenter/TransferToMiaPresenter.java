/*
 * Connects a Mia device to Wi-Fi and then checks with the backend that the device is paired. It
 * reads the networks the device scanned through its hotspot HTTP endpoint and posts the chosen
 * network's credentials back to that endpoint. It then polls the backend until a pairing appears,
 * and finally replaces the local device table with the server's list. Hotspot calls run on plain
 * threads over HttpURLConnection and return to the UI through activity.runOnUiThread, while
 * backend calls use RxJava on IO threads with results on the main thread. Every view call checks
 * mView for null first.
 */
package com.garretro.blesync.ui.presenter;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportListSubscriber;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.TimeZoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.blesync.api.DeviceService;
import com.garretro.blesync.request.BindMiaReq;
import com.garretro.blesync.request.GetDeviceList;
import com.garretro.blesync.request.SetWifiRequest;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.result.DeviceListResult;
import com.garretro.blesync.result.wifi.BindMiaResult;
import com.garretro.blesync.result.wifi.WiFiInfo;
import com.garretro.blesync.result.wifi.WiFiListInfo;
import com.garretro.blesync.ui.contract.TransferToMiaContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class TransferToMiaPresenter extends BasePresenter<TransferToMiaContract> {

    /**
     * Base address of the device's hotspot web server; the system property "mia1.hotspot.url"
     * overrides the built-in default, and "/sys/scan" or "/sys/network" is appended to it.
     */
    private static final String MIA1_HOTSPOT_URL = System.getProperty("mia1.hotspot.url", "http://192.168.10.1");

    /**
     * Upper bound on pairing checks within one polling run; with a 5 second delay between checks,
     * 30 checks cover roughly 145 seconds of waiting plus request time.
     */
    private int sDefaultPairCheckNum = 30;
    /**
     * Counts the pairing checks made so far; bindMia1 and its callbacks share it, and every final
     * outcome resets it to 0 so the next run starts fresh.
     */
    private int checkPairNum = 0;

    /**
     * Parses through double because Gson turns untyped JSON numbers into Double, so a value
     * arrives as text like "6.0"; the cast truncates toward zero, so "6.0" gives 6 and "-71.0"
     * gives -71.
     */
    private int double2Int(String str) {
        double d = Double.parseDouble(str);
        return (int) d;
    }

    /**
     * Runs only after a pairing is confirmed; on success it reports binding success to the view,
     * and on a request error it shows that status instead.
     */
    private void getDeviceList() {
        if (mView != null) {
            mView.showWaiting();
        }
        IO.getInstance().execute(DeviceService.class)
                .getDevicesListData(new GetDeviceList("get"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportListSubscriber<DeviceListResult>() {
                    @Override
                    public void _onSuccess(final DeviceListResult deviceListResult) {
                        // Deletes every stored DeviceEntity before saving, so the local table ends
                        // up holding exactly the server's list rather than a merge with older
                        // rows.
                        DataSupport.deleteAllAsync(DeviceEntity.class).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                                List<DeviceEntity> allDevices = new ArrayList<>();
                                if (deviceListResult.getData() != null && !deviceListResult.getData().isEmpty()) {
                                    for (int i = 0; i < deviceListResult.getData().size(); i++) {
                                        DeviceEntity deviceEntity = deviceListResult.getData().get(i);
                                        String macAddress = deviceEntity.getMacaddress();
                                        // Turns MAC separators into colons, so "AA-BB-CC" becomes
                                        // "AA:BB:CC"; the dot check runs first, so an address
                                        // containing both kinds has only its dots replaced.
                                        if (macAddress.contains(".")) {
                                            macAddress = macAddress.replaceAll("\\.", ":");
                                        } else if (macAddress.contains("-")) {
                                            macAddress = macAddress.replaceAll("-", ":");
                                        }
                                        deviceEntity.setMacaddress(macAddress);
                                        deviceEntity.setNewHardVersionInfo(deviceEntity.getNewHardVersionInfo());
                                        allDevices.add(deviceEntity);
                                    }
                                }
                                // The list is saved even when the server returned no devices,
                                // which leaves the table empty, and the view is told of success in
                                // that case too.
                                DataSupport.saveAllAsync(allDevices).listen(new SaveCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                        // The callback ignores the success flag, so binding
                                        // success is reported whether or not the save worked.
                                        if (mView != null) {
                                            mView.dismissWaiting();
                                            mView.onBind2MiaSuccess();
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void _onError(int status, String error) {
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.showErrorTip(status, error);
                        }
                    }
                });
    }


    /**
     * mia传递过来的WiFi列表
     */
    private List<WiFiInfo> parseResultData(WiFiListInfo wiFiListInfo) {
        // Returns an empty list when the input or its network array is null, so callers always get
        // a non-null list.
        List<WiFiInfo> wiFiInfoList = new ArrayList<>();
        if (wiFiListInfo != null && wiFiListInfo.getNetworks() != null) {
            for (int i = 0; i < wiFiListInfo.getNetworks().size(); i++) {
                // Each network is a positional array read as ssid, bssid, security, channel, rssi
                // and nf; an entry shorter than six elements throws
                // ArrayIndexOutOfBoundsException, which getWifiByMia reports as error -2003.
                Object[] objects = wiFiListInfo.getNetworks().get(i);
                WiFiInfo info = new WiFiInfo();
                info.setSsid((String) objects[0]);
                info.setBssid((String) objects[1]);
                // Concatenating with "" turns the Double into text such as "11.0" before
                // double2Int truncates it to 11.
                info.setSecurity(double2Int(objects[2] + ""));
                info.setChannel(double2Int(objects[3] + ""));
                info.setRssi(double2Int(objects[4] + ""));
                info.setNf(double2Int(objects[5] + ""));
                wiFiInfoList.add(info);
            }
            LogUtils.e(new Object[]{wiFiInfoList.toString()});
        }
        return wiFiInfoList;
    }


    /**
     * Schedules one more pairing check; the timer emits once after 5 seconds and then completes,
     * so the work lives in onComplete and the other callbacks are left empty.
     */
    private void reCheckPair(final String miasn) {
        Observable.timer(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Runs on the main thread because of observeOn, and checkPairNum keeps its
                        // value, so the retry count carries across calls.
                        bindMia1(miasn);
                    }
                });
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes the
     * stream, so callers must not reuse it.
     */
    private byte[] read(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * 绑定Mia
     */
    public void bindMia1(String miasn) {
        // The access token goes with the request as its own argument, next to the body built from
        // the time zone, the cleaned serial and the id from CommonHawkUtils.getBabyId().
        final String token = TokenManager.getTokenInfo().getAccessToken();
        final String miaId = CommonHawkUtils.getBabyId();
        final String timezone = TimeZoneUtils.getTimeZone();//时区
        // Removes every double quote and backslash, so a JSON-quoted serial such as "\"ABC\""
        // becomes ABC before it is sent and reused for retries.
        final String finalMiasn = miasn.replace("\"", "").replace("\\", "");
        IO.getInstance().execute(DeviceService.class)
                .checkMiaPair(new BindMiaReq(timezone, finalMiasn, miaId), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<BindMiaResult>() {
                    @Override
                    public void _onSuccess(BindMiaResult bindMiaResult) {
                        // An empty pair field means the device is not yet paired; a check counts
                        // only when it comes back empty or fails.
                        if (TextUtils.isEmpty(bindMiaResult.pair)) {
                            checkPairNum++;
                            // The counter rises before the comparison: the first empty answer
                            // makes it 1 and schedules a retry, and the 30th makes it 30, which
                            // stops polling and shows -2001.
                            if (checkPairNum < sDefaultPairCheckNum) {
                                reCheckPair(finalMiasn);
                            } else {
                                checkPairNum = 0;
                                if (mView != null) {
                                    mView.showErrorTip(-2001, "pair is null");
                                    mView.dismissWaiting();
                                }
                            }
                        } else {
                            checkPairNum = 0;
                            // A pair with an empty exisituser field leads to refreshing the device
                            // list; a non-empty one ends the flow with error -2002 and no refresh.
                            if (TextUtils.isEmpty(bindMiaResult.exisituser)) {
                                getDeviceList();
                            } else {
                                if (mView != null) {
                                    mView.showErrorTip(-2002, "");
                                    mView.dismissWaiting();
                                }
                            }
                        }
                    }

                    @Override
                    public void _onError(int status, String error) {
                        // Request errors count toward the same 30-check limit as empty answers, so
                        // a mix of both still stops at 30.
                        checkPairNum++;
                        if (checkPairNum < sDefaultPairCheckNum) {
                            reCheckPair(finalMiasn);
                        } else {
                            checkPairNum = 0;
                            if (mView != null) {
                                mView.showErrorTip(-2001, error);
                                mView.dismissWaiting();
                            }
                        }

                    }
                });
    }

    /**
     * 获取Mia wifi信息
     */
    public void getWifiByMia(final BaseActivity activity) {
        if (mView != null) {
            mView.showWaiting();
        }
        // The network call runs on a new thread, off the main thread; results come back only
        // through activity.runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(MIA1_HOTSPOT_URL + "/sys/scan");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    connection.setRequestMethod("GET");
                    // Only the connect timeout is set; no read timeout is set here.
                    connection.setConnectTimeout(5000);
                    connection.connect();
                    BufferedInputStream inputStream = null;
                    // When the status is not 200 the error stream is read and still passed through
                    // Gson; a body that does not parse throws and becomes error -2003.
                    if (connection.getResponseCode() == 200) {
                        inputStream = new BufferedInputStream(connection.getInputStream());
                    } else {
                        inputStream = new BufferedInputStream(connection.getErrorStream());
                    }
                    // The bytes are decoded with the platform default charset.
                    String result = new String(read(inputStream));

                    LogUtils.e(new Object[]{result});

                    Gson gson = new Gson();
                    final WiFiListInfo wiFiListInfo = gson.fromJson(result, new TypeToken<WiFiListInfo>() {
                    }.getType());

                    //获取WiFi列表数据集合
                    final List<WiFiInfo> wiFiInfoList = parseResultData(wiFiListInfo);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.onGetMiaWiFiListData(wiFiInfoList);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.showErrorTip(-2003, "");
                            }
                        }
                    });
                } finally {
                    // The finally block posts dismissWaiting after the success or error post has
                    // been queued, so the UI thread runs them in that order and the indicator
                    // always closes.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.dismissWaiting();
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 传递选中的WifiSSID给Mia
     */
    public void sendWifiInfo2Mia(BaseActivity activity, WiFiInfo mWifiInfo, String pwd) {
        // A null network or empty SSID shows a toast, and an empty password shows a toast and
        // returns; both exits happen before the waiting indicator is shown or any thread starts.
        if (null != mWifiInfo && !TextUtils.isEmpty(mWifiInfo.getSsid())) {
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showLong("密码是空的");
                return;
            }

            // The request is built on the calling thread from the chosen network's SSID, security
            // and channel, the password, and a fixed final argument of 1.
            SetWifiRequest setWifiReq = new SetWifiRequest(mWifiInfo.getSsid(), mWifiInfo.getSecurity(),
                    mWifiInfo.getChannel(), pwd, 1);

            LogUtils.e(new Object[]{setWifiReq.toString()});

            if (mView != null) {
                mView.showWaiting();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    BufferedReader reader = null;
                    try {
                        URL url = new URL(MIA1_HOTSPOT_URL + "/sys/network");
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        connection.setRequestMethod("POST");
                        connection.setConnectTimeout(5000);
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                        // The connection opens before the body is written; the JSON is then
                        // written through the output stream and the request is sent when the
                        // response code is read.
                        connection.connect();

                        Gson gson = new Gson();
                        String json = gson.toJson(setWifiReq);

                        OutputStream outputStream = connection.getOutputStream();
                        // getBytes without a charset encodes with the platform default, even
                        // though the header declares UTF-8.
                        outputStream.write(json.getBytes());
                        outputStream.flush();
                        outputStream.close();

                        // Only status 200 counts as success; any other status and any exception
                        // both report error -2003.
                        if (connection.getResponseCode() == 200) {
                            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            // Only the first line of the response is read, and it is used only for
                            // logging.
                            String line = reader.readLine();
                            LogUtils.e(new Object[]{line});// .log

                            // Stores the password in Hawk keyed by the SSID, so a later send to
                            // the same SSID replaces the earlier value.
                            Hawk.put(mWifiInfo.getSsid(),pwd);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mView != null) {
                                        mView.onSendWiFiData2MiaSuccess();
                                    }
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mView != null) {
                                        mView.showErrorTip(-2003, "");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.showErrorTip(-2003, "");
                                }
                            }
                        });
                    } finally {
                        // Only the reader is closed here; it is null unless the 200 branch was
                        // reached.
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        } else {
            ToastUtils.showLong("Wifi名字是空的");
        }
    }


    /**
     * Returns true only for frequencies in MHz strictly between 4900 and 5900: 5180 gives true,
     * while 2412 and exactly 4900 give false.
     */
    public static boolean is5GHz(int freq) {
        if (freq > 4900 && freq < 5900) {
            return true;
        } else {
            return false;
        }
    }


}
