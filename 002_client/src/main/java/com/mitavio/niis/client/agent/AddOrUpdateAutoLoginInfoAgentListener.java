/*
 * Callbacks for an auto-login record upload: start, success with the record, or failure.
 */
package com.mitavio.niis.client.agent;

import com.mitavio.niis.model.app.AutoLoginUserInfo;

public interface AddOrUpdateAutoLoginInfoAgentListener {
	void onStart();
	void onSuccess(AutoLoginUserInfo autoLoginUserInfo);
	void onFailed(String errMsg,int errCode);
}
