// Stand-in for Firebase Cloud Messaging's service: the real firebase-messaging needs
// play-services-basement 17, which can't share a class path with play-services-ads 8.4.0's
// basement 8.4.0. Each message the service is started with goes to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any intent reaches onMessageReceived synchronously; real Firebase handles messages on a
        // worker thread.
        onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
