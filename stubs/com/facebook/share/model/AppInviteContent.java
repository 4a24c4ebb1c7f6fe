// Stand-in for Facebook's SDK: the invite, as the extras its dialog carries. Not the real library.
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent {

    private final Bundle extras;

    private AppInviteContent(Bundle extras) {
        this.extras = extras;
    }

    public Bundle toBundle() {
        return new Bundle(extras);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setApplinkUrl(String url) {
            extras.putString("applinkUrl", url);
            return this;
        }

        public Builder setPreviewImageUrl(String url) {
            extras.putString("previewImageUrl", url);
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(extras);
        }
    }
}
