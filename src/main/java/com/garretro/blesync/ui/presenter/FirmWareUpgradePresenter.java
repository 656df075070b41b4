/*
 * Drives an over-the-air firmware upgrade of a BLE device through a chain of asynchronous
 * callbacks, each of which starts the next step. upGrade stores the device address, creates a
 * one-second watchdog handler and a retry helper, then downloads the image (or reuses a cached
 * copy when offline), reads it and cuts it into indexed packets. It then connects, raises the MTU,
 * subscribes to three OAD characteristics, writes a header extract, and answers each packet
 * request notified on FFC5 by writing that packet to FFC2. After the device reports completion it
 * reconnects, reads the firmware revision, updates the local database record, writes time zone and
 * time, and compares versions to report success or a numbered failure to the view. Failed steps
 * record their number in retryStep so the retry helper can re-run that step, and cancelUpgrade
 * sets a flag that the delayed callbacks check.
 */
package com.garretro.blesync.ui.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.app.Constants;
import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.ByteUtil;
import com.cybetor.common.utils.CountDownHelper;
import com.cybetor.common.utils.FilePathUtils;
import com.cybetor.common.utils.HexUtil;
import com.cybetor.common.utils.TimeZoneUtils;
import com.cybetor.common.utils.VersionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.FileUtils;
import com.garretro.blesync.api.DeviceService;
import com.garretro.blesync.manager.ClientManager;
import com.garretro.blesync.request.Mia2DeviceInfoRequest;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.result.HeartResult;
import com.garretro.blesync.ui.contract.FirmWareContract;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class FirmWareUpgradePresenter extends BasePresenter<FirmWareContract> {

    /**
     * Device being upgraded; its server-side new version is the target that onUpgradeComplete
     * compares against, and its charge, power and sn fill the heartbeat upload.
     */
    DeviceEntity mDeviceEntity;

    /**
     * Watchdog created in upGrade; message 1 ticks once a second during packet transfer, so
     * cancelUpgrade must only be called after upGrade has created it.
     */
    Handler timerHandler;

    /**
     * Collects the revision read back after the upgrade and the time written to the device, then
     * is serialized as the heartbeat body; cancelUpgrade replaces it with a fresh instance.
     */
    private Mia2DeviceInfoRequest heartRequest = new Mia2DeviceInfoRequest();

    /**
     * Created in upGrade; retry() calls increase on it, its onNext re-runs the step stored in
     * retryStep and its onFinish reports failure -1. Set to null on cancel so retry() becomes a
     * no-op.
     */
    private CountDownHelper mRetryCountDownHelper;

    /**
     * Payload bytes per packet; with the 4-byte index each packet is 240 bytes, which fits the
     * 241-byte write payload left by the 244-byte MTU requested in modifyMTU (MTU minus 3 header
     * bytes).
     */
    private static final int EACH_PACKAGE_SIZE = 236;
    String mac;
    String TAG = "mia2-upgrade";

    String otaFilePath = FilePathUtils.getOTAFileStoragePath();
    String otaFileName = "oad.bin";
    String oadFilePath = otaFilePath + "/" + otaFileName;

    /**
     * Whole image read from oadFilePath; null until analysisOADFile runs and after cancelUpgrade.
     */
    private byte[] mOADByte;

    /**
     * Packets built by splitBinPack, looked up by the index the device requests on FFC5.
     */
    private List<byte[]> listBinPack;

    /**
     * Total packet count, also the divisor for the progress percentage in uploadFirmware.
     */
    private int lastPack;
    /**
     * Last packet index requested by the device.
     */
    private int count;

    /**
     * Reused 22-byte header extract written to FFC1 by sendRecognize.
     */
    private final byte[] mOADBuffer = new byte[22];

    /**
     * Step number that the retry helper re-runs; -1 matches no case in its switch, so nothing is
     * repeated.
     */
    private int retryStep = -1;

    /**
     * Seconds counted by the watchdog since the last packet write; delayWrite resets it and a
     * count of 5 fails the transfer.
     */
    private int timeCount = 0;

    /**
     * Volatile because it is read from download, BLE and timer callbacks; those callbacks return
     * early once it is set.
     */
    private volatile boolean mCancelled = false;

    /**
     * Shared by both connect calls: one attempt only with a 5000 ms timeout, so failures go
     * straight to retry().
     */
    BleConnectOptions options = new BleConnectOptions.Builder()
            .setConnectRetry(0) // 只尝试连接一次
            .setConnectTimeout(5000) // 连接超时为5000ms
            .build();


    /**
     * 读取文件的所有数据
     *
     * @return 文件的二进制数据
     * @throws IOException
     */
    private byte[] readFile() throws IOException {
        // Returns null when the path is not a regular file, which analysisOADFile treats as
        // failure -3.
        File file = new File(oadFilePath);
        if (file.isFile()) {
            // Sized from the file length so the buffer normally needs no growth while copying.
            ByteArrayOutputStream bout = new ByteArrayOutputStream((int) file.length());
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                int buf_size = 1024;
                byte[] buffer = new byte[buf_size];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while (-1 != (len = in.read(buffer, 0, buf_size))) {
                    bout.write(buffer, 0, len);
                }
                return bout.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                // The exception is printed and rethrown; the finally block still closes both
                // streams.
                throw e;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bout.close();
            }
        }
        return null;
    }

    /**
     * 拆包
     */
    private List<byte[]> splitBinPack() {
        // Example: a 500-byte image gives packNum 2 and remain 28, so lastPack is 3 with packets
        // of 240, 240 and 32 bytes; a 472-byte image gives remain 0, which becomes 236, so
        // lastPack is 2 with two 240-byte packets.
        List<byte[]> listBuf = new ArrayList<>();
        int packNum = mOADByte.length / EACH_PACKAGE_SIZE;
        int remain = mOADByte.length % EACH_PACKAGE_SIZE;
        if (remain != 0) {
            lastPack = packNum + 1;
        } else {
            // An exact multiple makes the last packet full size; an empty image leaves lastPack at
            // 0 and an empty list, which analysisOADFile reports as failure -3.
            remain = EACH_PACKAGE_SIZE;
            lastPack = packNum;
        }
        for (int i = 0; i < lastPack; i++) {
            byte[] buf = null;
            if (i == lastPack - 1) {
                buf = new byte[remain + 4];
            } else {
                buf = new byte[EACH_PACKAGE_SIZE + 4];
            }
            // Packet index stored little-endian in the first four bytes, least significant byte
            // first: index 258 becomes 02 01 00 00.
            buf[0] = (byte) (i & 0xFF);
            buf[1] = (byte) ((i >> 8) & 0xFF);
            buf[2] = (byte) ((i >> 16) & 0xFF);
            buf[3] = (byte) ((i >> 24) & 0xFF);
            if (i < lastPack - 1) {
                System.arraycopy(mOADByte, i * EACH_PACKAGE_SIZE, buf, 4, EACH_PACKAGE_SIZE);
            } else {
                System.arraycopy(mOADByte, i * EACH_PACKAGE_SIZE, buf, 4, remain);
            }
            listBuf.add(buf);
        }
        return listBuf;
    }

    /**
     * Progress stages reported to the view through the whole upgrade: 0 download started, 1
     * downloaded, 2 parsing, 3 reconnecting to verify, 4 done.
     */
    private void downloadOTAFile(String url) {
        if (NetworkUtils.isConnected()) {

            // Clears the whole OTA directory so the new download never mixes with an older image.
            FileUtils.deleteAllInDir(otaFilePath);

            if (mView != null) {
                mView.onUpgradeProgress(0);
            }


            FileDownloader.setup(mContext);
            LogUtils.e("固件下载地址：" + url);
            FileDownloader.getImpl().create(url)
                    .setPath(oadFilePath)
                    .setListener(new FileDownloadListener() {

                        @Override
                        protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                            // A cancelled upgrade ignores a download that finishes afterwards.
                            if (mCancelled) {
                                return;
                            }
                            if (mView != null) {
                                mView.onUpgradeProgress(1);
                            }
                            analysisOADFile();
                        }

                        @Override
                        protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                            if (mView != null) {
                                mView.dismissWaiting();
                                // Failure -5 covers both a download error and having no network
                                // and no cached image.
                                mView.onUpgradeFailed(-5, "");
                            }
                        }

                        @Override
                        protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {

                        }
                    }).start();
        } else {
            // Offline, a previously downloaded image at the same path is reused without checking
            // which version it holds.
            if (FileUtils.isFileExists(oadFilePath)) {
                analysisOADFile();
            } else {
                if (mView != null) {
                    mView.dismissWaiting();
                    mView.onUpgradeFailed(-5, "");
                }
            }
        }


    }

    /**
     * Reads and splits the image, then starts the BLE part with doConnectBle; an IOException from
     * readFile is only printed, and the view gets no callback for it.
     */
    private void analysisOADFile() {
        try {
            if (mView != null) {
                mView.onUpgradeProgress(2);
            }
            mOADByte = readFile();
            if (mOADByte != null) {
                listBinPack = splitBinPack();
            }
            // The short-circuit keeps listBinPack from being read when the file could not be read.
            if (mOADByte == null || listBinPack.isEmpty()) {
                if (mView != null) {
                    mView.dismissWaiting();
                    mView.onUpgradeFailed(-3, "");
                }
            } else {
                doConnectBle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void doConnectBle() {
        // First link of the BLE chain; success moves on to the MTU request, failure records step 0
        // for the retry helper.
        ClientManager.getClient().connect(mac, options, new com.inuker.bluetooth.library.connect.response.BleConnectResponse() {
            @Override
            public void onResponse(int code, com.inuker.bluetooth.library.model.BleGattProfile data) {

                if (code == 0) {
                    //连接成功
                    modifyMTU();
                } else {
                    retry(0);
                    Log.e(TAG, "蓝牙连接失败：" + code);
                }

            }
        });
    }

    private void modifyMTU() {
        // Requests a 244-byte MTU so a full 240-byte packet fits in one write; success continues
        // to the FFC2 subscription, failure records step 1.
        ClientManager.getClient().requestMtu(mac, 244, new com.inuker.bluetooth.library.connect.response.BleMtuResponse() {
            @Override
            public void onResponse(int code, Integer data) {
                if (code == 0) {
                    openFFC2Notify();
                } else {
                    retry(1);
                    Log.e(TAG, "request mtu failed");
                }
            }
        });
    }

    /**
     * Subscribes to FFC2 first; the three subscriptions run strictly in the order FFC2, FFC1,
     * FFC5, each started from the previous one's success callback.
     */
    private void openFFC2Notify() {
        ClientManager.getClient()
                .notify(mac,
                        Constants.Ble.OAD_SERVICE,
                        Constants.Ble.OAD_FFC2,
                        mNotifyFFC2Rsp);
    }

    /**
     * Handles the FFC2 subscription result; FFC2 notifications are only logged, since packet
     * writes go to FFC2 and their requests arrive on FFC5.
     */
    private final BleNotifyResponse mNotifyFFC2Rsp =
            new BleNotifyResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == 0) {
                        openFFC1Notify();
                    } else {
                        retry(2);
                    }
                }

                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    Log.d("mia2FFC2", " FFC2 notify "
                            + value.length + "  value:  "
                            + HexUtil.encodeHexStr(value));
                }
            };

    /**
     * 请求识别OTA数据：取OTA文件头部的若干字节，通过FFC1写入设备
     */

    private void sendRecognize() {
        // Picks bytes 0-7, 12, 13, 16-19, 24-27 and 32-35 of the image into the 22-byte buffer, so
        // the image must be at least 36 bytes or System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(mOADByte, 0, mOADBuffer, 0, 8);
        System.arraycopy(mOADByte, 12, mOADBuffer, 8, 1);
        System.arraycopy(mOADByte, 13, mOADBuffer, 9, 1);
        System.arraycopy(mOADByte, 16, mOADBuffer, 10, 4);
        System.arraycopy(mOADByte, 24, mOADBuffer, 14, 4);
        System.arraycopy(mOADByte, 32, mOADBuffer, 18, 4);
        // Write errors on this and every packet write are handled by mWriteRes, which stops the
        // watchdog and reports -2.
        ClientManager.getClient().write(mac, Constants.Ble.OAD_SERVICE, Constants.Ble.OAD_FFC1, mOADBuffer, mWriteRes);
    }

    /**
     * 监听FFC1返回的识别结果，为0时开始传输，否则重试
     */
    private final BleNotifyResponse mNotifyC1Rsp =
            new BleNotifyResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == 0) {
                        Log.d("mia2FFC1", " FFC1 notify connect successful");
                        openFFC5Notify();
                    } else {
                        retry(3);
                        Log.d("mia2FFC1", " FFC1 notify connect failed");
                    }
                }

                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    // The whole notification value is read as one number, so any non-zero byte
                    // counts as rejection and re-sends the header via step 5.
                    long status = ByteUtil.getLong(value, 0, value.length, false);
                    Log.d("mia2FFC1", " FFC1 notify " + value.length + " value: " + status);
                    if (status == 0) {
                        //开始拆包传输
                        byte[] m = ByteUtil.setLong(3, 1, false);//写入03
                        ClientManager.getClient()
                                .write(mac, service, Constants.Ble.OAD_FFC5, m, mWriteRes);
                        // Starts the watchdog: from now on a tick arrives every second and five
                        // ticks without a packet write fail the upgrade.
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        retry(5);
                    }
                }
            };


    /**
     * Waits 20 ms before each packet write and then writes on the main thread; the index is used
     * as the device sent it.
     */
    private void delayWrite(final int packIndex) {
        Observable.timer(20, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Resetting the watchdog counter here means the five-second limit measures
                        // the time between packet requests, not the whole transfer.
                        timeCount = 0;
                        com.inuker.bluetooth.library.BluetoothClient bleclinet = ClientManager.getClient();
                        bleclinet
                                .write(mac,
                                        Constants.Ble.OAD_SERVICE,
                                        Constants.Ble.OAD_FFC2,
                                        listBinPack.get(packIndex),
                                        mWriteRes);
                    }
                });

    }

    /**
     * OTA完毕
     */
    private void onUpgradeComplete() {

        // Runs on the UI thread because it is reached from a BLE write callback and touches the
        // view.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String sn = mDeviceEntity.getNewHardVersionInfo().getNewversion();
                String formSn = heartRequest.getHardVer();

                // Both version strings go through VersionUtils.version2long so they can be
                // compared as numbers.
                long sn_ = VersionUtils.version2long(sn);
                long formSn_ = VersionUtils.version2long(formSn);

                // Success needs the revision read from the device to be at least the server's new
                // version; a lower one means the image was not applied and gives failure -4.
                if (formSn_ >= sn_) {
                    if (mView != null) {
                        uploadHeartData();
                        mView.onUpgradeProgress(4);
                        mView.dismissWaiting();
                    }
                } else {
                    if (mView != null) {
                        mView.dismissWaiting();
                        mView.onUpgradeFailed(-4, "");
                    }
                }
            }
        });

    }

    /**
     * Last subscription; its success callback is what sends the header, so both FFC1 and FFC5
     * replies are already being listened to when the device answers.
     */
    private void openFFC5Notify() {
        ClientManager.getClient().notify(mac, Constants.Ble.OAD_SERVICE, Constants.Ble.OAD_FFC5, mNotifyC5Rsp);
    }


    private final BleNotifyResponse mNotifyC5Rsp =
            new BleNotifyResponse() {
                @Override
                public void onResponse(int code) {
                    // Nothing happens, not even the retry, when the presenter has no activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.dismissWaiting();
                                }
                            }
                        });
                        if (code == 0) {
                            sendRecognize();
                            Log.d(TAG, "FFC5 notify subs successful");
                        } else {
                            retry(4);
                            Log.d(TAG, "FFC5 notify subs failed");
                        }
                    }
                }

                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    String valueStr = HexUtil.encodeHexStr(value);
                    // Every FFC5 notification goes to uploadFirmware, which decides between
                    // requesting a packet, finishing or failing.
                    uploadFirmware(value);
                    Log.d(TAG, " valueStr: " + valueStr);
                }
            };

    /**
     * 处理FFC5返回的传输状态：发送请求的数据包或结束传输
     */
    private void uploadFirmware(byte[] value) {

        long resultStatus;
        // Stays 0 unless the notification has at least six bytes, so a short "12 00" reply makes
        // delayWrite send packet 0.
        long count = 0;
        int length = value.length;
        String valueStr = HexUtil.encodeHexStr(value);
        // First byte as hex text is the message kind and the second byte is its status; a value
        // shorter than two bytes makes substring throw.
        String twoStr = valueStr.substring(0, 2);
        String fourStr = valueStr.substring(2, 4);
        Log.e("upgrade", "twoStr = " + twoStr + " , fourStr = " + fourStr);
        if (length >= 6) {
            resultStatus = ByteUtil.getLong(value, 0, 1, false);
            long type = ByteUtil.getLong(value, 1, 1, false);
            count = ByteUtil.getLong(value, 2, 4, false);
        }
        long status = ByteUtil.getLong(value, 0, 1, false);
        long count_ = ByteUtil.getLong(value, 1, value.length - 1, false);
        // Kind 04 is ignored and kind 12 carries the transfer state; any other kind fails the
        // upgrade with -2.
        if (twoStr.equals("04")) {
            // 04 不做处理
        } else if (twoStr.equals("12")) {
            if (fourStr.equalsIgnoreCase("0e")) {
                //完成
                timerHandler.removeMessages(1);
                com.inuker.bluetooth.library.BluetoothClient bleClient = ClientManager.getClient();
                byte[] dataDone = ByteUtil.setLong(4, 1, false);
                bleClient.write(mac,
                        Constants.Ble.OAD_SERVICE,
                        Constants.Ble.OAD_FFC5,
                        dataDone, finishWrite);
                LogUtils.e("mia2ffc2"," send finish  " +"0e" + "  finish  " + "0e");

            } else if (fourStr.equals("00")) {
                Long l = count;
                this.count = l.intValue();
                // Float division then half-up rounding: with lastPack 3, index 1 gives 33.33 and
                // shows 33, and index 2 gives 66.67 and shows 67.
                int progress = (new BigDecimal((float) l / lastPack * 100).setScale(0, BigDecimal.ROUND_HALF_UP)).intValue();
                if (mView != null) {
                    mView.onProgress(progress);
                }
                delayWrite(l.intValue());
                LogUtils.e("百分比: " + progress, "count: " + l);
            } else {
                // 失败，显示失败界面
                if (mView != null) {
                    mView.dismissWaiting();
                    mView.onUpgradeFailed(-2, "");
                }
            }
        } else {
            if (mView != null) {
                mView.dismissWaiting();
                mView.onUpgradeFailed(-2, "");
            }
        }
    }

    /**
     * 读取MIA版本信息
     */
    private void readVersionInfo() {
        // Reads the software revision string; the result goes to mReadRes, which stores it as the
        // hardware version used for the final comparison.
        LogUtils.e(mac);
        com.inuker.bluetooth.library.BluetoothClient bleclinet = ClientManager.getClient();
        bleclinet.read(mac,
                Constants.Ble.DEVICE_INFORMATION,
                Constants.Ble.SOFTWARE_REVISION_STRING,
                mReadRes);
    }

    /**
     * Shared by the header write, the start command and every packet write; only failures are
     * handled and successes are ignored.
     */
    BleWriteResponse mWriteRes =
            new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code != 0) {
                        timerHandler.removeMessages(1);
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.onUpgradeFailed(-2, "");
                        }
                    }
                }
            };

    /**
     * Runs after the finish command whatever the write result; it shows the waiting dialog and
     * schedules the verification reconnect.
     */
    BleWriteResponse finishWrite = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        mView.showWaiting();
                    }
                }
            });

            // 5秒后重新连接并读取版本
            Observable.timer(5000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Long integer) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Cancelling during the five-second wait stops the verification
                            // reconnect.
                            if (mCancelled) {
                                return;
                            }
                            connectBluetoothAndReadMia2SoftVersion();
                        }
                    });

        }
    };

    /**
     * 关键代码，用于判断原始硬件版本与当前硬件版本的差异，来判定升级结果
     */
    private void connectBluetoothAndReadMia2SoftVersion() {


        // Verification phase: reconnects with the same single-attempt options; failure records
        // step 7 so the retry helper reconnects again.
        Log.e(TAG, "connecting Bluetooth");
        if (mView != null) {
            mView.dismissWaiting();
            mView.onUpgradeProgress(3);
        }
        ClientManager.getClient().connect(mac, options, new com.inuker.bluetooth.library.connect.response.BleConnectResponse() {
            @Override
            public void onResponse(int code, com.inuker.bluetooth.library.model.BleGattProfile data) {

                if (code == 0) {
                    //连接成功
                    Log.e(TAG, "connect successful");
                    readVersionInfo();

                } else {
                    retry(7);
                    Log.e(TAG, "connect failed");
                }
            }
        });
    }


    /**
     * 读取Mia2版本信息的监听器
     */
    BleReadResponse mReadRes = new BleReadResponse() {
        @Override
        public void onResponse(int code, byte[] data) {
            if (code == 0) {
                // Bytes are decoded with the platform default charset and stored as the revision
                // that onUpgradeComplete compares.
                heartRequest.setHardVer(new String(data));
                LogUtils.e(mac, data.length, heartRequest.getHardVer());
                updateLocalDeviceData();
            } else {
                // On a failed read the link is dropped, and after three seconds step 8 is
                // recorded, which reconnects and reads again unless cancelled.
                ClientManager.getClient().disconnect(mac);
                Log.e("mia2softVersion", "读取版本信息失败，3S后重试一次");
                Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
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
                                if (mCancelled) {
                                    return;
                                }
                                retry(8);
                            }
                        });
            }
        }
    };


    /**
     * 更新本地保存的设备版本信息
     */
    private void updateLocalDeviceData() {

        // Finds the stored record by MAC address and writes the new version into it and into its
        // name as "mac:version".
        DataSupport.where("macaddress = ?", mac).findAsync(DeviceEntity.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> list) {
                if (list != null && !list.isEmpty()) {
                    DeviceEntity deviceInfo = (DeviceEntity) list.get(0);
                    deviceInfo.setHardversion(heartRequest.getHardVer());
                    deviceInfo.setDeviceName(mac + ":" + heartRequest.getHardVer());
                    // Updates every row with this MAC; writing the time zone only starts after the
                    // update callback, so the next steps follow the saved record.
                    deviceInfo.updateAllAsync("macaddress = ?", mac).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                            Log.e("FFF", "更新本地MiaVersion成功:更新了" + rowsAffected + "条数据");
                            Log.e("FFF", deviceInfo.toString());
                            writeMiaTimeZone();
                        }
                    });
                } else {
                    // With no local record the chain stops here, so neither time writes nor the
                    // final version check happen.
                    ToastUtils.showLong("本地未找到当前设备：mac = " + mac);
                }
            }
        });
    }


    /**
     * 为当前mia2写入正确的时区
     */
    private void writeMiaTimeZone() {
        // The GMT offset in hours becomes seconds: an offset of 8 gives 28800, written as four
        // bytes; a non-integer offset makes parseInt throw.
        int i = Integer.parseInt(TimeZoneUtils.getGmtTimeZone()) * 3600;
        byte[] data = ByteUtil.setLong(i, 4, false);
        // The response code is not checked, so the time is written next whether or not the time
        // zone write succeeded.
        ClientManager.getClient().write(mac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.FFA9, data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                LogUtils.e("mia2:写入时区成功，sn：" + mac);
                writeMiaTime();

            }
        });
    }

    /**
     * 为当前mia2写入正确的时间
     */
    private void writeMiaTime() {
        // Current time in seconds written as four bytes; only a successful write stores the
        // formatted time and leads on to the version check.
        final long systemCurrentTime = TimeZoneUtils.getCurrentTimeSeconds();
        byte[] time = ByteUtil.setLong(systemCurrentTime, 4, false);
        ClientManager.getClient().write(mac, Constants.Ble.SERVICE_DEVICE_STATUS, Constants.Ble.CHARACTER_SYSTEM_TIME, time, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code == 0) {
                            String miaTime = TimeUtils.millis2String(systemCurrentTime * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                            heartRequest.setDeviceTime(miaTime);
                            LogUtils.e("mia2-bind:写入时间成功，mac：" + mac + ", systemCurrentTime:" + systemCurrentTime);
                            onUpgradeComplete();
                        } else {
                            LogUtils.e("write mia time 出错");
                        }
                    }
                }

        );
    }


    /**
     * Fills the remaining heartbeat fields from the device entity, serializes the request with
     * Gson and reparses it into a JsonObject for the service call.
     */
    private void uploadHeartData() {

        heartRequest.setCharge(mDeviceEntity.isCharge());
        heartRequest.setNowPower((float) mDeviceEntity.getDeviceElectricity());
        heartRequest.setDeviceID(mDeviceEntity.getSn());

        String heart = new Gson().toJson(heartRequest);
        JsonParser parser = new JsonParser();  //创建JSON解析器

        JsonObject object = parser.parse(heart).getAsJsonObject();  //创建JsonObject对象
        IO.getInstance().execute(DeviceService.class)
                .doHeart(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<HeartResult>() {
                    @Override
                    public void _onSuccess(HeartResult result) {
                        LogUtils.e(result.toString());
                        // The server reply is stored under this key for later use.
                        Hawk.put("FIRMWARE_DOWNLOAD_URL", result);
                        mView.onUpgradeComplete(mac);
                    }

                    @Override
                    public void _onError(int errorCode, String message) {
                        LogUtils.e("心跳失败");
                        // The view is told the upgrade completed whether or not the heartbeat
                        // upload succeeds.
                        mView.onUpgradeComplete(mac);
                    }
                });
    }

    /**
     * 开启设备监听的回调
     */
    private void openFFC1Notify() {
        ClientManager.getClient().notify(mac, Constants.Ble.OAD_SERVICE, Constants.Ble.OAD_FFC1, mNotifyC1Rsp);
    }

    /**
     * Stops the upgrade: later callbacks see the flag and stop, dropping the retry helper makes
     * retry() do nothing, and the watchdog is cleared before the link is dropped.
     */
    public void cancelUpgrade() {
        mCancelled = true;
        mRetryCountDownHelper = null;
        mOADByte = null;
        heartRequest = new Mia2DeviceInfoRequest();
        retryStep = -1;
        timerHandler.removeMessages(1);
        ClientManager.getClient().disconnect(mac);
    }


    /**
     * Entry point: stores the device and address, clears the cancel flag, builds the watchdog and
     * retry helper, then starts the download that drives the rest of the chain.
     */
    public void upGrade(DeviceEntity mDeviceEntity, String firmwareDownloadUrl) {

        this.mDeviceEntity = mDeviceEntity;
        mac = mDeviceEntity.getMacaddress();
        mCancelled = false;


        // Bound to the main looper so ticks run on the UI thread; message 0 is ignored and any
        // other message counts a tick and re-posts message 1 until five ticks fail with -2.
        timerHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 0:
                        break;
                    default:
                        timeCount++;
                        LogUtils.e("timeCount = " + timeCount);
                        if (timeCount == 5) {
                            timerHandler.removeMessages(1);
                            timeCount = 0;
                            Log.d(TAG, "------Timer is done");
                            if (mView != null) {
                                mView.dismissWaiting();
                                mView.onUpgradeFailed(-2, "");
                            }
                        } else {
                            timerHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                }
            }
        };
        // Retry helper built with 20; onFinish reports -1 and onNext re-runs the step stored by
        // retry().
        mRetryCountDownHelper = new CountDownHelper(20, new CountDownHelper.CountDownListener() {
            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.dismissWaiting();
                    mView.onUpgradeFailed(-1, "");
                }
            }

            @Override
            public void onNext() {
                if (mCancelled) {
                    return;
                }
                switch (retryStep) {
                    case 0: {
                        //重连
                        doConnectBle();
                        break;
                    }
                    case 1: {
                        //MTU
                        modifyMTU();
                        break;
                    }
                    case 2: {
                        //FFC2
                        openFFC2Notify();
                        break;
                    }
                    case 3: {
                        //FFC1
                        openFFC1Notify();
                        break;
                    }
                    case 4: {
                        //FFC5
                        openFFC5Notify();
                        break;
                    }

                    // Step 5 re-sends the header after the device rejected it on FFC1.
                    case 5:
                        //请求识别OTA数据
                        sendRecognize();
                        break;
                    // Steps 7 (connect failed) and 8 (version read failed) both restart the
                    // verification reconnect.
                    case 7:
                        connectBluetoothAndReadMia2SoftVersion();

                        break;
                    case 8:
                        connectBluetoothAndReadMia2SoftVersion();
                        break;
                    default:
                        break;
                }
            }
        });
        downloadOTAFile(firmwareDownloadUrl);
    }

    /**
     * Records which step failed and counts the attempt on the retry helper; after cancelUpgrade
     * the helper is null and nothing is counted.
     */
    private void retry(int step) {
        retryStep = step;
        if (mRetryCountDownHelper != null) {
            mRetryCountDownHelper.increase();
        }
    }
}
