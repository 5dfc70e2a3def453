/*
 * Drives a VPN connection through the Oast classes. startConnect sets up the Oast configuration
 * from connector settings or default relative paths, starts the connection, and hands the launched
 * process's output to a reader thread. That thread turns output lines into status changes and
 * listener events, answers credential requests over the local management port, and on Windows can
 * install a TAP adapter and restart the connection. The fields user, password, status, connErrMsg,
 * ioStreamThreadStop and reconnect are shared by the caller, the reader thread and the shutdown
 * hook, and setLoginInfo must come before startConnect.
 */
package com.mitavio.niis.client.vpn;

import com.mitavio.niis.common.NiisErrCode;
import com.mitavio.niis.common.NiisErrCodeUtil;
import com.mitavio.util.SystemInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

import oast.Oast;
import oast.config.OastConfigurationManager;
import oast.connection.OastConnectionManager1;

/**
 * <p>
 * Title: OpenvpnConnector
 * </p>
 * <p>
 * Description: OpenVPN连接器，负责连接到VPN服务器
 * </p>
 */
public class OpenvpnConnector extends VpnConnector {
    private String               user;
    private String               password;
    /**
     * Set by closeConnection to end the reader loop; each new reader clears it again.
     */
    private boolean              ioStreamThreadStop;
    private String               buffer;
    // oast客户端，将通过它完成和服务器的连接
    private OastConnectionManager1 ocm                         = null;
    /**
     * The default paths are relative, so they resolve against the working directory; a
     * connectorConfig key overrides each one.
     */
    private final static String  DEFAULT_LIB_CONF_PATH         = "openvpn" + File.separator + "lib.conf";
    private final static String  DEFAULT_OPENVPN_CONF_PATH     = "openvpn" + File.separator + "config"
                                                                       + File.separator + "openvpn.ovpn";
    private final static String  DEFAULT_VPN_BIN_PATH          = "openvpn" + File.separator + "app" + File.separator
                                                                       + "bin" + File.separator + "openvpn";
    private final static String  DEFAULT_TAPINSTALL_PATH       = "openvpn" + File.separator + "app" + File.separator
                                                                       + "bin" + File.separator + "tapinstall";
    private final static String  DEFAULT_TAPINSTALL64_PATH     = "openvpn" + File.separator + "app" + File.separator
                                                                       + "bin" + File.separator + "tapinstall64";
    private final static String  DEFAULT_DRIVER_PATH           = "openvpn" + File.separator + "app" + File.separator
                                                                       + "driver" + File.separator + "OemWin2k.inf";
    private final static String  DEFAULT_DRIVER64_PATH         = "openvpn" + File.separator + "app" + File.separator
                                                                       + "driver64" + File.separator + "OemWin2k.inf";
    
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static OpenvpnConnector instance = null;

    private OpenvpnConnector() {
        // The hook tears down a running connection when the JVM shuts down.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                closeConnection();
            }
        });
    }
    
    public static OpenvpnConnector getInstance(){
        if (instance==null) {
            instance = new OpenvpnConnector();
        }
        return instance;
    }

    @Override
    public void startConnect() {
        // Each setting is read from connectorConfig and falls back to its default when the key was
        // never added.
        String libConfPath = connectorConfig.get("com.mitavio.niis.client.vpn.openvpn.libconfpath");
        if (libConfPath == null) {
            libConfPath = DEFAULT_LIB_CONF_PATH;
        }
        OastConfigurationManager oastConfMgr = new OastConfigurationManager(
                libConfPath);
        oastConfMgr.loadConfiguration();
        // The configuration manager is installed globally before the file and binary paths are set
        // on it, because those calls go through Oast.getConfigurationManager().
        Oast.setOastConfMgr(oastConfMgr);
        String vpnConfigPath = connectorConfig.get("com.mitavio.niis.client.vpn.openvpn.configpath");
        if (vpnConfigPath == null) {
            vpnConfigPath = DEFAULT_OPENVPN_CONF_PATH;
        }
        Oast.getConfigurationManager().setConfigFile(vpnConfigPath);
        String vpnBinPath = connectorConfig.get("com.mitavio.niis.client.vpn.openvpn.vpnbinpath");
        if (vpnBinPath == null) {
            vpnBinPath = DEFAULT_VPN_BIN_PATH;
        }
        Oast.getConfigurationManager().setOpenVPNDir(vpnBinPath);
        // The manager is built before the credential check, so closeConnection has one to act on
        // even after a rejected start.
        ocm = new OastConnectionManager1(Oast
                .getConfigurationManager());
        if (user == null || password == null) {
            // Missing credentials fail at once with code 4, and nothing is started.
            fireOnConnectFailed("wrong login info",4);
            return;
        }
        fireOnConnectStarted();
        ocm.connect();
        // Each connect gets a fresh reader thread. The caller returns without waiting, and the
        // outcome arrives through listener events.
        ioStreamThread = new Thread(new IoStreamRunnable());
        ioStreamThread.start();
    }

    @Override
    public void setLoginInfo(String username, String pwd) {
        user = username;
        password = pwd;
    }

    @Override
    public void closeConnection() {
        // Does nothing before the first startConnect. The stop flag is set before the process is
        // destroyed, so the reader loop exits at its next check instead of acting on further
        // lines.
        if (ocm != null) {
            if (ocm.getProcess() != null) {
                ioStreamThreadStop = true;
                ocm.getProcess().destroy();
            }
            // Status returns to unconnected even when no process was running.
            status = VpnConnector.STATUS_UNCONNECTED;
        }
    }

    private Thread ioStreamThread = null;

    /**
     * Reader task used for every connection attempt, including the one started after a TAP
     * install.
     */
    private class IoStreamRunnable implements Runnable {
        public void run() {
            // 稍等片刻，让OpenVPN进程先启动
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            handleIOStream();
        }
    }

    /**
     * 在Windows下调用tapinstall安装tap0901虚拟网卡
     * @return boolean
     */
    private  boolean addTAPAdapter() {
        // Windows only: tries the 32-bit tapinstall command first, and the 64-bit one only if that
        // exits non-zero; the first exit code 0 returns true. For example, exit 1 then exit 0
        // gives true, while two non-zero exits, or an I/O or interrupt error, set connErrMsg and
        // fire the driver-install failure. Other systems get false with no event.
        if(SystemInfo.isWindows()){
            String cmd32 = null;
            String cmd64 = null;
            String tapInstall64Path = connectorConfig.get("com.mitavio.niis.client.vpn.openvpn.tapinstall64path");
            if (tapInstall64Path == null) {
                tapInstall64Path = DEFAULT_TAPINSTALL64_PATH;
            }
            String driver64Path = connectorConfig.get("com.mitavio.niis.client.vpn.openvpn.driver64path");
            if (driver64Path == null) {
                driver64Path = DEFAULT_DRIVER64_PATH;
            }
            cmd64 = tapInstall64Path + " install " + driver64Path
                    + " tap0901";
            String tapInstallPath = connectorConfig.get("com.mitavio.niis.client.vpn.openvpn.tapinstallpath");
            if (tapInstallPath == null) {
                tapInstallPath = DEFAULT_TAPINSTALL_PATH;
            }
            String driverPath = connectorConfig.get("com.mitavio.niis.client.vpn.openvpn.driverpath");
            if (driverPath == null) {
                driverPath = DEFAULT_DRIVER_PATH;
            }
            cmd32 = tapInstallPath + " install " + driverPath + " tap0901";
            try {
                    // 32位
                    Process p = Runtime.getRuntime().exec(cmd32);
                    // waitFor blocks the reader thread until the installer finishes, so no output
                    // is read meanwhile.
                    p.waitFor();
                    int ret = p.exitValue();
                    System.out.println(ret);
                    if (ret == 0) {
                        return true;
                    } else {
                        // 64位
                        p = Runtime.getRuntime().exec(cmd64);
                        p.waitFor();
                        ret = p.exitValue();
                        System.out.println(ret);
                        if (ret == 0) {
                            return true;
                        }
                    }
                connErrMsg = NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_INSTALL_DRIVER_FAIL);
                fireOnConnectFailed(NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_INSTALL_DRIVER_FAIL),
                        NiisErrCode.VPN_CONNECT_INSTALL_DRIVER_FAIL);
                return false;
            } catch (IOException ex) {
                ex.printStackTrace();
                connErrMsg = NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_INSTALL_DRIVER_FAIL);
                fireOnConnectFailed(NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_INSTALL_DRIVER_FAIL),
                        NiisErrCode.VPN_CONNECT_INSTALL_DRIVER_FAIL);
                return false;
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                connErrMsg = NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_INSTALL_DRIVER_FAIL);
                fireOnConnectFailed(NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_INSTALL_DRIVER_FAIL),
                        NiisErrCode.VPN_CONNECT_INSTALL_DRIVER_FAIL);
                return false;
            }  
        }
        return false;
    }

     /**
      * Reads output lines until the stop flag is set, the stream ends, or a line matches a known
      * failure or the missing-TAP message. Every line is forwarded to listeners with a "> "
      * prefix. The tests run in a fixed order, and the first failure match sets
      * STATUS_CONNECT_FAILED and connErrMsg, fires onConnectFailed with its error code, then stops
      * reading.
      */
     private  void handleIOStream() {
        InputStreamReader isr = new InputStreamReader(ocm.getInputStream());
        BufferedReader br = new BufferedReader(isr);
        // Both flags are reset for each reader, so a restarted reader begins clean and an earlier
        // TAP restart is not repeated.
        ioStreamThreadStop = false;
        reconnect = false;
        // The reader is closed however this loop ends.
        try (br) {
            String line = null;
            while (!ioStreamThreadStop) {
                line = br.readLine();// 该方法会造成堵塞
                if (line == null)
                	break;
                // The success line does not end the loop; reading continues so that later failures
                // are still reported.
                if (line.indexOf("Initialization Sequence Completed") != -1) {
                    status = VpnConnector.STATUS_CONNECTED;
                    fireOnConnectSucceed();
                }
                buffer = line;
                fireOnConnectMsg("> " + buffer + "\n");
                if (Oast.getConfigurationManager().isDebugOpenVPN())
                    System.out.println("> " + line);
                if (line
                        .indexOf("[EHOSTUNREACH|EHOSTUNREACH]: No route to host (code=113)") != -1) {
                    status = VpnConnector.STATUS_CONNECT_FAILED;
                    connErrMsg = NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_FAILED_NO_ROUTE);
                    fireOnConnectFailed(NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_FAILED_NO_ROUTE),
                            NiisErrCode.VPN_CONNECT_FAILED_NO_ROUTE);
                    break;
                }
                if (line.indexOf("ERROR: Windows route add command failed") != -1) {
                    status = VpnConnector.STATUS_CONNECT_FAILED;
                    connErrMsg = NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_ADD_ROUTE_FAIL);
                    fireOnConnectFailed(NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_ADD_ROUTE_FAIL),
                            NiisErrCode.VPN_CONNECT_ADD_ROUTE_FAIL);
                    break;
                }
                if (line.indexOf("AUTH_FAILED") != -1) {
                    status = VpnConnector.STATUS_CONNECT_FAILED;
                    connErrMsg = NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_FAILED_AUTH_FAIL);
                    fireOnConnectFailed(NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_FAILED_AUTH_FAIL),
                            NiisErrCode.VPN_CONNECT_FAILED_AUTH_FAIL);
                    break;
                }
                // Any line containing "Exiting" is treated as an unknown failure.
                if (line.indexOf("Exiting") != -1) {
                    status = VpnConnector.STATUS_CONNECT_FAILED;
                    connErrMsg = NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_UNKNOW_EXCEPTION);
                    fireOnConnectFailed(NiisErrCodeUtil.getExplain(NiisErrCode.VPN_CONNECT_UNKNOW_EXCEPTION),
                            NiisErrCode.VPN_CONNECT_UNKNOW_EXCEPTION);
                    break;
                }
                if (line
                        .indexOf("There are no TAP-Win32 adapters on this system") != -1) {
                    // The process is stopped before the adapter is installed, and only a
                    // successful install schedules a restart. Otherwise the loop ends with
                    // addTAPAdapter's failure event or, off Windows, with no event at all.
                    ocm.getProcess().destroy();
                    if(addTAPAdapter()){
                        fireOnConnectMsg("> TAP-Win32 adapters added,try reconnect\n");
                        if (Oast.getConfigurationManager().isDebugOpenVPN())
                            System.out.println("> " + line);
                        reconnect = true;
                    }
                    break;
                }
                if (line.indexOf("Need password(s)") != -1) {
                    // is the server process up yet?
                    int retries = 0;
                    boolean success = false;
                    // Makes up to 10 attempts spaced 2.5 s apart, about 25 s of waiting, before
                    // the loop goes back to reading process output with no answer sent.
                    while (retries < 10 && success == false) {
                        // try-with-resources closes the socket at the end of each attempt.
                        try (Socket ClientSocket = new Socket("127.0.0.1",Oast.getConfigurationManager().getManagementPort())) {
                            InputStream sin = ClientSocket.getInputStream();
                            OutputStream sout = ClientSocket.getOutputStream();

                            InputStreamReader insr = new InputStreamReader(sin);
                            BufferedReader reader = new BufferedReader(insr);
                            String s = null;

                            PrintWriter output = new PrintWriter(sout, true);
                            while ((s = reader.readLine()) != null
                                    && !ioStreamThreadStop) {
                                // The username is sent first. The password follows only if the
                                // reply mentions SUCCESS, and a second SUCCESS ends this exchange.
                                if (s.indexOf("PASSWORD:Need 'Auth' username/password") != -1) {
                                    // send request
                                    output.println("username Auth " + user);

                                    // read reply ("null" once the interface has closed)
                                    if (String.valueOf(reader.readLine()).indexOf("SUCCESS") != -1) {
                                        output.println("password Auth "
                                                + password);
                                    }

                                    // read reply ("null" once the interface has closed)
                                    if (String.valueOf(reader.readLine()).indexOf("SUCCESS") != -1) {
                                        break;
                                    }
                                }
                                System.out.println(s);
                            }
                            // Any attempt that connects counts as done, whether the exchange
                            // finished, the interface closed or the stop flag was set, so no
                            // further retry follows.
                            success = true;
                        } catch (IOException se) {
                            System.out
                                    .println("Connecting to management interface... retrying.");
                            retries++;
                            try {
                                Thread.sleep(2500);
                            } catch (InterruptedException d) {
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException sxc) {
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // After a TAP install, the same manager connects again and a new reader replaces this one,
        // which then ends.
        if(reconnect){
            ocm.connect();
            ioStreamThread = new Thread(new IoStreamRunnable());
            ioStreamThread.start();
        }
    }

    /**
     * Set by the reader only after a successful TAP install, and checked once its loop has ended.
     */
    private boolean reconnect = false;
    public static void main(String[] args) {
        // Builds its own connector through the private constructor rather than the shared
        // instance, so a later getInstance call returns a different object.
        OpenvpnConnector oc = new OpenvpnConnector();
        oc.setLoginInfo("demo_user", "<password>");
        oc.addListener(new VpnConnectorListener() {
            public void onConnectFailed(String errMsg,int code) {
                System.out.println("failed!"+errMsg);
            }

            public void onConnectMsg(String msg) {
                System.out.println(msg);
            }

            public void onConnectStarted() {
                System.out.println("started");
            }

            public void onConnectSucceed() {
                System.out.println("success");
            }
        });
        // The default paths apply because no config is added; later results are printed by the
        // listener from the reader thread.
        oc.startConnect();
    }

}
