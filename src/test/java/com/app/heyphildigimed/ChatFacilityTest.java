/*
 * Drives the chat screen end to end under Robolectric. Each test signs a member in, taps the
 * Dashboard's first tile and picks "Chat Facility" from the drawer, then sends text or attachments
 * and checks the rows the list adapter holds. Helpers read the conversation as "senderType: msg"
 * strings, wait for the asynchronous replies, and take started intents and services off the
 * application's shadow queues. MediaStoreStandIn, registered under the "media" authority, backs
 * gallery and camera pictures with files in the cache directory. The "AccessToken" preferences
 * hold the Token and ChatId, which tests read, reuse or overwrite between screens.
 */
package com.app.heyphildigimed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.IntentFilter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.heyphildigimed.model.ChatFacilityMessage;
import com.app.heyphildigimed.model.NavDrawerItem;
import com.app.heyphildigimed.ui.ChatBubbleActivity;
import com.app.heyphildigimed.ui.ChatFacility;
import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.FindAndSearch;
import com.app.heyphildigimed.ui.MapActivity;
import com.app.heyphildigimed.ui.PdfCreator;
import com.app.heyphildigimed.utils.MyServices;

import net.gotev.uploadservice.UploadService;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member's chat with support, from sign-in through the side drawer's "Chat Facility".
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFacilityTest extends AppTest {

    /**
     * The test application; its preferences, content resolver and started-intent queues are what
     * every helper here reads and writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Mode 0 is MODE_PRIVATE; this is the file where the tests expect the screen to keep Token and
     * ChatId.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("AccessToken", 0);
    }

    /** Signs Juan in and opens the chat from the drawer of the Dashboard's first screen. */
    private ChatFacility open() throws Exception {
        Dashboard dashboard = signIn("juan.delacruz@mail.example", "Secret123");
        ((GridView) dashboard.findViewById(R.id.gridDashboard)).performItemClick(null, 0, 0);
        // fromDrawer is also used later to reopen the chat from an already open chat screen, so it
        // takes any Activity with the drawer.
        return fromDrawer(next(dashboard, FindAndSearch.class));
    }

    /**
     * Matches rows by title, not by a fixed position, because the rows shown depend on the member;
     * the second member's drawer has fewer rows.
     */
    private static ChatFacility fromDrawer(Activity screen) {
        ListView drawer = screen.findViewById(R.id.lvOptions);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((NavDrawerItem) drawer.getItemAtPosition(i)).getTitle().equals("Chat Facility")) drawer.performItemClick(null, i, i);
        }
        return next(screen, ChatFacility.class);
    }

    /** Waits until the conversation is shown and returns its rows, as "senderType: msg". */
    private static List<String> shown(final ChatFacility chat) throws Exception {
        // The adapter is only set once the conversation has loaded, so a null adapter means the
        // fetch has not finished; one refusal test relies on it staying null.
        waitFor(() -> list(chat).getAdapter() != null);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list(chat).getAdapter().getCount(); i++) {
            // Each item is a ChatFacilityMessage; a member's text "LOA please" becomes the row
            // string "Member: LOA please".
            ChatFacilityMessage m = (ChatFacilityMessage) list(chat).getAdapter().getItem(i);
            rows.add(m.getSenderType() + ": " + m.getMsg());
        }
        return rows;
    }

    private static ListView list(ChatFacility chat) {
        return chat.findViewById(R.id.listView);
    }

    private static View row(ChatFacility chat, int position) {
        // Builds a fresh row view with no convertView, so assertions see the layout the adapter
        // picks for that position even if the ListView never laid it out.
        return list(chat).getAdapter().getView(position, null, list(chat));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sends the text and waits for the member's row and support's reply. */
    private static void send(final ChatFacility chat, String message) throws Exception {
        // Counting first makes the wait exact: one member row plus one agent reply, so a
        // conversation of 1 row is done at 3.
        final int before = shown(chat).size();
        ((EditText) chat.findViewById(R.id.et_message)).setText(message);
        chat.findViewById(R.id.img_send).performClick();
        waitFor(() -> shown(chat).size() == before + 2);
    }

    /** Stands in for the system's media store, which the gallery and the camera fill: images by id, in the cache dir. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Display names in insert order; an image's id is its 1-based position here, so id 1 maps
         * to names.get(0).
         */
        final List<String> names = new ArrayList<String>();

        File file(long id) {
            return new File(getContext().getCacheDir(), names.get((int) id - 1));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The name is added before file(names.size()) so the new id resolves to it: with one
            // picture already stored, the next gets id 2 and the URI ending in /2.
            names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            final File file = file(names.size());
            Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, names.size());
            // Its streams, as the content resolver hands them out.
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Each open makes a fresh stream on the same cache file, so bytes written through the
            // output stream are what later readers get; the checked exception is rethrown
            // unchecked because the supplier cannot declare it.
            resolver.registerOutputStreamSupplier(image, () -> { try { return new FileOutputStream(file); } catch (IOException e) { throw new RuntimeException(e); } });
            resolver.registerInputStreamSupplier(image, () -> { try { return new FileInputStream(file); } catch (IOException e) { throw new RuntimeException(e); } });
            return image;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Takes the id from the first selection argument if given, else from the URI's last
            // segment, so both "_id=?" lookups and direct content-URI queries resolve; an id
            // outside 1..names.size() makes names.get throw.
            long id = args != null ? Long.parseLong(args[0]) : ContentUris.parseId(uri);
            // One row with the id, the display name and the cache file's path in DATA.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{id, names.get((int) id - 1), file(id).getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a generic image type.
            return "image/*";
        }
    }

    /** A picture as the gallery holds it. */
    private Uri picture(String name, byte[] png) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Inserting through the resolver makes the provider register the stream suppliers; the
        // write below then lands in the cache file.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream out = app.getContentResolver().openOutputStream(uri);
        out.write(png);
        out.close();
        return uri;
    }

    /** What the stand-in serves at the address, or null. */
    private static byte[] served(String url) {
        // Reads the address with plain java.net; any failure, including a not-found response,
        // gives null, which the waits below treat as "not there yet".
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }

    /** The Intent that the app started for a result with the action. */
    private Intent startedForResult(String action) {
        ShadowActivity.IntentForResult started;
        // Drains the started-for-result queue up to the first intent with that action; intents
        // before it are consumed, and null comes back if none matches.
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            if (action.equals(started.intent.getAction())) return started.intent;
        }
        return null;
    }

    /** Finds the service that the app started last of the given class. */
    private Intent startedService(Class<?> service) {
        Intent intent, found = null;
        // Drains the whole started-service queue and keeps the last match, so a service started
        // twice yields its later intent.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) found = intent;
        }
        return found;
    }

    @Test
    public void openingAsksForATokenAndShowsTheConversation() throws Exception {
        ChatFacility chat = open();
        assertEquals(Arrays.asList("Agent: Hi Juan, welcome to member support. How can we help you today?"), shown(chat));
        // A stored ChatId and a token of more than ten characters show the screen fetched and
        // saved both on opening.
        assertEquals("CH100200300", prefs().getString("ChatId", ""));
        assertTrue(prefs().getString("Token", "").length() > 10);
        View greeting = row(chat, 0);
        assertEquals("Phil Support", text(greeting, R.id.txtName));
        // Expects a three-letter month, a two-digit day, a four-digit year, a time with seconds,
        // then AM or PM.
        assertTrue(text(greeting, R.id.timestamp), text(greeting, R.id.timestamp).matches("\\w{3} \\d\\d, \\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void twoMessagesGetTwoRepliesComputedFromThem() throws Exception {
        ChatFacility chat = open();
        // The two messages get different agent answers, so a fixed reply would fail the list
        // below.
        send(chat, "I need an LOA for my check-up");
        send(chat, "Which hospital is near me?");
        assertEquals(Arrays.asList("Agent: Hi Juan, welcome to member support. How can we help you today?",
                "Member: I need an LOA for my check-up",
                "Agent: Successfully created LOA for Juan Dela Cruz. Tap View LOA to open it.",
                "Member: Which hospital is near me?",
                "Agent: Tap View map to see the hospitals and clinics near you."), shown(chat));
        View mine = row(chat, 3);
        // A member's row uses the layout with a feedback profile image and no name field, unlike
        // the greeting row, which has txtName.
        assertTrue(mine.findViewById(R.id.imgFeedbackProfile) != null && mine.findViewById(R.id.txtName) == null);
        assertEquals("Which hospital is near me?", text(mine, R.id.singleMessage));
        // The input box is emptied after each send.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());
    }

    @Test
    public void rowButtonsOpenTheirScreens() throws Exception {
        ChatFacility chat = open();
        send(chat, "I have a fever, can I see a doctor?");
        // Row 2 is the reply to the fever message, after the greeting and the member's row; its
        // doctors button shows and View LOA is hidden.
        View consult = row(chat, 2);
        assertEquals(View.VISIBLE, consult.findViewById(R.id.btn_doctors).getVisibility());
        assertEquals(View.GONE, consult.findViewById(R.id.viewLOA).getVisibility());
        consult.findViewById(R.id.btn_doctors).performClick();
        next(chat, ChatBubbleActivity.class);
        // The tap is expected to leave checkDoctorsClick set in Data.
        assertTrue(Data.checkDoctorsClick);
        consult.findViewById(R.id.btn_telemeddoctors).performClick();
        // The online-consultation button stores the question text, then opens the same chat bubble
        // screen.
        assertEquals("consultation online", Data.questions);
        next(chat, ChatBubbleActivity.class);
        consult.findViewById(R.id.viewmap).performClick();
        next(chat, MapActivity.class);
        // The map button sets the city to "Select Location" before MapActivity starts.
        assertEquals("Select Location", Data.City);

        send(chat, "LOA please");
        // Row 4 is the reply to "LOA please": greeting, fever message, its reply, the LOA message,
        // then this reply.
        View loa = row(chat, 4);
        assertEquals(View.GONE, loa.findViewById(R.id.btn_doctors).getVisibility());
        loa.findViewById(R.id.viewLOA).performClick();
        next(chat, PdfCreator.class);
    }

    @Test
    public void anEmptyMessageIsRefusedAndNotShown() throws Exception {
        ChatFacility chat = open();
        shown(chat); // the conversation, and so its chat, is open
        // The send icon is tapped with the box still empty.
        chat.findViewById(R.id.img_send).performClick();
        waitFor(() -> "Please type a message.".equals(ShadowToast.getTextOfLatestToast()));
        // Still only the greeting: the empty send added no row.
        assertEquals(1, shown(chat).size());
    }

    @Test
    public void galleryPictureIsUploadedAndShownAsAFile() throws Exception {
        // Registered before the screen opens, so MediaStore content URIs resolve to this provider
        // for the whole test.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ChatFacility chat = open();
        shown(chat);
        // The picture is read from the stub backend's images, so the upload can be compared byte
        // for byte.
        byte[] png = Files.readAllBytes(Paths.get("stubs/backend/images/promo.png"));
        Uri picked = picture("photo.png", png);
        // The picked picture's stream tells nothing of its size, as many providers' streams do.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new FilterInputStream(new ByteArrayInputStream(png)) { public int available() { return 0; } });
        chat.findViewById(R.id.imgattach).performClick();
        // The attach icon starts a chooser for a result; answering that request with the picked
        // URI plays the gallery's part.
        shadowOf(chat).receiveResult(startedForResult(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(picked));
        // Greeting, the file row and the agent's receipt.
        waitFor(() -> shown(chat).size() == 3);
        // The uploaded name joins the chat id, a hyphen and the display name.
        assertEquals("Agent: Thank you, Juan. We received CH100200300-photo.png.", shown(chat).get(2));
        View file = row(chat, 1);
        assertEquals("CH100200300-photo.png", text(file, R.id.singleMessage));
        // The backend must serve back exactly the original bytes under /Attachment/ with that
        // name.
        assertArrayEquals(png, served(Data.CHAT_SUPPORT_LINK + "/Attachment/CH100200300-photo.png"));
        file.findViewById(R.id.singleMessage).performClick();
        // Tapping the file row opens a dialog whose image view loads the attachment.
        final ImageView preview = ShadowDialog.getLatestDialog().findViewById(R.id.imgAttachment);
        // Picasso hands over its results in batches, after a short delay.
        waitFor(() -> {
            // Advancing the main looper 250 ms on each check lets the delayed image delivery run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return preview.getDrawable() != null;
        });

        // The upload service's request (uploadMultipart, which no screen calls) reaches the stand-in too.
        chat.uploadMultipart();
        // The service is not run by itself here; it is built from the intent uploadMultipart
        // started and given flags 0 and start id 1, which sends the request.
        Robolectric.buildService(UploadService.class, startedService(UploadService.class)).create().startCommand(0, 1);
        // This upload keeps the plain display name, with no chat-id prefix.
        waitFor(() -> served(Data.CHAT_SUPPORT_LINK + "/Attachment/photo.png") != null);
        assertArrayEquals(png, served(Data.CHAT_SUPPORT_LINK + "/Attachment/photo.png"));
    }

    @Test
    public void cameraPictureIsUploadedAndShownAsAFile() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Granting CAMERA and registering an activity with an IMAGE_CAPTURE filter in the default
        // category gives the screen's capture intent an activity to resolve to.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        ChatFacility chat = open();
        shown(chat);
        chat.findViewById(R.id.imgCamera).performClick();
        // An 8x8 bitmap in the "data" extra is the thumbnail form of a camera result, with no file
        // URI.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(chat).receiveResult(startedForResult(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        waitFor(() -> shown(chat).size() == 3);
        // The camera picture's name is the chat id plus "-Title", shown as the member's row.
        assertEquals("Member: CH100200300-Title", shown(chat).get(1));
        assertTrue(served(Data.CHAT_SUPPORT_LINK + "/Attachment/CH100200300-Title").length > 0);
    }

    @Test
    public void theServiceShowsNewMessagesWhileTheChatIsOpen() throws Exception {
        ChatFacility chat = open();
        shown(chat);
        // MyServices is built from the intent the chat screen started, since Robolectric does not
        // run services on its own.
        ServiceController<MyServices> service = Robolectric.buildService(MyServices.class, startedService(MyServices.class))
                .create().startCommand(0, 1);
        // The member writes from another phone.
        StringEntity body = new StringEntity(new JSONObject().put("ChatId", "CH100200300").put("CertNo", "100200300")
                .put("Msg", "Is my dental cleaning covered?").put("Channel", "HeyPhil").toString());
        // The message is posted to the backend directly with the stored bearer token, bypassing
        // the screen, so only the service can bring the answer onto it.
        new ServiceHandlerOld().makeServiceCall(Data.CHAT_SUPPORT_LINK + "/api/member/message", 2, body,
                "Authorization", "Bearer " + prefs().getString("Token", ""));
        // Advancing the main looper by one INTERVAL lets the service's scheduled work run once.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MyServices.INTERVAL));
        waitFor(() -> shown(chat).size() == 3);
        assertEquals("Agent: Here are your Member Benefits, Juan: choose dental or APE below.", shown(chat).get(2));

        // After leaving the chat, one more interval must be enough for the service to stop itself.
        chat.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MyServices.INTERVAL));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theStoredTokenIsReused() throws Exception {
        ChatFacility chat = open();
        shown(chat);
        String token = prefs().getString("Token", "");
        // Reopens the chat from the chat screen's own drawer; the token must not be replaced.
        ChatFacility again = fromDrawer(chat);
        send(again, "Thanks, that is all");
        assertEquals(token, prefs().getString("Token", ""));
        // Greeting, the sent message and its reply: the reopened chat works with the kept token.
        assertEquals(3, shown(again).size());
    }

    @Test
    public void serverRefusalsShowItsMessage() throws Exception {
        // Values written before sign-in are used as they are; the backend refuses them and the
        // screen shows the server's text as a toast.
        prefs().edit().putString("Token", "lost").putString("ChatId", "CH100200300").commit();
        ChatFacility chat = open();
        waitFor(() -> "Chat not found.".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the adapter is never set.
        assertEquals(null, list(chat).getAdapter());

        // Cleared preferences make the next opening fetch a fresh token and chat.
        prefs().edit().clear().commit();
        ChatFacility fresh = fromDrawer(chat);
        shown(fresh);
        // Only the token is overwritten: the conversation still loads, but sending is refused with
        // the server's expiry message and no row is added.
        prefs().edit().putString("Token", "expired").commit();
        ChatFacility stale = fromDrawer(fresh);
        shown(stale);
        ((EditText) stale.findViewById(R.id.et_message)).setText("Hello?");
        stale.findViewById(R.id.img_send).performClick();
        waitFor(() -> "Your chat session has expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shown(stale).size());
    }
}
