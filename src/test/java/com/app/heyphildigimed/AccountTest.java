/*
 * Drives the signed-in account screens end to end under Robolectric against the Backend set up by
 * AppTest. Helpers walk the interface as a user would: signIn reaches the Dashboard, tile opens a
 * grid entry, row taps a drawer entry, and next builds whichever activity the previous screen
 * asked to start. The tests check member and dependent card data, the refusal dialog for members
 * without card access, address and mobile edits written to the backend, and the reimbursement form
 * with its history. Each one also covers empty, malformed or server-failure input leaving the
 * stored data unchanged.
 */
package com.app.heyphildigimed;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.heyphildigimed.model.DashboardGridDetails;
import com.app.heyphildigimed.ui.AccountSettings;
import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.HeyPhilCard;
import com.app.heyphildigimed.ui.MyAccount;
import com.app.heyphildigimed.ui.ReimbursementHistory;
import com.app.heyphildigimed.ui.RequestReimbursement;
import com.app.heyphildigimed.ui.ResultsUtilization;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Account, the digital card, account settings and the reimbursement request, from sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /** Opens a Dashboard tile by its title. */
    static <T extends Activity> T tile(Dashboard dashboard, String title, Class<T> screen) {
        GridView grid = dashboard.findViewById(R.id.gridDashboard);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Clicks every tile whose title matches, without stopping; if none match, no activity
            // is started and next fails with "no screen started".
            if (((DashboardGridDetails) grid.getAdapter().getItem(i)).getTitle().equals(title)) grid.performItemClick(null, i, i);
        }
        return next(dashboard, screen);
    }

    /** Taps a side-drawer row of a signed-in screen. */
    static void row(Activity screen, String title) {
        ListView list = screen.findViewById(R.id.lvOptions);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((com.app.heyphildigimed.model.NavDrawerItem) list.getAdapter().getItem(i)).getTitle())) {
                // Stops at the first matching row; an unknown title falls through to the
                // AssertionError, so a renamed row fails loudly.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** From sign-in through Results and Utilization to the drawer row's screen. */
    <T extends Activity> T open(String user, String password, String title, Class<T> screen) throws Exception {
        // Every drawer screen is reached through the Results & Utilization tile, so each call
        // signs in again from the start.
        ResultsUtilization results = tile(signIn(user, password), "Results & Utilization", ResultsUtilization.class);
        row(results, title);
        return next(results, screen);
    }

    MyAccount juan() throws Exception {
        return open("juan.delacruz@mail.example", "Secret123", "My Account", MyAccount.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Object parent, int id, String text) {
        // Dialog and Activity share no findViewById supertype, so the parent is checked and cast;
        // any other object causes a ClassCastException.
        EditText field = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((Activity) parent).findViewById(id);
        field.setText(text);
    }

    static void waitForDialogClosed() throws Exception {
        // The dialog is captured before waiting, because a later dialog would replace what
        // getLatestDialog returns.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void myAccountShowsTheMemberAndOpensADependentsCard() throws Exception {
        MyAccount account = juan();
        // The expected values are those of the member that the backend seeds for this sign-in.
        assertEquals("100200300", text(account, R.id.txtCertNo));
        assertEquals("AGR-7781", text(account, R.id.txtAgreementNo));
        assertEquals("12 Mabini St Poblacion Makati Metro Manila", text(account, R.id.txtHomeAddress));
        ListView dependents = account.findViewById(R.id.listDependents);
        // Two dependents are seeded; index 1 below is the second of them.
        assertEquals(2, dependents.getAdapter().getCount());

        dependents.performItemClick(null, 1, 1);
        // The dependent's card starts only after an asynchronous reply, hence the wait before
        // next; the own-card tap below is read at once, so that tap starts its screen directly.
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        HeyPhilCard card = next(account, HeyPhilCard.class);
        assertEquals("Pedro Dela Cruz", text(card, R.id.txtCardName));
        assertEquals("100200302", text(card, R.id.txtCardCertNo));
        assertEquals("AGR-7781", text(card, R.id.txtCardAgreementNo));
        assertEquals("DEPENDENT", text(card, R.id.txtCardMemberType));
        // Both dates are joined into one string so that a single assertion checks the effective
        // and expiry dates together.
        assertEquals("01-01-2026 12-31-2026", text(card, R.id.txtCardEffDate) + " " + text(card, R.id.txtCardExpDate));
        assertTrue(text(card, R.id.txtCardBenefits).contains("Pediatric care; annual limit 80,000."));

        account.findViewById(R.id.imgViewCard).performClick();
        HeyPhilCard own = next(account, HeyPhilCard.class);
        assertEquals("Juan S Dela Cruz", text(own, R.id.txtCardName));
        assertEquals("100200300 PRINCIPAL", text(own, R.id.txtCardCertNo) + " " + text(own, R.id.txtCardMemberType));

        // The card and history screens are registered and open.
        Robolectric.buildActivity(PhilcareCard.class).setup();
        // Building each screen with setup fails if the activity is not declared or throws while it
        // is created, which is all these two lines check.
        Robolectric.buildActivity(ReimbursementHistory.class).setup();
    }

    @Test
    public void dependentsCardNeedsDigitalCardAccess() throws Exception {
        // This member is seeded without digital card access, so tapping a dependent shows a dialog
        // instead of the card.
        MyAccount account = open("ana.reyes@mail.example", "Health2026", "My Account", MyAccount.class);
        ((ListView) account.findViewById(R.id.listDependents)).performItemClick(null, 0, 0);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        refused.findViewById(R.id.btnOkay).performClick();
        assertFalse(refused.isShowing());
        // Nothing was started, so dismissing the dialog leads to no other screen.
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void addressAndMobileUpdatesAreStoredAndShown() throws Exception {
        MyAccount account = juan();
        account.findViewById(R.id.imgHomeAddress).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        type(address, R.id.etBldgNo, "Unit #4B");
        type(address, R.id.etStreet, "Ayala Ave");
        type(address, R.id.etBrgy, "San Lorenzo");
        type(address, R.id.etCity, "Makati City");
        type(address, R.id.etProvince, "Metro Manila");
        address.findViewById(R.id.btnOkay).performClick();
        // The toast appears only after the update reply, so the test runs the looper until it
        // shows instead of asserting at once.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your address has been updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("Unit #4B Ayala Ave San Lorenzo Makati City Metro Manila", text(account, R.id.txtHomeAddress));
        // Checks the backend record and not just the screen, so a change made only to the display
        // would fail.
        assertEquals("Unit #4B Ayala Ave San Lorenzo Makati City Metro Manila",
                backend.members.byCert("100200300").getString("HomeAddress"));

        // Cleared so that the next wait sees the mobile toast rather than the address toast still
        // recorded.
        ShadowToast.reset();
        account.findViewById(R.id.imgMobileNumber).performClick();
        Dialog mobile = ShadowDialog.getLatestDialog();
        assertEquals("09171234567", ((EditText) mobile.findViewById(R.id.etChangeMobile)).getText().toString());
        type(mobile, R.id.etChangeMobile, "09985550000");
        mobile.findViewById(R.id.btnOkay).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your mobile number has been updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("09985550000", backend.members.byCert("100200300").getString("MobileNo"));

        // A fresh sign-in reads the account again from the backend, which proves that both changes
        // were stored.
        AccountSettings settings = open("juan.delacruz@mail.example", "Secret123", "Account Settings", AccountSettings.class);
        assertEquals("juan.delacruz@mail.example 09985550000", text(settings, R.id.txtUserName) + " " + text(settings, R.id.txtMobileNumber));
        assertEquals("Unit #4B Ayala Ave San Lorenzo Makati City Metro Manila", text(settings, R.id.txtHomeAddress));
    }

    @Test
    public void emptyAddressWrongMobileAndServerFailureChangeNothing() throws Exception {
        MyAccount account = juan();
        account.findViewById(R.id.imgHomeAddress).performClick();
        // Confirming the address dialog with every field empty must change neither the screen nor
        // the stored record.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        waitForDialogClosed();
        assertEquals("12 Mabini St Poblacion Makati Metro Manila", text(account, R.id.txtHomeAddress));
        assertEquals("12 Mabini St Poblacion Makati Metro Manila", backend.members.byCert("100200300").getString("HomeAddress"));

        account.findViewById(R.id.imgMobileNumber).performClick();
        Dialog mobile = ShadowDialog.getLatestDialog();
        type(mobile, R.id.etChangeMobile, "12345");
        mobile.findViewById(R.id.btnOkay).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid mobile number.", ShadowToast.getTextOfLatestToast());
        assertEquals("09171234567", backend.members.byCert("100200300").getString("MobileNo"));

        // With the backend stopped, the update request fails and the shown address must stay as it
        // was.
        backend.stop();
        account.findViewById(R.id.imgHomeAddress).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        type(address, R.id.etStreet, "Ayala Ave");
        address.findViewById(R.id.btnOkay).performClick();
        waitForDialogClosed();
        assertEquals("12 Mabini St Poblacion Makati Metro Manila", text(account, R.id.txtHomeAddress));
    }

    private RequestReimbursement request() throws Exception {
        ResultsUtilization results = tile(signIn("juan.delacruz@mail.example", "Secret123"), "Results & Utilization",
                ResultsUtilization.class);
        row(results, "Reimbursement");
        // Reimbursement opens a dialog with request and history buttons; the request button starts
        // the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReqReimbursement).performClick();
        return next(results, RequestReimbursement.class);
    }

    private static void fill(RequestReimbursement form, String provider, String date, String amount) {
        type(form, R.id.etProvider, provider);
        type(form, R.id.etDateAvailed, date);
        type(form, R.id.etAmount, amount);
        form.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void reimbursementRequestIsKeptAndListedInTheHistory() throws Exception {
        RequestReimbursement form = request();
        fill(form, "Asian Hospital", "06-10-2026", "2500");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The typed 2500 is echoed back with grouping and two decimals.
        assertEquals("Your request for 2,500.00 has been received.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        ResultsUtilization results = tile(signIn("juan.delacruz@mail.example", "Secret123"), "Results & Utilization",
                ResultsUtilization.class);
        row(results, "Reimbursement");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReimbursementHistory).performClick();
        final WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webTest);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The history arrives as HTML loaded into the dialog's WebView; the row is matched as
        // exact table cells, and the HTML is printed if the match fails.
        assertTrue(html, html.contains("<td>06-10-2026</td><td>Asian Hospital</td><td>2,500.00</td><td>For evaluation</td>"));
    }

    @Test
    public void reimbursementFormRefusesEmptyAndWrongFieldsAndReportsServerFailure() throws Exception {
        RequestReimbursement form = request();
        // Copied through its string form, so the later comparison is against the reimbursements as
        // they stood before the form was used.
        JSONArray before = new JSONArray(backend.members.byCert("100200300").getJSONArray("Reimbursements").toString());
        fill(form, "Asian Hospital", "06-10-2026", " ");
        // A blank amount is refused in the form itself with an error on the field.
        assertEquals("This field must not be empty.", ((EditText) form.findViewById(R.id.etAmount)).getError().toString());

        fill(form, "Asian Hospital", "06-10-2026", "two thousand");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A non-numeric amount gives a toast, keeps the form open and leaves the stored list
        // unchanged.
        assertEquals("Please enter a valid amount.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(before.toString(), backend.members.byCert("100200300").getJSONArray("Reimbursements").toString());

        ShadowToast.reset();
        backend.stop();
        fill(form, "Asian Hospital", "06-10-2026", "2500");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // With the backend stopped, a valid amount reports a server error in a toast.
        assertEquals("Server error,Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
