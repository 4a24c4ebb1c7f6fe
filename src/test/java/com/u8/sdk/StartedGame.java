package com.u8.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.Games;
import com.welrinix.dbz.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test starts as a new process does: no SDK yet, no player signed in, the game's listener
 * set, then MainActivity started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGame {

	/** Each onResult as "code msg". */
	protected final List<String> results = new ArrayList<String>();
	protected final List<String> logins = new ArrayList<String>();
	protected MainActivity activity;

	@Before
	public void startGame() throws Exception {
		for (Class<?> singleton : new Class<?>[] { U8SDK.class, GoogleGameSDK.class, FBShareSDK.class }) {
			for (Field field : singleton.getDeclaredFields()) {
				if (field.getType() == singleton) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		Games.signOut(null);
		U8SDK.getInstance().setSDKListener(new DefaultU8SDKListener() {
			@Override
			public void onResult(int code, String msg) {
				results.add(code + " " + msg);
			}

			@Override
			public void onLoginResult(String result) {
				logins.add(result);
			}
		});
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main thread's tasks until the condition holds, for five seconds at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected boolean hasResult(String codeAndMsg) {
		return results.contains(codeAndMsg);
	}
}
