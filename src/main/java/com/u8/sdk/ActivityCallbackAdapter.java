package com.u8.sdk;

import android.content.Intent;

/**
 * Does nothing for each activity event; callbacks override the events they handle.
 */
public class ActivityCallbackAdapter {

	public void onStart() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
