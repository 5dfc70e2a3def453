/*
 * Runs HttpServiceAvailableChecker against a local JDK HttpServer and against a closed port, and
 * checks the result reported for each. check turns the listener callbacks into a future:
 * onCheckFinished passes the result through, and onCheckFailed becomes "failed". The test thread
 * then waits up to 20 s.
 */
package com.mitavio.niis.client.vpn;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class HttpServiceAvailableCheckerTest {

    private static String check(String url) throws Exception {
        CompletableFuture<String> ret = new CompletableFuture<String>();
        HttpServiceAvailableChecker checker = new HttpServiceAvailableChecker();
        checker.addListener(new HttpServiceAvailableCheckListener() {
            public void onCheckStarted() {
            }

            public void onCheckFailed() {
                ret.complete("failed");
            }

            public void onCheckFinished(String result) {
                ret.complete(result);
            }
        });
        checker.startCheck(url);
        return ret.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void reportsAvailableMissingPageServerErrorAndClosedPort() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> {
            // A length of -1 sends the status with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.createContext("/error", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        int closedPort;
        // Binding a ServerSocket to port 0 and then closing it gives a local port with nothing
        // listening, for the cannot-connect case.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals(HttpServiceAvailableChecker.CHECK_RESULT_AVAILABLE, check(base + "/ok"));
            // The unmapped path gets HttpServer's 404. Both that and the 500 count as not
            // available, which is separate from a refused connection.
            assertEquals(HttpServiceAvailableChecker.CHECK_RESULT_NOT_AVAILABLE, check(base + "/missing"));
            assertEquals(HttpServiceAvailableChecker.CHECK_RESULT_NOT_AVAILABLE, check(base + "/error"));
            assertEquals(HttpServiceAvailableChecker.CHECK_RESULT_CANT_CONNECT, check("http://127.0.0.1:" + closedPort + "/"));
        } finally {
            server.stop(0);
        }
    }
}
