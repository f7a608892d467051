/*
 * Turns each incoming push message that carries a notification into a local notification whose tap
 * opens Home. The body comes from the message; the title, icon, lights, sound and vibration are
 * fixed.
 */
package com.zenlevik.biensport;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";


    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A data-only message has no notification to show.
        if (message.getNotification() == null) return;

        Intent intent = new Intent(this , Home.class);
        // If Home is already in the task, the activities above it are cleared rather than another
        // Home being pushed on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_ONE_SHOT, the pending intent can be used only once.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibrate pattern starts with a 1000 ms delay, then alternates on and off.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("ZenleVik البث المباشر")
                .setContentText(message.getNotification().getBody())
                .setSmallIcon(R.drawable.not)
                .setContentIntent(pendingNotificationIntent)
                .setLights(Color.BLUE, 3000, 3000)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 makes each new notification replace the one before it instead of adding
        // another.
        mManager.notify(100 , mBuilder.build());

    }

}
