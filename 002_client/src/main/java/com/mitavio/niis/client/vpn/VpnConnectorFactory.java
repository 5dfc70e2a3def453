/*
 * Hands out connectors by VPN type through a lazily created shared factory; the openvpn type maps
 * to the single shared OpenvpnConnector.
 */
package com.mitavio.niis.client.vpn;

/**
 * <p>Title: VpnConnectorFactory</p>
 * <p>Description: VpnConnector工厂类</p>
 */
public class VpnConnectorFactory {
    private static VpnConnectorFactory factory = null;
    
    private VpnConnectorFactory(){}
    
    public  static VpnConnectorFactory getFactory(){
        if (factory == null) {
            factory = new VpnConnectorFactory();
        }
        return factory;
    }
    
    /**
     * Any other type, null included, throws IllegalArgumentException.
     */
    public VpnConnector getConnector(String vpnType){
        if (VpnConnector.VPN_TYPE_OPENVPN.equals(vpnType)) {
            return OpenvpnConnector.getInstance();
        }
        throw new IllegalArgumentException("Unknown vpn type!");
    }
    
    
}
