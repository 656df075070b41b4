/*
 * Extends CommonResult with a hardware server version and a download address, and code outside
 * this package can only read them.
 */
package com.garretro.blesync.result;

import com.cybetor.common.entity.CommonResult;

public class HeartResult extends  CommonResult{
    String hardServerVer;
    String downloadAddress;

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public String getHardServerVer() {
        return hardServerVer;
    }

    @Override
    public String toString() {
        // The label printed is CommonMiaBleResult, not this class's name.
        return "CommonMiaBleResult{" +
                "hardServerVer='" + hardServerVer + '\'' +
                ", downloadAddress='" + downloadAddress + '\'' +
                '}';
    }
}
