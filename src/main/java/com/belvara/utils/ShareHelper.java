package com.belvara.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.belvara.business.pay.newpayment.WeChatPay;

import java.io.File;

/**
 * Static helpers that start the share flows for Facebook, Twitter, WhatsApp, Instagram and the
 * WeChatPay share calls. Every method needs an Activity or Context from the caller.
 */
public class ShareHelper {
    /**
     * @param context The activity context
     */

    public static  void shareToWhatsApp(Activity context, String message, String imagePath) {
        // Passes both strings to ShareUtils unchanged. This class does not check them for null or
        // empty.
        ShareUtils.shareToWhatsApp(context ,message , imagePath);
    }

    public static  int[] platformOrder =
            {
                    1,
                    3,
                    2,
                    4,
                    5,
                    6
            };

    public static  int[] shortPlatformOrder =
            {
                    1,
                    2,
                    4,
                    5,
                    6
            };

    /**
     * Facebook 分享链接
     *
     * @param context The activity context
     * @param link web link
     */
    public static  void shareLinkFacebook(Activity context,String link)
    {

        ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
        // Uri.parse does not check the link, so a malformed string still reaches the share dialog.
        linkBuilder.setContentUrl(Uri.parse(link));
        ShareLinkContent shareLinkContent = linkBuilder.build();
        new ShareDialog(context).show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Facebook 分享图片
     *
     * @param context The activity context
     * @param filePath Path of the file
     */
    public static  void sharePhotoFacebook(Activity context,String filePath)
    {
        try{
            SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.fromFile(new File(filePath))).build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            new ShareDialog(context).show(content, ShareDialog.Mode.AUTOMATIC);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 分享图片
     *
     * @param context The activity context
     * @param pathToImageFile Path of the file
     */
    public static  void shareToInstagram(Activity context,String pathToImageFile)
    {
        ShareUtils.shareToInstagram(context,pathToImageFile);
    }

    /**
     * 分享Twitter的图片
     *
     * @param context The activity context
     * @param body   Twitter的短文
     * @param imageRef 图片文件路径
     */
    public static  void shareTweet(Activity context,String body, String imageRef)
    {
        TweetComposer.Builder builder = new TweetComposer.Builder(context);
        if (!TextUtils.isEmpty(body))
        {
            builder.text(body);
        }
        // The text and the image are each optional; an empty or null value is skipped instead of
        // being passed to the builder.
        if (!TextUtils.isEmpty(imageRef))
        {
            // The authority has to be the package name plus ".fileprovider".
            // FileProvider.getUriForFile throws IllegalArgumentException if no provider with that
            // authority covers the file's directory, and nothing here catches it.
            builder.image(FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName() + ".fileprovider" ,new File(imageRef)));
        }

        builder.show();
    }

    /**
     * Hands the image over to WeChatPay.shareImage.
     *
     * @param context The activity context
     * @param imagePath Path of the image file
     */
    public static  void shareImageToWeChat(Context context,String imagePath,boolean timeline)
    {
        WeChatPay.shareImage(context, imagePath,timeline);
    }

    /**
     * Like shareImageToWeChat, but removes url from description before handing it over
     * to WeChatPay.shareWebpage.
     *
     * @param context The activity context
     * @param url The URL
     * @param title The title
     * @param description The text
     */
    public static  void shareWebpageToWeChat(Context context,String url, String title, String description, boolean timeline)
    {
        try
        {
            // contains throws if either string is null. The catch then leaves description
            // unchanged, and the share still goes ahead.
            if (description.contains(url))
            {
                // Every occurrence is removed. For example, "abcthumbdef" with url
                // "thumb" becomes "abcdef".
                description = description.replace(url, "");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        WeChatPay.shareWebpage(context, url, title, description,timeline);
    }
}
