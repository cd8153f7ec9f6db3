/*
 * Shows a web shop page inside a WebView for the signed-in member, framed by a header with the
 * member's photo, name and a card button, plus a slide-out navigation drawer. onCreate reads
 * session values from the static Data fields to choose the avatar, the display name and which
 * drawer entries exist. Drawer clicks are dispatched on each entry's title text, so the case
 * labels must match the strings in R.array.nav_drawer_items. The reimbursement-history dialog
 * shares the webTest field with the getMemberReimbursementHTML task, which fetches HTML in the
 * background and renders it into that WebView.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlace extends Activity {

	/**
	 * Holds the filtered drawer list; the item click handler reads titles back from it by
	 * position, so a position refers to this list and not to the full title array.
	 */
	NavDrawerListAdapter draweradapter;

	ListView mDrawerList;

	ImageView imagePhoto,imgViewCard,btn_sliding_menu;

	String middleInitial;
	TextView txtDisplayName;

	Button btnBack;

	Animation left2right, right2left;


	/**
	 * navMenuTitles and navMenuIcons are parallel arrays read with the same index; the icon array
	 * is recycled at the end of onCreate and must not be read afterwards.
	 */
	String[] navMenuTitles;
	TypedArray navMenuIcons;

	ArrayList<NavDrawerItem> navDrawerItems;

	DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle;

	LinearLayout left_drawer;

	WebView wvMarketPlace;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_place);

		/******** MARKET PLACE ******/
		wvMarketPlace = (WebView)findViewById(R.id.wvMarketPlace);
		// JavaScript is switched on before the first load so the shop page's scripts run from the
		// start.
		wvMarketPlace.getSettings().setJavaScriptEnabled(true);
		wvMarketPlace.loadUrl("https://shop.provider.example/");
		// Returning the superclass result (false for the base WebViewClient) keeps every link
		// loading inside this WebView instead of handing it to another app.
		wvMarketPlace.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// True if host application wants to leave the current WebView
				// and handle the url itself, otherwise return false.
				return super.shouldOverrideUrlLoading(view,url);
			}
		});

		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses onBackPressed, so this button first closes an open drawer and only
				// otherwise returns to Dashboard.
				onBackPressed();
			}
		});

		imagePhoto = (ImageView)findViewById(R.id.imagePhoto);
		// Avatar choice: no stored bitmap and "FEMALE" gives the female icon, no bitmap and "MALE"
		// gives the male icon, and every other case passes Data.bitmap as it is, so with no bitmap
		// and any other sex value the view gets null.
		if((Data.bitmap == null) && (Data.sex.equals("FEMALE"))){
			imagePhoto.setImageResource(R.drawable.femele_icon);
		}
		else if((Data.bitmap == null) && (Data.sex.equals("MALE"))){
			imagePhoto.setImageResource(R.drawable.male_icon);
		}
		else{
			imagePhoto.setImageBitmap(Data.bitmap);
		}

		imgViewCard = (ImageView)findViewById(R.id.imgViewCard);
		imgViewCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only the exact value "Y" opens the card screen; any other value, including "y"
				// or "", shows the access-failed dialog.
				if(Data.allowed_digicard.contentEquals("Y")){
					// Resets the shared Data.IS_DEPENDENT flag to false before the card screen
					// starts, so a value left by another screen does not carry over.
					Data.IS_DEPENDENT = false;
					Intent a = new Intent(MarketPlace.this, HeyPhilCard.class);
					startActivity(a);
				}
				else{

					// The dialog has no title bar and a transparent window background, so only the
					// layout's own shape shows; its Okay button just dismisses it.
					final Dialog dialog = new Dialog(MarketPlace.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_loa_access_failed);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					Button btnOkay = (Button)dialog.findViewById(R.id.btnOkay);
					btnOkay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});

					dialog.show();



				}


			}
		});

		txtDisplayName = (TextView)findViewById(R.id.txtDisplayName);
		// A null middle initial becomes empty, so the name reads "First  Last" with two spaces
		// instead of printing "null".
		middleInitial = Data.mi == null ? "" : Data.mi;
		System.out.println(middleInitial+"===middle");
		txtDisplayName.setText(Data.first_name+" "+middleInitial+" "+Data.last_name);


		/*************** NAVIGATION DRAWER *********************/
		left_drawer = (LinearLayout)findViewById(R.id.left_drawer);

		right2left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right2left);
		left2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left2right);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);


		mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
		mDrawerList =(ListView)findViewById(R.id.lvOptions);
		navDrawerItems = new ArrayList<NavDrawerItem>();

		// Drawer entries by flag pair: Y/Y adds titles 0 to 7, Y/N adds 0 to 6, N/Y adds 0 to 5
		// and 7, and any other pair adds 0 to 5. Every branch then adds 10 when allowed, then 11
		// and 12. Titles 8 and 9 are never added.
		if((Data.show_dental.contentEquals("Y")) && (Data.allowed_reimburse.contentEquals("Y"))){
			// Entries 0 and 1 use the five-argument constructor with fixed values; the rest use
			// the two-argument form.
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
					.getResourceId(0, -1),true,"",false));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
					.getResourceId(1, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
					.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
					.getResourceId(3, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
					.getResourceId(4, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
					.getResourceId(5, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons
					.getResourceId(6, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons
					.getResourceId(7, -1)));

			// Title 10 appears only when Data.allowed_medgrocer is exactly "Y", in each of the
			// four branches alike.
			if(Data.allowed_medgrocer.contentEquals("Y")){
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
						.getResourceId(10, -1)));
			}

			// Entry 11 passes Data.CHAT_FACILITY_ENABLED as its last argument, where entries 0 and
			// 1 pass false.
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", com.app.heyphildigimed.Data.CHAT_FACILITY_ENABLED));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));

		}
		else if((Data.show_dental.contentEquals("Y")) && (Data.allowed_reimburse.contentEquals("N"))){
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
					.getResourceId(0, -1),true,"",false));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
					.getResourceId(1, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
					.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
					.getResourceId(3, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
					.getResourceId(4, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
					.getResourceId(5, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons
					.getResourceId(6, -1)));


			if(Data.allowed_medgrocer.contentEquals("Y")){
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
						.getResourceId(10, -1)));
			}

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", com.app.heyphildigimed.Data.CHAT_FACILITY_ENABLED));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		}
		else if((Data.show_dental.contentEquals("N")) && (Data.allowed_reimburse.contentEquals("Y"))){
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
					.getResourceId(0, -1),true,"",false));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
					.getResourceId(1, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
					.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
					.getResourceId(3, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
					.getResourceId(4, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
					.getResourceId(5, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons
					.getResourceId(7, -1)));

			if(Data.allowed_medgrocer.contentEquals("Y")){
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
						.getResourceId(10, -1)));
			}

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", com.app.heyphildigimed.Data.CHAT_FACILITY_ENABLED));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		}
		else{
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
					.getResourceId(0, -1),true,"",false));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
					.getResourceId(1, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
					.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
					.getResourceId(3, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
					.getResourceId(4, -1)));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
					.getResourceId(5, -1)));

			if(Data.allowed_medgrocer.contentEquals("Y")){
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
						.getResourceId(10, -1)));
			}

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", com.app.heyphildigimed.Data.CHAT_FACILITY_ENABLED));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		}

		// Recycled only after every getResourceId call above; reading the TypedArray after this is
		// not allowed.
		navMenuIcons.recycle();


		draweradapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems );
		mDrawerList.setAdapter(draweradapter);

		// Both overrides call invalidateOptionsMenu, which makes the framework call
		// onPrepareOptionsMenu again whenever the drawer finishes opening or closing.
		mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,R.drawable.rating1, R.string.drawer_open,
				R.string.drawer_close){

			@Override
			public void onDrawerClosed(View drawerView) {
				invalidateOptionsMenu();
			};

			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}
		};

		// Registering the toggle is what lets it receive the drawer's open, close and slide
		// events.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
		btn_sliding_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				openCloseDrawer();
			}
		});

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int pos, long id) {

				System.out.println(draweradapter.getItem(pos).getTitle()+"=====eto ang sagot");



				// Matching is on the exact title string; a title with no case, such as one of the
				// unlisted array entries, does nothing and leaves the drawer open.
				switch(draweradapter.getItem(pos).getTitle()){
					case "My Account":
						openCloseDrawer();
						Intent a = new Intent(MarketPlace.this,MyAccount.class);
						startActivity(a);
						break;
					case "Notifications":
						openCloseDrawer();
						showUnderMaintenance();
						break;
					case "Member Feedback":
						openCloseDrawer();
						Intent d = new Intent(MarketPlace.this,MemberFeedback.class);
						startActivity(d);
						break;
					// Unlike the other cases, the drawer stays open while the popup shows; it
					// closes only once a popup item is picked.
					case "My Cart":

						// The popup is anchored to the tapped row; the item titled "My Plans"
						// opens the plans screen with tab "Complete", and any other item opens the
						// wishlist.
						PopupMenu popup = new PopupMenu(MarketPlace.this.getApplicationContext(), view, Gravity.RIGHT);
						popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {


								if(item.getTitle().toString().contentEquals("My Plans")){

									openCloseDrawer();

									Intent a = new Intent(MarketPlace.this,MarketPlaceMyPlans.class);
									a.putExtra("tab","Complete");
									startActivity(a);

								}
								else{

									openCloseDrawer();

									Intent a = new Intent(MarketPlace.this,MarketPlaceWishlist.class);
									startActivity(a);
								}


								return true;
							}
						});

						popup.show();

						break;
					case "My Tools":
						openCloseDrawer();
						Intent e = new Intent(MarketPlace.this,MyTools.class);
						startActivity(e);
						break;
					case "Account Settings":
						openCloseDrawer();
						Intent f = new Intent(MarketPlace.this,AccountSettings.class);
						startActivity(f);


						break;

					case "Dental Partners":

						openCloseDrawer();
						Intent h = new Intent(MarketPlace.this,SearchDental.class);
						startActivity(h);

						break;

					case "Reimbursement":


						openCloseDrawer();

						// The reimbursement dialog ignores touches outside it and is not dismissed
						// by either of its buttons, so it is still showing when the launched
						// screen or the history dialog closes.
						final Dialog dialog = new Dialog(MarketPlace.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.reimbursement_layout);
						dialog.setCanceledOnTouchOutside(false);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


						Button btnReqReimbursement = (Button)dialog.findViewById(R.id.btnReqReimbursement);
						btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent a = new Intent(MarketPlace.this,RequestReimbursement.class);
								startActivity(a);

							}
						});

						Button btnReimbursementHistory = (Button)dialog.findViewById(R.id.btnReimbursementHistory);
						btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// This inner dialog shadows the outer one; both stay open
								// together, the history dialog on top.
								final Dialog dialog = new Dialog(MarketPlace.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dialog_reimbursement_history);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

								// webTest must be assigned before the task starts, because
								// onPostExecute loads the result into whatever webTest holds at
								// that time.
								webTest = (WebView)dialog.findViewById(R.id.webTest);
								new getMemberReimbursementHTML().execute();

								dialog.show();

							}
						});


						dialog.show();


						break;
					// These four cases clear the stack above the target with
					// FLAG_ACTIVITY_CLEAR_TOP and then finish this activity, so back from the
					// target does not return here.
					case "Log-Out":
						openCloseDrawer();
						Intent g = new Intent(MarketPlace.this,LoginScreen.class);
						g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(g);
						MarketPlace.this.finish();
						break;
					case "MindCare":
						openCloseDrawer();
						Intent x = new Intent(MarketPlace.this,MyGolana.class);
						x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(x);
						MarketPlace.this.finish();
						break;
					case "MedGrocer":
						openCloseDrawer();
						Intent xx = new Intent(MarketPlace.this,MedGrocer.class);
						xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(xx);
						MarketPlace.this.finish();
						break;
					case "Chat Facility":
						openCloseDrawer();
						Intent xxx = new Intent(MarketPlace.this,ChatFacility.class);
						xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(xxx);
						MarketPlace.this.finish();
						break;


				}



			}
		});


	}


	@Override
	public void onBackPressed() {
		// Back closes an open drawer first; only a second back press, with the drawer shut, leaves
		// for Dashboard and finishes this screen.
		if(mDrawerLayout.isDrawerOpen(left_drawer)){

			mDrawerLayout.closeDrawer(left_drawer);

		}else{

			Intent a = new Intent(MarketPlace.this,Dashboard.class);
			startActivity(a);
			MarketPlace.this.finish();
		}
	}

	/**
	 * Toggles the drawer. It is shared by the menu icon and the drawer item handlers, which call
	 * it to close the drawer before starting another screen.
	 */
	public void openCloseDrawer(){
		if(mDrawerLayout.isDrawerOpen(left_drawer)){
			mDrawerLayout.closeDrawer(left_drawer);

		}else{
			// Opening the drawer reloads the avatar from Data.bitmap; without one, the gender icon
			// set in onCreate stays.
			if (Data.bitmap != null) imagePhoto.setImageBitmap(Data.bitmap);

			mDrawerLayout.openDrawer(left_drawer);

		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle gets the first chance at each item, so a tap on the app icon opens or closes
		// the drawer and stops there.
		if(mDrawerToggle.onOptionsItemSelected(item))
			return true;
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	/* Called whenever we call invalidateOptionsMenu() */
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
	 * Used for the "Notifications" entry; setCancelable(true) lets back or an outside tap dismiss
	 * it as well as the Okay button.
	 */
	public void showUnderMaintenance(){
		final Dialog dialog = new Dialog(MarketPlace.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_zero_message);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);

		Button btnOkay = (Button)dialog.findViewById(R.id.btnOkay);
		btnOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});


		dialog.show();


	}

	/**
	 * Shared between the history dialog, which sets it, and the task's onPostExecute, which reads
	 * it; a newer dialog replaces the view an older task will write to.
	 */
	WebView webTest;

	/**
	 * Lifecycle: onPreExecute shows a blocking progress dialog on the UI thread, doInBackground
	 * makes the GET call for Data.cert off it, and onPostExecute hides the dialog and renders the
	 * result.
	 */
	public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {

		/*************** PROGRESS DIALOG ******************/
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			// setCancelable(false) keeps the user from dismissing the wait dialog with back while
			// the request runs.
			pDialog = new ProgressDialog(MarketPlace.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {


			// Stays null unless both the request returns a body and the JSON holds the expected
			// keys.
			String strReimbursementHTML = null;
			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK+"/Members.svc/MemberReimbursmentHTML/?CertNo="+Data.cert, ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {

					JSONObject jsonObject = new JSONObject(jsonStr);

					// Expects a body shaped like {"MemberReimbursementHTMLResult":
					// {"ReimbursmentHTML": "..."}}; a missing key or a malformed body throws
					// JSONException, which is caught and leaves the result null.
					strReimbursementHTML = jsonObject
							.getJSONObject("MemberReimbursementHTMLResult")
							.getString("ReimbursmentHTML");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null body means the handler got no data from the request, so nothing is parsed
				// and null is returned.
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}
			return strReimbursementHTML;

		}

		@Override
		protected void onPostExecute(String s) {
			// Dismissing only while the activity is not destroyed avoids touching a dialog whose
			// window has already gone.
			if(pDialog.isShowing() && !isDestroyed()){
				pDialog.dismiss();
			}

			System.out.println(s + "=====html content");
			// A null result, from a failed request or a failed parse, is reported to the user with
			// a long toast.
			if (s == null)
				Toast.makeText(MarketPlace.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			// The string is loaded as HTML with a null base URL, so the page's relative links have
			// no base to resolve against.
			webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);


		}
	}

}
