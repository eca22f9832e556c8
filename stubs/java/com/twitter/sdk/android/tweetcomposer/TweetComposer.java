// Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android.tweetcomposer.TweetComposer):
// without the Twitter app and its sign-in, the tweet goes on as an ACTION_VIEW intent of Twitter's
// tweet page with the shared URL in it, started from the given context.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public final class TweetComposer {

    public static class Builder {
        private final Context context;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            Uri page = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                    .appendQueryParameter("url", url.toString())
                    .build();
            context.startActivity(new Intent(Intent.ACTION_VIEW, page));
        }
    }
}
