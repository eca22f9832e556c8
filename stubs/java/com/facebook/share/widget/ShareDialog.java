// Stand-in for the Facebook SDK (com.facebook.share.widget.ShareDialog): without the Facebook app and
// its sign-in, the share goes on as an ACTION_VIEW intent of Facebook's share page with the shared
// URL in it, started from the given activity.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public enum Mode {
        FEED
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content, Mode mode) {
        Uri page = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", content.getContentUrl().toString())
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
