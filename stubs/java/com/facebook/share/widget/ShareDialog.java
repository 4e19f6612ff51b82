// Stand-in for the Facebook SDK's ShareDialog: hands the link or photo to the Facebook app (or any app that takes it) with a send intent.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;

public class ShareDialog {
    private final Activity activity;

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana");
        if (content instanceof ShareLinkContent) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else if (content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, toContentUri(((SharePhotoContent) content).getPhotos().get(0).getImageUrl()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            return;
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ShareDialog", "No app takes the share", e);
        }
    }

    // Another app can't read a file: URI, so a file is offered through the app's FileProvider.
    private Uri toContentUri(Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme())) {
            return uri;
        }
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(uri.getPath()));
        } catch (RuntimeException e) {
            // No provider, or none that covers the file.
            return uri;
        }
    }
}
