/*
 * Shares a local image to Instagram, or an image or text to WhatsApp. Each public method first
 * checks that the target app is installed; if it is not, it shows a centered toast naming the app
 * and stops. Otherwise it builds an ACTION_SEND intent. Images go out as content URIs from the
 * FileProvider whose authority is the app's package name plus ".fileprovider", so the path must
 * lie where that provider exposes files. Nothing starts while the activity is finishing, and start
 * failures are only printed.
 */
package com.belvara.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.belvara.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Use to Generate Share Intent
 */

public class ShareUtils {

    /**
     * Use to share an image to insta
     */
    public static void shareToInstagram(final Activity activity, String imagePath) {
        boolean installed = isPackageInstalled(activity.getApplicationContext(), "com.instagram.android");
        if (!installed) {
            //Not Install.
            ToastUtils.showCenterToast(activity,String.format(activity.getResources().getString(R.string.we_chat_remind),
                    activity.getResources().getString(R.string.screeshot_share_app2)));
            return;
        }
        sendInstagramIntent(activity,imagePath);
    }

    /**
     * Use to share an image or text to WhatsApp
     */
    public static void shareToWhatsApp(final Activity activity, String message, String imagePath) {
        boolean installed = isPackageInstalled(activity.getApplicationContext(), "com.whatsapp");
        if (!installed) {
            //Not Install.
            ToastUtils.showCenterToast(activity,String.format(activity.getResources().getString(R.string.we_chat_remind),
                    activity.getResources().getString(R.string.screeshot_share_app7)));
            return;
        }
        sendWhatsAppIntent(activity,message,imagePath);
    }

    /**
     * Use to generate an Intent to Share WhatsApp
     */
    private static void sendWhatsAppIntent(Activity activity, String message, String imagePath) {
        //Share Intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // A non-empty image path takes precedence: the message is then not attached, and only the
        // image is sent.
        if (!TextUtils.isEmpty(imagePath)) {
            intent.setType("image/*");
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths. This call is outside the try, so that exception reaches the
            // caller.
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider",new File(imagePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);

        } else {
            intent.setType("text/*");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        }

        final PackageManager pm = activity.getApplicationContext().getPackageManager();
        // Of the activities that accept the intent, the first whose package or class name contains
        // "com.whatsapp" in any letter case becomes the explicit target. If none matches, found
        // stays false and nothing is started.
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        if (matches != null) {
            boolean found = false;
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().contains("com.whatsapp") ||
                        info.activityInfo.name.toLowerCase().contains("com.whatsapp")) {
                    intent.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }

            try {
                //Check WhatsApp Package.
                if (found && activity != null && !activity.isFinishing()) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Use to generate an Intent to Share Instagram
     */
    private static void sendInstagramIntent(Activity activity, String imagePath) {
        // Instagram needs an image, so an empty path returns silently with no toast.
        if (TextUtils.isEmpty(imagePath)){
            return;
        }
        //Share Insta
        Intent shareIntent = new Intent();
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        shareIntent.setAction(Intent.ACTION_SEND);
        // The package is fixed directly rather than resolved as for WhatsApp. If no Instagram
        // activity accepts the intent, startActivity throws and the exception is only printed.
        shareIntent.setPackage("com.instagram.android");
        shareIntent.setType("image/*");
        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider",new File(imagePath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (activity != null) {
            try {
                if (!activity.isFinishing()) {
                    activity.startActivity(shareIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Use to judge the WhatsApp or instagram is install
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null context reports the package as not installed.
        if (context != null) {
            Object object = new Object();
            synchronized (object) {
                PackageManager pm = null;
                try {
                    pm = context.getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // reaching the next line means it is installed. A runtime error from the
                    // package manager also counts as not installed.
                    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                } catch (RuntimeException re) {
                    installed = false;
                }
            }
        }
        return installed;
    }
}
