/*
 * Shows a member feedback screen: typed text is trimmed, URL-encoded and appended to a web-service
 * GET link, then a background task fetches the XML reply and reads its SuccessFlag and
 * MessageReturn elements. A "True" flag opens a dialog with the returned message and starts a
 * second task over any further queued links. The same activity builds a side navigation drawer
 * from flags in the static Data class, routes drawer taps by item title to other screens, and can
 * load reimbursement history HTML into a WebView. Fields such as update_link, message and
 * successful_flag_feedback are shared between the click handlers and these tasks.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.model.NavDrawerItem;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The drawer views must be bound in onCreate before onBackPressed, openCloseDrawer or onPostCreate
 * run, since each of them dereferences mDrawerLayout, left_drawer or mDrawerToggle.
 */
public class MemberFeedback extends Activity {

	/* For Sliding Menu */
	NavDrawerListAdapter draweradapter;
	/**
	 * Read by index in step with navMenuIcons, so both resource arrays must keep the same order
	 * and hold at least 13 entries, because indices up to 12 are read.
	 */
	String[] navMenuTitles;
	/**
	 * Recycled as soon as the drawer list is built, so it must not be read after onCreate.
	 */
	TypedArray navMenuIcons;
	ListView mDrawerList;
	ArrayList<NavDrawerItem> navDrawerItems;

	DrawerLayout mDrawerLayout;

	ActionBarDrawerToggle mDrawerToggle;

	LinearLayout left_drawer;

	ImageView btn_sliding_menu;

	String middleInitial;

	CircularImageView imgFeedbackProfile;

	ImageView imgViewCard, imagePhoto;
	EditText etFeedback;
	TextView txtName, txtDisplayName;
	Animation right2left, left2right;
	Button btnCancelFeed, btnSubmitFeed, btnSurvey;

	/**
	 * Built by the submit handler and copied into list_xml_link_feedback by getXMLFeedback; it
	 * must be set before onFeedbackAsync starts.
	 */
	String update_link;

	/**
	 * After getXMLFeedback clears and refills it, this holds exactly one link, and onFeedbackAsync
	 * sends the one at index 0.
	 */
	List<String> list_xml_link_feedback = new ArrayList<String>();

	/**
	 * Last SuccessFlag text parsed, or "False" after a failed request; it starts empty and is not
	 * reset between submissions.
	 */
	private String successful_flag_feedback = "";

	/**
	 * Start index for the loop in onGetAllXMLDataFeed; starting at 1 skips index 0, which
	 * onFeedbackAsync has already fetched. A failed download stores its index here so a later run
	 * resumes from it.
	 */
	private int currentDownload_feedback = 1;

	/**
	 * MessageReturn text from the latest reply, shown in the success dialog; a reply without that
	 * element leaves the earlier value.
	 */
	String message;

	/**
	 * Collects raw response bodies from onGetAllXMLDataFeed; nothing in this class clears it.
	 */
	List<String> list_xml_data_feedback = new ArrayList<String>();

	private int maxBarValue_feedback;

	private int total_feedback;
	
	/**
	 * Assigned when the reimbursement history dialog opens and written to by
	 * getMemberReimbursementHTML.onPostExecute, so it must be set before that task finishes.
	 */
	WebView webTest;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_feedback);

		txtName = (TextView) findViewById(R.id.txtName);
		etFeedback = (EditText) findViewById(R.id.etFeedback);
		imgFeedbackProfile = (CircularImageView) findViewById(R.id.imgFeedbackProfile);
		// This view gets Data.bitmap as it is, even when null, while imagePhoto below falls back
		// to a gender icon.
		imgFeedbackProfile.setImageBitmap(Data.bitmap);

		btnSubmitFeed = (Button) findViewById(R.id.btnSubmitFeed);
		btnSubmitFeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check runs on the trimmed text, the value sent as FeedBack, so a field
				// holding only spaces is refused here.
				if (!etFeedback.getText().toString().trim().isEmpty()) {
					// Encode the feedback so characters like '&' or '#' don't break the query string
					String feedback = etFeedback.getText().toString().trim();
					try {
						// URLEncoder turns spaces into '+', which the replace turns into %20; for
						// example "Good app & fast" becomes "Good%20app%20%26%20fast".
						feedback = URLEncoder.encode(feedback, "UTF-8").replace("+", "%20");
					} catch (UnsupportedEncodingException e) {
						// Every Java platform must support UTF-8, so this branch is only a
						// fallback, and it escapes nothing but spaces.
						feedback = feedback.replaceAll(" ", "%20");
					}
					// Category is fixed and SubCategory is sent empty; the cert number is appended
					// as stored.
					update_link = Data.PCAREWEBSERVICES + "/Members.svc/SendMembersFeedBack/?CertNo=" + Data.cert + "&Category=Heyphil&SubCategory=&FeedBack=" + feedback;
					System.out.println("url===" + update_link);
					// The task copies update_link in onPreExecute on the UI thread, so the field
					// is set before execute is called.
					new onFeedbackAsync().execute();
				} else {
					etFeedback.setError("Please enter your feedback.");
				}
			}
		});

		btnCancelFeed = (Button) findViewById(R.id.btnCancelFeed);
		btnCancelFeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the drawer closed, onBackPressed already starts Dashboard and finishes;
				// with it open, the drawer only closes and finish below still ends this screen.
				onBackPressed();
				finish();
			}
		});

		btnSurvey = (Button) findViewById(R.id.btnSurvey);
		btnSurvey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showGoogleForm();
			}
		});

		imagePhoto = (ImageView) findViewById(R.id.imagePhoto);

		// A null bitmap with a sex value other than these two falls through to the else branch,
		// which sets a null bitmap and no icon.
		if (Data.bitmap == null && Data.sex.equals("FEMALE")) {
			imagePhoto.setImageResource(R.drawable.femele_icon);
		} else if (Data.bitmap == null && Data.sex.equals("MALE")) {
			imagePhoto.setImageResource(R.drawable.male_icon);
		} else {
			imagePhoto.setImageBitmap(Data.bitmap);
		}
		
		 imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
	        imgViewCard.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {

	                // Only the exact flag "Y" opens the card, after the static IS_DEPENDENT flag
	                // shared with other screens is set to false; any other value shows the
	                // access-failed dialog.
	                if (Data.allowed_digicard.contentEquals("Y")) {
	                    Data.IS_DEPENDENT = false;
	                    Intent a = new Intent(MemberFeedback.this, HeyPhilCard.class);
	                    startActivity(a);
	                } else {
	                    final Dialog dialog = new Dialog(MemberFeedback.this);
	                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                    dialog.setContentView(R.layout.dialog_loa_access_failed);
	                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	                    Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
	                    btnOkay.setOnClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                            dialog.dismiss();
	                        }
	                    });
	                    dialog.show();
	                }
	            }
	        });

		txtDisplayName = (TextView) findViewById(R.id.txtDisplayName);

		// A null middle initial becomes empty, so the name reads first, two spaces, then last, and
		// never contains "null".
		if (Data.mi == null) {
			middleInitial = "";
		} else {
			middleInitial = Data.mi;
		}

		txtName.setText(Data.first_name +" "+ middleInitial+" "+Data.last_name);
		txtDisplayName.setText(Data.first_name +" "+ middleInitial+" "+Data.last_name);

		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);

		right2left = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.right2left);

		left2right = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left2right);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);

		mDrawerList = (ListView) findViewById(R.id.lvOptions);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// The four branches decide whether titles 6 and 7 appear: both flags "Y" adds 6 and 7,
		// dental only adds 6, reimburse only adds 7, and any other pair adds neither. Titles 0 to
		// 5, 11 and 12 are added in every branch, and 10 only when allowed_medgrocer is "Y". For
		// example dental "Y", reimburse "N" and medgrocer "Y" gives 0 to 6, 10, 11 and 12, ten
		// items.
		if (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")) {
			// The first two items use the five-argument constructor with true and an empty string,
			// and the chat item passes Data.CHAT_FACILITY_ENABLED as its last argument.
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0],navMenuIcons.getResourceId(0, -1),true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1],navMenuIcons.getResourceId(1, -1),true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2],navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3],navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4],navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5],navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6],navMenuIcons.getResourceId(6, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[7],navMenuIcons.getResourceId(7, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y")) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10],navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11],navMenuIcons.getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12],navMenuIcons.getResourceId(12, -1)));
		} else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0],navMenuIcons.getResourceId(0, -1),true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1],navMenuIcons.getResourceId(1, -1),true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2],navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3],navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4],navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5],navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6],navMenuIcons.getResourceId(6, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y")) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10],navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11],navMenuIcons.getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12],navMenuIcons.getResourceId(12, -1)));
		} else if (Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0],navMenuIcons.getResourceId(0, -1),true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1],navMenuIcons.getResourceId(1, -1),true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2],navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3],navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4],navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5],navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[7],navMenuIcons.getResourceId(7, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y")) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10],navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11],navMenuIcons.getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12],navMenuIcons.getResourceId(12, -1)));
		} else {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0],navMenuIcons.getResourceId(0, -1),true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1],navMenuIcons.getResourceId(1, -1),true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2],navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3],navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4],navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5],navMenuIcons.getResourceId(5, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y")) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10],navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11],navMenuIcons.getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12],navMenuIcons.getResourceId(12, -1)));
		}

		// Every icon id has been read by now; the typed array must not be used after recycle.
		navMenuIcons.recycle();

		draweradapter = new NavDrawerListAdapter(
				getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(draweradapter);

		// Each open or close calls invalidateOptionsMenu, which makes the system call
		// onPrepareOptionsMenu again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.rating1, R.string.drawer_open,
				R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}

		};
		// setDrawerListener replaces any earlier listener, so the toggle is the one receiving
		// drawer events.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
		btn_sliding_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openCloseDrawer();
			}
		});

		mDrawerList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int pos, long id) {

						System.out
								.println(draweradapter.getItem(pos).getTitle()
										+ "=====eto ang sagot");

						// Routing switches on the displayed title string, so the titles in the
						// nav_drawer_items resource must match these case labels exactly; a title
						// with no matching case does nothing.
						switch (draweradapter.getItem(pos).getTitle()) {

							case "My Tools":
								openCloseDrawer();
								Intent e = new Intent(MemberFeedback.this,
										MyTools.class);
								startActivity(e);
								break;

							case "My Cart":
								// The drawer stays open while this popup, anchored to the tapped
								// row, is shown; MyMenuItemClickListener closes it when an item is
								// picked.
								PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
								MenuInflater inflater = popup.getMenuInflater();
								inflater.inflate(R.menu.popup_menu, popup.getMenu());
								popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
								popup.show();
								break;

							// Starts a new instance of this same screen on top of the current one.
							case "Member Feedback":
								openCloseDrawer();
								Intent d = new Intent(
										MemberFeedback.this,
										MemberFeedback.class);
								startActivity(d);
								break;


							case "My Account":
								openCloseDrawer();
								Intent a = new Intent(MemberFeedback.this, MyAccount.class);
								startActivity(a);
								break;

							case "Notifications":
								openCloseDrawer();
								showUnderMaintenance();
								break;

							case "Account Settings":
								openCloseDrawer();
								Intent f = new Intent(MemberFeedback.this, AccountSettings.class);
								startActivity(f);
								break;

							// CLEAR_TOP removes the activities above an existing login screen in
							// the task, and finish ends this one as well.
							case "Log-Out":
								openCloseDrawer();
								Intent g = new Intent(MemberFeedback.this, LoginScreen.class);
								g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(g);
								finish();
								break;

							case "Dental Partners":
								openCloseDrawer();
								Intent h = new Intent(MemberFeedback.this, SearchDental.class);
								startActivity(h);
								break;

							case "Reimbursement":
								openCloseDrawer();
								final Dialog dialog = new Dialog(MemberFeedback.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.reimbursement_layout);
								// Only outside touches are blocked; the back key can still dismiss
								// this dialog.
								dialog.setCanceledOnTouchOutside(false);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

								Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
								btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent a = new Intent(MemberFeedback.this, RequestReimbursement.class);
										startActivity(a);
									}
								});

								Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
								btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// This inner dialog shadows the outer one; webTest is
										// assigned before the task starts so onPostExecute has a
										// view to load into.
										final Dialog dialog = new Dialog(MemberFeedback.this);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dialog_reimbursement_history);
										dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

										webTest = (WebView) dialog.findViewById(R.id.webTest);
										new getMemberReimbursementHTML().execute();

										dialog.show();
									}
								});

								dialog.show();
								break;

							// This case and the two below clear the activities above their target
							// when it is already in the task, and finish this screen.
							case "MindCare":
								openCloseDrawer();
								Intent x = new Intent(MemberFeedback.this, MyGolana.class);
								x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(x);
								finish();
								break;

							case "MedGrocer":
								openCloseDrawer();
								Intent xx = new Intent(MemberFeedback.this, MedGrocer.class);
								xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(xx);
								finish();
								break;

							case "Chat Facility":
								openCloseDrawer();
								Intent xxx = new Intent(MemberFeedback.this, ChatFacility.class);
								xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(xxx);
								finish();
								break;
						}
					}
				});
	}

	class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

		public MyMenuItemClickListener() {

		}


		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// The title must match exactly; every other popup item opens the wishlist.
			if (item.getTitle().toString().contentEquals("My Plans")) {
				openCloseDrawer();
				Intent a = new Intent(MemberFeedback.this, MarketPlaceMyPlans.class);
				a.putExtra("tab", "Complete");
				startActivity(a);

			} else {
				openCloseDrawer();
				Intent a = new Intent(MemberFeedback.this, MarketPlaceWishlist.class);
				startActivity(a);
			}
			// Returning true marks the click as handled.
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; otherwise it starts Dashboard and finishes, rather
		// than returning to the screen that opened this one.
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			Intent a = new Intent(MemberFeedback.this, Dashboard.class);
			startActivity(a);
			finish();
		}
	}

	public void openCloseDrawer() {
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			// The photo is reloaded from Data.bitmap each time the drawer opens, so a bitmap set
			// elsewhere after onCreate is shown; without one, the icon set in onCreate stays.
			if (Data.bitmap != null) imagePhoto.setImageBitmap(Data.bitmap);
			mDrawerLayout.openDrawer(left_drawer);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The drawer toggle gets first chance to consume the home-button click before the default
		// handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(left_drawer);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	/**
	 * Clears before adding, so after each call the list holds exactly one link, the current
	 * update_link.
	 */
	private void getXMLFeedback() {
		list_xml_link_feedback.clear();
		System.out.println("==========url" + update_link);
		list_xml_link_feedback.add(update_link);
	}

	/**
	 * Performs a blocking GET, so it must run off the main thread. It returns the body on HTTP 200
	 * and the literal "error" on any other status or on a protocol or IO failure.
	 */
	public static String getXMLFeed(String service) {

		HttpGet request = new HttpGet(service);

		HttpParams httpParams = new BasicHttpParams();
		// 50000 ms, which is 50 seconds, is used both to connect and to wait for data on the
		// socket.
		int some_reasonable_timeout = (50000);
		HttpConnectionParams.setConnectionTimeout(httpParams,
				some_reasonable_timeout);
		HttpConnectionParams.setSoTimeout(httpParams, some_reasonable_timeout);

		HttpClient client = new DefaultHttpClient(httpParams);

		String result;
		try {
			HttpResponse response = client.execute(request);
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() == 200) {
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the response entity as a string.
				result = responseHandler.handleResponse(response);

			} else {
				Log.e("trace", "Error1");
				result = "error";
			}

		} catch (ClientProtocolException e) {
			Log.e("trace", "Error2", e);
			return "error";
		} catch (IOException e) {
			Log.e("trace", "Error3", e);
			return "error";
		} finally {
			Log.e("trace", "finally");
			// The finally block runs on success and on the early returns, shutting down the
			// connection manager of the client built for this one call.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Walks every start tag. With namespace awareness on, getName returns the local name, so
	 * prefixed elements also match the unprefixed names.
	 */
	private String getXMLValueFeed(String xml) throws XmlPullParserException,
			IOException {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(new StringReader(xml));

		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (xpp.getName().equals("MessageReturn")
						|| xpp.getName().equals("a:MessageReturn")) {
					// The text is taken only if the very next event is TEXT, so an empty element
					// leaves the field unchanged. For example a SuccessFlag element holding True
					// sets successful_flag_feedback to "True".
					if (xpp.next() == XmlPullParser.TEXT) {
						message = xpp.getText();
					}
				} else if (xpp.getName().equals("SuccessFlag")
						|| xpp.getName().equals("a:SuccessFlag")) {
					if (xpp.next() == XmlPullParser.TEXT) {
						successful_flag_feedback = xpp.getText();
					}
				}
			}
			eventType = xpp.next();
		}

		// Returns the field, not a local, so a reply without SuccessFlag yields the previous
		// value, which is the empty string on the first call.
		return successful_flag_feedback;
	}

	/**
	 * Splits the string with URL, then rebuilds it with the multi-argument URI constructor, which
	 * quotes characters not allowed in each component; for example a space in the path becomes
	 * %20. Any parse failure is printed and the empty string is returned.
	 */
	public static String convertToUrlFeedback(String urlStr) {

		String url = "";
		try {
			URL u = new URL(urlStr);
			URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(),
					u.getPort(), u.getPath(), u.getQuery(), u.getRef());
			url = String.valueOf(uri.toURL());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Runs one submission: onPreExecute on the UI thread shows a non-cancelable progress dialog
	 * and queues update_link, doInBackground fetches and parses it, and onPostExecute reacts to
	 * the SuccessFlag text.
	 */
	private class onFeedbackAsync extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;

		protected void onPreExecute() {
			pDialog = new ProgressDialog(MemberFeedback.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			getXMLFeedback();
		}

		protected String doInBackground(String... params) {
			String status = null;
			try {
				status = getXMLFeed(list_xml_link_feedback.get(0));

				// A transport failure passes "error" through; otherwise the XML is parsed and the
				// SuccessFlag text becomes the result. A parse exception leaves status null.
				if (status.equals("error")) {

					status = "error";
				} else {
					status = getXMLValueFeed(status);
					total_feedback++;
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return status;
		}

		protected void onPostExecute(final String result) {

			// Dismisses only while the activity is still alive; isDestroyed needs API level 17.
			if (pDialog.isShowing() && !isDestroyed()) {
				pDialog.dismiss();
			}

			// Only the exact text "True" shows the message dialog; "False" skips both branches,
			// and "error" sets the shared flag to "False".
			if (!result.equals("False")) {
				if (result.equals("True")) {

					final Dialog dialog = new Dialog(MemberFeedback.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_member_feedback);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));

					TextView txtMessage = (TextView) dialog
							.findViewById(R.id.txtMessage);

					txtMessage.setText(message);

					Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
					btnOkay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();

					// With the one queued link and currentDownload_feedback still at 1, the loop
					// in this task runs zero times and it returns "true".
					new onGetAllXMLDataFeed().execute();

				} else if (result.equals("error")) {
					successful_flag_feedback = "False";
				}
			}
		}
	}

	/**
	 * Downloads each queued link from currentDownload_feedback onward and appends the bodies to
	 * list_xml_data_feedback. On the first failure it stores that index and returns "false".
	 */
	private class onGetAllXMLDataFeed extends AsyncTask<String, String, String> {

		int list_xml_link_total;

		protected void onPreExecute() {
			maxBarValue_feedback = list_xml_link_feedback.size();
		}

		@Override
		protected String doInBackground(String... params) {

			list_xml_link_total = list_xml_link_feedback.size();
			// The list size is read once, so links added while the task runs are not fetched.
			for (int i = currentDownload_feedback; i < list_xml_link_total; i++) {
				String xml_data = getXMLFeed(list_xml_link_feedback.get(i));

				if (xml_data.equals("error")) {
					currentDownload_feedback = i;
					return "false";
				} else {
					list_xml_data_feedback.add(xml_data);
					total_feedback++;
				}
			}

			return "true";
		}

		@Override
		protected void onPostExecute(final String result) {
			// Any result other than "true" sets the shared flag to "False".
			if (!result.equals("true")) {
				successful_flag_feedback = "False";
			}
		}
	}

	/**
	 * Shows an untitled, cancelable dialog whose OK button dismisses it; the Notifications drawer
	 * item calls this.
	 */
	public void showUnderMaintenance(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_zero_message);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);

		Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
		btnOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Opens a cancelable dialog whose WebView loads a fixed survey form address with JavaScript
	 * enabled.
	 */
	public void showGoogleForm(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_customer_survey);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);

		WebView webGoogleDocs = (WebView) dialog.findViewById(R.id.webGoogleDocs);
		webGoogleDocs.getSettings().setJavaScriptEnabled(true);
		webGoogleDocs.loadUrl(" https://docs.google.com/forms/d/e/1FAIpQLScfbZonpd3qbGjOyjn8611eT9ArGV9kJmDffGMpc4_BfmQQYQ/viewform");

		dialog.show();
	}

	/**
	 * Fetches reimbursement history for Data.cert as JSON and takes the HTML string from
	 * MemberReimbursementHTMLResult.ReimbursmentHTML; a null response or a JSON error leaves the
	 * result null.
	 */
	public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(MemberFeedback.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			String reimbursementHTML = null;

			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();

			// This call uses Data.DEFAULT_LINK as its base, while the feedback request uses
			// Data.PCAREWEBSERVICES.
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert, ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);

					JSONObject resultObject = jsonObject.getJSONObject("MemberReimbursementHTMLResult");
					reimbursementHTML = resultObject.getString("ReimbursmentHTML");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}
			return reimbursementHTML;
		}

		@Override
		protected void onPostExecute(String s) {
			if (pDialog.isShowing() && !isDestroyed()) {
				pDialog.dismiss();
			}

			System.out.println(s + "=====html content");
			// After the toast, loadDataWithBaseURL still runs with null content.
			if (s == null)
				Toast.makeText(MemberFeedback.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
		}
	}

}
