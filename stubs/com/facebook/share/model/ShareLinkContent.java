// Stand-in for Facebook's SDK: the link to share, as the extras its dialog carries. Not the real library.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stores each link field as a string extra in a Bundle, and toBundle hands the share dialog a
 * copy.
 */
public final class ShareLinkContent {

    private final Bundle extras;

    private ShareLinkContent(Bundle extras) {
        this.extras = extras;
    }

    public Bundle toBundle() {
        return new Bundle(extras);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setContentUrl(Uri url) {
            extras.putString("contentUrl", url.toString());
            return this;
        }

        public Builder setContentTitle(String title) {
            extras.putString("contentTitle", title);
            return this;
        }

        public Builder setImageUrl(Uri url) {
            extras.putString("imageUrl", url.toString());
            return this;
        }

        public Builder setContentDescription(String description) {
            extras.putString("contentDescription", description);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(extras);
        }
    }
}
