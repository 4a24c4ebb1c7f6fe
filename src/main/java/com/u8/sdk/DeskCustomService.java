/*
 * Adapts the custom-service interface to DeskSDK, reports every method name as supported, and
 * forwards show and close to its singleton.
 */
package com.u8.sdk;

import android.app.Activity;

public class DeskCustomService implements ICustomService {

	public DeskCustomService(Activity context) {
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}
	
	@Override
	public void show() {
		DeskSDK.getInstance().show();
	}

	@Override
	public void close() {
		DeskSDK.getInstance().close();
	}
}
