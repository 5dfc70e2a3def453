/*
 * Sends one auto-login record to the server on a background thread and reports the outcome to
 * registered listeners. start spawns a thread that fires onStart, reads the server address from
 * the shared client context, builds an RPC proxy for it and calls the add-or-update service.
 * Success fires onSuccess with the same record, and any exception becomes a single onFailed call.
 * Listener callbacks run on that worker thread, not the caller's.
 */
package com.mitavio.niis.client.agent;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.niis.client.NIISClientContext;
import com.mitavio.niis.model.app.AutoLoginUserInfo;
import com.mitavio.niis.service.rpc.AutoLoginInfoRPCService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddOrUpdateAutoLoginInfoAgent {
	/**
	 * Copied on write, so adds and removes from the caller's thread are safe while the worker
	 * thread fires events.
	 */
	private List<AddOrUpdateAutoLoginInfoAgentListener>listeners = new CopyOnWriteArrayList<AddOrUpdateAutoLoginInfoAgentListener>();
	
	protected String getThreadName(){
		return this.getClass().getName() + "-Thread";
	}
	public void addListener(AddOrUpdateAutoLoginInfoAgentListener lis) {
		// A listener that is already registered is ignored, so it is notified only once per event.
		if (!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}
	
	public void removeListener(AddOrUpdateAutoLoginInfoAgentListener lis) {
		listeners.remove(lis);
	}
	
	public void removeAllListeners() {
		listeners.clear();
	}
	
	public void start(final AutoLoginUserInfo info) {
		new Thread(getThreadName()){
			public void run(){
				AddOrUpdateAutoLoginInfoAgent.this.fireOnStart();
				try {
					doAddOrUpdate(info);
					AddOrUpdateAutoLoginInfoAgent.this.fireOnSucceed(info);
				}catch(HttpRPCException ex) {
					ex.printStackTrace();
					AddOrUpdateAutoLoginInfoAgent.this.fireOnFailed(ex.getMessage(), ex.getCode());
				}catch(MalformedURLException ex) {
					ex.printStackTrace();
					AddOrUpdateAutoLoginInfoAgent.this.fireOnFailed("服务器地址错误", 12);
				}catch(Throwable th){
					th.printStackTrace();
					AddOrUpdateAutoLoginInfoAgent.this.fireOnFailed("服务器内部错误", 12);
				}
			}
		}.start();
	}
	
	private void doAddOrUpdate(AutoLoginUserInfo info) throws MalformedURLException, HttpRPCException{
		// The address must already be stored in the context; a missing or malformed value ends in
		// onFailed instead of a call.
		String addr = (String)NIISClientContext.getContext().get(NIISClientContext.CUR_NIIS_SERVER_ADDR);
		AutoLoginInfoRPCService service = HttpRPC.getService(AutoLoginInfoRPCService.class, new URL(addr));
		service.addOrUpdateAutoLoginInfo(info);
	}
	
	protected void fireOnStart(){
		for(AddOrUpdateAutoLoginInfoAgentListener lis:listeners){
			lis.onStart();
		}
	}

	protected void fireOnSucceed(AutoLoginUserInfo info){
		for(AddOrUpdateAutoLoginInfoAgentListener lis:listeners){
			lis.onSuccess(info);
		}
	}
	protected void fireOnFailed(String errMsg,int errCode){
		for(AddOrUpdateAutoLoginInfoAgentListener lis:listeners){
			lis.onFailed(errMsg,errCode);
		}
	}
}
