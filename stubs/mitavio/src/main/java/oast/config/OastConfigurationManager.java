package oast.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Replacement for the oast configuration (not served): lib.conf is read as properties
 * ("management.port", "debug"), beside the OpenVPN profile and executable in use.
 */
public class OastConfigurationManager {
    private final String libConfPath;
    private int managementPort = 7505;
    private boolean debugOpenVPN = false;
    private String configFile;
    private String openVPNDir;

    public OastConfigurationManager(String libConfPath) {
        this.libConfPath = libConfPath;
    }

    public void loadConfiguration() {
        Properties prop = new Properties();
        try (InputStream in = new FileInputStream(libConfPath)) {
            prop.load(in);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        managementPort = Integer.parseInt(prop.getProperty("management.port", String.valueOf(managementPort)).trim());
        debugOpenVPN = Boolean.parseBoolean(prop.getProperty("debug", "false").trim());
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    public String getConfigFile() {
        return configFile;
    }

    /** The path of the openvpn executable. */
    public void setOpenVPNDir(String openVPNDir) {
        this.openVPNDir = openVPNDir;
    }

    public String getOpenVPNDir() {
        return openVPNDir;
    }

    public int getManagementPort() {
        return managementPort;
    }

    public boolean isDebugOpenVPN() {
        return debugOpenVPN;
    }
}
