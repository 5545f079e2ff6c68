/*
 * Recomputes from the machine's own interfaces what VpnDetector.isVpnActive must report: true
 * exactly when an interface is up whose name contains tun, ppp or pptp.
 */
package com.pelrovan.score.app_live;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.NetworkInterface;
import java.util.Collections;

public class VpnDetectorTest {

    @Test
    public void reportsAVpnExactlyWhenATunnelInterfaceIsUp() throws Exception {
        boolean tunnelUp = false;
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (networkInterface.isUp() && networkInterface.getName().matches(".*(tun|ppp|pptp).*"))
                tunnelUp = true;
        }
        assertEquals(tunnelUp, VpnDetector.isVpnActive());
    }
}
