/*
 * Models one push message received through Firebase Cloud Messaging. It can be filled from a
 * Bundle whose keys include "google.message_id" and "google.sent_time", or from a RemoteMessage
 * and its data map. Both parse paths copy the same content keys, fall back to the current time
 * when no send time is given, and take memberId from UserSession rather than from the message.
 * Type and save-flag values are strings compared against the constants here. The class is
 * Parcelable, with writeToParcel and the Parcel constructor sharing one field order.
 */
package com.belvara.model.bean;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.belvara.utils.UserSession;

import java.util.Map;

/**
 * 消息推送实体
 */
public class PushMsgBean implements Parcelable {

    /**
     * Values of the saveMesaage field: "0" means save the message, "1" means do not.
     */
    public static final String MSG_NEED_SAVE = "0";
    public static final String MSG_NEED_NOT_SAVE = "1";

    //消息类型
    //普通消息
    public static final String MSG_TYPE_NORMAL = "0";
    //H5消息
    public static final String MSG_TYPE_H5 = "1";
    //App内首页活动提示
    public static final String MSG_TYPE_APP_PAGE = "2";
    //App弹窗广告+H5页面
    public static final String MSG_TYPE_HOME_DIALOG = "3";

    //消息唯一码： 使用google的id
    private String msgId;

    //消息类型 (普通，h5广告，app活动提示消息)
    private String type;
    //是否需要存储消息："1" 不存储，"0" 存储
    private String saveMesaage;
    //消息标题
    private String title;
    //消息内容
    private String content;
    //首页弹窗消息标题
    private String activityTitle;
    //首页弹窗消息内容
    private String activityContent;
    //图片链接
    private String imageUrl;
    //web链接
    private String webUrl;
    //跳转控制器
    private String viewControllerType;
    //是否已读
    private boolean read = false;
    //隶属于的member id
    private long memberId;
    //消息发送时间 (毫秒)
    private long sendTime;


    /**
     * Starting point for parseFromBundle or parseFromMap; until one runs, every string is null,
     * read is false and the times are 0.
     */
    public PushMsgBean() {
    }

    /**
     * activityTitle and activityContent are not parameters here, so they stay null.
     */
    public PushMsgBean(String msgId, String type, String saveMesaage, String title,
                       String content, String imageUrl, String webUrl, String viewControllerType,
                       boolean read, long memberId, long sendTime) {
        this.msgId = msgId;
        this.type = type;
        this.saveMesaage = saveMesaage;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.webUrl = webUrl;
        this.viewControllerType = viewControllerType;
        this.read = read;
        this.memberId = memberId;
        this.sendTime = sendTime;
    }

    /**
     * Follows writeToParcel's order, in which activityContent comes before activityTitle; swapping
     * either side swaps the two values.
     */
    protected PushMsgBean(Parcel in) {
        msgId = in.readString();
        type = in.readString();
        saveMesaage = in.readString();
        title = in.readString();
        content = in.readString();
        activityContent = in.readString();
        activityTitle = in.readString();
        imageUrl = in.readString();
        webUrl = in.readString();
        viewControllerType = in.readString();
        read = in.readByte() != 0;
        memberId = in.readLong();
        sendTime = in.readLong();
    }



    /**
     * A null Bundle leaves every field untouched. Keys missing from a Bundle come back as null and
     * overwrite the field. Messages parsed this way are marked read.
     */
    public void parseFromBundle(Bundle data){
        try{
            if (data != null) {

                type = data.getString("type");
                saveMesaage = data.getString("saveMesaage");
                title = data.getString("title");
                content = data.getString("content");
                activityContent = data.getString("activityContent");
                activityTitle = data.getString("activityTitle");
                imageUrl = data.getString("imageUrl");
                webUrl = data.getString("webUrl");
                viewControllerType = data.getString("viewControllerType");
                msgId =  data.getString("google.message_id");
                read = true;
                String time = data.getString("google.sent_time");
                // Missing or empty time falls back to now. Text that does not parse only prints
                // the stack trace and keeps the earlier sendTime, which is 0 on a fresh object:
                // "abc" gives 0.
                if(!TextUtils.isEmpty(time)){
                    try {
                        sendTime =  Long.parseLong(time);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }else{
                    sendTime = System.currentTimeMillis();
                }
                // memberId is filled from UserSession.getMemberId, not from the message data.
                memberId = UserSession.getMemberId();
            }
        }catch (BadParcelableException e){
            // Bundle unparcels its contents lazily on the first get, which can throw this; fields
            // assigned before the failure keep their new values.
            e.printStackTrace();
        }
    }

    /**
     * remoteMessage must not be null, since getData is called on it directly. Unlike
     * parseFromBundle, this path leaves read unchanged.
     */
    public void parseFromMap(RemoteMessage remoteMessage){
        Map<String, String> data = remoteMessage.getData();
        if (data != null) {

            type = data.get("type");
            saveMesaage = data.get("saveMesaage");
            title = data.get("title");
            content = data.get("content");
            imageUrl = data.get("imageUrl");
            webUrl = data.get("webUrl");
            viewControllerType = data.get("viewControllerType");
            activityContent = data.get("activityContent");
            activityTitle = data.get("activityTitle");
            // Message id and send time come from the RemoteMessage itself, not from its data map.
            msgId =  remoteMessage.getMessageId();
            sendTime = remoteMessage.getSentTime();
            // A sent time of 0 or less is treated as missing and replaced by the current time.
            if(sendTime<=0){
                sendTime = System.currentTimeMillis();
            }
            // Ties the message to whichever member the session holds at parse time.
            memberId = UserSession.getMemberId();
        }
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSaveMesaage() {
        return saveMesaage;
    }

    public void setSaveMesaage(String saveMesaage) {
        this.saveMesaage = saveMesaage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getViewControllerType() {
        return viewControllerType;
    }

    public void setViewControllerType(String viewControllerType) {
        this.viewControllerType = viewControllerType;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<PushMsgBean> CREATOR = new Creator<PushMsgBean>() {
        @Override
        public PushMsgBean createFromParcel(Parcel in) {
            return new PushMsgBean(in);
        }

        @Override
        public PushMsgBean[] newArray(int size) {
            return new PushMsgBean[size];
        }
    };

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract the Parcel constructor reads by.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type);
        dest.writeString(saveMesaage);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(activityContent);
        dest.writeString(activityTitle);
        dest.writeString(imageUrl);
        dest.writeString(webUrl);
        dest.writeString(viewControllerType);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeLong(memberId);
        dest.writeLong(sendTime);
    }


    /**
     * Same value as isRead.
     */
    public boolean getRead() {
        return read;
    }

    @Override
    public String toString() {
        // activityTitle and activityContent are left out of this text.
        return "PushMsgBean{" +
                "msgId='" + msgId + '\'' +
                ", type='" + type + '\'' +
                ", saveMesaage='" + saveMesaage + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", viewControllerType='" + viewControllerType + '\'' +
                ", read=" + read +
                ", memberId=" + memberId +
                ", sendTime=" + sendTime +
                '}';
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Overwrites the id taken from "google.message_id" or getMessageId.
     */
    public void setMsgId(String messageId) {
        this.msgId = messageId;
    }
}
