/*
 * Receives Firebase Cloud Messaging events. A refreshed registration token is sent to the server
 * through a data-service task, but only when an email id is stored. Each incoming message becomes
 * a grouped, auto-cancelling notification whose tap opens the login screen, carrying three data
 * values from the message.
 */
package com.miveto.meetoutsideapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class UpdatesService extends FirebaseMessagingService
{
     @Override
     public void onNewToken(String token)
    {
        Log.d("OnNewToken", "Refreshed token: " + token);
        SendRegistrationTokenToServer(token);
    }

    AsyncTask sendRegistrationToken = null;
    public void SendRegistrationTokenToServer(String token)
    {
        // A token refreshed while no email id is stored is not sent from here.
        if(!HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid").isEmpty())
        {
            new DataServiceSendRegistrationToken(null, null, token, HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid"), false).execute("","","");
        }
    }

    private static String channelId = "Default";
    private static String channelName = "Default channel";
    private static String GROUP_KEY = "group_key";
    /**
     * Static and incremented once per notification, so each one gets a new id and earlier
     * notifications are not replaced; it restarts at 0 in each new process.
     */
    private static int notificationCounter = 0;

    @Override
    public void onMessageReceived( RemoteMessage remoteMessage )
    {
        super.onMessageReceived(remoteMessage);

        Log.i("UpdatesReceived:", "onMessageReceived: " + remoteMessage.getData().get("message"));

        Intent intent = new Intent(this, login.class);
        // A unique action makes each intent distinct, so PendingIntent.getActivity does not match
        // an earlier one and reuse its extras.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra("UserName", remoteMessage.getData().get("UserName"));
        intent.putExtra("HashCode", remoteMessage.getData().get("HashCode"));
        intent.putExtra("UpdateCode", remoteMessage.getData().get("UpdateCode"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_IMMUTABLE stops other apps
        // from filling in its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE );

        // SetUp notification channel and notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setGroup(GROUP_KEY)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Create the notification channel before posting the notification.
        NotificationChannel notificationChannel= new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(notificationChannel);

        // The post-increment uses the current value as the id, so the first notification gets id
        // 0.
        notificationManager.notify(notificationCounter++, notificationBuilder.build());

    }
}
