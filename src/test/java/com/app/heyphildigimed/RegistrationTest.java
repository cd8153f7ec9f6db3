/*
 * Runs member sign-up, non-member registration, payment return handling, reference-number routing,
 * the digital consult request and the MindCare links through Robolectric, starting each flow from
 * the sign-in screen. The answer helpers record the last non-progress dialog and the toast count,
 * click, wait for either to change, and store what the app said in the field said, which several
 * tests read instead of a return value. Assertions also inspect the backend's member, non-member
 * and consult-request records to show what a call saved or left alone. backend.stop() is used so
 * that later calls end in the server-error message.
 */
package com.app.heyphildigimed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.heyphildigimed.model.DashboardGridDetails;
import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.LoginScreen;
import com.app.heyphildigimed.ui.MyGolana;
import com.app.heyphildigimed.ui.NewDigiConsult;
import com.app.heyphildigimed.ui.NewRegistration;
import com.app.heyphildigimed.ui.NonMemberRegistration;
import com.app.heyphildigimed.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTest {

    /** What the app's last answer said: a toast, or the texts of a dialog. */
    String said;

    /**
     * Both type overloads cast to EditText, so the id must name an edit field in that activity or
     * dialog.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns a missing error into "null", so an unset error compares as that text
     * instead of throwing.
     */
    private static String error(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    /** The dialog shown last, progress dialogs aside. */
    private static Dialog shownDialog() {
        // Scans from the newest shown dialog backwards and skips ProgressDialogs. For example,
        // [message dialog, progress] yields the message dialog, and an empty list yields null.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!(dialogs.get(i) instanceof ProgressDialog)) return dialogs.get(i);
        }
        return null;
    }

    /**
     * Flattens a view tree into the texts of its TextViews in child order, one per line. A layout
     * holding a label "Title" and an EditText with "x" gives "Title\nx\n", because EditText is a
     * TextView; views of other kinds add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Clicks, then waits until the app answers with a new dialog or a toast. */
    private String answer(View button) throws Exception {
        return answer(button, null);
    }

    /** The same, or until the screen starts another. */
    private String answer(View button, final Activity screen) throws Exception {
        // Both baselines are taken before the click, so only a dialog or toast caused by it counts
        // as the answer.
        final Dialog before = shownDialog();
        final int toasts = ShadowToast.shownToastCount();
        button.performClick();
        // Ends on a new latest dialog, an extra toast or, when a screen is given, an activity that
        // screen started; peek leaves that intent queued for next().
        waitFor(() -> shownDialog() != before || ShadowToast.shownToastCount() > toasts
                || screen != null && shadowOf(screen).peekNextStartedActivity() != null);
        // A toast takes precedence if both a toast and a dialog appeared; when only an activity
        // started, said becomes "".
        said = ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast()
                : shownDialog() != before ? texts(shownDialog().getWindow().getDecorView()) : "";
        return said;
    }

    /**
     * Each call builds a fresh sign-in screen, taps the link with the given id and returns the
     * screen it started.
     */
    private static <T extends Activity> T fromSignIn(int link, Class<T> screen) {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(link).performClick();
        return next(login, screen);
    }

    // Member sign-up

    private NewRegistration signUpForm(String cert, String birthday, String email, String password, String confirm) {
        // Fills every sign-up field with the given values and a fixed mobile number, then ticks
        // the agreement; nothing is submitted here.
        NewRegistration form = fromSignIn(R.id.txtSignUp, NewRegistration.class);
        type(form, R.id.etCertNumber, cert);
        type(form, R.id.etBday, birthday);
        type(form, R.id.etEmailAddress, email);
        type(form, R.id.etMobileNumber, "09175550123");
        type(form, R.id.etPassword, password);
        type(form, R.id.etConfirmPassword, confirm);
        ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
        return form;
    }

    /**
     * A successful sign-up's dialog button leads to sign-in, where the new credentials must open
     * the dashboard. The dashboard greets the member by full name, and the static Data fields hold
     * the certificate and mobile number typed at sign-up.
     */
    @Test
    public void memberSignsUpThenSignsInWithTheNewAccount() throws Exception {
        NewRegistration form = signUpForm("300400500", "01-20-1990", "carlo.mendoza@mail.example", "Carlo2026", "Carlo2026");
        assertTrue(answer(form.findViewById(R.id.btnSignUp)).contains("Registration successful!"));
        shownDialog().findViewById(R.id.btnActivate).performClick();

        final LoginScreen login = next(form, LoginScreen.class);
        type(login, R.id.etUserName, "carlo.mendoza@mail.example");
        type(login, R.id.etPassword, "Carlo2026");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Dashboard dashboard = next(login, Dashboard.class);
        assertEquals("Welcome, Carlo R Mendoza", ((TextView) dashboard.findViewById(R.id.txtDisplayName)).getText().toString());
        assertEquals("300400500", Data.cert);
        assertEquals("09175550123", Data.mobile_number);
    }

    /**
     * Checks that the form refuses input before any request. Empty fields get field errors, and
     * the unticked agreement gets a toast. A short password, a letters-only password and a
     * mismatched confirmation are each refused.
     */
    @Test
    public void signUpFormRefusesEmptyWeakAndMismatchedInput() {
        NewRegistration form = fromSignIn(R.id.txtSignUp, NewRegistration.class);
        form.findViewById(R.id.btnSignUp).performClick();
        assertEquals("This field must not be empty.", error(form, R.id.etCertNumber));
        assertEquals("This field must not be empty.", error(form, R.id.etBday));
        assertEquals("This field must not be empty", error(form, R.id.etConfirmPassword));
        assertEquals("Please accept to our Terms & Conditions and Privacy Policy.", ShadowToast.getTextOfLatestToast());

        // "ab1" has three characters, under the six-character minimum, and gets the combined
        // message.
        form = signUpForm("300400500", "01-20-1990", "carlo@mail.example", "ab1", "ab1");
        form.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Your password must be alphanumeric and 6 minimum characters.", error(form, R.id.etPassword));
        // Eight letters pass the length check but have no digit.
        form = signUpForm("300400500", "01-20-1990", "carlo@mail.example", "abcdefgh", "abcdefgh");
        form.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Your password must be alphanumeric.", error(form, R.id.etPassword));
        form = signUpForm("300400500", "01-20-1990", "carlo@mail.example", "Carlo2026", "Carlo2027");
        form.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Passwords does not match.", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind, progress dialogs included, was shown by any of these attempts.
        assertTrue("nothing was sent", ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void verificationAndRegistrationFlagsAreAnsweredAsTheAppHandlesThem() throws Exception {
        // Each row holds a certificate number, a birthday, an e-mail and a phrase the reply must
        // contain; every row gets a fresh form with the same valid password.
        String[][] cases = {
                {"999999999", "01-20-1990", "x1@mail.example", "Please verify your detail."},
                {"300400500", "01-21-1990", "x2@mail.example", "Your certificate number and birthday doesn't match."},
                {"100200300", "03-05-1985", "x3@mail.example", "Certificate Number already exists."},
                {"400500600", "06-30-1979", "x4@mail.example", "Your account is deactivated."},
                {"500600700", "12-01-1970", "x5@mail.example", "You can't register because your account has been terminated."},
                // verified, but the e-mail already signs in
                {"300400500", "01-20-1990", "ana.reyes@mail.example", "You already have an existing account"},
        };
        for (String[] c : cases) {
            NewRegistration form = signUpForm(c[0], c[1], c[2], "Pass1234", "Pass1234");
            // The failure message puts the expected phrase next to the actual reply, so a failing
            // row shows both.
            assertTrue(c[3] + " / " + answer(form.findViewById(R.id.btnSignUp)), said.contains(c[3]));
        }
        // The backend's member list stays at five entries after all six refused sign-ups.
        assertEquals("no account was added", 5, backend.members.members.length());

        // After the backend stops, data that is otherwise accepted must produce exactly the
        // server-error text.
        backend.stop();
        NewRegistration form = signUpForm("300400500", "01-20-1990", "x6@mail.example", "Pass1234", "Pass1234");
        assertEquals("Server error,Please try again.", answer(form.findViewById(R.id.btnSignUp)));
    }

    // Non-member registration and payment

    private NonMemberRegistration nonMemberForm(String email, String confirmEmail, String mobile, String confirmMobile) {
        // Fills the non-member form with a fixed name, extension and billing address, plus the
        // given e-mail and mobile pairs, and ticks the agreement.
        NonMemberRegistration form = fromSignIn(R.id.txtNonMember, NonMemberRegistration.class);
        type(form, R.id.etLastName, "Santos");
        type(form, R.id.etExt, "Jr");
        type(form, R.id.etFirstName, "Maria Clara");
        type(form, R.id.etEmailAddress, email);
        type(form, R.id.etConfirmEmail, confirmEmail);
        type(form, R.id.etMobileNumber, mobile);
        type(form, R.id.etConfirmMobile, confirmMobile);
        type(form, R.id.etBillingAddress, "#10 Mabini St & Rizal Ave Manila");
        ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
        return form;
    }

    /** Registers a non-member and says yes to the payment: the payment screen as the app opens it. */
    private WebActivity toPayment(String email) throws Exception {
        // Both e-mails and both mobiles match, so the form passes local checks and the reply comes
        // from the server.
        NonMemberRegistration form = nonMemberForm(email, email, "09181234567", "09181234567");
        answer(form.findViewById(R.id.btnSubmit));
        // The reply dialog's Yes button starts the payment screen.
        shownDialog().findViewById(R.id.btnYes).performClick();
        return next(form, WebActivity.class);
    }

    /**
     * Checks the saved record: last name joined with its extension, the billing address as typed,
     * and unpaid. Then checks the six payment extras. RefNo equals the saved id and the amount is
     * 300.00. Names and e-mail arrive URL-encoded, a space as %20 and @ as %40, while the mobile
     * number is passed unchanged.
     */
    @Test
    public void nonMemberRegistersAndIsSentToPayWithTheSixExtras() throws Exception {
        Intent pay = toPayment("maria.santos@mail.example").getIntent();
        // Looks up the record under the id the registration screen exposes as NON_MEMBER_ID.
        JSONObject saved = backend.nonMembers.byId(NonMemberRegistration.NON_MEMBER_ID);
        assertEquals("Santos Jr", saved.getString("LastName"));
        assertEquals("#10 Mabini St & Rizal Ave Manila", saved.getString("BillingAddress"));
        assertEquals("N", saved.getString("Paid"));
        assertEquals(saved.getString("NonMemberID"), pay.getStringExtra("RefNo"));
        assertEquals("300.00", pay.getStringExtra("Amount"));
        assertEquals("Santos%20Jr", pay.getStringExtra("LastName"));
        assertEquals("Maria%20Clara", pay.getStringExtra("FirstName"));
        assertEquals("maria.santos%40mail.example", pay.getStringExtra("Email"));
        assertEquals("09181234567", pay.getStringExtra("ContactNo"));
    }

    @Test
    public void nonMemberFormRefusesEmptyShortAndMismatchedInput() throws Exception {
        // Empty fields, a mismatched e-mail, a mismatched mobile and a seven-digit mobile are each
        // refused with no dialog shown. An already-registered e-mail then gets a server reply, and
        // the non-member list stays at five entries.
        NonMemberRegistration form = fromSignIn(R.id.txtNonMember, NonMemberRegistration.class);
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("This field must not be empty.", error(form, R.id.etLastName));
        // An empty mobile number is reported as a length error, not as an empty field.
        assertEquals("Invalid mobile number length.", error(form, R.id.etMobileNumber));
        assertEquals("This field must not be empty.", error(form, R.id.etBillingAddress));
        assertEquals("Please accept to our Terms & Conditions and Privacy Policy.", ShadowToast.getTextOfLatestToast());

        form = nonMemberForm("ms@mail.example", "ms2@mail.example", "09181234567", "09181234567");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Email address does not match.", ShadowToast.getTextOfLatestToast());
        form = nonMemberForm("ms@mail.example", "ms@mail.example", "09181234567", "09180000000");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Mobile number does not match.", ShadowToast.getTextOfLatestToast());
        form = nonMemberForm("ms@mail.example", "ms@mail.example", "0918123", "0918123");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invalid mobile number length.", error(form, R.id.etMobileNumber));
        assertTrue("nothing was sent", ShadowDialog.getShownDialogs().isEmpty());

        form = nonMemberForm("liza.garcia@mail.example", "liza.garcia@mail.example", "09181234567", "09181234567");
        assertTrue(answer(form.findViewById(R.id.btnSubmit)).contains("already registered"));
        assertEquals(5, backend.nonMembers.nonMembers.length());
    }

    /** The return URL that the stand-in's payment page links to. */
    private static String linkOn(String page) {
        // Fetches the payment page and takes its first href. &amp; is decoded to & and the link is
        // resolved against the page URL; for example, "return.php?status=pending&amp;RefNo=1" on
        // ".../index.php?..." becomes ".../return.php?status=pending&RefNo=1".
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(new ServiceHandler1().makeServiceCall(page, 1));
        assertTrue(href.find());
        return URI.create(page).resolve(href.group(1).replace("&amp;", "&")).toString();
    }

    @Test
    public void paymentEndsUnpaidAndOnlyATestDrivesTheSuccessUrl() throws Exception {
        // The payment screen loads the index URL with the reference no. and amount. Finishing on
        // the page's own pending link shows a notice with the seed's OTC message, and after five
        // seconds sign-in opens while the record stays unpaid. A second screen fed a success URL
        // directly opens the consult, yet the request is refused as pending and no consult request
        // is stored.
        final WebActivity pay = toPayment("jose.rizal@mail.example");
        String id = NonMemberRegistration.NON_MEMBER_ID;
        WebView web = pay.findViewById(R.id.webIpay);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(Data.HEYPHIL_PAYMENT + "index.php?RefNo=" + id + "&Amount=300.00&"));

        String back = linkOn(page);
        assertTrue(back, back.contains("return.php?status=pending"));
        // Calls the WebViewClient's onPageFinished directly, as a finished load of that URL would.
        shadowOf(web).getWebViewClient().onPageFinished(web, back);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(backend.nonMembers.seed.getString("OTCMessage"),
                ((TextView) notice.getContentView().findViewById(R.id.txtFyi)).getText().toString());
        // Advances the main looper clock by five seconds so that posted delayed work, such as the
        // move to sign-in, runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(pay, LoginScreen.class);
        assertTrue(pay.isFinishing());
        assertEquals("N", backend.nonMembers.byId(id).getString("Paid"));

        // Here the test plays a paid gateway; the consult opens, and the stand-in still holds it unpaid.
        WebActivity again = Robolectric.buildActivity(WebActivity.class, pay.getIntent()).setup().get();
        WebView web2 = again.findViewById(R.id.webIpay);
        shadowOf(web2).getWebViewClient().onPageFinished(web2, Data.HEYPHIL_PAYMENT + "return.php?status=success&RefNo=" + id);
        NewDigiConsult consult = next(again, NewDigiConsult.class);
        assertTrue(again.isFinishing());
        type(consult, R.id.etComplaint, "headache");
        assertTrue(answer(consult.findViewById(R.id.btnRequest)).contains("The payment for this Reference No. is still pending."));
        assertEquals(0, backend.telemed.requests.length());
    }

    // Existing reference no., digital consult, MindCare

    /** Enters a reference no. on the non-member screen and waits for the answer. */
    private NonMemberRegistration withReferenceNo(String id) throws Exception {
        // Opens the non-member screen, taps the reference-no. link, types the id into its dialog
        // and submits. It waits for a reply or for a started screen and leaves the reply in said.
        NonMemberRegistration form = fromSignIn(R.id.txtNonMember, NonMemberRegistration.class);
        form.findViewById(R.id.txtNonMemberId).performClick();
        type(shownDialog(), R.id.etNonMemberId, id);
        answer(shownDialog().findViewById(R.id.btnSubmit), form);
        return form;
    }

    @Test
    public void referenceNoHolderCompletesTheProfileThenChoosesTheConsult() throws Exception {
        // A holder with an incomplete profile gets a profile dialog. Submitting it saves the birth
        // date as typed, after which both options show at full opacity and the digital consult
        // opens.
        NonMemberRegistration form = withReferenceNo("NM-00002");
        Dialog profile = shownDialog();
        type(profile, R.id.etProfileFirstName, "Tess");
        type(profile, R.id.etProfileLastName, "Ramos");
        type(profile, R.id.etBirthDate, "03/05/1990");
        answer(profile.findViewById(R.id.btnSubmit));
        assertEquals("03/05/1990", backend.nonMembers.byId("NM-00002").getString("BirthDate"));

        Dialog choice = shownDialog();
        assertEquals(1.0f, choice.findViewById(R.id.llDigiconsult).getAlpha(), 0);
        assertEquals(1.0f, choice.findViewById(R.id.llMindCare).getAlpha(), 0);
        choice.findViewById(R.id.llDigiconsult).performClick();
        next(form, NewDigiConsult.class);
    }

    @Test
    public void referenceNoIsRoutedAsTheFlagsSay() throws Exception {
        // An empty id only toasts, and an unknown id is invalid. A pending payment is reported. A
        // used-up id leads through two dialogs to the shop address. A profile without a birth date
        // is refused. A MindCare-only id dims the consult to half opacity and refuses it.
        NonMemberRegistration form = fromSignIn(R.id.txtNonMember, NonMemberRegistration.class);
        form.findViewById(R.id.txtNonMemberId).performClick();
        shownDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please fill up non member id.", ShadowToast.getTextOfLatestToast());

        withReferenceNo("NM-09999");
        assertTrue(said, said.contains("Invalid Reference No."));
        withReferenceNo("NM-00004");
        assertTrue(said, said.contains("The payment for this Reference No. is still pending."));

        // used up: the message leads to the shop
        form = withReferenceNo("NM-00005");
        assertTrue(said, said.contains("Unsuccessful. Digimed Reference No. has already been used."));
        assertTrue(answer(shownDialog().findViewById(R.id.btnSubmit)).contains("Your digital consult is used up."));
        shownDialog().findViewById(R.id.btnSubmit).performClick();
        // The used-up dialog's button starts an activity whose data string is the shop address.
        assertEquals("https://shop.healthplan.example/single-use-digimed", shadowOf(form).getNextStartedActivity().getDataString());

        // the profile needs the birth date
        withReferenceNo("NM-00002");
        assertTrue(answer(shownDialog().findViewById(R.id.btnSubmit)).contains("Please fill up your birth date."));

        // MindCare only: the consult is dimmed and refused
        withReferenceNo("NM-00003");
        Dialog choice = shownDialog();
        assertEquals(0.5f, choice.findViewById(R.id.llDigiconsult).getAlpha(), 0);
        assertTrue(answer(choice.findViewById(R.id.llDigiconsult)).contains("Unsuccessful. Digimed Reference No. has already been used."));
    }

    @Test
    public void failedNonMemberCallsShowAServerError() throws Exception {
        // Opens a profile dialog, a consult choice and a filled registration form while the
        // backend still runs, then stops it. Each of the three taps must answer with the server
        // error, and that dialog closes on its button. A fresh reference-no. lookup afterwards
        // fails the same way.
        withReferenceNo("NM-00002");
        Dialog profile = shownDialog();
        withReferenceNo("NM-00003");
        Dialog choice = shownDialog();
        NonMemberRegistration form = nonMemberForm("rosa.lim@mail.example", "rosa.lim@mail.example", "09181234567", "09181234567");
        backend.stop();
        View[] taps = {profile.findViewById(R.id.btnSubmit), choice.findViewById(R.id.llMindCare), form.findViewById(R.id.btnSubmit)};
        for (View tap : taps) {
            assertTrue(answer(tap), said.startsWith("Server error,Please try again."));
            shownDialog().findViewById(R.id.btnSubmit).performClick();
            // Re-reading shownDialog() after the click returns the error dialog again, because
            // Robolectric keeps dismissed dialogs in its shown list; it must no longer be showing.
            assertFalse(shownDialog().isShowing());
        }
        withReferenceNo("NM-00002");
        assertTrue(said, said.startsWith("Server error,Please try again."));
    }

    @Test
    public void paidNonMemberRequestsADoctor() throws Exception {
        // the single consult alone: straight to it
        NewDigiConsult consult = next(withReferenceNo("NM-00001"), NewDigiConsult.class);
        // An empty complaint is refused with a toast before any request is made.
        consult.findViewById(R.id.btnRequest).performClick();
        assertEquals("Please input your chief complaint.", ShadowToast.getTextOfLatestToast());

        type(consult, R.id.etComplaint, "fever & cough");
        consult.findViewById(R.id.btnRequest).performClick();
        final TextView status = consult.findViewById(R.id.txtStatus);
        // length() is the TextView's text length; any status text ends the wait.
        waitFor(() -> status.length() > 0);
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("Request No. 1 is sent to "));
        // The stored request carries the reference no. as its certificate number and the complaint
        // as typed, with & intact. The record's SingleTran is N afterwards.
        JSONObject request = backend.telemed.requests.getJSONObject(0);
        assertEquals("NM-00001", request.getString("CertNo"));
        assertEquals("fever & cough", request.getString("ChiefComplaint"));
        assertEquals("N", backend.nonMembers.byId("NM-00001").getString("SingleTran"));
    }

    @Test
    public void mindCareOpensWithTheGuidOnceAgreed() throws Exception {
        // The MindCare choice opens an agreement dialog. Its terms link shows the bundled HTML
        // asset. Submitting without the box ticked starts nothing. Once ticked, submitting opens a
        // VIEW intent carrying the record's GUID and c=PHC. Choosing MindCare again is refused as
        // used and leads to the used-up message.
        NonMemberRegistration form = withReferenceNo("NM-00003");
        Dialog choice = shownDialog();
        answer(choice.findViewById(R.id.llMindCare));
        Dialog agreement = shownDialog();

        agreement.findViewById(R.id.txtTermsCondition).performClick();
        WebView terms = shownDialog().findViewById(R.id.webTerms);
        assertEquals("file:///android_asset/mygolana_terms_condition.html", shadowOf(terms).getLastLoadedUrl());
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one string.
        assertTrue(new Scanner(form.getAssets().open("mygolana_terms_condition.html")).useDelimiter("\\A").next()
                .contains("MindCare Terms"));
        shownDialog().dismiss();

        agreement.findViewById(R.id.btnSubmit).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // one started after the box is ticked.
        assertNull("not agreed yet", shadowOf(form).getNextStartedActivity());
        ((CheckBox) agreement.findViewById(R.id.checkBox)).setChecked(true);
        agreement.findViewById(R.id.btnSubmit).performClick();
        Intent site = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://mygolana.healthplan.example/#/p/home?u="
                + backend.nonMembers.byId("NM-00003").getString("GUID") + "&c=PHC", site.getDataString());

        // its MindCare is used now: the choice leads to the shop
        assertTrue(answer(choice.findViewById(R.id.llMindCare)).contains("Mind Care has already been used."));
        assertTrue(answer(shownDialog().findViewById(R.id.btnSubmit)).contains("Your MindCare sessions are used up."));
    }

    @Test
    public void mindCareTileOpensMyGolanaAndBackGoesToTheDashboard() throws Exception {
        // The dashboard's second tile is MindCare. It opens MyGolana, and pressing back there
        // starts the dashboard and finishes the MyGolana screen.
        Dashboard dashboard = signIn("juan.delacruz@mail.example", "Secret123");
        GridView grid = dashboard.findViewById(R.id.gridDashboard);
        assertEquals("MindCare", ((DashboardGridDetails) grid.getAdapter().getItem(1)).getTitle());
        grid.performItemClick(null, 1, 1);
        MyGolana mindCare = next(dashboard, MyGolana.class);
        mindCare.onBackPressed();
        next(mindCare, Dashboard.class);
        assertTrue(mindCare.isFinishing());
    }
}
