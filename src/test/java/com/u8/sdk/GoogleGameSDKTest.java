/*
 * Drives the Google Play Games user plug-in through U8SDK and checks what reaches listeners and
 * the screen. These checks cover the login JSON, the sign-in screen with request code 9001, the
 * device-id fallback when sign-in is canceled, and the notice dialogs filled from a local
 * NoticeServer. The update prompts that auth results produce are checked as well. Games.signIn
 * sets the player the plug-in will find. Because login finishes asynchronously, tests use waitFor,
 * which pumps the main looper until the expected result appears.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.u8.sdk.verify.UToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import notice.NoticeServer;

public class GoogleGameSDKTest extends StartedGame {

	/**
	 * Given to NoticeServer in the notice tests, which then expect the notice WebView to load
	 * exactly this URL.
	 */
	private static final String NOTICE = "http://127.0.0.1:" + NoticeServer.PORT + "/notice.html";
	/**
	 * Sent as a UToken extension and expected back as the data of the VIEW intent the prompt
	 * opens.
	 */
	private static final String UPDATE_URL = "https://example.com/game.apk";

	private NoticeServer server;

	/**
	 * Every instance uses the same PORT, so a server a test started is stopped before the next
	 * test; tests without one leave server null.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Logs in and returns the newest login JSON. waitFor fails the test if none arrives within
	 * five seconds.
	 */
	private JSONObject login() throws Exception {
		U8SDK.getInstance().getUser().login();
		waitFor(() -> !logins.isEmpty());
		return new JSONObject(logins.get(logins.size() - 1));
	}

	/**
	 * Waits until the plug-in starts an activity for result, removes it from the queue and checks
	 * that its request code is 9001.
	 */
	private IntentForResult signInScreen() throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9001, screen.requestCode);
		return screen;
	}

	/** The notice dialog's page, its content laid out as showing it would. */
	private static WebView pageOf(android.support.v7.app.AlertDialog notice) {
		// The support AlertDialog here exposes only its window; the framework Dialog that owns the
		// window is its callback.
		Dialog dialog = (Dialog) notice.getWindow().getCallback();
		// Dialog.create builds the content views without showing the dialog, so the WebView exists
		// to be found.
		dialog.create();
		return findWebView(dialog.getWindow().getDecorView());
	}

	/**
	 * Depth-first search of the view tree that returns the first WebView found, or null.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// The instanceof check in the loop condition keeps leaf views from being cast to
		// ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void loginPostsIdsThenGivesThePlayer() throws Exception {
		// With no notice URL, the test expects login to finish without any notice dialog.
		server = new NoticeServer(null);
		Games.signIn("Goku", "player-1");
		U8SDK.getInstance().getUser().login();
		// login shows the progress dialog synchronously, before any waiting.
		ShadowProgressDialog loading = shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog());
		assertEquals("Loading", loading.getMessage());
		waitFor(() -> !logins.isEmpty());
		JSONObject player = new JSONObject(logins.get(0));
		assertEquals("Goku", player.getString("name"));
		assertEquals("player-1", player.getString("playerId"));
		// deviceID must be 32 lowercase hex digits, the format DeviceUtil's %032x gives an MD5
		// digest.
		assertEquals(1, player.getInt("version"));
		assertEquals("com.welrinix.dbz", player.getString("applicationID"));
		assertTrue(player.getString("deviceID").matches("[0-9a-f]{32}"));
		// The same JSON is also reported through onResult with code 4.
		assertTrue(hasResult("4 " + logins.get(0)));
		// The first notice request carries appID and channelID, both 1 in the test settings.
		assertTrue(server.lastRequest.startsWith("/notice/first?"));
		assertTrue(server.lastRequest.contains("appID=1") && server.lastRequest.contains("channelID=1"));
		// The loading dialog is dismissed once login completes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginRepeatedWithinThreeSecondsIsIgnored() throws Exception {
		Games.signIn("Goku", "player-1");
		U8SDK.getInstance().getUser().login();
		// This call comes right after the first, inside three seconds, so only one dialog and one
		// login result appear.
		U8SDK.getInstance().getUser().login();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		waitFor(() -> !logins.isEmpty());
		assertEquals(1, logins.size());
	}

	@Test
	public void noticeWithUrlShowsItsPageAndCloseSignsIn() throws Exception {
		server = new NoticeServer(NOTICE);
		Games.signIn("Goku", "player-1");
		U8SDK.getInstance().getUser().login();
		GoogleGameSDK sdk = GoogleGameSDK.getInstance();
		// Read directly from the plug-in's field, which this same-package test can reach.
		waitFor(() -> sdk.firstNoticeDialog != null);
		WebView page = pageOf(sdk.firstNoticeDialog);
		assertEquals(NOTICE, shadowOf(page).getLastLoadedUrl());
		// Finishing the page load is what shows the notice. No login result arrives until the
		// notice is closed.
		shadowOf(page).getWebViewClient().onPageFinished(page, NOTICE);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown.isShowing());
		assertTrue(logins.isEmpty());
		// The negative button closes the notice and lets sign-in continue to the login result.
		shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !logins.isEmpty());
		assertFalse(shown.isShowing());
	}

	@Test
	public void failedNoticeRequestStillSignsIn() throws Exception {
		// No NoticeServer runs here, so the notice request fails, yet login still returns the
		// player.
		Games.signIn("Goku", "player-1");
		assertEquals("Goku", login().getString("name"));
	}

	@Test
	public void signInScreenResultOkConnectsAgain() throws Exception {
		// No player is signed in, so login opens the sign-in screen instead of giving a result.
		U8SDK.getInstance().getUser().login();
		IntentForResult screen = signInScreen();
		assertTrue(logins.isEmpty());
		Games.signIn("Goku", "player-1");
		// RESULT_OK makes the plug-in connect again, and this time it finds the player signed in
		// just before.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
		waitFor(() -> !logins.isEmpty());
		assertEquals("player-1", new JSONObject(logins.get(0)).getString("playerId"));
	}

	@Test
	public void cancelledSignInFallsBackToDeviceIdLogin() throws Exception {
		U8SDK.getInstance().getUser().login();
		// The fallback result is read without waitFor, so it arrives before receiveResult returns.
		// It has no Games fields, only the app and device ids.
		shadowOf(activity).receiveResult(signInScreen().intent, Activity.RESULT_CANCELED, null);
		JSONObject device = new JSONObject(logins.get(0));
		assertFalse(device.has("name"));
		assertEquals("com.welrinix.dbz", device.getString("applicationID"));
		assertTrue(device.getString("deviceID").matches("[0-9a-f]{32}"));
		assertTrue(hasResult("4 " + logins.get(0)));
	}

	@Test
	public void unresolvedFailureReportsItsMessage() {
		// Error code 1 with no resolution: the message goes out as result 5, and an alert saying
		// "login with error" appears.
		GoogleGameSDK.getInstance().onConnectionFailed(new ConnectionResult(1, null, "SERVICE_MISSING"));
		assertTrue(hasResult("5 SERVICE_MISSING"));
		assertEquals("login with error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void switchLoginAsksForAnotherPlayerAndLogoutSignsOut() throws Exception {
		Games.signIn("Goku", "player-1");
		assertEquals("Goku", login().getString("name"));
		// switchLogin brings back the sign-in screen even with a player signed in, and the new
		// player gives a second login.
		U8SDK.getInstance().getUser().switchLogin();
		IntentForResult screen = signInScreen();
		Games.signIn("Vegeta", "player-2");
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
		waitFor(() -> logins.size() == 2);
		assertEquals("Vegeta", new JSONObject(logins.get(1)).getString("name"));
		U8SDK.getInstance().getUser().logout();
		// logout leaves Games with no current player.
		assertNull(Games.Players.current);
	}

	@Test
	public void userPluginSupportsExactlyItsThreeMethods() {
		U8UserAdapter user = U8SDK.getInstance().getUser();
		// Exactly these three names are supported; any other, such as pay, is not.
		assertTrue(user.isSupportMethod("login") && user.isSupportMethod("logout") && user.isSupportMethod("switchLogin"));
		assertFalse(user.isSupportMethod("pay"));
	}

	@Test
	public void roleUpdatePostsTheRoleAndShowsTheReturnedNotice() throws Exception {
		server = new NoticeServer(NOTICE);
		// A role update makes the plug-in request /notice/second with the role and show the
		// returned page.
		U8SDK.getInstance().onUpdateRole(new RoleExtraData("r1", "Goku", 10, "s1", "cp1", 3));
		GoogleGameSDK sdk = GoogleGameSDK.getInstance();
		waitFor(() -> sdk.secondNoticeDialog != null);
		assertTrue(server.lastRequest.startsWith("/notice/second?"));
		// Each pair is checked as a substring, so order and extra fields do not matter; vip is not
		// checked.
		for (String field : new String[] { "appID=1", "channelID=1", "roleID=r1", "roleName=Goku", "roleLevel=10",
				"serverID=s1", "cpChannelID=cp1" }) {
			assertTrue(field, server.lastRequest.contains(field));
		}
		WebView page = pageOf(sdk.secondNoticeDialog);
		assertEquals(NOTICE, shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().onPageFinished(page, NOTICE);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void updatePromptConfirmOpensTheUrl() {
		// The UToken fields carry the update: user id "false" means not forced, the user name is
		// the message and the extension is the URL.
		U8SDK.getInstance().onAuthResult(new UToken("false", "A new version is out", UPDATE_URL));
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tips", shadowOf(tips).getTitle());
		assertEquals("A new version is out", shadowOf(tips).getMessage());
		// A prompt that is not forced keeps its cancel button visible.
		assertEquals(View.VISIBLE, tips.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// Confirming opens the URL with an ACTION_VIEW intent.
		tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(UPDATE_URL, open.getDataString());
	}

	@Test
	public void forcedUpdatePromptHasNoCancelAndShowsOnce() {
		// User id "true" forces the update, so the cancel button is gone.
		U8SDK.getInstance().onAuthResult(new UToken("true", "Update now", UPDATE_URL));
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, tips.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// While the forced prompt is up, a further auth result shows no new dialog.
		U8SDK.getInstance().onAuthResult(new UToken("false", "Update again", UPDATE_URL));
		assertSame(tips, ShadowAlertDialog.getLatestAlertDialog());
	}
}
