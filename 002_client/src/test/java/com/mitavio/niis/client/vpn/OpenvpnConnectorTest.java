/*
 * Runs the OpenVPN connector against a VPN server script that starts once per class. The client's
 * library, config and binary paths are set through addConfig. Each test takes the connector for
 * the OpenVPN type from VpnConnectorFactory, clears its listeners, sets credentials, and turns the
 * success or failure callback into a future. clients finds the openvpn processes that this JVM
 * started directly, excluding the server, so tests can check that a connection owns one process
 * and that it ends.
 */
package com.mitavio.niis.client.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitavio.niis.common.NiisErrCode;
import com.mitavio.niis.common.NiisErrCodeUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The OpenVPN connector against the VPN server stand-in (stubs/vpn) and Debian's openvpn.
 */
public class OpenvpnConnectorTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Merges stderr into stdout so that one reader sees all the server's output.
        server = new ProcessBuilder("../stubs/vpn/vpn-server.sh").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        // Blocks until the server prints its ready line. If the process ends first, readLine
        // returns null and the loop stops.
        while ((line = out.readLine()) != null && !line.contains("Initialization Sequence Completed")) {
        }
        // A background thread keeps draining the server's output so the process never stalls on a
        // full pipe.
        new Thread(() -> out.lines().count()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** The connector on the client install layout of stubs/vpn, with one listener. */
    private static VpnConnector connector(String password, CompletableFuture<Object[]> outcome) {
        VpnConnector vc = VpnConnectorFactory.getFactory().getConnector(VpnConnector.VPN_TYPE_OPENVPN);
        // Removes any listeners already on this connector, so callbacks reach only this test's
        // future.
        vc.removeAllListener();
        vc.addConfig("com.mitavio.niis.client.vpn.openvpn.libconfpath", "../stubs/vpn/openvpn/lib.conf");
        vc.addConfig("com.mitavio.niis.client.vpn.openvpn.configpath", "../stubs/vpn/openvpn/config/openvpn.ovpn");
        vc.addConfig("com.mitavio.niis.client.vpn.openvpn.vpnbinpath", "../stubs/vpn/openvpn/app/bin/openvpn");
        vc.setLoginInfo("demo_user", password);
        vc.addListener(new VpnConnectorListener() {
            public void onConnectMsg(String msg) {
            }

            public void onConnectFailed(String errMsg, int code) {
                outcome.complete(new Object[] { errMsg, code });
            }

            public void onConnectSucceed() {
                outcome.complete(new Object[] { "connected" });
            }

            public void onConnectStarted() {
            }
        });
        return vc;
    }

    /** The openvpn processes this JVM started, but the VPN server. */
    private static List<ProcessHandle> clients() {
        // Only direct children are listed. A process counts when its command path ends in openvpn
        // and its pid is not the server's.
        return ProcessHandle.current().children().filter(p -> p.pid() != server.pid()
                && p.info().command().orElse("").endsWith("openvpn")).collect(Collectors.toList());
    }

    @Test
    public void rightPasswordConnectsAndCloseEndsTheProcess() throws Exception {
        CompletableFuture<Object[]> outcome = new CompletableFuture<Object[]>();
        VpnConnector vc = connector("<password>", outcome);
        vc.startConnect();
        assertEquals("connected", outcome.get(60, TimeUnit.SECONDS)[0]);
        assertEquals(VpnConnector.STATUS_CONNECTED, vc.getStatus());
        List<ProcessHandle> openvpn = clients();
        // While connected, exactly one openvpn client process is running.
        assertEquals(1, openvpn.size());
        vc.closeConnection();
        // Waits up to 20 s for that process to exit after closeConnection before checking the
        // status.
        openvpn.get(0).onExit().get(20, TimeUnit.SECONDS);
        assertEquals(VpnConnector.STATUS_UNCONNECTED, vc.getStatus());
    }

    @Test
    public void wrongPasswordIsReportedAsAuthFailure() throws Exception {
        CompletableFuture<Object[]> outcome = new CompletableFuture<Object[]>();
        connector("wrong", outcome).startConnect();
        Object[] failed = outcome.get(60, TimeUnit.SECONDS);
        // The failure carries the auth-failure code, and the message must match NiisErrCodeUtil's
        // explanation of that code.
        assertEquals(NiisErrCode.VPN_CONNECT_FAILED_AUTH_FAIL, failed[1]);
        assertEquals(NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_FAILED_AUTH_FAIL), failed[0]);
        // Waits for any client process from this attempt to exit, so it is not counted by the next
        // test.
        for (ProcessHandle p : clients()) {
            p.onExit().get(20, TimeUnit.SECONDS);
        }
    }

    @Test
    public void missingPasswordFailsWithoutStartingOpenvpn() throws Exception {
        CompletableFuture<Object[]> outcome = new CompletableFuture<Object[]>();
        connector(null, outcome).startConnect();
        // The future is already done right after startConnect, so a missing password is reported
        // during that call.
        assertTrue(outcome.isDone());
        assertEquals(4, outcome.get()[1]);
        // No openvpn client process is alive afterwards.
        assertFalse(clients().stream().anyMatch(ProcessHandle::isAlive));
    }
}
