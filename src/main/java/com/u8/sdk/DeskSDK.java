/*
 * Opens a Zendesk support screen through a lazily created singleton. show tags contact requests
 * with the current role's VIP and level, read when the tags are requested. It can limit articles
 * to the categories listed in the desk_categoryIds parameter, then shows the screen on the SDK
 * context.
 */
package com.u8.sdk;

import android.text.TextUtils;

import com.u8.sdk.log.Log;
import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;
import com.zendesk.sdk.support.SupportActivity;

import java.util.Arrays;
import java.util.List;

public class DeskSDK {

	private static DeskSDK instance;

	private DeskSDK() {

	}

	public static DeskSDK getInstance() {
		if (instance == null) {
			instance = new DeskSDK();
		}
		return instance;
	}

	public void show() {
		Log.e("U8SDK", "调用helper成功！");
		SupportActivity.Builder builder = new SupportActivity.Builder()
				.withContactConfiguration(new ZendeskFeedbackConfiguration() {
					private static final long serialVersionUID = 1L;

					@Override
					public List<String> getTags() {
						return Arrays.asList("VIP:" + U8SDK.getInstance().getRoleData().getVip(),
								"Level:" + U8SDK.getInstance().getRoleData().getRoleLevel());
					}

					@Override
					public String getRequestSubject() {
						return null;
					}

					@Override
					public String getAdditionalInfo() {
						return null;
					}

				});
		String categoryIdStr = U8SDK.getInstance().getSDKParams().getString("desk_categoryIds");
		if (!TextUtils.isEmpty(categoryIdStr)) {
			String[] cs = categoryIdStr.split(",");
			long[] categoryIds = new long[cs.length];
			for (int i = 0; i < cs.length; i++) {
				// Each comma-separated entry must parse as a long: "12,34" gives {12, 34}, while a
				// blank or spaced entry makes parseLong throw out of show.
				categoryIds[i] = Long.parseLong(cs[i]);
			}

			builder.withArticlesForCategoryIds(categoryIds);
		}

		builder.show(U8SDK.getInstance().getContext());
	}

	public void close() {
	}
}
