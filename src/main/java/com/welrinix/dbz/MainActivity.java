/*
 * Passes the activity's creation, start and results on to the SDK singleton.
 */
package com.welrinix.dbz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.u8.sdk.U8SDK;

/**
 * The launcher activity: starts the SDK and hands it the activity's events.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs in onCreate, so it comes before onStart and every forwarded result. Listeners
		// must be set before the activity is created to receive the init reports.
		U8SDK.getInstance().init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		U8SDK.getInstance().onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
