/*
 * Collects a member's certificate number, birth date, email, mobile number and password, checks
 * them on the form, and then runs a two-step server exchange. The sign-up click handler re-tests
 * every field, and only when all checks pass does it start Verify, which sends the certificate
 * number and birth date by GET. Verify's onPostExecute reads the returned flags and starts
 * Register only when no blocking flag is set. Register sends the contact fields in the query
 * string and the password in a form-encoded POST body. Both tasks read the EditText fields from
 * their background thread, so they send whatever the fields hold at that moment. Dialogs built in
 * code show the outcomes, the terms and the privacy text, and the success dialog leads to
 * LoginScreen.
 */
package com.app.heyphildigimed.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.ServiceHandlerOld;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The NewApi suppression covers the isDestroyed calls in both tasks, which lint would otherwise
 * check against the app's minimum API level.
 */
@SuppressLint("NewApi")
@SuppressWarnings({"deprecation", "unused"})
public class NewRegistration extends Activity {

	TextView txtPolicy, txtTerms;
	// These view references are bound once in onCreate, and the listeners and both AsyncTasks read
	// their text only when they run, not when they are bound.
	EditText etCertNumber, etBday, etEmailAddress, etMobileNumber, etPassword, etConfirmPassword;
	CheckBox cbAgreement;
	Button btnCancel, btnSignUp;

	// Binds each view and attaches its listeners. The listeners only mark errors and open dialogs;
	// the one path to the network is the combined check inside the sign-up handler.
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_registration);

		txtPolicy = (TextView) findViewById(R.id.txtPolicy);
		// fromHtml renders the label in italic and underlined so it reads as a link, and tapping
		// it opens the privacy dialog built in showPolicy.
		txtPolicy.setText(Html.fromHtml("<i><u>Privacy Policy.</u></i>"));
		txtPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPolicy();
			}
		});

		txtTerms = (TextView) findViewById(R.id.txtTerms);
		// fromHtml decodes the ampersand entity to a plain ampersand and turns the trailing entity
		// into a non-breaking space after the label.
		txtTerms.setText(Html.fromHtml("<i><u>Terms &amp; Conditions</u></i>&nbsp;"));
		txtTerms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTermsNCondition();
			}
		});

		etCertNumber = (EditText) findViewById(R.id.etCertNumber);
		etBday = (EditText) findViewById(R.id.etBday);
		// Toggles the soft keyboard on touch and returns false, so the touch is not consumed and
		// the click listener below still receives the tap.
		etBday.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				return false;
			}
		});
		// Opens a date picker that starts at today's date instead of letting the user type, so the
		// field always ends up in the zero-padded format built in onDateSet.
		etBday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears any empty-field error left by an earlier sign-up attempt as soon as the
				// user starts picking a date.
				etBday.setError(null);
				Calendar c = Calendar.getInstance();
				DatePickerDialog dp = new DatePickerDialog(NewRegistration.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// Zero-padded MM-dd-yyyy
						if (month <= 8) {
							// DatePicker months are zero-based, so month <= 8 means September or
							// earlier, a one-digit month that needs a leading zero. For example,
							// year 1990, month 2, day 5 gives 03-05-1990. Verify sends this exact
							// text as birthDate.
							if (dayOfMonth <= 9) {
								etBday.setText("0" + (month + 1) + "-0" + dayOfMonth + "-" + year);
							} else {
								etBday.setText("0" + (month + 1) + "-" + dayOfMonth + "-" + year);
							}

						} else {
							// Months 9 to 11 become 10 to 12 and need no padding. For example,
							// year 1985, month 11, day 25 gives 12-25-1985, and day 7 in that
							// month gives 12-07-1985.
							if (dayOfMonth <= 9) {
								etBday.setText((month + 1) + "-0" + dayOfMonth + "-" + year);
							} else {
								etBday.setText((month + 1) + "-" + dayOfMonth + "-" + year);
							}

						}

					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

				dp.show();
				// Hides the soft keyboard for the window once the picker is showing, so the
				// keyboard opened by the touch listener does not stay up behind the dialog.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			}
		});
		etEmailAddress = (EditText) findViewById(R.id.etEmailAddress);
		// Runs both when the field gains focus and when it loses focus. Empty text is left alone
		// here and is only flagged later by the sign-up handler.
		etEmailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!etEmailAddress.getText().toString().isEmpty()) {
					if (etEmailAddress.length() < 6) {
						etEmailAddress.setError("Email at least 6 to 20 characters.");
					}
				}

			}

		});

		etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
		etPassword = (EditText) findViewById(R.id.etPassword);
		// Runs on every focus change. Each regex wraps its character class in .* so that one
		// letter or one digit anywhere in the text satisfies it. For example, "abc12" fails on
		// length, "abcdef" lacks a digit, and "abc123" passes with no error.
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!etPassword.getText().toString().isEmpty()) {
					// Under six characters every branch sets the same combined message, even when
					// letters and digits are both present, because the length alone already fails
					// the rule.
					if (etPassword.length() < 6) {
						if (!etPassword.getText().toString().matches(".*[A-Za-z].*")) {
							etPassword.setError("Your password must be alphanumeric and 6 minimum characters.");
						}
						if (!etPassword.getText().toString().matches(".*[0-9].*")) {
							etPassword.setError("Your password must be alphanumeric and 6 minimum characters.");
						}
						if (etPassword.getText().toString().matches(".*[A-Za-z].*")
								&& etPassword.getText().toString().matches(".*[0-9].*")) {
							etPassword.setError("Your password must be alphanumeric and 6 minimum characters.");

						}
					} else {
						// From six characters on, a missing letter or a missing digit sets the
						// shorter message. When both are missing, the second setError replaces the
						// first with the same text.
						if (!etPassword.getText().toString().matches(".*[A-Za-z].*")) {
							System.out.println("========not alphanumerica");
							etPassword.setError("Your password must be alphanumeric.");
						}
						if (!etPassword.getText().toString().matches(".*[0-9].*")) {
							System.out.println("========not alphanumericb");
							etPassword.setError("Your password must be alphanumeric.");
						}
						// Both character classes are present and the length is at least six, so no
						// error is set and the only effect is a console line.
						if (etPassword.getText().toString().matches(".*[A-Za-z].*")
								&& etPassword.getText().toString().matches(".*[0-9].*")) {
							System.out.println("========not alphanumeric2");

						}

					}
				} else {
					// Empty text only logs here; the sign-up handler sets the empty-field error.
					System.out.println("========not alphanumeric");
				}

			}
		});
		// The confirm field has no listener of its own and is only compared with the password
		// inside the sign-up handler.
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);

		cbAgreement = (CheckBox) findViewById(R.id.cbAgreement);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		// Behaves like the back key, which by the default Activity behaviour finishes this screen
		// without sending anything.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnSignUp = (Button) findViewById(R.id.btnSignUp);
		// Works in three phases. First it marks each empty field, then it re-applies the password
		// rules and shows toasts for the agreement and password match, and finally it runs one
		// combined condition. None of the earlier markings stops the flow; only the final
		// condition decides whether Verify runs.
		btnSignUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each empty check sets an inline error but does not return, so one click flags
				// every empty field at once.
				if (etCertNumber.getText().toString().isEmpty()) {
					etCertNumber.setError("This field must not be empty.");
				}
				if (etBday.getText().toString().isEmpty()) {
					etBday.setError("This field must not be empty.");
				}
				if (etEmailAddress.getText().toString().isEmpty()) {
					etEmailAddress.setError("This field must not be empty.");
				}
				if (etMobileNumber.getText().toString().isEmpty()) {
					etMobileNumber.setError("This field must not be empty.");
				}
				if (etPassword.getText().toString().isEmpty()) {
					etPassword.setError("This field must not be empty");
				}
				if (etConfirmPassword.getText().toString().isEmpty()) {
					etConfirmPassword.setError("This field must not be empty");
				}
				// Repeats the password rules from the focus listener so that a password field the
				// user never left still gets marked when Sign Up is tapped.
				if (!etPassword.getText().toString().isEmpty()) {

					// A short password gets the combined message in every branch. At six or more
					// characters, only a missing letter or digit produces the shorter message.
					if (etPassword.length() < 6) {
						if (!etPassword.getText().toString().matches(".*[A-Za-z].*")) {
							etPassword.setError("Your password must be alphanumeric and 6 minimum characters.");
						}
						if (!etPassword.getText().toString().matches(".*[0-9].*")) {
							etPassword.setError("Your password must be alphanumeric and 6 minimum characters.");
						}
						if (etPassword.getText().toString().matches(".*[A-Za-z].*")
								&& etPassword.getText().toString().matches(".*[0-9].*")) {
							etPassword.setError("Your password must be alphanumeric and 6 minimum characters.");
							System.out.println("========not alphanumeric1");
						}
					} else {
						if (!etPassword.getText().toString().matches(".*[A-Za-z].*")) {
							System.out.println("========not alphanumerica");
							etPassword.setError("Your password must be alphanumeric.");
						}
						if (!etPassword.getText().toString().matches(".*[0-9].*")) {
							System.out.println("========not alphanumericb");
							etPassword.setError("Your password must be alphanumeric.");
						}
						if (etPassword.getText().toString().matches(".*[A-Za-z].*")
								&& etPassword.getText().toString().matches(".*[0-9].*")) {
							System.out.println("========not alphanumeric2");

						}

					}
				} else {
					System.out.println("========not alphanumeric");
				}

				// Only warns; an unchecked box is enforced again by the final condition, and both
				// toasts can appear from one click.
				if (!cbAgreement.isChecked()) {
					Toast.makeText(NewRegistration.this, "Please accept to our Terms & Conditions and Privacy Policy.",
							Toast.LENGTH_LONG).show();
				}

				// Compares exact text, so an empty password with an empty confirm counts as a
				// match here, while the final condition rejects it for being empty.
				if (!etConfirmPassword.getText().toString().equals(etPassword.getText().toString())) {
					Toast.makeText(NewRegistration.this, "Passwords does not match.", Toast.LENGTH_LONG).show();
				}
				// Re-tests everything independently of the inline errors: six non-empty fields,
				// the checked box, equal passwords, a letter, a digit and at least six characters.
				// For example, "abc123" typed in both password fields with the other fields filled
				// passes, while "abcdef" fails the digit test and nothing is sent.
				if (!etCertNumber.getText().toString().isEmpty() && !etBday.getText().toString().isEmpty()
						&& !etEmailAddress.getText().toString().isEmpty()
						&& !etMobileNumber.getText().toString().isEmpty() && !etPassword.getText().toString().isEmpty()
						&& cbAgreement.isChecked()
						&& etConfirmPassword.getText().toString().equals(etPassword.getText().toString())
						&& etPassword.getText().toString().matches(".*[A-Za-z].*")
						&& etPassword.getText().toString().matches(".*[0-9].*") && etPassword.length() >= 6) {
					// Verify is the first network step, and Register is started only from Verify's
					// onPostExecute, so the password is never posted before the certificate check
					// returns.
					new Verify().execute();
				} else {
					System.out.println("====bagsak dito123");
				}

			}
		});
	}

	// Builds a title-less dialog with a transparent window background so that only the layout's
	// own shape shows. Its button dismisses the dialog and starts LoginScreen; this screen is not
	// finished, so it remains on the back stack behind the login screen.
	public void showSuccess() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_new_registration_success);
		// The transparent background must be set after setContentView on the dialog's window, or
		// the default dialog frame would show around the custom layout.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);
		Button btnActivate = (Button) dialog.findViewById(R.id.btnActivate);
		btnActivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(NewRegistration.this, LoginScreen.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	// Shows a failure dialog whose title and body come from the arguments, so both tasks can reuse
	// it with their own wording.
	public void showFail(String title, String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_new_registration_failed);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Cancelable, so the back key closes it as well as the Okay button, and the form stays as
		// filled for another attempt.
		dialog.setCancelable(true);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(title);
		TextView txtSuccessMessage = (TextView) dialog.findViewById(R.id.txtSuccessMessage);
		txtSuccessMessage.setText(message);
		Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
		btnOkay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// Shows the terms in a dialog that cannot be cancelled, so only its Okay button closes it.
	// Closing it does not tick the agreement box; the user must still check cbAgreement.
	public void showTermsNCondition() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_digitalconsult_terms);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(false);

		TextView etChanger = (TextView) dialog.findViewById(R.id.etChanger);
		// fromHtml collapses plain whitespace, so the numbered items are separated only by br
		// tags, and the quote characters are written as Unicode escapes.
		etChanger.setText(Html.fromHtml(
				"<p align='justify'>By clicking the " + "\u201c" + "Agree" + "\u201d"
						+ " button below, I expressly agree and acknowledge to the following terms and conditions:" +

						"By clicking the " + "\u201c" + "Agree" + "\u201d"
						+ " button below, I expressly agree and acknowledge to the following terms and conditions:" +

						"<br/>" + "<br/>" + "1. I expressly acknowledge and understand that current Telemedicine "
						+ "technology limits the accuracy of medical examination due to the lack of physical contact and "
						+ "other sensory aspects. " + "<br/>"
						+ " 2. I shall provide the Telemedicine physician with all relevant data about my health, condition, history and other pertinent medical information. To this end, "
						+ "I shall answer all questions pertaining to said medical information truthfully and to the best of my knowledge and ability."
						+ "<br/>"
						+ "3. I shall not hold Northwind Health, its employees and representatives, or the Telemedicine physician liable for any inaccuracies in diagnosis, or any ineffectiveness of or damage resulting from any medical treatment course provided, when the same could not "
						+ "have reasonably been avoided given the limitations of Telemedicine technology, or if the same occurred due to my failure to provide truthful or complete medical information as requested. "
						+ "<br/>" + "4. I expressly give my full consent for Northwind Health and the Telemedicine physician to "
						+ "collect and process all data that I provide, solely for the purpose of treating my medical concern, and to store said data for as long as it is reasonably necessary for the resolution of my medical issue"
						+ "<br/>" + "5. I shall pay all fees and charges associated with the use of the Telemedicine "
						+ "service, if any, without need of demand." + "<br/>" + "<br/>"
						+ "In turn, Northwind Health and the Telemedicine physician agree to and acknowledge the following:"
						+ "<br/>" + "<br/>"
						+ "1. The Telemedicine physician is committed to exercising due diligence in the standard of care and will exert all reasonable efforts to complete a proper diagnosis, and recommend a proper course of treatment."
						+ "<br/>"
						+ " 2. Northwind Health certifies that all Telemedicine physicians are duly licensed to practice medicine, and are competent in their field of practice."
						+ "<br/>"
						+ "3. Northwind Health and the Telemedicine physician shall abide by the provisions of Republic Act No. 10173, "
						+ "the Data Privacy Act of 2012, and its implementing rules and regulations, in the collection, processing and storage of any data that you shall provide."
						+ "<br/>"
						+ "4. Your availing of the services of a Telemedicine physician shall be without prejudice to "
						+ "your seeking a regular consultation with another physician, accessing a medical service provider, or exercising such other options that are available to you.</p>"));

		// Dismiss is the only way out because the dialog was made non-cancelable above.
		Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
		btnOkay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	// Shows the privacy text in a non-cancelable dialog; the Okay button is wired before the text
	// is set, and the order of those two steps has no effect on the result.
	public void showPolicy() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_privacy_policy);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(false);

		Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
		btnOkay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		// The string mixes newline characters with br tags. fromHtml treats newlines as ordinary
		// whitespace, so only the br and strong tags shape the paragraphs and headings that
		// appear.
		txtContent.setText(Html.fromHtml("We take your privacy seriously, and we want you to know how we collect, use,"
				+ " share and protect your information. In addition to this Privacy Policy, users of the Northwind Health Site should consult the Northwind Health site Terms and Conditions of use "
				+ "as well as any product specific terms and conditions that apply.\n"
				+ "\nThis policy applies to northwindhealth.example and other Web locations under Northwind Health\u2019s control."
				+ "\n\n<br/><br/><strong>What Information We Collect</strong><br/>\t\n"
				+ "We respect the right to privacy of all visitors to the Northwind Health Site. We do not collect information that would personally identify you unless you choose to provide it. For example, if you choose to join the community at the Northwind Health Online Community, the Privacy Policy and Terms and Conditions of use of that site apply. "
				+ "The personal information that you submit is shared only with those people in the Northwind Health organization who need this information to respond to your question or request. "
				+ "Information submitted through Northwind Health Site\u2019s online forms may be collected to ensure technical functionality. It will also be utilized to address any inappropriate use of our website. We do not save personal information "
				+ "to use for other purposes, nor do we provide it to any other organizations.\n\n"
				+ "\"<br/><br/><strong>Email Communications, Newsletter and Related Services</strong><br/>\t\n"
				+ "northwindhealth.example provides you with the opportunity to receive communications from us or third parties. You can sign up for a free email newsletter. You can unsubscribe from this newsletter at any time.\n"
				+ "\nEmail communications that you send to us via the email links on our site may be shared with a customer service representative, employee, medical expert or agent that is most able to address your inquiry."
				+ " We make every effort to respond in a timely fashion once communications are received. Once we have responded to your communication, it is discarded or archived, depending on the nature of the inquiry.\n"
				+ "\nThe email functionality on our site does not provide a completely secure and confidential means of communication."
				+ " It\u2019s possible that your email communication may be accessed or viewed by another Internet user while in transit to us. If you wish to keep your communication private, do not use our email.\n"
				+ "\nYou may decide at some point that you no longer wish to receive communications from our site. To stop receiving communications, send an email message to support@northwindhealth.example or send regular mail to the following postal address:\n"
				+ "\n<br/>Northwind Health Website Master\n<br/>5/F Example Building\n<br/>100 Sample Avenue\n<br/>Sample City, Philippines\n"
				+ "\n\"<br/><br/><strong>Surveys</strong><br/>\t\n"
				+ "We occasionally survey visitors to our Site. The information from these surveys is used in aggregated, de-identified form to help us understand the needs of our visitors so that we can improve our Site. "
				+ "The information may be shared with third parties with whom we have a business relationship. We generally do not ask for information in surveys that would personally identify you; if we do request contact information for follow-up, "
				+ "you may decline to provide it. If survey respondents provide personal information (such as an email address) in a survey, it is shared only with those people who need to see it to respond to the question or request, or with third parties who perform "
				+ "data management services for our site. Those third parties have agreed to keep all data from surveys confidential.\n"
				+ "\n<br/><br/><strong>IP Addresses</strong><br/>\t\n"
				+ "The Web server automatically collects the Internet Protocol (IP) address of the computers that access our Site. An IP address is a number that is assigned to your computer when you access the Internet. "
				+ "It is not truly personally identifiable information because many different individuals can access the Internet via the same computer. We use this information in aggregate form to understand how our site "
				+ "or advertisements from Northwind Health are being used and how we can better serve visitors.\n"
				+ "\n<br/><br/><strong>Cookies and Other Tracking Technology</strong><br/>\t\n"
				+ "We collect information about visitors to our Site using \u201ccookies\u201d (see definition on Webopedia) and similar technology such as Web beacons, Web bugs, pixel tags, and so on. We use this technology to recognize a repeat visitor and "
				+ "offer the visitor a set of services or information requested in a previous visit. We use session cookies to track a visitor\u2019s path through our site during a visit, to help us understand how people use our site.\n"
				+ "\n<br/><br/><strong>How We Use the Information We Collect</strong><br/>\t\n"
				+ "We use the information we collect for things like:\n"
				+ "\nFulfilling orders and requests for products, services or information\nProcessing returns and exchanges\nTracking and confirming online orders\nDelivering or installing products\nMarketing and advertising products and services"
				+ "\nConducting research and analysis\nCommunicating things like special events and surveys\nEstablishing and managing your accounts with us\nIdentifying you on our websites and tailoring advertisements and offers to you "
				+ "(both on our websites and on other websites) based on your interactions with us in our stores and online\nOperating, evaluating and improving our business\n"
				+ "<br/><br/><strong>Data Retention</strong><br/>\t\n"
				+ "We will retain your information for as long as your account is active or as needed to provide you services, comply with our legal obligations, resolve disputes and enforce our agreements.\n"
				+ "\n<br/><br/><strong>Sharing and Disclosure of Information</strong><br/>\t\n"
				+ "We will not share any personally identifiable information we receive from you with any parties outside of Northwind Health, subject to the following exceptions and parameters:\n"
				+ "\nWe may share your personally identifiable information with third parties who we have engaged to help us provide the services. In each case, we will ensure that these third parties have agreed not to use or disclose your personal information except to help us provide the services.\n"
				+ "\nAs noted above, Northwind Health, may provide third parties access to your IP address and email address in connection with our newsletters and surveys.\n"
				+ "\nWe may provide third parties with aggregate statistics about our visitors, traffic patterns and related site information. These data reflect site-usage patterns gathered during visits to our website each month, but they do not contain behavioural or "
				+ "identifying information about any individual member unless that member has given us permission to share that information.\n"
				+ "\nTo help us determine the effectiveness of Northwind Health advertising, we work with Web analytics tools hosted by third parties who receive non-identifiable information from your browser, including the site or the advertisement you came from, "
				+ "your IP address, your general geographic location, your browser and platform information, and the pages you view within our site.\n"
				+ "\nWe may be compelled to release information when required by authorized law enforcement investigations or other valid legal processes.\n"
				+ "\n<br/><br/><strong>Use of Cookies by Advertisers</strong><br/>\t\n"
				+ "Our sponsors and advertisers and their ad servers may use cookies when you view pages on our Site. They use those cookies to collect non-personal information as a way of measuring the effectiveness of their advertising, "
				+ "or to provide advertisements about goods and services that may be of interest to you or to avoid running the same ads to you over time. We do not control these third parties\u2019 use of cookies or how they manage the non-personal information "
				+ "they gather through them. However, our sponsors and advertisers have agreed that they will not collect any personally identifiable information from our site visitors while they are on northwindhealth.example. "
				+ "If you click on an advertisement on northwindhealth.example and visit a site maintained by one of our sponsors or advertisers, please be aware that we are not responsible for the privacy practices of that site. "
				+ "You should read the privacy policies of each site you visit to determine what information that site may be collecting about you.\n"
				+ "\n<br/><br/><strong>Ads by Google</strong><br/>\t\n"
				+ "Note that Google, as a third party vendor, uses cookies to serve ads on our site. Google\u2019s use of the DART cookie enables it to serve ads to our site users based on their visit to our site and other sites on the Internet. No personally identifiable information is collected as part of Google\u2019s process. "
				+ "Users may opt out of the use of this DART cookie by visiting Google\u2019s privacy document.\n"
				+ "\nIf you would like more information about these practices and to know your choices about not having this information used by these companies, visit the Network Advertising Initiative. "
				+ "Some ad servers allow you to opt out of anonymous data collection through the use of cookies. To do so, you must opt out of such data collection with each individual site. "
				+ "You can opt out of cookies for several ad servers by visiting the Network Advertising Initiative gateway opt-out site. At that site you can also review the privacy policies of those ad servers.\n"
				+ "\n<br/><br/><strong>Third Party Ad Network Providers</strong><br/>\t\n"
				+ "Northwind Health may also use a third party ad network provider to help present advertisements on this website. Third party ad serving enables Northwind Health to target advertisements on northwindhealth.example to you for products and services you might be interested in. "
				+ "These third party network advertisers, along with other advertisers and sponsors on the website, may use cookies, Web beacons (also called single pixel GIFs or action tags) or similar technologies (and, in the case of cookies, "
				+ "access them on your computer if you choose to have cookies enabled in your browser) to serve you advertisements tailored to interests you have shown by browsing on this and other sites you have visited, to determine whether you have seen a "
				+ "particular advertisement before, to avoid sending you duplicated advertisements and to serve you advertisements on other sites. In doing so, the provider collects nonpersonal data such as your browser type, your operating system, Web pages visited, "
				+ "time of visits, content viewed, ads viewed and other clickstream data. The use of third party cookies, Web beacons and similar technologies by these ad network providers is governed by each third party\u2019s specific privacy policy, not this one. "
				+ "Please visit Network Advertising Initiative to learn more about the information collection practices and opt-out procedures of third party ad networks we may use.\n"
				+ "\n<br/><br/><strong>Protecting Your Privacy</strong><br/>\t\n"
				+ "Whether you are visiting the Northwind Health Site or in one of our clinic locations, we use reasonable security measures to protect the confidentiality of personal information under our control and appropriately limit access to it. "
				+ "We use a variety of information security measures to protect your online transactions with us. "
				+ "The Northwind Health Site uses encryption technology, such as Secure Sockets Layer (SSL), to protect your personal information during data transport. "
				+ "SSL protects information you submit via our website, such as ordering information including your name, address and credit card number. "
				+ "If you choose a direct payment gateway to complete your purchase, your card information is encrypted and processed using Payment Card Industry Data Security Standards (PCI-DSS) Compliant systems. "
				+ "That being said, Northwind Health cannot ensure or warrant the security of any information you transmit to us, and you do so at your own risk. "
				+ "We have taken reasonable steps to ensure the integrity and confidentiality of personally identifiable information that you may provide. "
				+ "You should understand, however, that electronic transmissions via the Internet are not necessarily secure from interception, and "
				+ "so we cannot absolutely guarantee the security or confidentiality of such transmissions.\n"
				+ "\nTo further protect your privacy, you may choose to:\n"
				+ "\nStop receiving marketing or promotional emails, direct mail, phone and mobile marketing communications from Northwind Health\nUpdate and correct your personal information\n"
				+ "Cancel your account or request that we no longer use your information to provide you services\n"
				+ "To do any of these, contact Northwind Health by one of the methods listed below.\n"
				+ "\n<br/><br/><strong>If You Reached this Site via an Ad from Northwind Health</strong><br/>\t\n"
				+ "If you come to a Northwind Health website via a Northwind Health advertisement, the ad may have been served to you based on your interests or selected for you based on your browsing activities\n"
				+ "\n<br/><br/><strong>Protecting Children\u2019s Privacy</strong><br/>\t\n"
				+ "We are committed to protecting children\u2019s privacy on the Internet, and we do not knowingly collect personal information from children.\n"
				+ "\n<br/><br/><strong>Links to Other Websites</strong><br/>\t\n"
				+ "Our websites link to other websites, many of which have their own privacy policies. Be sure to review the privacy policy on the site you\u2019re visiting.\n"
				+ "\n<br/><br/><strong>Privacy Policy Update</strong><br/>\t\n"
				+ "We may need to update our privacy policy as technology changes and Northwind Health evolves. If we make significant changes to the Privacy Policy, we\u2019ll post a prominent message on our websites.\n"
				+ "\n<br/><br/><strong>Contact information</strong><br/>\t\n" + "<br/>Northwind Health Website Master"
				+ "\n<br/>5/F Example Building" + "\n<br/>100 Sample Avenue" + "\n<br/>Sample City, Philippines\n\n"
				+ "<br/>If you\u2019ve contacted the website about a privacy-related concern and you do not believe your problem has been addressed, you may file a complaint with the Northwind Health Website Master "
				+ "by calling the Northwind Health general number at 555-0133 and asking for the Digital Marketing Manager."
				+ "\n\n<br/>This policy was last updated November 3, 2014." + "</p>"));

		// The dialog is shown only after its text is set, so it never appears empty.
		dialog.show();
	}

	// Second network step. Verify's onPostExecute starts it only after every blocking flag is
	// clear. It posts the registration and reports the outcome through the success flag and the
	// duplicate flag.
	private class Register extends AsyncTask<Void, Void, Void> {

		/**
		 * Non-cancelable, so the back key cannot close it while the request runs; onPostExecute
		 * dismisses it.
		 */
		ProgressDialog pDialog;
		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask makes those writes
		 * visible to the main thread. Both stay null when no response arrives or parsing fails
		 * before they are set.
		 */
		String success, duplicate;

		/**
		 * Runs on the main thread before the request, so the progress dialog is up before any
		 * network work starts.
		 */
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			System.out.println("==========error logs 1");
			pDialog = new ProgressDialog(NewRegistration.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Runs on a worker thread and reads the EditText text directly, so it sends whatever the
		 * fields contain at that moment.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			System.out.println("==========error logs 2");
			ServiceHandlerOld sh = new ServiceHandlerOld();
			// The logged URL replaces spaces with %20 instead of applying Uri.encode, so the
			// logged text can differ from the URL actually sent.
			System.out.println(Data.DEFAULT_LINK + "/Members.svc/PhilcareWatsonMemberRegistration/?fromFB=0&email="
					+ etEmailAddress.getText().toString().replaceAll(" ", "%20") + "&certNo="
					+ etCertNumber.getText().toString().replaceAll(" ", "") + "&userID=&profilePicURL=&mobileNo="
					+ etMobileNumber.getText().toString().replaceAll(" ", "%20") + "&userName="
					+ etEmailAddress.getText().toString().replaceAll(" ", "%20")
					+ "&bldgNo=&street=&brgy=&city=&province=&homeNo=&birthDate=" + etBday.getText().toString()
					+ "&firstName=&lastName=" + "======url registration");

			// The password goes in the POST body, so it stays out of the URL and the logs that keep it.
			String jsonStr = null;
			try {
				jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK
					+ "/Members.svc/PhilcareWatsonMemberRegistration/?fromFB=0&email="
					+ Uri.encode(etEmailAddress.getText().toString().replaceAll(" ", "")) + "&certNo="
					+ Uri.encode(etCertNumber.getText().toString().replaceAll(" ", "")) + "&userID=&profilePicURL=&mobileNo="
					+ Uri.encode(etMobileNumber.getText().toString().replaceAll(" ", "")) + "&userName="
					+ Uri.encode(etEmailAddress.getText().toString().replaceAll(" ", ""))
					+ "&bldgNo=&street=&brgy=&city=&province=&homeNo=&birthDate=" + Uri.encode(etBday.getText().toString())
					+ "&firstName=&lastName=", ServiceHandlerOld.POST, new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password",
					etPassword.getText().toString().replaceAll(" ", ""))), "UTF-8"), null, null);
			} catch (UnsupportedEncodingException e) {
				// Only the form-entity constructor throws this exception; if it does, jsonStr
				// stays null and the code below takes the no-data branch.
				e.printStackTrace();
			}

			// Logs the raw reply, including null when nothing came back.
			Log.d("Response: ", "> " + jsonStr);

			// A null reply leaves both flags null, and onPostExecute then shows the generic retry
			// toast.
			if (jsonStr != null) {
				try {
					System.out.println("==========error logs 4");
					JSONObject jsonObj = new JSONObject(jsonStr);
					System.out.println(jsonObj.toString() + "==========error logs 5a");

					// Throws JSONException when the key is missing, which the catch below
					// swallows, leaving the flags null.
					JSONArray jsonArray = jsonObj.getJSONArray("PhilcareWatsonMemberRegistrationResult");
					System.out.println("==========error logs 5");
					// Each element overwrites the same two fields, so with several elements the
					// last one decides the outcome, and an empty array leaves both fields null.
					for (int i = 0; i < jsonArray.length(); i++) {
						System.out.println("==========error logs 6");
						JSONObject c = jsonArray.getJSONObject(i);

						// getString throws when a key is absent, ending the loop with whatever
						// values the earlier elements had set.
						duplicate = c.getString("DuplicateFlag");
						success = c.getString("SuccessFlag");

						System.out.println("==========error logs 7");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}
			return null;
		}

		/**
		 * Runs on the main thread after the request, so it can touch dialogs and toasts.
		 */
		@Override
		protected void onPostExecute(Void result) {

			// Skips the dismiss once the activity is destroyed, because dismissing a dialog whose
			// window has gone away can fail.
			if (pDialog.isShowing() && !isDestroyed()) {
				pDialog.dismiss();
			}
			if (!isDestroyed()) pDialog.dismiss();

			// A null success flag means no usable reply; the retry toast is shown and the form
			// stays filled.
			if (success == null) {
				Toast.makeText(NewRegistration.this, "There is something wrong, Please try again later.",
						Toast.LENGTH_SHORT).show();
			} else if (success.equals("1")) {
				// SuccessFlag "1" wins over any duplicate value.
				showSuccess();
			} else if (duplicate.equals("1")) {
				// Any other combination, such as success "0" with duplicate "0", shows nothing,
				// and the user stays on the filled form.
				showFail("Registration failed!",
						"You already have an existing account, please call our Call Center Hotline 555-0180");
			}
		}
	}

	// A standalone picker fragment themed as a Holo dialog. It writes the chosen date as
	// year-month-day without padding, unlike the inline picker in onCreate. For example, year
	// 1990, month 2, day 5 gives "1990-3-5".
	public static class DatePickerDialogClass extends DialogFragment
			implements DatePickerDialog.OnDateSetListener {

		/**
		 * Starts at today's date, like the inline picker, and registers this fragment as the
		 * listener that receives the chosen date.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			// Months from Calendar are zero-based, matching what DatePickerDialog expects, so no
			// adjustment is needed here.
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog, this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Looks up etBday in the host activity's view tree, so the fragment must be shown from
			// an activity whose layout contains that id.
			EditText et_birthday = (EditText) getActivity().findViewById(R.id.etBday);
			// Adds 1 to the zero-based month before writing it.
			et_birthday.setText(year + "-" + (month + 1) + "-" + day);

		}

	}

	// First network step. It sends the certificate number and birth date and receives status
	// flags, and its onPostExecute picks exactly one outcome: an error message, a failure dialog,
	// a toast, or starting Register.
	public class Verify extends AsyncTask<Void, Void, Void> {

		/**
		 * Non-cancelable for the length of the request and dismissed in onPostExecute.
		 */
		ProgressDialog pDialog;

		JSONArray jsonArray;
		/**
		 * Filled from the last element of the result array and null until then. onPostExecute uses
		 * the duplicate flag as the marker that a complete element was read.
		 */
		String duplicate, success, mismatch, deactivated, terminated, fname, lname;

		/**
		 * Shows the progress dialog on the main thread before the background request begins.
		 */
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(NewRegistration.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		/**
		 * Runs on a worker thread and reads the certificate and birthday fields directly.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			ServiceHandler1 sh = new ServiceHandler1();
			// The logged URL escapes only spaces, so it can differ from the URL sent below.
			System.out.println("=======url" + Data.DEFAULT_LINK
					+ "/Search.svc/PhilcareWatsonMemberVerification/?certNo="
					+ etCertNumber.getText().toString().replace(" ", "%20") + "&birthDate="
					+ etBday.getText().toString());
			// Uri.encode escapes a space in the certificate number as %20 instead of removing it,
			// unlike Register, which strips spaces first. The birth date goes out in the
			// MM-dd-yyyy form set by the inline picker.
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK
					+ "/Search.svc/PhilcareWatsonMemberVerification/?certNo="
					+ Uri.encode(etCertNumber.getText().toString()) + "&birthDate="
					+ Uri.encode(etBday.getText().toString()), ServiceHandler1.GET);

			// A null reply leaves every flag null, which onPostExecute reports as a server error.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					// A missing key throws JSONException, which the catch below turns into the
					// server-error path.
					jsonArray = jsonObj.getJSONArray("PhilcareWatsonMemberVerificationResult");

					// Later elements overwrite earlier ones, so the last element decides the
					// outcome, and an empty array leaves the duplicate flag null.
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject c = jsonArray.getJSONObject(i);

						// getString throws if any of these keys is absent, so one element with a
						// missing flag sends the whole reply to the catch.
						deactivated = c.getString("DeactivatedFlag");
						duplicate = c.getString("DuplicateFlag");
						fname = c.getString("FirstName");
						lname = c.getString("LastName");
						mismatch = c.getString("MismatchFlag");
						success = c.getString("SuccessFlag");
						terminated = c.getString("TerminatedFlag");

					}
				} catch (JSONException e) {
					// A failure can happen after an earlier element has already set some flags;
					// clearing duplicate below makes onPostExecute ignore all of them.
					e.printStackTrace();
					duplicate = null; // a reply without every flag counts as a server error
				}

			} else {
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}
			return null;
		}

		/**
		 * Runs on the main thread, which is also where AsyncTask requires the follow-up Register
		 * task to be started.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			// Skips the dismiss once the activity is destroyed, because its window may already be
			// gone.
			if (pDialog.isShowing() && !isDestroyed()) {
				pDialog.dismiss();
			}
			System.out.println(success + "========register verify 0");
			// A null duplicate covers three cases: no reply, an empty result array, and a parse
			// failure.
			if (duplicate == null) {
				Toast.makeText(NewRegistration.this, "Server error,Please try again.", Toast.LENGTH_SHORT).show();
			} else {
				// An empty DuplicateFlag string is treated the same as a missing reply.
				if (duplicate.isEmpty()) {
					Toast.makeText(NewRegistration.this, "Server error,Please try again.", Toast.LENGTH_SHORT).show();
				} else {
					System.out.println("========register verify 0");

					// The flags are checked in a fixed order (duplicate, mismatch, deactivated,
					// terminated), and the first one equal to "1" decides the message. For
					// example, mismatch "1" together with deactivated "1" shows only the mismatch
					// dialog.
					if (duplicate.equals("1")) {
						System.out.println("========register verify 1");
						showFail("Registration failed!",
								"Certificate Number already exists. Please verify your membership. "
										+ "You may call our 24/7 Customer Care Hotline @ 555-0180. "
										+ "For outside metro Manila, please call us @ 1-800-555-0199 toll free for PLDT and smart subscribers.");

					} else if (mismatch.equals("1")) {
						System.out.println("========register verify 2");
						// Shown when the server found the certificate number but the birth date
						// did not match it.
						showFail("Registration failed!", "Your certificate number and birthday doesn't match.");
					} else if (deactivated.equals("1")) {
						System.out.println("========register verify 3");
						// A deactivated account gets a long toast instead of a dialog, and nothing
						// is registered.
						Toast.makeText(NewRegistration.this, "Your account is deactivated.", Toast.LENGTH_LONG).show();
					} else if (terminated.equals("1")) {
						System.out.println("========register verify 4");
						// A terminated account is stopped here; Register never runs for it.
						Toast.makeText(NewRegistration.this, "You can't register because your account has been terminated.",
								Toast.LENGTH_LONG).show();
					} else if (duplicate.equals("0") && mismatch.equals("0") && deactivated.equals("0")
							&& terminated.equals("0") && success.equals("0")) {
						// All five flags read "0", including SuccessFlag, so registration is
						// blocked and the user is told to check their details.
						System.out.println("========register verify 5");
						Toast.makeText(NewRegistration.this,
								"Please verify your detail. You may call our customer care hotline at 555-0146.",
								Toast.LENGTH_LONG).show();
					} else {
						System.out.println("========register verify 6");
						// Reached when no flag is "1" and the all-zero case does not apply. For
						// example, four "0" flags with SuccessFlag "1" lead here, and so does any
						// flag value other than "0" or "1". Register is started from the main
						// thread, as AsyncTask requires.
						new Register().execute();
					}
				}
			}

		}

	}

}
