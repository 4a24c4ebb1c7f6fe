/*
 * A process-wide singleton that holds the game activity, the settings from the asset file, the
 * user and custom-service plug-ins and the latest role data. init must run first because it fills
 * those fields. Before init, getAppID, getCurrChannel and runOnMainThread throw
 * NullPointerException, and the other getters return null. Game code and plug-ins register
 * listeners and activity callbacks. Each on... method passes its event to every registered one in
 * the order they were added. A listener must be registered before init to receive the init
 * reports.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;

import com.u8.sdk.log.Log;
import com.u8.sdk.verify.UToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class U8SDK {

	/**
	 * Read from the activity's assets. If it cannot be opened, init logs the error and continues
	 * with no settings, so getInt on any key later throws.
	 */
	private static final String CONFIG_FILE = "developer_config.properties";

	/**
	 * Made on the first getInstance call and kept afterwards. StartedGame resets it to null by
	 * reflection so that each test starts fresh.
	 */
	private static U8SDK instance;
	private Activity context;
	private SDKParams sdkParams;
	private RoleExtraData roleData;
	private U8UserAdapter user;
	private ICustomService customService;
	/**
	 * There is no removal. Each setSDKListener call appends, so registering the same listener
	 * twice delivers every event to it twice.
	 */
	private final List<DefaultU8SDKListener> listeners = new ArrayList<DefaultU8SDKListener>();
	private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();

	private U8SDK() {

	}

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/**
	 * Keeps the activity, loads the settings asset and creates the plug-ins, each of which
	 * reports its init through onResult.
	 */
	public void init(Activity context) {
		// Kept first, because runOnMainThread depends on it and the plug-ins created below receive
		// it.
		this.context = context;
		Properties props = new Properties();
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			props.load(in);
		} catch (IOException e) {
			// A missing or unreadable file leaves props empty, so every getString returns null
			// instead of init failing.
			Log.e("U8SDK", "load " + CONFIG_FILE + " failed: " + e);
		}
		this.sdkParams = new SDKParams(props);
		// Creation order sets the order of init reports. StartTest expects the Google game report,
		// then the desk report sent below, then the share report.
		this.user = new GoogleGameUser(context);
		this.customService = new DeskCustomService(context);
		onResult(1, "desk custom service init success");
		// Receives the settings loaded above, so this call must stay after sdkParams is assigned.
		FBShareSDK.getInstance().initSDK(sdkParams);
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public int getAppID() {
		// Trims and parses the appID setting. A missing or non-numeric value throws instead of
		// giving a default.
		return sdkParams.getInt("appID");
	}

	public int getCurrChannel() {
		return sdkParams.getInt("channelID");
	}

	public RoleExtraData getRoleData() {
		return roleData;
	}

	public U8UserAdapter getUser() {
		return user;
	}

	public ICustomService getCustomService() {
		return customService;
	}

	public void runOnMainThread(Runnable runnable) {
		// Activity.runOnUiThread runs the task at once when already on the UI thread and otherwise
		// posts it.
		context.runOnUiThread(runnable);
	}

	public void setSDKListener(DefaultU8SDKListener listener) {
		listeners.add(listener);
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		activityCallbacks.add(callback);
	}

	public void onResult(int code, String msg) {
		// Logs first, then notifies listeners in registration order.
		Log.d("U8SDK", "onResult(" + code + "): " + msg);
		for (DefaultU8SDKListener listener : listeners) {
			listener.onResult(code, msg);
		}
	}

	public void onLoginResult(String result) {
		for (DefaultU8SDKListener listener : listeners) {
			listener.onLoginResult(result);
		}
	}

	public void onAuthResult(UToken authResult) {
		for (DefaultU8SDKListener listener : listeners) {
			listener.onAuthResult(authResult);
		}
	}

	public void onPayResult(PayResult result) {
		for (DefaultU8SDKListener listener : listeners) {
			listener.onPayResult(result);
		}
	}

	public void onAddedToCart(PayParams params) {
		for (DefaultU8SDKListener listener : listeners) {
			listener.onAddedToCart(params);
		}
	}

	public void onInvite() {
		for (DefaultU8SDKListener listener : listeners) {
			listener.onInvite();
		}
	}

	public void onUpdateRole(RoleExtraData roleData) {
		// Stored before notifying, so a listener that calls getRoleData already sees the new role.
		this.roleData = roleData;
		for (DefaultU8SDKListener listener : listeners) {
			listener.onUpdateRole(roleData);
		}
	}

	public void onStart() {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onStart();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
