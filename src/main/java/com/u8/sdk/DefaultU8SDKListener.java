package com.u8.sdk;

import com.u8.sdk.verify.UToken;

/**
 * Does nothing for each SDK event; listeners override the events they handle.
 */
public class DefaultU8SDKListener {

	public void onResult(int code, String msg) {
	}

	public void onLoginResult(String result) {
	}

	public void onAuthResult(UToken authResult) {
	}

	public void onPayResult(PayResult result) {
	}

	public void onAddedToCart(PayParams params) {
	}

	public void onInvite() {
	}

	public void onUpdateRole(RoleExtraData roleData) {
	}
}
