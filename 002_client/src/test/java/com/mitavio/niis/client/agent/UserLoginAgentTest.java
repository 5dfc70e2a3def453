/*
 * Tests UserLoginAgent against a stub server loaded from a data directory. A good sign-in fills
 * the client context and returns the apps and records, and a wrong password reports
 * USMS_LOGIN_FAILED. The server field and the start, stop and login helpers are static and public,
 * so NIISClientTest can reuse them.
 */
package com.mitavio.niis.client.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.niis.client.NIISClientContext;
import com.mitavio.niis.common.NiisErrCode;
import com.mitavio.niis.common.NiisErrCodeUtil;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.AutoLoginUserInfo;
import com.mitavio.niis.service.rpc.AutoLoginInfoRPCService;
import com.mitavio.niis.stubserver.StubServer;
import com.mitavio.usm.common.USMSToken;
import com.mitavio.usm.model.USMSUser;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserLoginAgentTest {
    public static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The data path is relative to the working directory. The server's RPC address then goes
        // into the shared context, where the agent reads it.
        server = StubServer.start(0, new File("../stubs/server/data"));
        NIISClientContext.getContext().put(NIISClientContext.CUR_NIIS_SERVER_ADDR, server.getRpcUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server once, after all tests in the class have run.
        server.stop();
    }

    /** Signs in with the agent and hands back what its listener heard. */
    public static CompletableFuture<Object[]> login(String loginName, String password) {
        // The future completes from the agent's thread with either the user and the application
        // list, or the message and the boxed error code; callers tell the two apart by the element
        // types.
        CompletableFuture<Object[]> ret = new CompletableFuture<Object[]>();
        UserLoginAgent agent = new UserLoginAgent();
        agent.addListener(new UserLoginAgentListener() {
            public void onLoginStart() {
            }

            public void onLoginSuc(USMSUser usmsUser, List<Application> apps) {
                ret.complete(new Object[] { usmsUser, apps });
            }

            public void onLoginFailed(String errMsg, int errCode) {
                ret.complete(new Object[] { errMsg, errCode });
            }
        });
        // Returns at once; callers wait for the result by calling get with a timeout.
        agent.start(loginName, password);
        return ret;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signInFillsTheContextAndHandsBackAppsAndRecords() throws Exception {
        // Seeds one auto-login record on the server before signing in, so the record list loaded
        // into the context has exactly that one entry.
        AutoLoginUserInfo info = new AutoLoginUserInfo();
        info.setUserId("demo");
        info.setAppId("app-site");
        info.setUsername("demo_site");
        info.setPwd("site123");
        HttpRPC.getService(AutoLoginInfoRPCService.class, new URL(server.getRpcUrl())).addOrUpdateAutoLoginInfo(info);

        Object[] ret = login("demo", "demo123").get(20, TimeUnit.SECONDS);
        NIISClientContext ctx = NIISClientContext.getContext();
        USMSUser user = (USMSUser) ret[0];
        assertEquals("demo", user.getLoginName());
        assertEquals(user.getId(), ((USMSUser) ctx.get(NIISClientContext.CURRENT_USER)).getId());
        assertTrue(((USMSToken) ctx.get(NIISClientContext.CUR_USMS_TOKEN)).getTokenId().length() > 0);
        assertEquals("demo123", ctx.get(NIISClientContext.CUR_OAUSER_PASSWORD));
        List<Application> apps = (List<Application>) ret[1];
        // The listener and the context receive the same application list.
        assertEquals(apps, ctx.get(NIISClientContext.CURRENT_USER_APPINFOS));
        assertEquals("办公", apps.get(0).getTabName());
        List<AutoLoginUserInfo> infos = (List<AutoLoginUserInfo>) ctx.get(NIISClientContext.CUR_USER_LOGIN_INFOS);
        assertEquals(1, infos.size());
        assertEquals("demo_site", infos.get(0).getUsername());
    }

    @Test
    public void wrongPasswordReportsUsmsLoginFailed() throws Exception {
        Object[] ret = login("demo", "wrong").get(20, TimeUnit.SECONDS);
        // doLogin rewrites the wrong password into USMS_LOGIN_FAILED, with that code's explanation
        // text as the message.
        assertEquals(NiisErrCodeUtil.getExplain(NiisErrCode.USMS_LOGIN_FAILED), ret[0]);
        assertEquals(NiisErrCode.USMS_LOGIN_FAILED, ret[1]);
    }
}
