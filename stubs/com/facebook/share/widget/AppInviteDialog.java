// Stand-in for Facebook's SDK: starts the invite screen for result, carrying the content. Not the real library.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    public static final String ACTION_INVITE = "com.facebook.share.INVITE";
    public static final int REQUEST_CODE = 4702;

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        activity.startActivityForResult(new Intent(ACTION_INVITE).putExtras(content.toBundle()), REQUEST_CODE);
    }
}
