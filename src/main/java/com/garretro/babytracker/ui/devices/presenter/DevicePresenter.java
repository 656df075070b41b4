/*
 * Loads the user's device list from the server and removes devices, reporting each result to an
 * attached view. On load, the local DeviceEntity table is cleared and refilled with the fetched
 * devices, whose MAC addresses are first rewritten to colon form, and the view is told only after
 * that save finishes. Removal unbinds a device through a server request. For the second product
 * code it then also deletes the matching local rows and drops the Bluetooth link. A separate path
 * connects over BLE and writes a zeroed 20-byte value before unbinding. Every view call is guarded
 * by a null check on mView.
 */
package com.garretro.babytracker.ui.devices.presenter;

import com.cybetor.common.app.Constants;
import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportListSubscriber;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.api.BabyApi;
import com.garretro.babytracker.request.DelBabyMiaRequest;
import com.garretro.blesync.api.DeviceService;
import com.garretro.blesync.manager.ClientManager;
import com.garretro.blesync.request.GetDeviceList;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.result.DeviceListResult;
import com.garretro.blesync.ui.contract.DeviceContract;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class DevicePresenter extends BasePresenter<DeviceContract> {
    /**
     * Shows the waiting state, requests the list with action "get" on the IO scheduler, and
     * handles the response on the Android main thread.
     */
    public void getDeviceList(){
        if(mView != null){mView.showWaiting();}
        IO.getInstance().execute(DeviceService.class)
                .getDevicesListData(new GetDeviceList("get"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportListSubscriber<DeviceListResult>() {

                    @Override
                    public void _onError(int status, String error) {
                        if(mView != null){
                            mView.dismissWaiting();
                            mView.showErrorTip(status,error);
                        }
                    }

                    @Override
                    public void _onSuccess(final DeviceListResult deviceListResult) {

                        // The local table is wiped before the fresh list is saved. The save is
                        // started inside this callback, so the delete always completes before any
                        // rows are written.
                        DataSupport.deleteAllAsync(DeviceEntity.class)
                                .listen(new UpdateOrDeleteCallback() {
                                    @Override
                                    public void onFinish(int rowsAffected) {
                                        List<DeviceEntity> deviceEntityList = new ArrayList<>();
                                        // Null or empty data saves an empty list, which leaves the
                                        // table empty. The view still receives getData()
                                        // unchanged, which can be null.
                                        if(deviceListResult.getData()!=null && !deviceListResult.getData().isEmpty()){
                                            DeviceEntity deviceEntity;
                                            String macaddress;
                                            for(int i =0;i <deviceListResult.getData().size();i++){
                                                deviceEntity =deviceListResult.getData().get(i);
                                                macaddress = deviceEntity.getMacaddress();
                                                // replaceAll takes a regex, so the dot is escaped.
                                                // For example, "AA.BB.CC.DD.EE.FF" becomes
                                                // "AA:BB:CC:DD:EE:FF", and "AA-BB-CC-DD-EE-FF"
                                                // becomes the same. The dot is tested first, so only
                                                // one kind of separator is replaced.
                                                if(macaddress.contains(".")){
                                                    macaddress = macaddress.replaceAll("\\.",":");
                                                }else if(macaddress.contains("-")){
                                                    macaddress = macaddress.replaceAll("-",":");
                                                }
                                                // The entity from the response is changed in place,
                                                // so the list passed to the view later carries the
                                                // normalized addresses as well.
                                                deviceEntity.setMacaddress(macaddress);
                                                deviceEntity.setNewHardVersionInfo(deviceEntity.getNewHardVersionInfo());
                                                deviceEntityList.add(deviceEntity);
                                            }
                                        }
                                        DataSupport.saveAllAsync(deviceEntityList)
                                        .listen(new SaveCallback() {
                                            @Override
                                            public void onFinish(boolean success) {
                                                // The success flag from the save is not checked, so
                                                // the view gets the list whether or not the save
                                                // worked.
                                                if(mView != null){
                                                    mView.dismissWaiting();
                                                    mView.onDeviceList(deviceListResult.getData());
                                                }
                                            }
                                        });
                                    }
                                });

                    }
                });
    }

    /**
     * Both recognised product numbers go straight to the server unbind; any other product number
     * sends no request. getProductNumber must not return null, or equalsIgnoreCase throws.
     */
    public void removeDevice(DeviceEntity deviceEntity){
        if(mView != null){mView.showWaiting();}
        if(deviceEntity.getProductNumber().equalsIgnoreCase("F0101")){
            deleteDeviceFromNet(deviceEntity);

        }else if(deviceEntity.getProductNumber().equalsIgnoreCase("F0102")){
            deleteDeviceFromNet(deviceEntity);
        }

    }



    /**
     * With zero retries and a 5000 ms timeout, a failed connection is reported once, after about
     * five seconds at most.
     */
    BleConnectOptions options = new BleConnectOptions.Builder()
            .setConnectRetry(0)
            .setConnectTimeout(5000)
            .build();

    /**
     * A code of 0 means the connection opened, and the device is then written to. Any other code
     * skips the write, logs the code and still unbinds the device on the server.
     */
    private void doConnectBle(final DeviceEntity deviceEntity){
        ClientManager.getClient()
                .connect(deviceEntity.getMacaddress(), options,
                        new com.inuker.bluetooth.library.connect.response.BleConnectResponse() {
                            @Override
                            public void onResponse(int code, BleGattProfile profile) {
                                if(code == 0 ){
                                    bleWriteBaby(deviceEntity);
                                }else{
                                    deleteDeviceFromNet(deviceEntity);
                                    LogUtils.e("蓝牙连接失败："+code);
                                }
                            }
                        });
    }

    private void bleWriteBaby(final DeviceEntity deviceEntity){
        // The payload is 20 bytes, each set to zero, and is written to the baby service and
        // characteristic taken from Constants.Ble.
        byte[] babyValue = new byte[20];
        int length =babyValue.length;
        for(int i =0;i< length;i++){
            babyValue[i] = (byte)0x00;
        }
        ClientManager.getClient()
                .write(deviceEntity.getMacaddress(), Constants.Ble.SERVICE_BABY_ID,
                        Constants.Ble.CHARACTER_BABY_ID, babyValue,
                        new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                // Only a successful write leads to the server unbind. On failure
                                // the view gets status -1 with a retry message, the device is
                                // disconnected and the server binding stays in place.
                                if(code == 0){
                                    deleteDeviceFromNet(deviceEntity);
                                }else{
                                    if(mView != null){
                                        mView.dismissWaiting();
                                        mView.showErrorTip(-1,"写入数据失败，请重试操作");
                                    }
                                    ClientManager.getClient().disconnect(deviceEntity.getMacaddress());
                                }
                            }
                        });
    }

    private void deleteDeviceFromNet(final DeviceEntity deviceEntity){
        // The stored baby id is sent as the token, together with the action "relieve" and the
        // device serial number.
        String token= CommonHawkUtils.getBabyId();
        IO.getInstance().execute(BabyApi.class)
                .delBabyMia(new DelBabyMiaRequest("relieve",token,deviceEntity.getSn()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {

                    @Override
                    public void _onError( int status, String error) {
                        if(mView != null){
                            mView.dismissWaiting();
                            mView.showErrorTip(status,error);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult result) {

                        // After the server confirms, the first product code reports removal at
                        // once. The second first deletes its local rows and disconnects, and it
                        // reports removal in removeUselessInfo.
                        if(deviceEntity.getProductNumber().equalsIgnoreCase("F0101")){
                            if(mView != null){
                                mView.dismissWaiting();
                                mView.onRemoveDevice(deviceEntity);}
                        }else if(deviceEntity.getProductNumber().equalsIgnoreCase("F0102")){
                            removeUselessInfo(deviceEntity);
                        }
                    }
                });

    }

    private void removeUselessInfo(final DeviceEntity deviceEntity){
        // Rows are matched on the exact macaddress string, so this relies on the colon form saved
        // by getDeviceList. For example, an entity holding "AA:BB:CC:DD:EE:FF" deletes the row
        // stored with that same value.
        DataSupport.deleteAllAsync(DeviceEntity.class,"macaddress = ?",deviceEntity.getMacaddress())
                .listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        // The Bluetooth link is dropped and the deleted row count is logged before
                        // the view is told of the removal. The view is told even if rowsAffected
                        // is 0.
                        ClientManager.getClient().disconnect(deviceEntity.getMacaddress());
                        LogUtils.e("删除了"+rowsAffected+"个设备，mac = "+deviceEntity.getMacaddress());
                        if(mView != null){
                            mView.dismissWaiting();
                            mView.onRemoveDevice(deviceEntity);}
                    }
                });
    }



}
