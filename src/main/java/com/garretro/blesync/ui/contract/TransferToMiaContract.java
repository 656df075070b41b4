/*
 * View callbacks for handing Wi-Fi settings to a Mia device: the Wi-Fi list, confirmation that
 * credentials were sent, the device's online status, and the bind result.
 */
package com.garretro.blesync.ui.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.blesync.result.wifi.GetWifiStatusResult;
import com.garretro.blesync.result.wifi.WiFiInfo;

import java.util.List;

public interface TransferToMiaContract extends BaseView {
    void onGetMiaWiFiListData(List<WiFiInfo> list);

    //向mia2中发送wifi账号，密码
    void onSendWiFiData2MiaSuccess();

    //获取mia 是否在线的状态
    void onMiaOnLine(GetWifiStatusResult result);

    //获取MiaSn是否以绑定
    void onBind2MiaSuccess();

    void onBindFailed();

}
