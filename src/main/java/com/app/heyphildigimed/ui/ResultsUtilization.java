/*
 * Shows the member's results and utilization screen: a header with photo and full name, a digital
 * card shortcut, and a sliding navigation drawer whose entries are chosen from the access flags
 * held in the static Data class. Taps on drawer rows are dispatched by their title text to other
 * screens or dialogs. The reimbursement history option opens a dialog, stores its WebView in a
 * field, and then starts an AsyncTask that fetches an HTML fragment for the member's certificate
 * number and renders it there. The back action closes an open drawer first and otherwise returns
 * to the dashboard.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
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

public class ResultsUtilization extends Activity {
	
	ListView mDrawerList;
	String[] navMenuTitles;
	ArrayList<NavDrawerItem> navDrawerItems;
	NavDrawerListAdapter draweradapter;
	TypedArray navMenuIcons;
	DrawerLayout mDrawerLayout;
	Animation right2left, left2right;
	ImageView btn_sliding_menu;
	LinearLayout left_drawer;
	Button btnBack;
	/**
	 * Assigned by the reimbursement history handler just before the fetch task starts, and read by
	 * that task's onPostExecute to render the result.
	 */
	WebView webTest;
	ImageView imagePhoto;
	ImageView imgViewCard;
	TextView txtDisplayName;
	/**
	 * Holds Data.mi, or an empty string when that is null, so the name line never shows the text
	 * "null".
	 */
	String middleInitial;
	ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results_utilization);
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed, so the button closes an open drawer before it
				// leaves the screen.
				onBackPressed();
			}
		});
		
		imagePhoto = (ImageView)findViewById(R.id.imagePhoto);
		// A stored bitmap takes priority; a default icon is used only when there is none and sex
		// is exactly "FEMALE" or "MALE". With no bitmap and any other sex value, the else branch
		// sets a null bitmap.
		if(Data.bitmap == null && Data.sex.equals("FEMALE")){
			imagePhoto.setImageResource(R.drawable.femele_icon);
		}else if(Data.bitmap == null && Data.sex.equals("MALE")){
			imagePhoto.setImageResource(R.drawable.male_icon);
		}else{
			imagePhoto.setImageBitmap(Data.bitmap);
		}
		
		imgViewCard = (ImageView)findViewById(R.id.imgViewCard);
		imgViewCard.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only the exact value "Y" opens the card screen, with the dependent flag cleared
				// first; any other value shows a dialog whose OK button only dismisses it.
				if(Data.allowed_digicard.contentEquals("Y")){
					Data.IS_DEPENDENT = false;
					Intent intent = new Intent(ResultsUtilization.this, HeyPhilCard.class);
					startActivity(intent);
				}else{
					final Dialog dialog = new Dialog(ResultsUtilization.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_loa_access_failed);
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
		
	      // String concatenation would print a null as "null". For example, first name "Ana", a
	      // null middle initial and last name "Cruz" give "Ana  Cruz", with two spaces.
	      if(Data.mi==null){
	       	middleInitial = "";
	      }else{
	       	middleInitial = Data.mi;
	       }
	      System.out.println(middleInitial+"===middle");
		txtDisplayName.setText(Data.first_name + " " + middleInitial + " " +Data.last_name);
		
		left_drawer = (LinearLayout)findViewById(R.id.left_drawer);
		right2left = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.right2left);
		left2right = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.left2right);
		
		// Titles and icons are two parallel resource arrays read by the same index, and
		// getResourceId returns -1 when an index has no resource.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
		mDrawerList = (ListView) findViewById(R.id.lvOptions);
		navDrawerItems = new ArrayList<NavDrawerItem>();
		
		// Drawer entries depend on dental and reimbursement access
		if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){
			// The four branches build the same list except for entries 6 and 7. Entry 6 is added
			// only when show_dental is "Y", and entry 7 only when allowed_reimburse is "Y".
			// Entries 8 and 9 are never added, entry 10 depends on allowed_medgrocer, and entries
			// 11 and 12 always close the list. The first two entries use the five-argument
			// constructor with the same extra values in every branch.
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y")){
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1))); 
			}
			// The last constructor argument for this entry comes from Data.CHAT_FACILITY_ENABLED;
			// every other entry either passes false or uses the two-argument form.
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1),false,"",Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
		}else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")){
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y")){
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1))); 
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1),false,"",Data.CHAT_FACILITY_ENABLED)); 
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
		}else if(Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")){
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y")){
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1),false,"",Data.CHAT_FACILITY_ENABLED)); 
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
		}else{
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1),true,"",false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y")){
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1),false,"",Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
		}

		// Recycling releases the typed array, so every getResourceId call above must come first; a
		// recycled TypedArray throws if it is read again.
		navMenuIcons.recycle();

		draweradapter = new NavDrawerListAdapter(this.getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(draweradapter);
		
		// Both open and close invalidate the options menu, so onPrepareOptionsMenu runs again
		// after each drawer state change.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.rating1,R.string.drawer_open,R.string.drawer_close){
			
			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
			

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}
		};
		
		mDrawerLayout.setDrawerListener(mDrawerToggle);	
		
		btn_sliding_menu = (ImageView)findViewById(R.id.imgMenu);
		btn_sliding_menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				openCloseDrawer();
			}
		});
		
		mDrawerList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, int pos, long id) {
				System.out.println(draweradapter.getItem(pos).getTitle()+"=====eto ang sagot");
				// Dispatch compares the row's title with fixed strings, so these literals must
				// match the nav_drawer_items resource text exactly. A title with no matching case
				// does nothing.
				switch (draweradapter.getItem(pos).getTitle()) {
				case "My Account":
					openCloseDrawer(); 
					Intent accountIntent = new Intent(ResultsUtilization.this,
							MyAccount.class);
					startActivity(accountIntent);
					break;
				case "Notifications" :
					openCloseDrawer();
					showUnderMaintenance();
					break;
				case "Member Feedback":
					openCloseDrawer();
					Intent feedbackIntent = new Intent(ResultsUtilization.this,
							MemberFeedback.class);
					startActivity(feedbackIntent);
					break;
				case "My Cart":
					// Unlike the other cases, this one leaves the drawer open while the popup is
					// shown, anchored at the tapped row. The drawer is toggled only after a popup
					// item is chosen: "My Plans" opens the plans screen on the "Complete" tab, and
					// any other item opens the wishlist.
					PopupMenu popup = new PopupMenu(ResultsUtilization.this.getApplicationContext(), view,Gravity.RIGHT);
					MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(R.menu.popup_menu, popup.getMenu());
					popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
									
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							if(item.getTitle().toString().contentEquals("My Plans")){
								openCloseDrawer();
								Intent intent = new Intent(ResultsUtilization.this,MarketPlaceMyPlans.class);
								intent.putExtra("tab", "Complete");
								startActivity(intent);
							}else{
								openCloseDrawer();
								Intent intent = new Intent(ResultsUtilization.this,MarketPlaceWishlist.class);
								startActivity(intent);
							}
							return true;
						}
					});
					popup.show();
					break;
				case "My Tools":
					openCloseDrawer();
					Intent toolsIntent = new Intent(ResultsUtilization.this,MyTools.class);
					startActivity(toolsIntent);
					break;
				case "Account Settings":
					openCloseDrawer();
					Intent settingsIntent = new Intent(ResultsUtilization.this,AccountSettings.class);
					startActivity(settingsIntent);
					break;
				case "Dental Partners":
					openCloseDrawer();
					Intent dentalIntent = new Intent(ResultsUtilization.this,SearchDental.class);
					startActivity(dentalIntent);
					break;
				case "Reimbursement" : 
					openCloseDrawer();
					// Touching outside does not close this dialog, and neither of its buttons
					// dismisses it, so it stays behind whatever screen or dialog its buttons open.
					final Dialog dialog = new Dialog(ResultsUtilization.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.reimbursement_layout);
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
					Button btnReqReimbursement = (Button)dialog.findViewById(R.id.btnReqReimbursement);
					btnReqReimbursement.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ResultsUtilization.this,RequestReimbursement.class);
							startActivity(intent);
						}
					});
					
					Button btnReimbursementHistory = (Button)dialog.findViewById(R.id.btnReimbursementHistory);
					btnReimbursementHistory.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Each tap builds a new history dialog and points webTest at that
							// dialog's WebView before the task starts. The task then renders into
							// whichever WebView the field holds when it finishes.
							final Dialog dialog2 = new Dialog(ResultsUtilization.this);
							dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog2.setContentView(R.layout.dialog_reimbursement_history);
							dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							
							webTest = (WebView)dialog2.findViewById(R.id.webTest);
							
							new getMemberReimbursementHTML().execute();
							
							dialog2.show();
						}
					});
					dialog.show();
					break;
				case "Log-Out":
					openCloseDrawer();
					// Log-Out, MindCare, MedGrocer and Chat Facility start their screens with
					// FLAG_ACTIVITY_CLEAR_TOP and finish this activity. The other screens are
					// started on top of it, so back returns here.
					Intent logoutIntent = new Intent(ResultsUtilization.this, LoginScreen.class);
					logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(logoutIntent);
					finish();
					break;
				case "MindCare":
					openCloseDrawer();
					Intent mindCareIntent = new Intent(ResultsUtilization.this, MyGolana.class);
					mindCareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mindCareIntent);
					finish();
					break;
				case "MedGrocer":
					openCloseDrawer();
					Intent medGrocerIntent = new Intent(ResultsUtilization.this, MedGrocer.class);
					medGrocerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(medGrocerIntent);
					finish();
					break;
				case "Chat Facility":
					openCloseDrawer();
					Intent chatIntent = new Intent(ResultsUtilization.this, ChatFacility.class);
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
		
		// The drawer is closed first if it is open; otherwise the app always goes to Dashboard and
		// finishes this activity, whatever screen came before.
		if(mDrawerLayout.isDrawerOpen(left_drawer)){
			mDrawerLayout.closeDrawer(left_drawer);
		}else{
			Intent intent = new Intent(ResultsUtilization.this, Dashboard.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Used both by the menu icon and before most drawer actions, so it toggles: a call made while
	 * the drawer is open closes it.
	 */
	public void openCloseDrawer(){
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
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
		// The toggle consumes the home/drawer-indicator item; all other items fall through to the
		// default handling.
		if (mDrawerToggle.onOptionsItemSelected(item))	return true;
		switch (item.getItemId()) {}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(left_drawer);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Run after the restored instance state is applied, so the drawer indicator matches
		// whether the drawer was reopened open or closed.
		mDrawerToggle.syncState();
	}
	
	/**
	 * Runs in three steps: onPreExecute and onPostExecute run on the UI thread, and doInBackground
	 * runs on a worker thread. It is started with no arguments, so the String parameters go
	 * unread, and its result is the HTML text or null.
	 */
	public class getMemberReimbursementHTML extends AsyncTask<String, Void, String>{
		
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be cancelled by the user, so it stays until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(ResultsUtilization.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}
		
		@Override
		protected String doInBackground(String... strings) {
			// Stays null when there is no response or the JSON does not parse. onPostExecute then
			// passes that null on to loadDataWithBaseURL unchanged.
			String reimbursementHTML = null;
			//Making a request to url and getting response
			ServiceHandler1 sh = new ServiceHandler1();
			// The request URL is the base link plus the service path, with Data.cert appended as
			// the CertNo query value, and it is fetched with a GET request.
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert
					,ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					JSONObject jObj = new JSONObject(jsonStr);
					// The response must be an object whose "MemberReimbursementHTMLResult" object
					// has a "ReimbursmentHTML" string. A missing key or malformed JSON throws
					// JSONException, which is caught here and leaves the result null.
					reimbursementHTML = jObj.getJSONObject("MemberReimbursementHTMLResult").getString
							("ReimbursmentHTML");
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
			// The dismiss is skipped when the activity has already been destroyed, so the progress
			// dialog is not touched after its window's owner is gone.
			if(pDialog.isShowing() && !isDestroyed()){
				pDialog.dismiss();
			}
			System.out.println(s+"=====html content");
			// A null result only adds a toast; the load below still runs with that null as the
			// page data.
			if (s == null)
				Toast.makeText(ResultsUtilization.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
		}
		
	}
	
	/**
	 * Builds a cancelable, untitled dialog with a transparent window background; its OK button
	 * only dismisses it. The "Notifications" drawer entry uses it.
	 */
	public void showUnderMaintenance(){
		final Dialog dialog = new Dialog(ResultsUtilization.this);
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

}
