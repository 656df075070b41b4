package com.garretro.blesync.manager;

import com.cybetor.common.SupportApplication;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.r.g_2;

/**
 * 蓝牙连接服务管理
 */

public class ClientManager {
    private static a_2 mClient;

    public static a_2 getClient() {
        if (mClient == null) {
            synchronized (ClientManager.class) {
                if (mClient == null) {
                    mClient = new a_2(SupportApplication.getInstance());
                }
            }
        }
        return mClient;
    }

    public static g_2 getSearchRequest() {
        return new g_2.b_2().b(10 * 1000, 3).a();
    }

    //连接参数 默认3次 10s
    public static com.inuker.bluetooth.library.o.i.a_2 getBleConnectOptions() {
        return new com.inuker.bluetooth.library.o.i.a_2.b_2().a(3).b(10 * 1000).a();
    }
}
