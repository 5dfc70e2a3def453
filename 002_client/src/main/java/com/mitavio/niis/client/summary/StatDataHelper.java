/*
 * Base for gathering statistics from a web page inside a hidden browser. startStat picks a path by
 * type. For need_login with an auto-login panel, it runs doStat at once if login has already
 * succeeded; otherwise it triggers a login and waits for the panel's success callback to run
 * doStat. Any other type borrows a hidden browser from the simple browser tab and runs doStat
 * directly. Subclasses implement doStat and report through the fire methods, which forward each
 * event to the registered StatDataListeners.
 */
package com.mitavio.niis.client.summary;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.mitavio.niis.client.ui.tabs.AutoLoginBrowserPanel;
import com.mitavio.niis.client.ui.tabs.AutoLoginListener;
import com.mitavio.niis.client.ui.tabs.SimpleBrowserTab;

import java.util.ArrayList;
import java.util.List;

public abstract class StatDataHelper {
	/**
	 * Reused across runs; a new hidden browser is fetched only while this is null.
	 */
	protected JWebBrowser jwb = null;
	public static final String TYPE_NEED_LOGIN = "need_login";
	public static final String TYPE_PLAIN = "plain";
	private String type = TYPE_PLAIN;
	private AutoLoginBrowserPanel autoLoginBrowserPanel = null;
	private SimpleBrowserTab simpleBrowserTab = null;
	
	protected String status;
	protected StatData result = null;
	
	private List<StatDataListener>sdls = new ArrayList<StatDataListener>();
	public void addStatDataListener(StatDataListener sdl){
		if(sdl != null){
			sdls.add(sdl);
		}
	}
	
	public void removeAllStatDataListeners() {
		sdls.clear();
	}
	
	public void setWebBrowser(JWebBrowser jwb){
		this.jwb = jwb;
	}
	public StatData getResult() {
		return result;
	}

	public void setResult(StatData result) {
		this.result = result;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public JWebBrowser getJwb() {
		return jwb;
	}

	public void setJwb(JWebBrowser jwb) {
		this.jwb = jwb;
	}

	public List<StatDataListener> getSdls() {
		return sdls;
	}

	public void setSdls(List<StatDataListener> sdls) {
		this.sdls = sdls;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public AutoLoginBrowserPanel getAutoLoginBrowserPanel() {
		return autoLoginBrowserPanel;
	}


	public void setAutoLoginBrowserPanel(
			AutoLoginBrowserPanel autoLoginBrowserPanel) {
		this.autoLoginBrowserPanel = autoLoginBrowserPanel;
		// Subscribes this helper to the panel's login events, which is how a pending need_login
		// run resumes once login succeeds.
		autoLoginBrowserPanel.addAutoLoginListener(autoLoginListener);
	}

	public SimpleBrowserTab getSimpleBrowserTab() {
		return simpleBrowserTab;
	}


	public void setSimpleBrowserTab(SimpleBrowserTab simpleBrowserTab) {
		this.simpleBrowserTab = simpleBrowserTab;
	}


	public void startStat(){
		try{
			if(TYPE_NEED_LOGIN.equals(type) && autoLoginBrowserPanel != null){
				if(autoLoginBrowserPanel.isLoginSucceed()){
					fireOnStatStarted();
					if(jwb == null){
						jwb = autoLoginBrowserPanel.getNewHiddenBrowser();
					}
					doStat();
				}else{
					// When login has not succeeded, a panel reporting isNaved is asked to reLogin,
					// otherwise onShow is called; no stat event fires until onAutoLoginSucced.
					if(autoLoginBrowserPanel.isNaved()){
						autoLoginBrowserPanel.reLogin();
					}else{
						autoLoginBrowserPanel.onShow();
					}
				}
			}else{
				fireOnStatStarted();
				// This path requires simpleBrowserTab to be set; if it is null, the exception is
				// caught below and reported as failure -1.
				if(jwb == null){
					jwb = simpleBrowserTab.getNewHiddenBrowser();
				}
				doStat();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			fireOnStatFailed(-1, "Unknow Error");
		}
	}
	
	public abstract void doStat();
	
	protected void fireOnStatStarted(){
		for(StatDataListener sdl:sdls){
			sdl.onStatStarted();
		}
	}
	
	protected void fireOnStatSucceed(StatData sd){
		// The result is stored before listeners are notified, so a listener calling getResult sees
		// the new data.
		this.result = sd;
		for(StatDataListener sdl:sdls){
			sdl.onStatSucceed(sd);
		}
	}
	
	protected void fireOnStatFailed(int code,String errMsg){
		for(StatDataListener sdl:sdls){
			sdl.onStatFailed(code, errMsg);
		}
	}
	
	protected void fireOnAutoLoginStarted(){
		for(StatDataListener sdl:sdls){
			sdl.onAutoLoginStarted();
		}
	}
	
	protected void fireOnAutoLoginFailed(){
		for(StatDataListener sdl:sdls){
			sdl.onAutoLoginFailed();
		}
	}
	
	protected void fireOnAutoLoginTimeout(){
		for(StatDataListener sdl:sdls){
			sdl.onAutoLoginTimeout();
		}
	}
	
	protected void fireOnAutoLoginNeedUserInteractive(){
		for(StatDataListener sdl:sdls){
			sdl.onAutoLoginNeedUserInteractive();
		}
	}
	
	/**
	 * Forwards the panel's login events to stat listeners; on success it runs the same
	 * start-and-doStat steps as the logged-in branch of startStat.
	 */
	private AutoLoginListener autoLoginListener = new AutoLoginListener(){

		@Override
		public void onAutoLoginStarted() {
			fireOnAutoLoginStarted();
		}

		@Override
		public void onAutoLoginFailed() {
			fireOnAutoLoginFailed();
		}

		@Override
		public void onAutoLoginSucced() {
			fireOnStatStarted();
			if(jwb == null){
				jwb = autoLoginBrowserPanel.getNewHiddenBrowser();
			}
			doStat();
		}

		@Override
		public void onNeedUserInteractive() {
			fireOnAutoLoginNeedUserInteractive();
		}

		@Override
		public void onAutoLoginTimeout() {
			fireOnAutoLoginTimeout();
		}
		
	};
}
