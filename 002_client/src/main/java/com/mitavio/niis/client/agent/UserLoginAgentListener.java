/*
 * Login callbacks: start, success with the user and their applications, or failure with message
 * and code.
 */
package com.mitavio.niis.client.agent;

import com.mitavio.niis.model.app.Application;
import com.mitavio.usm.model.USMSUser;

import java.util.List;

public interface UserLoginAgentListener {
	void onLoginStart();
	void onLoginSuc(USMSUser usmsUser,List<Application> apps);
	void onLoginFailed(String errMsg,int errCode);
}
