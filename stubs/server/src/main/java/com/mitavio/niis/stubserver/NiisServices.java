package com.mitavio.niis.stubserver;

import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.AutoLoginUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NIIS server's services, the members the client calls only: the application
 * tree for a user (ApplicationAuthorizationService.auth) and the users' auto-login records
 * (AutoLoginInfoRPCService), kept in memory while the server runs.
 */
public class NiisServices {
    final Authorization authorization;
    final AutoLoginInfo autoLoginInfo = new AutoLoginInfo();

    NiisServices(List<Application> apps) {
        authorization = new Authorization(apps);
    }

    public static class Authorization {
        private final List<Application> apps;

        Authorization(List<Application> apps) {
            this.apps = apps;
        }

        /** Every user is given the whole tree. */
        public List<Application> auth(String userId) {
            return apps;
        }
    }

    public static class AutoLoginInfo {
        /** userId + " " + appId to the record */
        private final Map<String, AutoLoginUserInfo> records = new LinkedHashMap<String, AutoLoginUserInfo>();

        public synchronized void addOrUpdateAutoLoginInfo(AutoLoginUserInfo info) {
            records.put(info.getUserId() + " " + info.getAppId(), info);
        }

        public synchronized List<AutoLoginUserInfo> getAutoLoginInfoByUserId(String userId) {
            List<AutoLoginUserInfo> ret = new ArrayList<AutoLoginUserInfo>();
            for (AutoLoginUserInfo info : records.values()) {
                if (info.getUserId().equals(userId)) {
                    ret.add(info);
                }
            }
            return ret;
        }
    }
}
