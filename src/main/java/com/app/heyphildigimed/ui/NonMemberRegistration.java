/*
 * Runs a non-member sign-up screen and a reference-number path, talking to web services over GET
 * requests and moving through a chain of dialogs based on their replies. A new user fills the form
 * and Submit validates it and runs SaveNonMember, whose success opens a payment confirmation that
 * hands the details to WebActivity. A user with a reference number goes through
 * ConfirmExistingNonMember, optionally the profile form and UpdateNonMember, then a choice between
 * NewDigiConsult and generateGUID, which leads to showAgreement and an external view. The static
 * NON_MEMBER_ID ties these steps together: SaveNonMember or a successful ConfirmExistingNonMember
 * writes it, and generateGUID, UpdateNonMember and the payment extras read it. Each AsyncTask
 * shows a progress dialog, parses one JSON result object off the main thread and picks the next
 * dialog in onPostExecute.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialogs and tasks below are inner members so they can reach these view fields and use this
 * activity as their Context for dialogs and intents.
 */
public class NonMemberRegistration extends Activity {
    /**
     * etBirthDate is not in the main layout. showNonMemberProfile points it at the field of the
     * dialog it builds, so the date-picker callbacks always write into the profile dialog opened
     * most recently.
     */
    EditText etLastName, etExt, etFirstName, etMiddleName, etEmailAddress, etConfirmEmail, etMobileNumber, etConfirmMobile, etBillingAddress, etBirthDate;
    Button btnSubmit, btnCancel;
    TextView txtPolicy, txtNonMemberId;
    CheckBox cbAgreement;
    /**
     * Static, so the value outlives this activity instance and is shared by every instance in the
     * process. SaveNonMember writes the server-issued ID here, which is null if the reply could
     * not be read. ConfirmExistingNonMember writes the space-escaped reference the user typed, and
     * only on success. generateGUID and UpdateNonMember append it directly to their request URLs,
     * and showPaymentConfirm passes it as the RefNo extra.
     */
    public static String NON_MEMBER_ID = "";
    public String NON_MEMBER_EMAIL = "";
    public String NON_MEMBER_CONTACT = "";
    /**
     * Filled by SaveNonMember from the Amount in its reply and passed on as the Amount extra when
     * the user confirms payment. It stays empty until a save has run.
     */
    public String NON_MEMBER_AMOUNT = "";
    WebView webIpay;
    public static String resultTitle;
    public static String resultInfo;
    public static String resultTransId;
    public static String resultExtra;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.non_member_registration);

        etLastName = (EditText) findViewById(R.id.etLastName);
        etExt = (EditText) findViewById(R.id.etExt);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etMiddleName = (EditText) findViewById(R.id.etMiddleName);
        etEmailAddress = (EditText) findViewById(R.id.etEmailAddress);

        webIpay = (WebView) findViewById(R.id.webIpay);
        // The payment page relies on scripts, and a WebView does not run them by default.
        webIpay.getSettings().setJavaScriptEnabled(true);
        webIpay.loadUrl(Data.HEYPHIL_PAYMENT + "index.php?RefNo="+"A0000001"+"&Amount="+"300.00"+"&FirstName="+"Jane"+"&LastName="+"Doe"+"&Email="+"jane.doe@healthplan.example"+"&Contact="+"09000000000");

        // Keeps every link the page follows inside this WebView instead of handing it to a browser
        // app. Returning true after loadUrl tells the platform the navigation has already been
        // handled.
        webIpay.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        etEmailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!etEmailAddress.getText().toString().isEmpty()) {
                    if (etEmailAddress.length() < 6){
                        etEmailAddress.setError("Email at least 6 to 20 characters.");
                    }
                }
            }
        });
        etConfirmEmail = (EditText) findViewById(R.id.etConfirmEmail);

        etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
        etConfirmMobile = (EditText) findViewById(R.id.etConfirmMobile);
        etBillingAddress = (EditText) findViewById(R.id.etBillingAddress);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // Each check below runs on its own, so every problem is flagged in one tap, and the
        // combined condition at the end decides whether the request is sent. cbAgreement is looked
        // up later in onCreate, which is enough because this listener can only fire after onCreate
        // has returned.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etLastName.getText().toString().isEmpty()){
                    etLastName.setError("This field must not be empty.");
                }
                if (etFirstName.getText().toString().isEmpty()){
                    etFirstName.setError("This field must not be empty.");
                }
                if (etEmailAddress.getText().toString().isEmpty()){
                    etEmailAddress.setError("This field must not be empty.");
                }
                if (etConfirmEmail.getText().toString().isEmpty()){
                    etConfirmEmail.setError("This field must not be empty.");
                }
                if (etMobileNumber.getText().toString().isEmpty()){
                    etMobileNumber.setError("This field must not be empty.");
                }
                // This also runs for an empty number. setError on the same field replaces the
                // earlier message, so an empty field ends up showing the length error. Only the
                // character count is checked: an 11-character entry passes, a 10-character one
                // fails, and non-digits are not rejected here.
                if (etMobileNumber.getText().toString().length() < 11) {
                    etMobileNumber.setError("Invalid mobile number length.");
                }

                if (etConfirmMobile.getText().toString().isEmpty()){
                    etConfirmMobile.setError("This field must not be empty.");
                }
                if (etBillingAddress.getText().toString().isEmpty()){
                    etBillingAddress.setError("This field must not be empty.");
                }
                // A missing tick is reported by a toast only, and the form fields show no error
                // for it.
                if (cbAgreement.isChecked() == false){
                    Toast.makeText(NonMemberRegistration.this, "Please accept to our Terms & Conditions and Privacy Policy.", Toast.LENGTH_LONG).show();
                }
                if (etConfirmEmail.getText().toString().equals(etEmailAddress.getText().toString()) == false) {
                    Toast.makeText(NonMemberRegistration.this, "Email address does not match.", Toast.LENGTH_LONG).show();
                }
                if (etConfirmMobile.getText().toString().equals(etMobileNumber.getText().toString()) == false) {
                    Toast.makeText(NonMemberRegistration.this, "Mobile number does not match.", Toast.LENGTH_LONG).show();
                }
                // The send condition repeats the checks above. Confirm-email needs no emptiness
                // test of its own because it must equal the email, which must be non-empty; the
                // same holds for confirm-mobile. etExt and etMiddleName are optional and may be
                // empty.
                if (!etLastName.getText().toString().isEmpty() && !etFirstName.getText().toString().isEmpty() && !etEmailAddress.getText().toString().isEmpty() && !etMobileNumber.getText().toString().isEmpty()
                        && !etBillingAddress.getText().toString().isEmpty() && cbAgreement.isChecked() && etConfirmEmail.getText().toString().contentEquals(etEmailAddress.getText().toString())
                        && etMobileNumber.getText().toString().length() >= 11 && etConfirmMobile.getText().toString().contentEquals(etMobileNumber.getText().toString())) {
                    // Values are encoded for the query string (see MarketPlaceActivation.encodeParam). Last name and extension
                    // are joined with a %20 between them: "Dela Cruz" and "Jr" become
                    // "Dela%20Cruz%20Jr". An empty extension leaves a trailing "%20".
                    new SaveNonMember(MarketPlaceActivation.encodeParam(etLastName.getText().toString())+"%20"+MarketPlaceActivation.encodeParam(etExt.getText().toString()), MarketPlaceActivation.encodeParam(etFirstName.getText().toString()),
                            MarketPlaceActivation.encodeParam(etMiddleName.getText().toString()), MarketPlaceActivation.encodeParam(etMobileNumber.getText().toString()),
                            MarketPlaceActivation.encodeParam(etEmailAddress.getText().toString()), MarketPlaceActivation.encodeParam(etBillingAddress.getText().toString())).execute();
                }
            }
        });
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to LoginScreen and finishes this screen, so Back does not return to
                // the half-filled form.
                Intent intent = new Intent(NonMemberRegistration.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }
        });

        cbAgreement = (CheckBox) findViewById(R.id.cbAgreement);

        txtPolicy = (TextView) findViewById(R.id.txtPolicy);
        // Html.fromHtml applies the italic and underline tags so the text looks like a link. The
        // click listener below opens the dialog.
        txtPolicy.setText(Html.fromHtml("<i><u>Privacy Policy.</u></i>"));
        txtPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPolicy();
            }
        });
        txtNonMemberId = (TextView) findViewById(R.id.txtNonMemberId);
        txtNonMemberId.setText(Html.fromHtml("<b><u>With Reference No.? Click here</u></b>"));
        // Entry point of the reference-number path. That path never reads the registration form
        // fields, except in showNonMemberProfile, which has its own fields.
        txtNonMemberId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNonMemberVerification();
            }
        });
    }
    /**
     * Shows the privacy text in a dialog that only its Okay button can close, because
     * setCancelable(false) turns off Back and outside taps.
     */
    public void showPolicy() {
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature has to come before setContentView, or the platform throws. Every
        // dialog builder in this class uses the same order and sets a transparent window
        // background, so only the layout's own drawing shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy_policy);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
        // The string is parsed as HTML, so its newline and tab characters collapse to spaces. Only
        // the br and strong tags shape the layout.
        txtContent.setText(Html.fromHtml("We take your privacy seriously, and we want you to know how we collect, use, share and protect your information. In addition to this Privacy Policy, users of the HealthPlan Site should consult the HealthPlan site Terms and Conditions of use as well as any product specific terms and conditions that apply.\n\n" +
                "This policy applies to HealthPlan.example and other Web locations under HealthPlan’s control.\n\n" +
                "<br/><br/><strong>What Information We Collect</strong><br/>\t\n" +
                "We respect the right to privacy of all visitors to the HealthPlan Site. We do not collect information that would personally identify you unless you choose to provide it. For example, if you choose to join the community at the HealthPlan Online Community, the Privacy Policy and Terms and Conditions of use of that site apply. The personal information that you submit is shared only with those people in the HealthPlan organization who need this information to respond to your question or request. Information submitted through HealthPlan Site’s online forms may be collected to ensure technical functionality. It will also be utilized to address any inappropriate use of our website. We do not save personal information to use for other purposes, nor do we provide it to any other organizations.\n\n" +
                "\"<br/><br/><strong>Email Communications, Newsletter and Related Services</strong><br/>\t\n" +
                "HealthPlan.example provides you with the opportunity to receive communications from us or third parties. You can sign up for a free email newsletter. You can unsubscribe from this newsletter at any time.\n\n" +
                "Email communications that you send to us via the email links on our site may be shared with a customer service representative, employee, medical expert or agent that is most able to address your inquiry. We make every effort to respond in a timely fashion once communications are received. Once we have responded to your communication, it is discarded or archived, depending on the nature of the inquiry.\n\n" +
                "The email functionality on our site does not provide a completely secure and confidential means of communication. It’s possible that your email communication may be accessed or viewed by another Internet user while in transit to us. If you wish to keep your communication private, do not use our email.\n\n" +
                "You may decide at some point that you no longer wish to receive communications from our site. To stop receiving communications, send an email message to customercare@healthplan.example or send regular mail to the following postal address:\n\n" +
                "<br/>HealthPlan Website Master\n<br/>5/F Sample Building\n<br/>100 Example Avenue\n<br/>Sample City, Philippines\n\n" +
                "\"<br/><br/><strong>Surveys</strong><br/>\t\n" +
                "We occasionally survey visitors to our Site. The information from these surveys is used in aggregated, de-identified form to help us understand the needs of our visitors so that we can improve our Site. The information may be shared with third parties with whom we have a business relationship. We generally do not ask for information in surveys that would personally identify you; if we do request contact information for follow-up, you may decline to provide it. If survey respondents provide personal information (such as an email address) in a survey, it is shared only with those people who need to see it to respond to the question or request, or with third parties who perform data management services for our site. Those third parties have agreed to keep all data from surveys confidential.\n\n" +
                "<br/><br/><strong>IP Addresses</strong><br/>\t\n" +
                "The Web server automatically collects the Internet Protocol (IP) address of the computers that access our Site. An IP address is a number that is assigned to your computer when you access the Internet. It is not truly personally identifiable information because many different individuals can access the Internet via the same computer. We use this information in aggregate form to understand how our site or advertisements from HealthPlan are being used and how we can better serve visitors.\n\n" +
                "<br/><br/><strong>Cookies and Other Tracking Technology</strong><br/>\t\n" +
                "We collect information about visitors to our Site using “cookies” (see definition on Webopedia) and similar technology such as Web beacons, Web bugs, pixel tags, and so on. We use this technology to recognize a repeat visitor and offer the visitor a set of services or information requested in a previous visit. We use session cookies to track a visitor’s path through our site during a visit, to help us understand how people use our site.\n\n" +
                "<br/><br/><strong>How We Use the Information We Collect</strong><br/>\t\n" +
                "We use the information we collect for things like:\n\n" +
                "Fulfilling orders and requests for products, services or information\n" +
                "Processing returns and exchanges\n" +
                "Tracking and confirming online orders\n" +
                "Delivering or installing products\n" +
                "Marketing and advertising products and services\n" +
                "Conducting research and analysis\n" +
                "Communicating things like special events and surveys\n" +
                "Establishing and managing your accounts with us\n" +
                "Identifying you on our websites and tailoring advertisements and offers to you (both on our websites and on other websites) based on your interactions with us in our stores and online\n" +
                "Operating, evaluating and improving our business\n" +
                "<br/><br/><strong>Data Retention</strong><br/>\t\n" +
                "We will retain your information for as long as your account is active or as needed to provide you services, comply with our legal obligations, resolve disputes and enforce our agreements.\n\n" +
                "<br/><br/><strong>Sharing and Disclosure of Information</strong><br/>\t\n" +
                "We will not share any personally identifiable information we receive from you with any parties outside of HealthPlan, subject to the following exceptions and parameters:\n\n" +
                "We may share your personally identifiable information with third parties who we have engaged to help us provide the services. In each case, we will ensure that these third parties have agreed not to use or disclose your personal information except to help us provide the services.\n\n" +
                "As noted above, HealthPlan, may provide third parties access to your IP address and email address in connection with our newsletters and surveys.\n\n" +
                "We may provide third parties with aggregate statistics about our visitors, traffic patterns and related site information. These data reflect site-usage patterns gathered during visits to our website each month, but they do not contain behavioural or identifying information about any individual member unless that member has given us permission to share that information.\n\n" +
                "To help us determine the effectiveness of HealthPlan advertising, we work with Web analytics tools hosted by third parties who receive non-identifiable information from your browser, including the site or the advertisement you came from, your IP address, your general geographic location, your browser and platform information, and the pages you view within our site.\n\n" +
                "We may be compelled to release information when required by authorized law enforcement investigations or other valid legal processes.\n\n" +
                "<br/><br/><strong>Use of Cookies by Advertisers</strong><br/>\t\n" +
                "Our sponsors and advertisers and their ad servers may use cookies when you view pages on our Site. They use those cookies to collect non-personal information as a way of measuring the effectiveness of their advertising, or to provide advertisements about goods and services that may be of interest to you or to avoid running the same ads to you over time. We do not control these third parties’ use of cookies or how they manage the non-personal information they gather through them. However, our sponsors and advertisers have agreed that they will not collect any personally identifiable information from our site visitors while they are on healthplan.example. If you click on an advertisement on healthplan.example and visit a site maintained by one of our sponsors or advertisers, please be aware that we are not responsible for the privacy practices of that site. You should read the privacy policies of each site you visit to determine what information that site may be collecting about you.\n\n" +
                "<br/><br/><strong>Ads by Google</strong><br/>\t\n" +
                "Note that Google, as a third party vendor, uses cookies to serve ads on our site. Google’s use of the DART cookie enables it to serve ads to our site users based on their visit to our site and other sites on the Internet. No personally identifiable information is collected as part of Google’s process. Users may opt out of the use of this DART cookie by visiting Google’s privacy document.\n\n" +
                "If you would like more information about these practices and to know your choices about not having this information used by these companies, visit the Network Advertising Initiative. Some ad servers allow you to opt out of anonymous data collection through the use of cookies. To do so, you must opt out of such data collection with each individual site. You can opt out of cookies for several ad servers by visiting the Network Advertising Initiative gateway opt-out site. At that site you can also review the privacy policies of those ad servers.\n\n" +
                "<br/><br/><strong>Third Party Ad Network Providers</strong><br/>\t\n" +
                "HealthPlan may also use a third party ad network provider to help present advertisements on this website. Third party ad serving enables HealthPlan to target advertisements on healthplan.example to you for products and services you might be interested in. These third party network advertisers, along with other advertisers and sponsors on the website, may use cookies, Web beacons (also called single pixel GIFs or action tags) or similar technologies (and, in the case of cookies, access them on your computer if you choose to have cookies enabled in your browser) to serve you advertisements tailored to interests you have shown by browsing on this and other sites you have visited, to determine whether you have seen a particular advertisement before, to avoid sending you duplicated advertisements and to serve you advertisements on other sites. In doing so, the provider collects nonpersonal data such as your browser type, your operating system, Web pages visited, time of visits, content viewed, ads viewed and other clickstream data. The use of third party cookies, Web beacons and similar technologies by these ad network providers is governed by each third party’s specific privacy policy, not this one. Please visit Network Advertising Initiative to learn more about the information collection practices and opt-out procedures of third party ad networks we may use.\n\n" +
                "<br/><br/><strong>Protecting Your Privacy</strong><br/>\t\n" +
                "Whether you are visiting the HealthPlan Site or in one of our clinic locations, we use reasonable security measures to protect the confidentiality of personal information under our control and appropriately limit access to it. We use a variety of information security measures to protect your online transactions with us. The HealthPlan Site uses encryption technology, such as Secure Sockets Layer (SSL), to protect your personal information during data transport. SSL protects information you submit via our website, such as ordering information including your name, address and credit card number. If you choose a direct payment gateway to complete your purchase, your card information is encrypted and processed using Payment Card Industry Data Security Standards (PCI-DSS) Compliant systems. That being said, HealthPlan cannot ensure or warrant the security of any information you transmit to us, and you do so at your own risk. We have taken reasonable steps to ensure the integrity and confidentiality of personally identifiable information that you may provide. You should understand, however, that electronic transmissions via the Internet are not necessarily secure from interception, and so we cannot absolutely guarantee the security or confidentiality of such transmissions.\n\n" +
                "To further protect your privacy, you may choose to:\n\n" +
                "Stop receiving marketing or promotional emails, direct mail, phone and mobile marketing communications from HealthPlan\n" +
                "Update and correct your personal information\n" +
                "Cancel your account or request that we no longer use your information to provide you services\n" +
                "To do any of these, contact HealthPlan by one of the methods listed below.\n\n" +
                "<br/><br/><strong>If You Reached this Site via an Ad from HealthPlan</strong><br/>\t\n" +
                "If you come to a HealthPlan website via a HealthPlan advertisement, the ad may have been served to you based on your interests or selected for you based on your browsing activities\n\n" +
                "<br/><br/><strong>Protecting Children’s Privacy</strong><br/>\t\n" +
                "We are committed to protecting children’s privacy on the Internet, and we do not knowingly collect personal information from children.\n\n" +
                "<br/><br/><strong>Links to Other Websites</strong><br/>\t\n" +
                "Our websites link to other websites, many of which have their own privacy policies. Be sure to review the privacy policy on the site you’re visiting.\n\n" +
                "<br/><br/><strong>Privacy Policy Update</strong><br/>\t\n" +
                "We may need to update our privacy policy as technology changes and HealthPlan evolves. If we make significant changes to the Privacy Policy, we’ll post a prominent message on our websites.\n\n" +
                "<br/><br/><strong>Contact information</strong><br/>\t\n" +
                "<br/>HealthPlan Website Master\n<br/>5/F Sample Building\n<br/>100 Example Avenue\n<br/>Sample City, Philippines\n\n" +
                "<br/>If you’ve contacted the website about a privacy-related concern and you do not believe your problem has been addressed, you may file a complaint with the HealthPlan Website Master by calling the HealthPlan general number at 63 (2) 555 0100 and asking for the Digital Marketing Manager.\n\n" +
                "<br/>This policy was last updated November 3, 2014.</p>"));
        dialog.show();
    }
    /**
     * Shown after a successful SaveNonMember to ask whether to go on to payment. It cannot be
     * cancelled by Back or an outside tap; No dismisses it.
     */
    public void showPaymentConfirm() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_payment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes rebuilds the name, email and mobile from the form fields rather than from
                // NON_MEMBER_EMAIL or NON_MEMBER_CONTACT, so edits made after Submit reach
                // WebActivity. RefNo and Amount come from the last SaveNonMember reply and can be
                // null if that reply lacked them.
                Intent intent = new Intent(NonMemberRegistration.this, WebActivity.class);
                intent.putExtra("RefNo", NON_MEMBER_ID);
                intent.putExtra("Amount", NON_MEMBER_AMOUNT);
                // Joined the same way as at Submit: encoded last name, "%20", encoded extension.
                intent.putExtra("LastName", MarketPlaceActivation.encodeParam(etLastName.getText().toString())+"%20"+MarketPlaceActivation.encodeParam(etExt.getText().toString()));
                intent.putExtra("FirstName", MarketPlaceActivation.encodeParam(etFirstName.getText().toString()));
                intent.putExtra("Email", MarketPlaceActivation.encodeParam(etEmailAddress.getText().toString()));
                intent.putExtra("ContactNo", MarketPlaceActivation.encodeParam(etMobileNumber.getText().toString()));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Collects an existing reference number and checks it with ConfirmExistingNonMember. This
     * dialog is not dismissed on Submit, so it is still there after an error dialog closes and the
     * user can correct the number and try again.
     */
    public void showNonMemberVerification(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_nonmember);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        final EditText etNonMemberId = (EditText) dialog.findViewById(R.id.etNonMemberId);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etNonMemberId.getText().toString() == null || etNonMemberId.getText().toString().isEmpty()){
                    Toast.makeText(NonMemberRegistration.this, "Please fill up non member id.", Toast.LENGTH_LONG).show();
                }else{
                    // Only spaces are escaped before the number goes into the URL: "AB 12 3"
                    // becomes "AB%2012%203". ConfirmExistingNonMember stores that escaped form in
                    // NON_MEMBER_ID.
                    new ConfirmExistingNonMember(etNonMemberId.getText().toString().replaceAll(" ", "%20")).execute();
                }
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Lets an existing non-member enter name, birth date, mobile and email. The three arguments
     * come from the eligibility reply and are only passed through to UpdateNonMember, which uses
     * them to choose the next step.
     */
    public void showNonMemberProfile(final String singleTran, final String mindCareTran, final String returnMessage) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nonmember_profile);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        final EditText etProfileFirstName = (EditText) dialog.findViewById(R.id.etProfileFirstName);
        final EditText etProfileMiddleInitial = (EditText) dialog.findViewById(R.id.etProfileMiddleInitial);
        final EditText etProfileLastName = (EditText) dialog.findViewById(R.id.etProfileLastName);
        final EditText etMobileNumber = (EditText) dialog.findViewById(R.id.etMobileNumber);
        final EditText etEmailAddress = (EditText) dialog.findViewById(R.id.etEmailAddress);
        etBirthDate = (EditText) dialog.findViewById(R.id.etBirthDate);
        etBirthDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch toggles the soft keyboard. Returning false leaves the event
                // unconsumed, so the field still gets the click below that opens the date picker.
                InputMethodManager imm = (InputMethodManager) NonMemberRegistration.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                return false;
            }
        });
        etBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etBirthDate.setError(null);
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog dp = new DatePickerDialog(NonMemberRegistration.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is zero-based, so month <= 8 means a displayed month of 1 to 9,
                        // which gets a leading zero; a day of 1 to 9 gets one too. Month 2, day 5,
                        // year 1990 gives "03/05/1990", and month 10, day 12 gives "11/12/1990".
                        // The picker opens on today's date.
                        if (month <= 8) {
                            if (dayOfMonth <= 9)
                                etBirthDate.setText("0" + (month + 1) + "/0" + dayOfMonth + "/" + year);
                            else
                                etBirthDate.setText("0" + (month + 1) + "/" + dayOfMonth + "/" + year);
                        } else {
                            if (dayOfMonth <= 9)
                                etBirthDate.setText((month + 1) + "/0" + dayOfMonth + "/" + year);
                            else
                                etBirthDate.setText((month + 1) + "/" + dayOfMonth + "/" + year);
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                dp.show();
                // Applies to the activity's window, not this dialog's, and asks that the soft
                // keyboard stay hidden when that window takes focus.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        ImageView imgCalendar = (ImageView) dialog.findViewById(R.id.imgCalendar);
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etBirthDate.setError(null);
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dp = new DatePickerDialog(NonMemberRegistration.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The calendar icon writes the date unpadded as year-month-day, so month
                        // 2, day 5, year 1990 becomes "1990-3-5". The field's own click produces
                        // MM/dd/yyyy instead. Whichever text is in the field at Submit is sent as
                        // BirthDate.
                        etBirthDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                dp.show();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts. Every field is sent as typed
                // through encodeParam, including empty ones, because nothing here checks for
                // emptiness.
                dialog.dismiss();
                new UpdateNonMember(MarketPlaceActivation.encodeParam(etProfileFirstName.getText().toString()), MarketPlaceActivation.encodeParam(etProfileMiddleInitial.getText().toString()),
                        MarketPlaceActivation.encodeParam(etProfileLastName.getText().toString()), MarketPlaceActivation.encodeParam(etBirthDate.getText().toString()), singleTran, mindCareTran, returnMessage, MarketPlaceActivation.encodeParam(etMobileNumber.getText().toString()), MarketPlaceActivation.encodeParam(etEmailAddress.getText().toString())).execute();
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Shown when generateGUID succeeds. Back and outside taps close it, as does Cancel.
     */
    public void showAgreement(final String guid) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mygola_terms_terms);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkBox);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does nothing until the box is ticked. Once it is, Submit opens a page for
                // guid through ACTION_VIEW and closes this dialog. guid goes into the query string
                // as returned.
                if (checkBox.isChecked()){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://mygolana.healthplan.example/#/p/home?u="+guid+"&c=PHC"));
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The terms text opens as a second dialog on top. This one stays open underneath, so the
        // user can tick and submit after reading.
        TextView txtTermsCondition = (TextView) dialog.findViewById(R.id.txtTermsCondition);
        txtTermsCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMygolanaTermsCondition();
            }
        });

        dialog.show();
    }
    /**
     * Shared error dialog for all three tasks and the service chooser. message is the reply's
     * ReturnMessage or MessageReturn and is null when the reply was missing or unreadable.
     */
    public void showMygolaError(final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mygolana_error);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        // No message comes when the call failed.
        txtMessage.setText(message != null ? message : "Server error,Please try again.");
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow-up dialog is chosen by matching text inside the server message, so
                // any other wording simply closes this dialog. A follow-up is shown before this
                // dialog is dismissed.
                if (message == null) {
                    // a failed call: the dialog only closes
                } else if (message.contains("Mind Care has already been used") || message.contains("You have exhausted your limit for Mind Care")) {
                    showMygolanaPurchaseExhausted();
                }else if (message.contains("Digimed Reference No. has already been used")){
                    showDigiconsultExhausted();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Loads a bundled HTML asset into the dialog. JavaScript stays off, as it is by default in a
     * WebView, so the page's scripts do not run.
     */
    public void showMygolanaTermsCondition(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mygolana_terms_condition);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        WebView webTerms = (WebView) dialog.findViewById(R.id.webTerms);

        webTerms.loadUrl("file:///android_asset/mygolana_terms_condition.html");
        dialog.show();
    }
    /**
     * Offered when the message reports a used or exhausted limit. Submit opens a shop page through
     * ACTION_VIEW and closes the dialog.
     */
    public void showMygolanaPurchaseExhausted(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mygolana_purchase_exhausted);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://shop.healthplan.example/mindcare"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Lets the user pick one of two services, each enabled by its own flag from the server being
     * "Y". singleTran and mindCareTran must not be null, because contentEquals is called on them
     * while the dialog is built.
     */
    public void showMygolaDigiconsult(final String singleTran, final String mindCareTran, final String returnMessage) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_digiconsult_mindcare);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        LinearLayout llDigiconsult = (LinearLayout) dialog.findViewById(R.id.llDigiconsult);
        // A dimmed choice still receives clicks. Tapping it shows returnMessage in an error dialog
        // instead of going on.
        llDigiconsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleTran.contentEquals("Y")) {
                    Intent intent = new Intent(NonMemberRegistration.this, NewDigiConsult.class);
                    startActivity(intent);
                } else {
                    showDigiconsultError(returnMessage);
                }
            }
        });
        LinearLayout llMindCare = (LinearLayout) dialog.findViewById(R.id.llMindCare);
        llMindCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // generateGUID reads NON_MEMBER_ID, which the eligibility check has set before
                // this dialog can appear.
                if (mindCareTran.contentEquals("Y")) {
                    new generateGUID().execute();
                } else {
                    showMygolaError(returnMessage);
                }
            }
        });

        // Each layout's alpha follows its own flag: 1.0 for "Y" and 0.5 otherwise. With singleTran
        // "Y" and mindCareTran "N", the consult choice stays full and the other is dimmed.
        if (singleTran.contentEquals("Y")){
            if (mindCareTran.contentEquals("Y")){
                llMindCare.setAlpha(1.0f);
                llDigiconsult.setAlpha(1.0f);
            }else{
                llMindCare.setAlpha(0.5f);
                llDigiconsult.setAlpha(1.0f);
            }
        }else{
            if (mindCareTran.contentEquals("Y")){
                llMindCare.setAlpha(1.0f);
                llDigiconsult.setAlpha(0.5f);
            }else{
                llMindCare.setAlpha(0.5f);
                llDigiconsult.setAlpha(0.5f);
            }
        }
        dialog.show();
    }
    /**
     * Works like showMygolanaPurchaseExhausted, but is reached for a consult reference that has
     * already been used and opens a different shop page.
     */
    public void showDigiconsultExhausted() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_digiconsult_purchase_exhausted);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://shop.healthplan.example/single-use-digimed"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Reuses the error layout. message must not be null here, because contains is called on it
     * when Submit is tapped. The only follow-up is showDigiconsultExhausted, when the
     * used-reference text is present.
     */
    public void showDigiconsultError(final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mygolana_error);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(message);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.contains("Unsuccessful. Digimed Reference No. has already been used")){
                	showDigiconsultExhausted();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests a GUID for the stored NON_MEMBER_ID and, when SuccessFlag is "0", passes it to
     * showAgreement. The AsyncTask parameters are not read; all input comes from the outer static
     * field.
     */
    public class generateGUID extends AsyncTask<String, Void, Void> {
        ProgressDialog pDialog;
        String guid, successFlag, messageReturn;

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the user cannot act on the screen until onPostExecute dismisses
            // it. All three tasks set up their progress dialog this way.
            pDialog = new ProgressDialog(NonMemberRegistration.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }
        @Override
        protected Void doInBackground(String... arg0) {
            ServiceHandler1 sh = new ServiceHandler1();
            // NON_MEMBER_ID already carries the escaping from the verification step and is
            // appended as is.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK+"/Members.svc/GenerateGUID/?Certno=" + NON_MEMBER_ID, ServiceHandler1.GET);
            System.out.println("===test" + Data.DEFAULT_LINK+"/Members.svc/GenerateGUID/?Certno=" + NON_MEMBER_ID);
            Log.d("Response: ", "> " + jsonStr);

            // A null reply leaves all three fields null, which onPostExecute sends to
            // showMygolaError with its default text.
            if (jsonStr != null) {
                try {
                    // getString throws JSONException on a missing key. Fields read before that key
                    // keep their values, the rest stay null, and the catch only logs.
                    JSONObject jsonObjResult = new JSONObject(jsonStr);
                    JSONObject jObject = jsonObjResult.getJSONObject("GenerateGUIDResult");
                    guid = jObject.getString("GUID");
                    successFlag = jObject.getString("SuccessFlag");
                    messageReturn = jObject.getString("MessageReturn");
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Skips the dismiss once the activity is destroyed, since the dialog's window may
            // already be gone. The same guard is used in every task.
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
            // "0".equals keeps a null successFlag from throwing. guid is passed on only in this
            // branch.
            if ("0".equals(successFlag)) {
                showAgreement(guid);
            }else{
                showMygolaError(messageReturn);
            }
        }
    }
    /**
     * Sends the profile form for NON_MEMBER_ID to the server, then moves on as the eligibility
     * flags direct. The flags come through the constructor from ConfirmExistingNonMember, not from
     * this reply.
     */
    public class UpdateNonMember extends AsyncTask<String, Void, Void> {
        private String nonMemberPaymentTranId, nonMemberId, requestRowId, returnMessage, successFlag;
        ProgressDialog pDialog;
        private String firstName, middleInitial, lastName, birthDate, singleTran, mindCareTran, oldReturnMessage, mobileNumber, emailAddress;
        public UpdateNonMember(String firstName, String middleInitial, String lastName, String birthDate, String singleTran, String mindCareTran, String oldReturnMessage, String mobileNumber, String emailAddress){
            this.firstName = firstName;
            this.middleInitial = middleInitial;
            this.lastName = lastName;
            this.birthDate = birthDate;
            this.singleTran = singleTran;
            this.mindCareTran = mindCareTran;
            this.oldReturnMessage = oldReturnMessage;
            this.mobileNumber = mobileNumber;
            this.emailAddress = emailAddress;
        }
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(NonMemberRegistration.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }
        @Override
        protected Void doInBackground(String... arg0) {
            JSONObject jsonObj = new JSONObject();
            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println("=======url"+Data.TELEMED_LINK+"/NonMember.svc/UpdateNonMember/?NonMemberID="+NON_MEMBER_ID+"&LastName="+lastName+"&FirstName="+firstName+"&MiddleInitial="+middleInitial+"&BirthDate="+birthDate+"&MobileNo="+mobileNumber+"&EmailAdd="+emailAddress);
            // Values arrive already encoded by the caller and are concatenated directly. This
            // endpoint names the email parameter EmailAdd, while SaveNonMember sends EmailAddr.
            String jsonStr = sh.makeServiceCall(Data.TELEMED_LINK+"/NonMember.svc/UpdateNonMember/?NonMemberID="+NON_MEMBER_ID+"&LastName="+lastName+"&FirstName="+firstName+"&MiddleInitial="+middleInitial+"&BirthDate="+birthDate+"&MobileNo="+mobileNumber+"&EmailAdd="+emailAddress, ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    // Of the five values read, only ReturnMessage and SuccessFlag are used
                    // afterwards. A missing key stops the reading there and leaves the later
                    // fields null.
                    JSONObject jObject = new JSONObject(jsonStr);
                    JSONObject jObjectResult = jObject.getJSONObject("UpdateNonMemberResult");
                    nonMemberPaymentTranId = jObjectResult.getString("NonMbrPaymentTranID");
                    nonMemberId = jObjectResult.getString("NonMemberID");
                    requestRowId = jObjectResult.getString("RequestRowID");
                    returnMessage = jObjectResult.getString("ReturnMessage");
                    successFlag = jObjectResult.getString("SuccessFlag");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
            // On success the order of checks gives mindCareTran priority: "Y" there opens the
            // chooser even when singleTran is also "Y", and otherwise singleTran "Y" goes straight
            // to NewDigiConsult. Both must not be null, because contentEquals is called on them.
            // The chooser and the error dialog receive this reply's ReturnMessage, and any flag
            // other than "0" only shows that message.
            if ("0".equals(successFlag)){
                if (mindCareTran.contentEquals("Y")) {
                    showMygolaDigiconsult(singleTran, mindCareTran, returnMessage);
                }else if (singleTran.contentEquals("Y")) {
                    Intent intent = new Intent(NonMemberRegistration.this, NewDigiConsult.class);
                    startActivity(intent);
                }else{
                    showMygolaError(returnMessage);
                }
            }else if ("1".equals(successFlag)){
                showMygolaError(returnMessage);
            }else{
                showMygolaError(returnMessage);
            }
        }
    }
    /**
     * A date-picker fragment that opens on today's date in the Holo dialog theme and writes the
     * chosen date as year-month-day without padding.
     */
    public class DatePickerDialogClass extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog, this, yy, mm, dd);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            EditText et_birthday = (EditText) getView().findViewById(R.id.etBirthDate);
            et_birthday.setText(year + "-" + (month + 1) + "-" + day);
        }
    }

    /**
     * Checks a typed reference number and decides how the user continues. Only a SuccessFlag of
     * "0" stores the number in NON_MEMBER_ID, so a failed check leaves any earlier value in place.
     */
    public class ConfirmExistingNonMember extends AsyncTask<String, Void, Void> {
        private String eligible, returnMessage, successFlag, mindCareTran, allowupdtInfo;
        String singleTran;
        private String nonMemberId;
        ProgressDialog pDialog;
        public ConfirmExistingNonMember(String nonMemberId){
            this.nonMemberId = nonMemberId;
        }
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(NonMemberRegistration.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            JSONObject jsonObj = new JSONObject();
            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println("=======url"+Data.TELEMED_LINK+"/NonMember.svc/GetNonMemberIDEligiblity/?NonMemberID="+nonMemberId);
            String jsonStr = sh.makeServiceCall(Data.TELEMED_LINK+"/NonMember.svc/GetNonMemberIDEligiblity/?NonMemberID="+nonMemberId, ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    // Six values are read in order, and SuccessFlag comes before the three flags.
                    // A reply missing one flag can still count as success: that flag and every
                    // later one stay null, and the null-safe "Y".equals checks below treat them as
                    // not set.
                    JSONObject jObject = new JSONObject(jsonStr);
                    JSONObject jObjectResult = jObject.getJSONObject("NonMemberIDEligiblityResult");
                    System.out.println(jObjectResult+"===");
                    eligible = jObjectResult.getString("Eligible");
                    returnMessage = jObjectResult.getString("ReturnMessage");
                    successFlag = jObjectResult.getString("SuccessFlag");
                    singleTran = jObjectResult.getString("SingleTran");
                    mindCareTran = jObjectResult.getString("MindCareTran");
                    allowupdtInfo = jObjectResult.getString("AllowupdtInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Any SuccessFlag other than "0", including null from an unreadable reply, only shows
            // returnMessage through showMygolaError.
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
            if ("0".equals(successFlag)){
                NON_MEMBER_ID = nonMemberId;
                System.out.println(NON_MEMBER_ID+"===value2");
                // The branches are tried in order. AllowupdtInfo "Y" opens the profile form
                // whatever the other flags say. Otherwise mindCareTran "Y" opens the chooser,
                // singleTran "Y" opens NewDigiConsult directly, and with none set the server
                // message is shown. For example, AllowupdtInfo "N", MindCareTran "N" and
                // SingleTran "Y" go straight to NewDigiConsult.
                if ("Y".equals(allowupdtInfo)) {
                    showNonMemberProfile(singleTran, mindCareTran, returnMessage);
                }else  if ("Y".equals(mindCareTran)) {
                    showMygolaDigiconsult(singleTran, mindCareTran, returnMessage);
                }else if ("Y".equals(singleTran)) {
                    Intent intent = new Intent(NonMemberRegistration.this, NewDigiConsult.class);
                    startActivity(intent);
                }else{
                    showMygolaError(returnMessage);
                }
            }else if ("1".equals(successFlag)){
                showMygolaError(returnMessage);
            }else{
                showMygolaError(returnMessage);
            }

        }
    }

    /**
     * Registers a new non-member from the already-encoded form values and opens the payment
     * confirmation on success. lastnName carries the last name joined with the extension, and
     * middleInitial carries the whole middle-name field.
     */
    public class SaveNonMember extends AsyncTask<String, Void, Void> {
        private String nonMemberUserId, returnMessage, successFlag, amount, nonMemberTransId, requestRowId;
        private String lastnName, firstName, middleInitial, mobileNumber, emailAddress, billingAddress;
        ProgressDialog pDialog;
        public SaveNonMember(String lastnName, String firstName, String middleInitial, String mobileNumber, String emailAddress, String billingAddress){
            this.lastnName = lastnName;
            this.firstName = firstName;
            this.middleInitial = middleInitial;
            this.mobileNumber = mobileNumber;
            this.emailAddress = emailAddress;
            this.billingAddress = billingAddress;
        }
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(NonMemberRegistration.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(String... arg0) {
            JSONObject jsonObj = new JSONObject();
            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println("=======url"+Data.TELEMED_LINK+"/NonMember.svc/SaveNonMember/?LastName="+lastnName+"&FirstName="+firstName+"&MiddleInitial="+middleInitial+"&BirthDate=&MobileNo="+mobileNumber+"&EmailAddr="+emailAddress+"&BillingAddress="+billingAddress+"&SourceOfSales=");
            // BirthDate and SourceOfSales are always sent empty from this screen.
            String jsonStr = sh.makeServiceCall(Data.TELEMED_LINK+"/NonMember.svc/SaveNonMember/?LastName="+lastnName+"&FirstName="+firstName+"&MiddleInitial="+middleInitial+"&BirthDate=&MobileNo="+mobileNumber+"&EmailAddr="+emailAddress+"&BillingAddress="+billingAddress+"&SourceOfSales=", ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    // SuccessFlag is read before Amount, so a reply without Amount still counts as
                    // success and leaves NON_MEMBER_AMOUNT null for the payment extras.
                    JSONObject jObject = new JSONObject(jsonStr);
                    JSONObject jObjectResult = jObject.getJSONObject("SaveNonMemberResult");
                    nonMemberUserId = jObjectResult.getString("NonMemberID");
                    returnMessage = jObjectResult.getString("ReturnMessage");
                    successFlag = jObjectResult.getString("SuccessFlag");
                    amount = jObjectResult.getString("Amount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
            // These fields are copied before SuccessFlag is checked, so a failed save still
            // overwrites them. They may become null if the response could not be read. The stored
            // contact and email keep the encoding applied at submit time.
            NON_MEMBER_ID = nonMemberUserId;
            NON_MEMBER_CONTACT = mobileNumber;
            NON_MEMBER_EMAIL =  emailAddress;
            NON_MEMBER_AMOUNT = amount;
            // Every task in this class treats SuccessFlag "0" as success and shows ReturnMessage
            // for anything else. successFlag stays null when the call returned nothing or the JSON
            // lacked a key; that goes to the error dialog too.
            if ("0".equals(successFlag)){
                showPaymentConfirm();
            }else if ("1".equals(successFlag)){
                showMygolaError(returnMessage);
            }else{
                showMygolaError(returnMessage);
            }
        }
    }

}
