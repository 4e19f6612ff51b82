/*
 * Manages Firebase Messaging topic subscriptions. Every subscribe and unsubscribe first checks the
 * name against a pattern of 1 to 900 letters, digits and -_.~% characters, and silently skips
 * names that fail. Topics that join a prefix with a user value are kept in the
 * "com.belvara.pushmsg" preferences, keyed by prefix, so the old combined topic can be dropped
 * when the value changes. Notification settings map to four fixed topics, each subscribed or
 * unsubscribed according to its flag.
 */
package com.belvara.business.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.belvara.BelvaRaApp;
import com.belvara.model.bean.NotificationConfig;
import com.belvara.utils.Logger;

public class PushTopicManager {
    /**
     * Loaded lazily from the application instance the first time a saved topic is read or written.
     */
    private static SharedPreferences preferences;

    /**
     * Removed topics are dropped before the new one is added; a null array skips removal.
     */
    public static void resubscribe(String topic, String... removedTopics) {
        if (removedTopics != null) {
            for (String removed : removedTopics) {
                unsubscribeTopic(removed);
            }
        }
        subscribeTopic(topic);
    }

    /**
     * Spaces become underscores. For example, topic "city_" with value "New York" becomes
     * "city_New_York"; a later call with "London" unsubscribes "city_New_York" and subscribes
     * "city_London". An empty value changes nothing.
     */
    public static void subscribeWithValue(String topic, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.contains(" ")) {
                value = value.replace(" ", "_");
            }
            unsubscribeSaved(topic);
            saveTopic(topic, value);
        }
    }

    public static void unsubscribeDefaults() {
        for (String topic : defaultTopics) {
            unsubscribeTopic(topic);
        }
    }

    public static void updateNotificationTopics(NotificationConfig config) {
        if (config.isNotificationActivity()) {
            subscribeTopic("preferential_open");
        } else {
            unsubscribeTopic("preferential_open");
        }

        if (config.isNotificationGeneral()) {
            subscribeTopic("normal_open");
        } else {
            unsubscribeTopic("normal_open");
        }

        if (config.isNotificationMarketing()) {
            subscribeTopic("marketing_open");
        } else {
            unsubscribeTopic("marketing_open");
        }

        if (config.isNotificationReport()) {
            subscribeTopic("report_open");
        } else {
            unsubscribeTopic("report_open");
        }
    }


    /**
     * unsubscribeDefaults uses these names as they stand, so the entry ending in an underscore is
     * unsubscribed only under that exact name.
     */
    public static final String[] defaultTopics = new String[]{
            "return_deposit_user",
            "new_user",
            "deposit_user",
            "recharge_user",
            "ride_user",
            "member_user",
            "no_member_user",
            "registered_country_",
    };

    private static void saveTopic(String topic, String value) {
        // The check uses the bare value, so a value that fails the pattern is neither stored nor
        // subscribed, even though unsubscribeSaved has already run.
        if (TextUtils.isEmpty(value) || !value.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return;
        }

        if (preferences == null) {
            preferences = BelvaRaApp.getInstance().getSharedPreferences("com.belvara.pushmsg", Context.MODE_PRIVATE);
        }
        // The stored name includes the prefix, which the startsWith check in unsubscribeSaved
        // relies on.
        preferences.edit().putString(topic, topic + value).apply();

        subscribeTopic(topic + value);
    }

    public static void subscribeTopic(String topicWithValue) {
        if (!TextUtils.isEmpty(topicWithValue) && topicWithValue.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            try {
                Logger.logError("subscribeToTopic : " + topicWithValue);
                FirebaseMessaging.getInstance().subscribeToTopic(topicWithValue);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                // An OutOfMemoryError from the call is caught, a collection is requested, and the
                // subscription is skipped.
                System.gc();
                error.printStackTrace();
            }
        }
    }

    private static void unsubscribeSaved(String topic) {
        if (preferences == null) {
            preferences = BelvaRaApp.getInstance().getSharedPreferences("com.belvara.pushmsg", Context.MODE_PRIVATE);
        }
        String unsubscribe = preferences.getString(topic, "");
        // The stored name must begin with the prefix it was saved under.
        if (TextUtils.isEmpty(unsubscribe) || !unsubscribe.startsWith(topic)) {
            return;
        }
        // The entry is cleared before unsubscribing, so the same saved name is not removed again
        // by a later call.
        preferences.edit().putString(topic, "").apply();

        unsubscribeTopic(unsubscribe);
    }

    private static void unsubscribeTopic(String topic) {
        if (!TextUtils.isEmpty(topic) && topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            try {
                Logger.logError("unsubscribeFromTopic : " + topic);
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                System.gc();
                error.printStackTrace();
            }
        }
    }
}
