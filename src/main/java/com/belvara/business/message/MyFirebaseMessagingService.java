/*
 * Receives Firebase data messages, turns each into a PushMsgBean and stores it through
 * ActivityMessageDao. When the app is in the foreground the bean goes to PushMsgHandler; otherwise
 * a system notification is posted. Afterwards the launcher badge is refreshed from the stored
 * unread count, once an asynchronous query of all saved messages completes. The notification opens
 * HomeActivity with the bean attached as an extra.
 */
package com.belvara.business.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belvara.ActivityLifecycleTracker;
import com.belvara.R;
import com.belvara.business.home.HomeActivity;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.EventTracker;
import com.belvara.utils.Logger;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Logger.logError("" + remoteMessage);

        if (remoteMessage.getData() != null) {
            EventTracker.logEventAndReport("Firebase_push_receivesuccess");
            final PushMsgBean bean = new PushMsgBean();
            // The bean is filled from the whole RemoteMessage and saved before any display, so it
            // is stored whether it is dispatched or notified.
            bean.parseFromMap(remoteMessage);

            ActivityMessageDao.insert(bean);
            
            // Foreground messages go to in-app broadcasts and never produce a system notification.
            if (ActivityLifecycleTracker.isForeground) {
            	PushMsgHandler.dispatch(bean);
            } else {
            	showNotification(bean);
            }
            updateBadgeCount(bean);
        }
    }
    
    private synchronized void updateBadgeCount(final PushMsgBean bean) {
    	try {
    		// The query's rows are not read. Its completion only marks when to update the badge,
    		// and the result must be a List for that update to happen.
    		ActivityMessageDao.queryAllAsync(new AsyncOperationListener() {
    			
    			@Override
    			public void onAsyncOperationCompleted(AsyncOperation operation) {
    			try {
    				if (operation.getResult() instanceof List) {
    						int badgeCount = AppPreferences.getInstance(MyFirebaseMessagingService.this)
    								.getUnreadMsgCount();
    						
    						// Only messages flagged "1" that arrive while the app is in the
    						// background raise the count. For example, a stored count of 2 becomes
    						// 3 and is saved; any other message reapplies 2 unchanged.
    						if (bean.getSaveMesaage() != null && bean.getSaveMesaage().equals("1")) {
    							// Foreground state is checked again here, at callback time, not
    							// when the message arrived.
    							if (!ActivityLifecycleTracker.isForeground) {
	    							badgeCount++;
	    							AppPreferences.getInstance(MyFirebaseMessagingService.this)
	    									.setUnreadMsgCount(badgeCount);
    							}
    						}
    						
    						// Badge shows the stored unread count.
    						ShortcutBadger.applyCount(MyFirebaseMessagingService.this, badgeCount);
    				}
    			}catch (Exception e) {
    				e.printStackTrace();
    			}
    				
    			}
    		});
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
	}

	private void showNotification(PushMsgBean bean) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("pushMsgBean", bean);
        // Using the current time as request code gives each notification its own PendingIntent, so
        // a later one does not replace the bean extra of an earlier one. FLAG_ONE_SHOT lets it
        // fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("push",
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(R.mipmap.belvara_logo)
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getContent())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The id is in whole seconds, so two notifications posted within the same second share an
        // id and the later one replaces the earlier.
        int notificationId = (int) (System.currentTimeMillis() / 1000L);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
