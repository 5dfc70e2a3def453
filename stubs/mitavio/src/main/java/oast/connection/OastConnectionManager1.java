package oast.connection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import oast.config.OastConfigurationManager;

/**
 * Replacement for the oast connection manager (not served): starts the openvpn process on the
 * profile, with its management interface on this machine asking for the passwords. It runs in the
 * profile's folder, so the files the profile names are found beside it.
 */
public class OastConnectionManager1 {
    private final OastConfigurationManager mgr;
    private Process process = null;

    public OastConnectionManager1(OastConfigurationManager mgr) {
        this.mgr = mgr;
    }

    public void connect() {
        File config = new File(mgr.getConfigFile()).getAbsoluteFile();
        ProcessBuilder pb = new ProcessBuilder(new File(mgr.getOpenVPNDir()).getAbsolutePath(),
                "--config", config.getPath(),
                "--management", "127.0.0.1", String.valueOf(mgr.getManagementPort()),
                "--management-query-passwords");
        pb.directory(config.getParentFile());
        pb.redirectErrorStream(true);
        try {
            process = pb.start();
            process.getOutputStream().close();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public Process getProcess() {
        return process;
    }

    public InputStream getInputStream() {
        return process.getInputStream();
    }
}
