// Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessagingService): a message
// read from the extras it arrives with; "gcm.notification.body" is its notification's body.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return data.containsKey("gcm.notification.body") ? new Notification() : null;
    }

    /**
     * Firebase's Notification also offers getTitle and more; here only getBody exists.
     */
    public class Notification {

        public String getBody() {
            return data.getString("gcm.notification.body");
        }
    }
}
