/*
 * Tests the Facebook share plug-in through the SDK. Sharing opens a dialog and reports codes 21 to
 * 24 through onResult. Pay and cart events become Facebook app-event log entries, and an invite
 * opens the invite dialog. Logged events are read back from Robolectric's ShadowLog under
 * AppEventsLogger.TAG.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class FBShareSDKTest extends StartedGame {

	/**
	 * titleUrl is the link the dialog must carry as contentUrl; the image URL is never checked.
	 */
	private static final ShareParams SHARE = new ShareParams("Come play", "https://example.com/page", "A new world",
			"https://example.com/share.png");

	/**
	 * Each message logged under that tag, oldest first.
	 */
	private static List<String> events() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppEventsLogger.TAG)) {
			events.add(item.msg);
		}
		return events;
	}

	/**
	 * Returns the activity that share started for result, or null if none was started.
	 */
	private IntentForResult shareDialog() {
		FBShareSDK.getInstance().share(activity, SHARE);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void shareShowsTheDialogAndReportsSuccess() {
		IntentForResult dialog = shareDialog();
		assertEquals("https://example.com/page", dialog.intent.getStringExtra("contentUrl"));
		assertEquals("Come play", dialog.intent.getStringExtra("contentTitle"));
		// RESULT_OK travels through MainActivity and U8SDK.onActivityResult to the plug-in's
		// activity callback, which reports code 23.
		shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, null);
		assertTrue(hasResult("23 plugin share:share successfully."));
	}

	@Test
	public void shareReportsMissingParamsCancelAndError() {
		// A null ShareParams reports 21, and an empty titleUrl counts as incomplete and reports
		// 22.
		FBShareSDK.getInstance().share(activity, null);
		assertTrue(hasResult("21 The method share params is null of plugin share."));
		FBShareSDK.getInstance().share(activity, new ShareParams("Come play", "", "A new world", "x.png"));
		assertTrue(hasResult("22 The method share params is not complete of plugin share."));
		// A cancel with no data reports 24 with a fixed user-cancel text. A cancel that carries an
		// error extra appends that error's text instead.
		shadowOf(activity).receiveResult(shareDialog().intent, Activity.RESULT_CANCELED, null);
		assertTrue(hasResult("24 plugin share:share failed. user canceled."));
		shadowOf(activity).receiveResult(shareDialog().intent, Activity.RESULT_CANCELED,
				new Intent().putExtra("error", "no network"));
		assertTrue(hasResult("24 plugin share:share failed.no network"));
	}

	@Test
	public void payResultLogsThePurchase() {
		// The extension is PayParams as JSON, and price 499 divided by 100 gives value=4.99.
		U8SDK.getInstance().onPayResult(new PayResult(new Gson().toJson(new PayParams(499, "EUR", "Gems", "gems_1"))));
		assertEquals("fb_mobile_purchase value=4.99 currency=EUR", events().get(0));
	}

	@Test
	public void purchaseWithoutCurrencyIsUsdAndOtherExtensionsLogNothing() {
		// JSON without a currency defaults to USD, with 100 giving 1.0. Text that is not JSON logs
		// nothing, so exactly one event remains.
		U8SDK.getInstance().onPayResult(new PayResult("{\"price\":100}"));
		U8SDK.getInstance().onPayResult(new PayResult("order 42 paid"));
		assertEquals("[fb_mobile_purchase value=1.0 currency=USD]", events().toString());
	}

	@Test
	public void addedToCartLogsTheEvent() {
		// A price of 250 hundredths logs value=2.5. Currency, product name and id go in as fb_
		// parameters, and their order is not checked.
		U8SDK.getInstance().onAddedToCart(new PayParams(250, "EUR", "Gems", "gems_1"));
		String event = events().get(0);
		assertTrue(event.startsWith("fb_mobile_add_to_cart value=2.5 "));
		assertTrue(event.contains("fb_currency=EUR") && event.contains("fb_content_type=Gems")
				&& event.contains("fb_content_id=gems_1"));
	}

	@Test
	public void inviteShowsTheDialogWithAppIdLinks() {
		// The plug-in receives onInvite as a listener, and both links carry appID=1 from the test
		// settings.
		U8SDK.getInstance().onInvite();
		Intent invite = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("https://example.com/invite?appID=1", invite.getStringExtra("applinkUrl"));
		assertEquals("https://example.com/invite.png?appID=1", invite.getStringExtra("previewImageUrl"));
	}
}
