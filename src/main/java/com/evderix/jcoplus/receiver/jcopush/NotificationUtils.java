/*
 * Posts a notification by choosing one of three builders according to the device SDK level, all
 * under one fixed channel id. sendNotification is the entry point. On API 26 and above it first
 * calls createNotificationChannel so the channel exists before posting; below 26 no channel is
 * made. The channel's display name comes from a string resource set in the constructor.
 */
package com.evderix.jcoplus.receiver.jcopush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.qkview.app.R;

public class NotificationUtils extends ContextWrapper{
    /**
     * Fetched lazily by getManager(); only the paths for SDK levels below 28 use it.
     */
    private NotificationManager manager;

    /**
     * Every builder and the channel share this id, so notifications posted here always land in the
     * same channel.
     */
    private String channelId = "jco_channel_id";
    private String channelName = "jco_channel_name";
    private String channelDescription = "channelDescription";

    public NotificationUtils(Context context) {
        super(context);
        channelName = context.getString(R.string.message_notify);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel(){
        // High importance and public lock-screen visibility let the notification pop up and show
        // its contents on the lock screen. Creating a channel whose id already exists does not
        // make a second channel.
        NotificationChannel channel = new NotificationChannel(channelId,channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public NotificationCompat.Builder getNotificationBelow26(String title,
                                                             String content,int smallIcon,PendingIntent pendingIntent){

        // The channel id is passed to the compat builder, but on systems before API 26 it has no
        // effect. No large icon is set, and the ticker shows the title.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),channelId);

        builder.setContentText(content);
        builder.setContentTitle(title);
        builder.setSmallIcon(smallIcon);
        if(pendingIntent!=null) {
            builder.setContentIntent(pendingIntent);
        }
        builder.setTicker(title);
        builder.setAutoCancel(true);
        return builder;

    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification26(String title,
                                                         String content,int smallIcon,PendingIntent pendingIntent){

        Notification.Builder builder = new Notification.Builder(getApplicationContext(),channelId);

        builder.setContentText(content);
        builder.setContentTitle(title);

        builder.setSmallIcon(smallIcon);
        // The small-icon resource id is also decoded as the large icon bitmap; if the resource
        // can't be decoded to a bitmap, the result is null and no large icon appears.
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),smallIcon));
        if(pendingIntent!=null) {
            builder.setContentIntent(pendingIntent);
        }
        // Unlike the pre-26 builder, the ticker shows the content text instead of the title.
        builder.setTicker(content);
        builder.setAutoCancel(true);

        return builder;

    }

    /**
     * A compat counterpart of the API 26 builder with the same large icon and ticker, used only
     * for SDK 28 and above.
     */
    public NotificationCompat.Builder getChannelNotification28(String title,
                                                               String content,int smallIcon,PendingIntent pendingIntent){

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),channelId);

        builder.setContentText(content);
        builder.setContentTitle(title);
        builder.setSmallIcon(smallIcon);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),smallIcon));
        if(pendingIntent!=null) {
            builder.setContentIntent(pendingIntent);
        }
        builder.setTicker(content);
        builder.setAutoCancel(true);

        return builder;

    }

    public void sendNotification(String title, String content, int smallIcon, int notifyId, PendingIntent pendingIntent){
        // Checks from the highest level down: 28 and above uses the compat builder and
        // NotificationManagerCompat, 26 to 27 uses the framework builder, and anything lower uses
        // the compat builder without a channel. For example, SDK 27 takes the middle branch.
        if(android.os.Build.VERSION.SDK_INT>=28){
            createNotificationChannel();
            Notification notification = this.getChannelNotification28(title, content,smallIcon,pendingIntent).build();
            // DEFAULT_ALL requests the default sound, vibration and lights; from API 26 on, the
            // channel's settings decide these. Posting again with the same notifyId replaces the
            // earlier notification.
            notification.defaults = Notification.DEFAULT_ALL;
            NotificationManagerCompat.from(getApplicationContext()).notify(notifyId, notification);
        }else if(android.os.Build.VERSION.SDK_INT>=26){
            createNotificationChannel();
            Notification notification = this.getChannelNotification26(title, content,smallIcon,pendingIntent).build();
            notification.defaults = Notification.DEFAULT_ALL;
            getManager().notify(notifyId, notification);
        }else{
            Notification notification = this.getNotificationBelow26(title, content,smallIcon,pendingIntent).build();
            notification.defaults = Notification.DEFAULT_ALL;
            getManager().notify(notifyId, notification);
        }
    }
}
