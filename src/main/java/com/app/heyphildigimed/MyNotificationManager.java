/*
 * Builds and posts notifications for a given Context. showNotif and showBigNotification attach a
 * big picture downloaded from a URL and open a URI when tapped. showSmallNotification posts text
 * only and opens the caller's intent. All three call notify with id 0, so each post replaces the
 * previous one, including posts from the messaging service. The ID constants serve only as
 * PendingIntent request codes.
 */
package com.app.heyphildigimed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyNotificationManager {

    /**
     * Supplies the pending intents, the builders, the resources and the notification service for
     * every method, and is held as long as this object lives.
     */
    private Context mCtx;

    /**
     * These are request codes, not notification ids. Pending intents with an equal request code
     * and intent share one record, and FLAG_UPDATE_CURRENT refreshes that record with the newest
     * extras.
     */
    public static final int ID_BIG_NOTIFICATION = 234;
    public static final int ID_SMALL_NOTIFICATION = 235;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * The message is the text, url is the picture to download, and link is the URI opened on tap.
     */
    public void showNotif(String message, String url, String link){

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_BIG_NOTIFICATION,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT

                );

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle("HeyPhil");
        // Html.fromHtml strips markup only for the summary, so "<b>Hi</b>" shows as "Hi" there
        // while setContentText receives the raw string.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        // Downloads synchronously on the caller's thread, so callers must be off the main thread,
        // where Android forbids network access.
        bigPictureStyle.bigPicture(getBitmapFromURL(url));
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx);
        android.app.Notification notification;
        // setWhen(0) stamps the notification with time zero rather than the moment it is posted.
        notification = mBuilder.setSmallIcon(R.mipmap.appnotif).setTicker("HeyPhil").setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)

                .setContentTitle("HeyPhil")

                .setStyle(bigPictureStyle)
                .setSmallIcon(R.mipmap.appnotif)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.appnotif))

                .setContentText(message)
                .build();

        // The OR adds auto-cancel while keeping every flag the builder already set.
        notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is shared with the other methods here and with the messaging service, so a new post
        // replaces whichever of them was last shown.
        notificationManager.notify(0, notification);

    }

    //shows a notification with a big picture loaded from url; tapping it opens url

    public void showBigNotification(String message, String url, Intent intent) {

        // The tap target and the picture source below are the same URL, so it must return image
        // bytes for a picture to appear.
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_BIG_NOTIFICATION,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle("HeyPhil");
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        // Returns null when the URL fails or does not decode as an image; the notification then
        // shows without a picture.
        bigPictureStyle.bigPicture(getBitmapFromURL(url));

        NotificationCompat.Builder mBuilder;
        android.app.Notification notification;
        mBuilder = new NotificationCompat.Builder(mCtx);
        notification = mBuilder.setSmallIcon(R.mipmap.appnotif).setTicker("HeyPhil").setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)

                .setContentTitle("HeyPhil")

                .setStyle(bigPictureStyle)
                .setSmallIcon(R.mipmap.appnotif)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.appnotif))
                .setContentText(message)
                .build();

        notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification);
    }

    //shows a plain notification that opens the given intent when tapped
    public void showSmallNotification(String message, Intent intent) {

        // The caller's intent is used unchanged, under its own request code so that it does not
        // share a record with the big notifications.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_SMALL_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationCompat.Builder mBuilder;
        android.app.Notification notification;
        mBuilder = new NotificationCompat.Builder(mCtx);
        // Carries no style, so it shows only the title, the raw message text and the icons.
        notification = mBuilder.setSmallIcon(R.mipmap.appnotif).setTicker("HeyPhil").setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)

                .setContentTitle("HeyPhil")
                .setSmallIcon(R.mipmap.appnotif)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.appnotif))

                .setContentText(message)
                .build();

        notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification);
    }

    /*
    * Creates and returns a bitmap for a given image url
    * */
    private Bitmap getBitmapFromURL(String strURL) {
        // Returns null on any IOException, including a malformed or null URL, and decodeStream
        // also returns null for bytes that are not an image.
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
