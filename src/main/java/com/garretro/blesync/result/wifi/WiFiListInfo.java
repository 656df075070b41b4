/*
 * Holds networks as a list of raw Object arrays, reachable both as a public field and through the
 * accessors.
 */
package com.garretro.blesync.result.wifi;

import java.util.List;

public class WiFiListInfo {
    public List<Object[]> networks ;

    public List<Object[]> getNetworks() {
        return networks;
    }

    public void setNetworks(List<Object[]> networks) {
        this.networks = networks;
    }
}
