package com.u8.sdk;

/**
 * A user plug-in that supports nothing; plug-ins override what they support.
 */
public class U8UserAdapter {

	public boolean isSupportMethod(String methodName) {
		return false;
	}

	public void login() {
	}

	public void logout() {
	}

	public void switchLogin() {
	}
}
