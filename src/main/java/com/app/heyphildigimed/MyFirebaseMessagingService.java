/*
 * Turns each incoming push message into a system notification and then schedules a background job.
 * onMessageReceived copies the data payload into a map and reads its image, link, title and
 * message entries. It hands them to sendPushNotif, which picks the tap target, downloads the
 * picture inline, creates the channel on Android O and later, and posts with id 0, so each message
 * replaces the one shown before. ImageUrltoBitmap wraps getImageBitmapFromUrl in an AsyncTask so
 * decoding can run off the calling thread.
 */
package com.app.heyphildigimed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.heyphildigimed.ui.LoginScreen;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String TAG = "MyFirebaseMsgService";
    /**
     * Points at the service itself; sendPushNotif passes it to PendingIntent.getActivity and to
     * the NotificationCompat.Builder.
     */
    private Context context = this;
    Bitmap bitmapX;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // The copy is a plain HashMap, so get returns null for any key the sender left out.
        HashMap<String, String> data = new HashMap<String, String>();

        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            data.put(key, value);
        }
        // A missing image makes new URL(null) throw MalformedURLException, an IOException, which
        // getBitmapFromURL catches, so the picture is null; a missing link selects the login
        // screen.
        String img = data.get("image");
        String url = data.get("link");
        String title = data.get("title");
        String message = data.get("message");
        System.out.println(img+"========url data" + url + "========="+title+"======"+message);
        sendPushNotif(img, message, title, url); // compose the push notification
        // Runs only after sendPushNotif returns, which means after the image download and the
        // notify call have finished.
        scheduleJob();

    }

    private void scheduleJob() {
        // A new dispatcher is built for every message; the job names only MyJobService as its
        // service and a fixed tag.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Opens an HTTP connection and decodes the body as a bitmap. Any IOException, including a
     * malformed or null URL, gives null, and decodeStream also gives null when the bytes are not
     * an image.
     */
    private Bitmap getBitmapFromURL(String strURL) {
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

    /**
     * Does the same download as getBitmapFromURL, but it catches every Exception, so runtime
     * errors during the fetch or the decode also give null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }

    }

    /**
     * Declared as an inner class because doInBackground calls getImageBitmapFromUrl on the
     * enclosing service. The pre- and post-execute hooks are empty, so the result is kept only in
     * the bitmap field.
     */
    public class ImageUrltoBitmap extends AsyncTask<Void, Void, Bitmap>
    {

        String imageUrl;
        Bitmap bitmap;

        public ImageUrltoBitmap(String url)
        {
            imageUrl=url;


        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected Bitmap doInBackground(Void... params) {


            // Runs on the AsyncTask worker thread; the result is stored in the field as well as
            // returned.
            bitmap = getImageBitmapFromUrl(imageUrl);
            return bitmap;

        }
        @Override
        protected void onPostExecute(Bitmap result)
        {

        }
    }

    public void sendPushNotif(String img, String message, String title, String url) {


        // The same id is given to the builder and to the channel created below, so posts land in
        // that channel.
        String channelId = getString(R.string.default_notification_channel_id);
        Intent intent;
        PendingIntent pendingIntent;
        Uri notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // No link or a link of exactly "0" opens the login screen; any other value is opened as a
        // URI with a view action.
        if (url == null || url.contentEquals("0")) {
            System.out.println("=======push notif 2");
            intent = new Intent(this, LoginScreen.class);

        } else {
            System.out.println("=======push notif 3");
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // If the target activity is already in the task, the activities above it are closed and it
        // comes to the front instead of being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable for a single tap only.
        pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // getBitmapFromURL runs here, on the current thread, before the notification is built, so
        // a slow image server delays the post.
        NotificationCompat.Builder notif = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)

                .setSubText(message)
                .setSmallIcon(R.drawable.appicon)
                .setStyle(new NotificationCompat.BigPictureStyle()

                        .bigPicture(getBitmapFromURL(img)).setBigContentTitle(title))
                .setAutoCancel(true)
                .setSound(notifSound)
                .setContentIntent(pendingIntent);

        // Get an instance of the NotificationManager service
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message; for an id that already exists, Android keeps the channel and
            // the importance it already has.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Build the notification and issues it with notification manager.
        notificationManager.notify(0, notif.build());

    }

    /**
     * Opens the string through the content resolver, which handles content, file and
     * android.resource URIs. A scheme it cannot open throws FileNotFoundException, which is caught
     * here, so the method returns null.
     */
    public Bitmap getImageBitmapFromUrl(String url) {
        Bitmap bm = null;
        Uri imageUri = Uri.parse(url);
        try {
            bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bm;
    }

}
