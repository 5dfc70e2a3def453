package com.mitavio.niis.stubserver;

import com.mitavio.io.httprpc.HttpRPCCall;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.niis.common.NiisErrCode;
import com.mitavio.niis.model.app.Application;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the NIIS server and the USMS single-sign-on server, with the integrated web
 * applications' pages, on 127.0.0.1. It serves the server half of HttpRPC at /rpc, dispatching
 * each call by the @ServerInvoking identifier of its interface, and the pages under /apps/.
 * Its data folder holds users.properties (login name = password), apps.xml (the application tree,
 * java.beans.XMLEncoder XML of a List of Application, "${server}" standing for this server's
 * address) and site-users.properties (site.username = password for the login pages).
 */
public class StubServer {
    private final HttpServer server;
    private final Map<String, Object> services = new HashMap<String, Object>();

    private StubServer(int port, File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String xml = new String(Files.readAllBytes(new File(dataDir, "apps.xml").toPath()), StandardCharsets.UTF_8);
        UsmsService usms = new UsmsService(load(new File(dataDir, "users.properties")));
        NiisServices niis = new NiisServices(readApps(xml.replace("${server}", base)));
        services.put("com.mitavio.usm.service.impl.USMSAuthServiceImpl", usms);
        services.put("com.mitavio.niis.service.impl.ApplicationAuthorizationServiceImpl", niis.authorization);
        services.put("com.mitavio.niis.service.impl.AutoLoginInfoRPCServiceImpl", niis.autoLoginInfo);
        server.createContext("/rpc", this::handleRPC);
        new WebApps(usms, load(new File(dataDir, "site-users.properties"))).register(server);
        server.start();
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    /** The address the client is given: its HttpRPC URL. */
    public String getRpcUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rpc";
    }

    public void stop() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private static List<Application> readApps(String xml) {
        try (XMLDecoder dec = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))) {
            return (List<Application>) dec.readObject();
        }
    }

    private static Properties load(File f) throws IOException {
        Properties prop = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            prop.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return prop;
    }

    private void handleRPC(HttpExchange ex) throws IOException {
        Object ret;
        try {
            HttpRPCCall call = (HttpRPCCall) HttpRPCCall.read(ex.getRequestBody());
            Object service = services.get(call.getIdentifier());
            if (service == null) {
                throw new HttpRPCException("no service " + call.getIdentifier(), NiisErrCode.APP_SERVER_INTERNAL_ERROR);
            }
            Method m = service.getClass().getMethod(call.getMethodName(), call.getParameterTypes());
            ret = m.invoke(service, call.getArgs());
        } catch (InvocationTargetException e) {
            ret = e.getCause() instanceof HttpRPCException ? e.getCause()
                    : new HttpRPCException(e.getCause().toString(), NiisErrCode.APP_SERVER_INTERNAL_ERROR);
        } catch (HttpRPCException e) {
            ret = e;
        } catch (Exception e) {
            ret = new HttpRPCException(e.toString(), NiisErrCode.APP_SERVER_INTERNAL_ERROR);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpRPCCall.write(body, ret);
        ex.sendResponseHeaders(200, body.size());
        try (OutputStream out = ex.getResponseBody()) {
            body.writeTo(out);
        }
    }

    /** Starts the server: arguments port (default 8090) and data folder (default stubs/server/data). */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8090");
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("NIIS stub server: " + start(port, dataDir).getRpcUrl());
    }
}
