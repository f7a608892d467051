/*
 * receive starts MyFirebaseMessagingService with an intent carrying a topic sender and, when
 * given, a notification body, and the test then reads what the NotificationManager holds.
 */
package com.zenlevik.biensport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static void receive(String body) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/all");
        if (body != null) {
            message.putExtra("gcm.notification.body", body);
        }
        // startCommand drives onStartCommand, which in the messaging service under stubs hands the
        // extras straight to onMessageReceived before returning.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aPushPostsNotification100ThatOpensHome() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A data-only message has no notification to show.
        receive(null);
        assertEquals(0, shadowOf(manager).size());
        receive("Goal!");
        receive("Full time");
        // Two messages leave one notification because both post under id 100, the second replacing
        // the first, which is why its text is Full time.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("ZenleVik البث المباشر", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full time", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the PendingIntent to the Intent it would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Home.class.getName(), opens.getComponent().getClassName());
    }
}
