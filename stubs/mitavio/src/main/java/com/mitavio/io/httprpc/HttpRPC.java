package com.mitavio.io.httprpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the maker's HttpRPC client: a proxy of an RPC interface whose every call is POSTed
 * to the server URL in the format of HttpRPCCall.
 */
public class HttpRPC {
    /** Code given when the server can't be reached, as NIIS numbers a network error. */
    public static final int NETWORK_ERROR = 61001;

    @SuppressWarnings("unchecked")
    public static <T> T getService(final Class<T> serviceInterface, final URL url) {
        ServerInvoking si = serviceInterface.getAnnotation(ServerInvoking.class);
        final String identifier = si != null ? si.identifier() : serviceInterface.getName();
        return (T) Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[] { serviceInterface },
                (proxy, method, args) -> {
                    Object ret;
                    try {
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
                        try (OutputStream out = conn.getOutputStream()) {
                            HttpRPCCall.write(out, new HttpRPCCall(identifier, method.getName(),
                                    method.getParameterTypes(), args));
                        }
                        try (InputStream in = conn.getInputStream()) {
                            ret = HttpRPCCall.read(in);
                        }
                    } catch (IOException ex) {
                        throw new HttpRPCException(ex.toString(), NETWORK_ERROR);
                    }
                    if (ret instanceof HttpRPCException) {
                        throw (HttpRPCException) ret;
                    }
                    return ret;
                });
    }
}
