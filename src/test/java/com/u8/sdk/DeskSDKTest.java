/*
 * Checks that after a role update, showing the custom service opens the Zendesk support screen
 * with fixed category ids and tags taken from the role.
 */
package com.u8.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;
import com.zendesk.sdk.support.SupportActivity;

import org.junit.Test;

import java.util.Arrays;

public class DeskSDKTest extends StartedGame {

	@Test
	public void helpDeskOpensWithRoleTagsAndCategories() {
		// VIP 3 and level 10 here become the tags VIP:3 and Level:10 asserted below.
		U8SDK.getInstance().onUpdateRole(new RoleExtraData("r1", "Goku", 10, "s1", "cp1", 3));
		U8SDK.getInstance().getCustomService().show();
		Intent support = shadowOf(activity).getNextStartedActivity();
		assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());
		// Ids 12 and 34 are not part of the role data.
		assertArrayEquals(new long[] { 12, 34 }, support.getLongArrayExtra(SupportActivity.EXTRA_CATEGORY_IDS));
		ZendeskFeedbackConfiguration contact = (ZendeskFeedbackConfiguration) support
				.getSerializableExtra(SupportActivity.EXTRA_CONTACT_CONFIGURATION);
		assertEquals(Arrays.asList("VIP:3", "Level:10"), contact.getTags());
	}
}
