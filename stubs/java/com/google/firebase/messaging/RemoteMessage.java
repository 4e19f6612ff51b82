// Stand-in for Firebase's RemoteMessage: a push message built from a data map.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data;
    private final long sentTime;

    private RemoteMessage(String messageId, Map<String, String> data, long sentTime) {
        this.messageId = messageId;
        this.data = data;
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    @Override
    public String toString() {
        return "RemoteMessage{messageId=" + messageId + ", data=" + data + "}";
    }

    public static final class Builder {
        private final Map<String, String> data = new HashMap<>();
        private String messageId;

        /** to: the receiver's token or topic, as in Firebase; the stand-in does not route. */
        public Builder(String to) {
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        /** The message is sent now. */
        public RemoteMessage build() {
            return new RemoteMessage(messageId, new HashMap<>(data), System.currentTimeMillis());
        }
    }
}
