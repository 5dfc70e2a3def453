/*
 * Each start call runs one sign-in on a new thread. doLogin authenticates, fetches the user's
 * applications and auto-login records, and stores them in the shared context. Every registered
 * listener hears start, then success or failure, on that thread and not on the Swing event thread.
 * Listeners are kept in a copy-on-write list, so firing iterates over a snapshot that adding or
 * removing a listener inside a callback does not disturb.
 */
package com.mitavio.niis.client.agent;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.niis.client.NIISClientContext;
import com.mitavio.niis.common.NiisErrCode;
import com.mitavio.niis.common.NiisErrCodeUtil;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.AutoLoginUserInfo;
import com.mitavio.niis.service.rpc.ApplicationAuthorizationService;
import com.mitavio.niis.service.rpc.AutoLoginInfoRPCService;
import com.mitavio.usm.common.USMSToken;
import com.mitavio.usm.model.USMSUser;
import com.mitavio.usm.service.USMSAuthService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signs the user in on a background thread, loads the user's applications and auto-login records
 * into the client context, and reports the outcome to listeners.
 */
public class UserLoginAgent {
	private List<UserLoginAgentListener> listeners = new CopyOnWriteArrayList<UserLoginAgentListener>();

	/**
	 * Uses the runtime class name, so subclasses get their own thread name.
	 */
	protected String getThreadName(){
		return this.getClass().getName() + "-Thread";
	}
	public void addListener(UserLoginAgentListener lis) {
		// A listener already present by equals is skipped, so each one fires once per event.
		if (!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}

	public void removeListener(UserLoginAgentListener lis) {
		listeners.remove(lis);
	}

	public void removeAllListeners() {
		listeners.clear();
	}

	public void start(final String loginName, final String password) {
		new Thread(getThreadName()){
			public void run(){
				UserLoginAgent.this.fireOnLoginStart();
				try {
					List<Application> apps = doLogin(loginName, password);
					// The user is read back from the context, where doLogin has just put it.
					UserLoginAgent.this.fireOnLoginSuc((USMSUser)NIISClientContext.getContext().get(NIISClientContext.CURRENT_USER), apps);
				}catch(HttpRPCException ex) {
					ex.printStackTrace();
					UserLoginAgent.this.fireOnLoginFailed(ex.getMessage(), ex.getCode());
				}catch(MalformedURLException ex) {
					ex.printStackTrace();
					// A bad server address and any other error both report code 12, each with a
					// different fixed message; only HttpRPCException passes its own message and
					// code through.
					UserLoginAgent.this.fireOnLoginFailed("服务器地址错误", 12);
				}catch(Throwable th){
					th.printStackTrace();
					UserLoginAgent.this.fireOnLoginFailed("服务器内部错误", 12);
				}
			}
		}.start();
	}

	/**
	 * Signs in at the server address in the shared context, then loads the user's applications and
	 * auto-login records and puts them, with the user and token, into the context.
	 */
	private List<Application> doLogin(String loginName, String password) throws MalformedURLException, HttpRPCException{
		NIISClientContext context = NIISClientContext.getContext();
		URL url = new URL((String)context.get(NIISClientContext.CUR_NIIS_SERVER_ADDR));
		USMSToken token;
		try {
			token = HttpRPC.getService(USMSAuthService.class, url).login(loginName, password);
		}catch(HttpRPCException ex) {
			// the server was reached and refused the user
			if (ex.getCode() == NiisErrCode.NETWORK_ERROR) {
				throw ex;
			}
			// Any other login error is replaced by USMS_LOGIN_FAILED and its explanation text, so
			// a wrong password reaches listeners as that code.
			throw new HttpRPCException(NiisErrCodeUtil.getExplain(NiisErrCode.USMS_LOGIN_FAILED), NiisErrCode.USMS_LOGIN_FAILED);
		}
		USMSUser user = token.getUser();
		// Exceptions from these two calls propagate unchanged.
		List<Application> apps = HttpRPC.getService(ApplicationAuthorizationService.class, url).auth(user.getId());
		List<AutoLoginUserInfo> infos = HttpRPC.getService(AutoLoginInfoRPCService.class, url).getAutoLoginInfoByUserId(user.getId());
		// The context is written only after all three calls succeed; a failure anywhere leaves the
		// earlier values in place.
		context.put(NIISClientContext.CURRENT_USER, user);
		context.put(NIISClientContext.CUR_USMS_TOKEN, token);
		context.put(NIISClientContext.CUR_OAUSER_PASSWORD, password);
		context.put(NIISClientContext.CURRENT_USER_APPINFOS, apps);
		context.put(NIISClientContext.CUR_USER_LOGIN_INFOS, infos);
		return apps;
	}

	protected void fireOnLoginStart(){
		for(UserLoginAgentListener lis:listeners){
			lis.onLoginStart();
		}
	}

	protected void fireOnLoginSuc(USMSUser user, List<Application> apps){
		for(UserLoginAgentListener lis:listeners){
			lis.onLoginSuc(user, apps);
		}
	}
	protected void fireOnLoginFailed(String errMsg,int errCode){
		for(UserLoginAgentListener lis:listeners){
			lis.onLoginFailed(errMsg,errCode);
		}
	}
}
