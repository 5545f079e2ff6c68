/*
 * Reports whether a VPN-style link looks active by scanning the device's network interfaces for
 * one that is up and whose name contains tun, ppp or pptp. It is static and keeps no state, and it
 * returns false if listing the interfaces throws a SocketException.
 */
package com.pelrovan.score.app_live;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class VpnDetector {
    public static boolean isVpnActive() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            String nif_name = "";
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface.isUp())
                    nif_name = networkInterface.getName();
                if (nif_name.contains("tun") || nif_name.contains("ppp") || nif_name.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e) {
        }
        return false;
    }
}
