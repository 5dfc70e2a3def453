/*
 * Events from a StatDataHelper run: stat progress plus the auto-login steps before a need_login
 * stat.
 */
package com.mitavio.niis.client.summary;

public interface StatDataListener {
	void onStatStarted();
	void onStatSucceed(StatData statData);
	void onStatFailed(int errorCode,String errMsg);
	
	void onAutoLoginStarted();
	void onAutoLoginFailed();
	void onAutoLoginNeedUserInteractive();
	void onAutoLoginTimeout();
}
