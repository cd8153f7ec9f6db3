package com.app.heyphildigimed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started service that posts a fixed notification again and again. Binding is not supported, since
 * onBind returns null.
 */
public class MyService extends Service {

    private static final String TAG = "MyFirebaseMsgService";
    private Context context = this;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The Handler is bound to the looper of the thread calling onStartCommand, which for a
        // service is the main thread, so each timer tick posts the notification there.
        final Handler handler = new Handler();
        // Each start command creates a separate Timer with its own background thread.
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // The picture is downloaded here, on the timer's thread: no network call may run
                // on the main thread.
                final Bitmap picture = getBitmapFromURL(Data.DEFAULT_LINK + "/find-provider/");
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            String message = "BACKGROUND";
                            String link = Data.DEFAULT_LINK + "/find-provider/";
                            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            bigPictureStyle.setBigContentTitle("HeyPhil");
                            bigPictureStyle.setSummaryText(message);
                            // The picture above is fetched from the view URL, so a response that
                            // is not an image decodes to null.
                            bigPictureStyle.bigPicture(picture);
                            // create the pending intent and add to the intent
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);


                            getResources();
                            // Uses the v7 builder. Id 0 below means each tick replaces the
                            // notification from the previous tick.
                            android.app.Notification notification = new android.support.v7.app.NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.heyphilicon)
                                    .setContentTitle("TRY")
                                    .setStyle(bigPictureStyle)
                                    .setContentText(message)
                                    .setContentIntent(pendingIntent)
                                    .setAutoCancel(true)
                                    .build();
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.notify(0, notification);
                            SaveNotif(message, link);

                        } catch (Exception e) {
                            // A failure in one tick is printed, and the timer keeps scheduling
                            // further ticks.
                            System.out.println("Error+++" + e);
                        }
                    }
                });
            }
        };
        // The first run starts with no delay, then repeats every 30000 ms (30 s), each delay
        // measured from the previous run's start (fixed-delay).
        timer.schedule(doAsynchronousTask, 0, 30000); // execute in every 30 seconds
        // START_STICKY asks the system to restart the service after it is killed and to call
        // onStartCommand again with a null intent.
        return START_STICKY;
    }
    /*
      * Creates and returns a bitmap for a given image url
      * */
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //Stores the notification and reloads the cached notification lists
    private void SaveNotif(String message, String image) {

        // Both cached lists are emptied first so that, after the reload, they hold only what the
        // database returns.
        Data.Notification.clear();
        Data.AllNotification.clear();

        // Inserting the notification
        DatabaseHandler db = new DatabaseHandler(this);
        Log.d("Insert: ", "Inserting ..");
        db.addNotification(new Notification(message, image));

        // Reading all notifications
        List<Notification> notifications = db.getAllNotifications();
        Log.d("Printout: ", notifications.toString());


        for (Notification cn : notifications) {
            String log = "Id: " + cn.getID() + " ,Message: " + cn.getMessage() + " ,Image: " + cn.getImage();


            // Writing notifications to log
            Log.d("Notifications: ", log);
            //adding into list

            HashMap<String, String> map = new HashMap<String, String>();
            // adding each child node to HashMap key => value

            map.put("Id", cn.getID() + "");
            map.put("Message", cn.getMessage());
            map.put("Image", cn.getImage());

            // Notification keeps only the first row read, while AllNotification receives every
            // row.
            if (Data.Notification.size() < 1) {
                Data.Notification.add(map);
            }
            Data.AllNotification.add(map);
        }
        db.close();
        // The flag is set last, after the lists are rebuilt and the database is closed.
        Data.PushNotification = true;
    }
}
