/*
 * Adapts the U8 user plugin interface to GoogleGameSDK. The Activity constructor initializes the
 * singleton from the platform params, and login, logout and switchLogin forward to it.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class GoogleGameUser extends U8UserAdapter{
	
	public GoogleGameUser() {
        
    }
	
	public GoogleGameUser(Activity context) {
		GoogleGameSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}
	
	/**
	 * isSupportMethod checks names against this list through Arrays.contain.
	 */
	private String[] supportedMethods = new String[]{
			"login", "logout", "switchLogin"
	};
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
	

    @Override
    public void login() {
    	GoogleGameSDK.getInstance().login();
    }


    @Override
    public void switchLogin() {
    	GoogleGameSDK.getInstance().switchLogin();
    }

	@Override
	public void logout() {
		GoogleGameSDK.getInstance().logout();
	}

}
