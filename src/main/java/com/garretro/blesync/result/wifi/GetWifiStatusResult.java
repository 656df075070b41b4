/*
 * Result holding a uuid and a nested Connection, whose Station carries status, configured and
 * mac_addr. Connection and Station are non-static inner classes, so each one belongs to an
 * enclosing result instance.
 */
package com.garretro.blesync.result.wifi;

import com.cybetor.common.entity.CommonResult;

public class GetWifiStatusResult extends CommonResult {

    public String uuid;
    public Connection connection;

    @Override
    public String toString() {
        return "GetWifiStatusResult{" +
                "uuid='" + uuid + '\'' +
                ", connection=" + connection +
                '}';
    }

    public class Connection {

        public Station station;
    }

    public class Station {

        public int status;
        public int configured;
        public String mac_addr;
    }
}
