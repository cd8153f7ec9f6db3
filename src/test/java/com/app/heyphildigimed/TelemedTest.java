/*
 * Runs the Talk to a Doctor flow end to end: sign-in, the dashboard tile, the chat that asks for
 * the chief complaint, then TelemedDocInfo, where the member confirms a mobile number, attaches an
 * image, and requests, refreshes or cancels a doctor call against the backend. The screens report
 * their state through static fields of Data, so every test begins by clearing them. The helpers
 * wait for the asynchronous result they need, a chat message, a dialog holding a given view, a
 * popup or an empty upload queue, before handing back, because each screen answers only after a
 * backend reply. Tests then check both the screen and what the backend stored.
 */
package com.app.heyphildigimed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.heyphildigimed.model.DashboardGridDetails;
import com.app.heyphildigimed.ui.ChatBubbleActivity;
import com.app.heyphildigimed.ui.Dashboard;

import net.gotev.uploadservice.UploadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Talk to a doctor: from the Dashboard tile, the member's mobile number, the images, the request for
 * an online doctor, its status and its cancel, against the telemedicine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TelemedTest extends AppTest {

    @Before
    public void freshRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Data's fields are static, so a value left by an earlier test would otherwise change what
        // the screens show or send in this one.
        Data.getImageName = null;
        Data.MOBILE_NO = null;
        Data.telemeddocuser = null;
        Data.isBack = false;
        Data.REQUEST_CREATED = false;
        Data.checkIfCancelAppear = false;
        Data.Complaint = "";
        Data.specialization_new = "";
    }

    /** The Dashboard tile opens the chat; the complaint typed there opens TelemedDocInfo. */
    private TelemedDocInfo open(String user, String password) throws Exception {
        Dashboard dashboard = signIn(user, password);
        GridView grid = dashboard.findViewById(R.id.gridDashboard);
        // The tile is found by its title rather than its position; performItemClick with a null
        // view still runs the grid's item listener for that position.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardGridDetails) grid.getAdapter().getItem(i)).getTitle().equals("Talk to a Doctor")) {
                grid.performItemClick(null, i, i);
            }
        }
        ChatBubbleActivity chat = next(dashboard, ChatBubbleActivity.class);
        ListView said = chat.findViewById(R.id.listView);
        // The chat fills in asynchronously; waiting for two messages ensures the second, the
        // question checked next, is there before the complaint is typed.
        waitFor(() -> said.getAdapter().getCount() == 2);
        assertEquals("Sure. What is your chief complaint?", ((ChatMessage) said.getAdapter().getItem(1)).getContent());
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Fever & cough");
        chat.findViewById(R.id.btnSend).performClick();
        // Sending the complaint finishes the chat, and the screen it started is TelemedDocInfo.
        waitFor(chat::isFinishing);
        return next(chat, TelemedDocInfo.class);
    }

    private TelemedDocInfo open() throws Exception {
        return open("juan.delacruz@mail.example", "Secret123");
    }

    /**
     * An earlier dialog may still be the latest when the wanted one has not appeared yet, so the
     * wait also requires the given view inside the showing dialog.
     */
    private static Dialog dialogWith(int id) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Asks for a doctor with the number: the number is confirmed, the doctor found, the request sent. */
    private static PopupWindow request(TelemedDocInfo screen, String number) throws Exception {
        ((EditText) screen.findViewById(R.id.etMobileNumber)).setText(number);
        screen.findViewById(R.id.btn_call).performClick();
        // The confirmation repeats the typed number in tv_number, and btn_yes sends it on.
        Dialog confirm = dialogWith(R.id.tv_number);
        assertEquals(number, ((TextView) confirm.findViewById(R.id.tv_number)).getText().toString());
        confirm.findViewById(R.id.btn_yes).performClick();
        // The helper returns the notice popup once it exists and leaves it open; the caller
        // decides whether to press btnNoticeOk.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks a picture of the media store in the gallery. */
    private static void attachImage(TelemedDocInfo screen) throws Exception {
        // Inserting into MediaStore gives a content URI the screen can read back like a gallery
        // pick; the PNG bytes are copied from a path relative to the working directory.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "rash.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream out = screen.getContentResolver().openOutputStream(picked);
        Files.copy(Paths.get("stubs", "backend", "images", "product.png"), out);
        out.close();

        screen.findViewById(R.id.btn_upload).performClick();
        // Item 0 of the source dialog is the gallery; the screen then starts an activity for
        // result, answered here with the picked URI and RESULT_OK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        // The system runs the upload service that the screen started.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run a started service on its own, so the queued UploadService
        // intent is run by hand, and the wait ends when the library's task list is empty.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        waitFor(() -> UploadService.getTaskList().isEmpty());
    }

    @Test
    public void memberRequestsADoctorWithAnImageAndSeesItsStatus() throws Exception {
        // The library needs no camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        TelemedDocInfo screen = open();
        // The number field is filled from the member's record when the screen opens.
        assertEquals("09171234567", ((EditText) screen.findViewById(R.id.etMobileNumber)).getText().toString());
        attachImage(screen);
        ListView images = screen.findViewById(R.id.listView);
        assertEquals(1, images.getAdapter().getCount());
        String name = ((com.app.heyphildigimed.model.ImageInfo) images.getAdapter().getItem(0)).getFileName();

        // Dismissing the notice lets the request go on; once REQUEST_CREATED turns true the
        // doctor's name and PRC number are shown, and the backend holds the new number and the
        // complaint typed in the chat.
        request(screen, "09181234567").getContentView().findViewById(R.id.btnNoticeOk).performClick();
        waitFor(() -> Data.REQUEST_CREATED);
        assertEquals("Dr. Maria Santos", ((TextView) screen.findViewById(R.id.docname)).getText().toString());
        assertEquals("PRC No: 0112233", ((TextView) screen.findViewById(R.id.tv_prcno)).getText().toString());
        assertEquals("09181234567", backend.members.byCert("100200300").getString("MobileNo"));
        assertEquals("Fever & cough", backend.telemed.requests.getJSONObject(0).getString("ChiefComplaint"));

        // Refresh: the request's images as the stand-in keeps them, then its status.
        screen.findViewById(R.id.btn_refresh).performClick();
        // Waiting for the dialog with btn_submitrate ensures the refresh replies have arrived
        // before Data and ImageTelemedList are read.
        dialogWith(R.id.btn_submitrate);
        assertEquals("Completed", Data.telemedstatus);
        assertEquals("Dr. Maria Santos called 09181234567.", Data.telemedmessage);
        assertEquals(1, screen.ImageTelemedList.size());
        assertEquals(name, screen.ImageTelemedList.get(0).get("ImageFileName"));
        assertFalse("the upload arrived", screen.ImageTelemedList.get(0).get("DateSaved").isEmpty());

        // The next member to sign in sees her own number.
        TelemedDocInfo next = open("ana.reyes@mail.example", "Health2026");
        assertEquals("09281234567", ((EditText) next.findViewById(R.id.etMobileNumber)).getText().toString());
    }

    @Test
    public void memberCancelsTheWaitingRequest() throws Exception {
        TelemedDocInfo screen = open();
        // The notice popup is left open here; the row id of the new request is read from Data to
        // build the expected cancel message.
        request(screen, "09171234567");
        String row = Data.requestRowID;
        screen.findViewById(R.id.btn_cancelrequest).performClick();
        dialogWith(R.id.tv_number);
        // The cancel answer shows in a dialog with tv_number, and the backend's message naming the
        // row lands in Data.flagmessage.
        assertEquals("Request " + row + " is cancelled.", Data.flagmessage);

        screen.findViewById(R.id.btn_refresh).performClick();
        // After a cancel, refresh reports through the toast BREAK instead of a rating dialog, with
        // Data.telemedstatus reading Cancelled.
        waitFor(() -> "BREAK".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cancelled", Data.telemedstatus);
    }

    @Test
    public void unreachableServicesShowAnError() throws Exception {
        TelemedDocInfo screen = open();
        screen.findViewById(R.id.btn_call).performClick();
        Dialog confirm = dialogWith(R.id.tv_number);
        // The backend is stopped only after the dialog opens, so the screen's own number check
        // passes and only the call to the backend fails.
        backend.stop();
        confirm.findViewById(R.id.btn_yes).performClick();
        waitFor(() -> "Couldn't get any data from the url".equals(ShadowToast.getTextOfLatestToast()));

        // Asking again: the failed request shows the error, not the last reply.
        screen.findViewById(R.id.btn_call).performClick();
        // This time the answer is a dialog with btnYes; after that click an error dialog appears,
        // and its text is checked.
        dialogWith(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        assertEquals("Couldn't get any data from the url",
                ((TextView) dialogWith(R.id.txtErrorMessage).findViewById(R.id.txtErrorMessage)).getText().toString());
    }

    @Test
    public void mobileNumberIsCheckedOnTheScreenAndByTheStandIn() throws Exception {
        TelemedDocInfo screen = open();
        EditText mobile = screen.findViewById(R.id.etMobileNumber);
        // An empty number and a seven-digit one are refused on the screen by toast, so no
        // confirmation dialog opens.
        mobile.setText("");
        screen.findViewById(R.id.btn_call).performClick();
        assertEquals("Please input your mobile number.", ShadowToast.getTextOfLatestToast());
        mobile.setText("0917123");
        screen.findViewById(R.id.btn_call).performClick();
        assertEquals("Only mobile numbers accepted. Please try again.", ShadowToast.getTextOfLatestToast());

        // Twelve digits pass the screen's check and reach the backend, which refuses them, so the
        // stored number stays as it was.
        mobile.setText("091712345678");
        screen.findViewById(R.id.btn_call).performClick();
        dialogWith(R.id.tv_number).findViewById(R.id.btn_yes).performClick();
        waitFor(() -> "Invalid mobile number.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("09171234567", backend.members.byCert("100200300").getString("MobileNo"));
    }
}
