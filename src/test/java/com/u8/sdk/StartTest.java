/*
 * Checks that starting the game reports each plug-in's init through onResult in creation order and
 * installs the Google user and desk service plug-ins.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends StartedGame {

	@Test
	public void startCreatesEachPluginAndReportsItsInit() {
		assertEquals(Arrays.asList("1 google game service sdk init success", "1 desk custom service init success",
				"1 plugin share of share sdk init successfully"), results);
		assertTrue(U8SDK.getInstance().getUser() instanceof GoogleGameUser);
		assertTrue(U8SDK.getInstance().getCustomService() instanceof DeskCustomService);
	}
}
