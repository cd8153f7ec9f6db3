/*
 * Presents a tools screen that opens the BMI and calorie calculators and shows the member's photo
 * and name from the static Data fields. It builds a side drawer whose entries depend on Data
 * flags, and routes drawer taps by entry title to other screens or dialogs. onCreate assigns every
 * view, the drawer list and mDrawerToggle before onPostCreate, openCloseDrawer or onBackPressed
 * use them. For reimbursement history, the click handler stores the dialog's WebView in webTest
 * and then starts getMemberReimbursementHTML. That task fetches an HTML string from the server off
 * the main thread and loads it into that same view when it finishes.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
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

public class MyTools extends Activity{
	
	LinearLayout llBmiCalcu, llCalorieCalcu ;
	Button btnBack;
	
	ImageView imagePhoto, imgViewCard;
	
	TextView txtDisplayName;
	/**
	 * Holds Data.mi, or an empty string when it is null, so the display name never contains the
	 * text "null".
	 */
	String middleInitial;
	
	NavDrawerListAdapter draweradapter;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_tools);
		
		llBmiCalcu = (LinearLayout)findViewById(R.id.llBmiCalcu);
		llBmiCalcu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTools.this, BMICalculator.class);
				startActivity(intent);
			}
		});
		
		llCalorieCalcu = (LinearLayout)findViewById(R.id.llCalorieCalcu);
		llCalorieCalcu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTools.this, CalorieCalculator.class);
				startActivity(intent);
			}
		});
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		imagePhoto = (ImageView)findViewById(R.id.imagePhoto);
		
		// A placeholder icon is used only when no bitmap is stored and sex is exactly "FEMALE" or
		// "MALE". Every other case, including a stored bitmap, falls through to setImageBitmap
		// with Data.bitmap.
		if(Data.bitmap == null && Data.sex.equals("FEMALE")){
			
			imagePhoto.setImageResource(R.drawable.femele_icon);
			
		} else if(Data.bitmap == null && Data.sex.equals("MALE")){
			
			imagePhoto.setImageResource(R.drawable.male_icon);
			
		} else {
			
			imagePhoto.setImageBitmap(Data.bitmap);
			
		}
		
		imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
		imgViewCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the exact value "Y" opens the card screen; any other value shows the
				// access-failed dialog instead.
				if (Data.allowed_digicard.contentEquals("Y")) {
					// The shared dependent flag is cleared before launching, so the card screen
					// starts with it false no matter what an earlier screen set.
					Data.IS_DEPENDENT = false;
					Intent intent = new Intent(MyTools.this, HeyPhilCard.class);
					startActivity(intent);
				}
				else {
					// Declared final so the OK button's listener can dismiss this same dialog
					// instance.
					final Dialog dialog = new Dialog(MyTools.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_loa_access_failed);
					// A transparent window background lets the layout's own background show
					// instead of the default dialog frame.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					Button btnOkay = (Button)dialog.findViewById(R.id.btnOkay);
					btnOkay.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});

		txtDisplayName = (TextView)findViewById(R.id.txtDisplayName);
		
		if(Data.mi==null){
			middleInitial="";
		}else{
			middleInitial = Data.mi;
			
		}
		
		System.out.println(middleInitial+"===middle");
		
		// The parts are joined with single spaces. For example, first "Ana", mi null and last
		// "Cruz" give "Ana  Cruz", with two spaces where the empty initial sits.
		txtDisplayName.setText(Data.first_name+" "+middleInitial+" "+Data.last_name);
		
		left_drawer = (LinearLayout)findViewById(R.id.left_drawer);

		right2left = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.right2left);
		left2right = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.left2right);

		// nav drawer titles from resources
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
		mDrawerList = (ListView) findViewById(R.id.lvOptions);
		// Entries are appended in display order, so the position in this list is the row position
		// in the drawer.
		navDrawerItems = new ArrayList<NavDrawerItem>();

		// Setting the data for the side menu
		if (Data.show_dental.contentEquals("Y")	&& Data.allowed_reimburse.contentEquals("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
					.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
					.getResourceId(1, -1), true, "", false));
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
			if (Data.allowed_medgrocer.contentEquals("Y")) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10],	navMenuIcons.getResourceId(10, -1)));
			}
			// The last constructor argument passes the chat-enabled flag through to this entry,
			// unlike the other entries, which use the short constructor or false.
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "",	Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		}
		else if (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
					.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
					.getResourceId(1, -1), true, "", false));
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
			if (Data.allowed_medgrocer.contentEquals("Y")) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10],	navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "",	Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		}
		else if (Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
					.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
					.getResourceId(1, -1), true, "", false));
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
			if (Data.allowed_medgrocer.contentEquals("Y")) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10],	navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "",	Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		}
		else {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
					.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
					.getResourceId(1, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
					.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
					.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
					.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
					.getResourceId(5, -1)));
			if (Data.allowed_medgrocer.contentEquals("Y")) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10],	navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "",	Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		}

		// Recycle the typed array
		navMenuIcons.recycle();

		draweradapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		// Set the adapter in the listview
		mDrawerList.setAdapter(draweradapter);

		// The drawer toggle ties the drawer to the action bar's home control. Its open and close
		// callbacks invalidate the options menu so onPrepareOptionsMenu runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.rating1, R.string.drawer_open,
				R.string.drawer_close) {
			public void onDrawerClosed(View view) {

				invalidateOptionsMenu();

			}

			public void onDrawerOpened(View drawerView) {

				invalidateOptionsMenu();
			}

			public void onDrawerSlide(View drawerView, float slideOffset) {

				super.onDrawerSlide(drawerView, slideOffset);
			}
		};

		// Registering the toggle as the listener is what makes its open, close and slide callbacks
		// fire.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		btn_sliding_menu = (ImageView)findViewById(R.id.imgMenu);
		btn_sliding_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				openCloseDrawer();

			}
		});

		// Taps are dispatched on the entry's title text, so each case label must match the
		// string-array text exactly. A title with no matching case does nothing.
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


				System.out.println(draweradapter.getItem(position).getTitle()+"=====eto ang sagot");

				switch (draweradapter.getItem(position).getTitle()) {
					case "Notifications":

						openCloseDrawer();
						showUnderMaintenance();

						break;

					case "My Account":

						openCloseDrawer();
						Intent intent = new Intent(MyTools.this, MyAccount.class);
						startActivity(intent);
						break;

					case "Member Feedback":

						openCloseDrawer();
						Intent feedbackIntent = new Intent(MyTools.this,
								MemberFeedback.class);

						startActivity(feedbackIntent);

						break;
					// Unlike the other cases, the drawer stays open while the popup is shown. The
					// popup is anchored to the tapped row, and the drawer closes only when a popup
					// choice is made.
					case "My Cart":

						PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);

						popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {

								// Only the title "My Plans" opens the plans screen, with the tab
								// extra set to "Complete"; any other popup choice opens the
								// wishlist.
								if(item.getTitle().toString().contentEquals("My Plans")){

									openCloseDrawer();

									Intent intent = new Intent(MyTools.this, MarketPlaceMyPlans.class);
									intent.putExtra("tab", "Complete");
									startActivity(intent);

								}else{

									openCloseDrawer();
									Intent i = new Intent(MyTools.this, MarketPlaceWishlist.class);
									startActivity(i);

								}
								return true;
							}
						});


						popup.show();

						break;


					case "Account Settings":

						openCloseDrawer();
						Intent settingsIntent = new Intent(MyTools.this,
								AccountSettings.class);

						startActivity(settingsIntent);

						break;


					case "My Tools":

						openCloseDrawer();
						Intent toolsIntent = new Intent(MyTools.this,
								MyTools.class);

						startActivity(toolsIntent);

						break;


					case "Dental Partners":
						openCloseDrawer();
						Intent intentsearch = new Intent(MyTools.this,
								SearchDental.class);

						startActivity(intentsearch);
						break;

					case "Reimbursement":
						openCloseDrawer();
						final Dialog dialog = new Dialog(MyTools.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.reimbursement_layout);
						// Tapping outside does not close this dialog. Its two buttons launch
						// further screens or dialogs while it stays open beneath them.
						dialog.setCanceledOnTouchOutside(false);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						Button btnReqReimbursement = (Button)dialog.findViewById(R.id.btnReqReimbursement);
						btnReqReimbursement.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MyTools.this, RequestReimbursement.class);
								startActivity(intent);
							}
						});

						Button btnReimbursementHistory = (Button)dialog.findViewById(R.id.btnReimbursementHistory);
						btnReimbursementHistory.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// This inner dialog shadows the outer one and shows the history
								// separately, on top of the reimbursement dialog.
								final Dialog dialog = new Dialog(MyTools.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dialog_reimbursement_history);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


								// webTest must be assigned before the task is executed, because
								// onPostExecute loads the fetched HTML into whatever view this
								// field holds at that moment.
								webTest = (WebView)dialog.findViewById(R.id.webTest);

								new getMemberReimbursementHTML().execute();


								dialog.show();
							}
						});

						dialog.show();
						break;


					case "Log-Out":
						openCloseDrawer();
						Intent logoutIntent = new Intent(MyTools.this, LoginScreen.class);
						// CLEAR_TOP removes any activities above an existing login screen in the
						// task, and finish removes this screen as well.
						logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(logoutIntent);
						finish();

						break;

					case "MindCare":

						openCloseDrawer();
						Intent mindCareIntent = new Intent(MyTools.this, MyGolana.class);
						// MindCare, MedGrocer and Chat Facility follow the same pattern as
						// Log-Out: clear the activities above the target and finish this screen.
						mindCareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mindCareIntent);
						finish();
						break;
					case "MedGrocer":
						openCloseDrawer();
						Intent medGrocerIntent = new Intent(MyTools.this, MedGrocer.class);
						medGrocerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(medGrocerIntent);
						finish();
						break;

					case "Chat Facility":
						openCloseDrawer();
						Intent chatIntent = new Intent(MyTools.this, ChatFacility.class);
						chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(chatIntent);
						finish();
						break;

				}
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		// The first back press only closes an open drawer. The next one starts Dashboard and
		// finishes this screen, instead of returning to whatever screen came before it.
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {

			mDrawerLayout.closeDrawer(left_drawer);

		} else {
			Intent intent = new Intent(MyTools.this, Dashboard.class);
			startActivity(intent);
			finish();

		}
	}
	
	
	// our custom variables
	DrawerLayout mDrawerLayout;
	LinearLayout left_drawer;
	ListView mDrawerList;
	ImageView btn_sliding_menu;
	ActionBarDrawerToggle mDrawerToggle;

	ArrayList<NavDrawerItem> navDrawerItems;
	String[] navMenuTitles;
	TypedArray navMenuIcons;
	
	Animation left2right, right2left;

		/**
		 * for sliding menu
		 */

	public void openCloseDrawer() {

		// Toggles the drawer. Opening it refreshes the photo from Data.bitmap when one is set, so
		// a photo changed elsewhere shows up; with no bitmap, the current image stays as it is.
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {

			mDrawerLayout.closeDrawer(left_drawer);

		} else {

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

		// Activate the navigation drawer toggle
		if (mDrawerToggle.onOptionsItemSelected(item)) {

			return true;

		}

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

		// mDrawerToggle is created in onCreate, so it is already set when syncState runs below.
		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();

	}
	
	/**
	 * Shows a one-button, cancelable notice; the Notifications drawer entry calls this after
	 * closing the drawer.
	 */
	public void showUnderMaintenance(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zero_message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        Button btnOkay = (Button)dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
	
	WebView webTest;

	/**
	 * Runs the history request off the main thread. onPreExecute and onPostExecute run on the UI
	 * thread around doInBackground.
	 */
	public class getMemberReimbursementHTML extends AsyncTask<String, Void, String>
	{

		/**
		 * Not cancelable, so the user cannot interact with the screen until the result arrives and
		 * onPostExecute dismisses it.
		 */
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute()
		{
			pDialog = new ProgressDialog(MyTools.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}


		@Override
		protected String doInBackground(String... strings)
		{
			String reimbursementHTML = null;

			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();

			// Making a request to url and getting response
			String url	= Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert;
			String jsonStr	= sh.makeServiceCall(url, ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			// A null response is logged and the method returns null, the same result as a JSON
			// parse failure.
			if(jsonStr != null)
			{
				try
				{
					// The expected shape is
					// {"MemberReimbursementHTMLResult":{"ReimbursmentHTML":"<table>…</table>"}},
					// which yields the inner string. A missing key throws JSONException and leaves
					// the result null.
					JSONObject jsonObject						= new JSONObject(jsonStr);
					JSONObject MemberReimbursementHTMLResult	= jsonObject.getJSONObject("MemberReimbursementHTMLResult");

					reimbursementHTML 							= MemberReimbursementHTMLResult.getString("ReimbursmentHTML");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}

			return reimbursementHTML;
		}

		@Override
		protected void onPostExecute(String html)
		{
			// The dismiss is skipped if the activity has already been destroyed, since dismissing
			// a dialog attached to a destroyed window can throw.
			if(pDialog.isShowing() && !isDestroyed())
				pDialog.dismiss();

			System.out.println(html + "=====html content");

			// A null result, from no response or failed parsing, is reported to the user with a
			// long toast.
			if (html == null)
				Toast.makeText(MyTools.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			// Renders the string as UTF-8 text/html. A null base URL and a null history URL mean
			// relative links are not resolved against any site.
			webTest.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}

	}
	
}
