// Stand-in for Firebase Cloud Messaging: no push service; the token is made on the device and messages come from the host.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/** A push message: its data pairs and, when it has a title or body, its notification. */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /** For the host that hands the message in. */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = data == null ? new HashMap<>() : data;
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
