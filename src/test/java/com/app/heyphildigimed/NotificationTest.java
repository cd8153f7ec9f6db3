/*
 * Tests how pushes become system notifications under Robolectric: a data message handed to
 * MyFirebaseMessagingService, MyService's own post, and MyNotificationManager.showNotif. Each test
 * reads the posted notification back from the shadow NotificationManager and checks its title,
 * text, picture, channel and the intent a tap sends. push builds the message bundle and returns
 * notification 0 as the one just posted. MyJobService is run from the service intent that a push
 * starts, and MyService is also checked through the database and the shared Data lists.
 */
package com.app.heyphildigimed;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.app.heyphildigimed.ui.LoginScreen;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;


import static android.app.Notification.EXTRA_PICTURE;
import static android.app.Notification.EXTRA_SUB_TEXT;
import static android.app.Notification.EXTRA_SUMMARY_TEXT;
import static android.app.Notification.EXTRA_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Posted notifications are read back through this manager's shadow.
     */
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A data message as FCM hands it to the app's messaging service. */
    private android.app.Notification push(String image, String link) {
        Bundle data = new Bundle();
        // The bundle has the form of FCM data: a topic sender plus title, message, image and link
        // keys.
        data.putString("from", "/topics/members");
        data.putString("title", "Flu shots");
        data.putString("message", "Free flu shots this week");
        data.putString("image", image);
        data.putString("link", link);
        // A fresh service is created and its callback called directly, as happens when a message
        // is delivered.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        // The tests read id 0 as the notification the push just posted.
        return shadowOf(manager).getNotification(0);
    }

    private static int pictureWidth(android.app.Notification n) {
        // Gives the width of the bitmap under EXTRA_PICTURE, which the tests compare to tell
        // pictures apart. If no picture is set, the cast gives null and getWidth throws a
        // NullPointerException.
        return ((Bitmap) n.extras.getParcelable(EXTRA_PICTURE)).getWidth();
    }

    @Test
    public void pushShowsItsPictureAndOpensItsLink() {
        String link = Data.DEFAULT_LINK + "/find-provider/";
        android.app.Notification n = push(Data.DEFAULT_LINK + "/Images/promo.png", link);
        assertEquals("Flu shots", n.extras.getString(EXTRA_TITLE));
        assertEquals("Free flu shots this week", n.extras.getCharSequence(EXTRA_SUB_TEXT).toString());
        assertEquals(64, pictureWidth(n));
        assertEquals("heyphil_notifications", n.getChannelId());
        // The channel is both named on the notification and registered with the manager.
        assertNotNull(manager.getNotificationChannel("heyphil_notifications"));
        // A tap sends an ACTION_VIEW intent with the link as its data.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(link, tap.getDataString());
    }

    @Test
    public void linkZeroOpensTheSignInAndAMissingPictureLeavesItOut() {
        // A link of "0" sends the tap to LoginScreen. An image that cannot be fetched leaves the
        // picture out, but the notification is still posted.
        android.app.Notification n = push(Data.DEFAULT_LINK + "/Images/none.png", "0");
        assertEquals(LoginScreen.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(n.extras.getParcelable(EXTRA_PICTURE));
        assertEquals("Flu shots", n.extras.getString(EXTRA_TITLE));
        // A push with no link opens the sign-in too.
        n = push(Data.DEFAULT_LINK + "/Images/promo.png", null);
        assertEquals(LoginScreen.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushSchedulesAJobThatRunsInMyJobService() throws Exception {
        push(Data.DEFAULT_LINK + "/Images/promo.png", "0");
        // A push starts MyJobService, and the test then runs that service itself with the same
        // intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyJobService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<MyJobService> job = Robolectric.buildService(MyJobService.class, started).create().startCommand(0, 1);
        assertEquals("Long running task is done: my-job-tag", ShadowLog.getLogsForTag("MyJobService").get(0).msg);
        // The job logs its tag when it is done and then stops itself.
        assertTrue(shadowOf(job.get()).isStoppedBySelf());
    }

    @Test
    public void myServicePostsItsPictureAndKeepsNotifications() throws Exception {
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // MyService posts only after its work, so the test waits for notification 0 to appear.
        waitFor(() -> shadowOf(manager).getNotification(0) != null);
        android.app.Notification n = shadowOf(manager).getNotification(0);
        assertEquals("TRY", n.extras.getString(EXTRA_TITLE));
        assertEquals(40, pictureWidth(n));
        assertEquals(Data.DEFAULT_LINK + "/find-provider/", shadowOf(n.contentIntent).getSavedIntent().getDataString());

        // The message is also stored once in the database and in Data.AllNotification, and it sets
        // PushNotification. In Data.Notification, the entry under "Image" holds the find-provider
        // link.
        assertEquals(1, new DatabaseHandler(app).getAllNotifications().size());
        assertEquals(1, Data.AllNotification.size());
        assertEquals("BACKGROUND", Data.Notification.get(0).get("Message"));
        assertEquals(Data.DEFAULT_LINK + "/find-provider/", Data.Notification.get(0).get("Image"));
        assertTrue(Data.PushNotification);
    }

    @Test
    public void notificationManagerShowsTheMessageAndPicture() {
        // The message is HTML, and the summary shows it with the tags removed.
        new MyNotificationManager(app).showNotif("<b>Your LOA is approved</b>",
                Data.DEFAULT_LINK + "/Images/promo.png", Data.DEFAULT_LINK + "/find-provider/");
        android.app.Notification n = shadowOf(manager).getNotification(0);
        assertEquals("Your LOA is approved", n.extras.getCharSequence(EXTRA_SUMMARY_TEXT).toString());
        assertEquals(64, pictureWidth(n));
        assertEquals(Data.DEFAULT_LINK + "/find-provider/", shadowOf(n.contentIntent).getSavedIntent().getDataString());
    }
}
