package com.welrinix.dbz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.Games;
import com.u8.sdk.DefaultU8SDKListener;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import notice.NoticeServer;

/**
 * The README's start command: does the game's part under Robolectric. It starts MainActivity with
 * the notice stand-in running, signs a player in on the Play Games stand-in, calls login() and
 * prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	private String loginResult;

	@Test
	public void run() throws Exception {
		NoticeServer notice = new NoticeServer(null);
		U8SDK.getInstance().setSDKListener(new DefaultU8SDKListener() {
			@Override
			public void onResult(int code, String msg) {
				System.out.println("onResult(" + code + ", " + msg + ")");
			}

			@Override
			public void onLoginResult(String result) {
				System.out.println("onLoginResult(" + result + ")");
				loginResult = result;
			}
		});
		Robolectric.buildActivity(MainActivity.class).setup();
		Games.signIn("Goku", "player-9000");
		U8SDK.getInstance().getUser().login();
		for (int i = 0; i < 500 && loginResult == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		notice.stop();
		System.out.println(loginResult == null ? "no login result" : "signed in");
	}
}
