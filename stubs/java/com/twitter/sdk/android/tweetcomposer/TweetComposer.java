// Stand-in for Twitter Kit's TweetComposer: the Builder hands the text and image to the Twitter app (or any app that takes them) with a send intent.
package com.twitter.sdk.android.tweetcomposer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android");
            if (text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setType(image != null ? "image/jpeg" : "text/plain");
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                // Twitter Kit opens the web tweet page in a browser when the Twitter app is
                // missing. Here, any installed app that takes the send intent may answer instead.
                intent.setPackage(null);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("TweetComposer", "No app takes the tweet", e);
            }
        }
    }
}
