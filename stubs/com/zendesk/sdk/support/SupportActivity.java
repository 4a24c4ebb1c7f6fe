// Stand-in for Zendesk's support screen: an empty activity that its Builder starts with the contact
// configuration and the article category ids as extras. Not the real library.
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;

public class SupportActivity extends Activity {

    public static final String EXTRA_CONTACT_CONFIGURATION = "contactConfiguration";
    public static final String EXTRA_CATEGORY_IDS = "categoryIds";

    public static class Builder {
        private final Intent intent = new Intent();

        public Builder withContactConfiguration(ZendeskFeedbackConfiguration configuration) {
            intent.putExtra(EXTRA_CONTACT_CONFIGURATION, configuration);
            return this;
        }

        public Builder withArticlesForCategoryIds(long... categoryIds) {
            intent.putExtra(EXTRA_CATEGORY_IDS, categoryIds);
            return this;
        }

        public void show(Context context) {
            context.startActivity(intent.setClass(context, SupportActivity.class));
        }
    }
}
