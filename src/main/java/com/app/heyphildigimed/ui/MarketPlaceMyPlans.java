/*
 * Shows the user's marketplace plan orders in a searchable list, split into a pending tab (status
 * "Pending") and a purchased tab (status "Complete"), with a profile header, cart and card
 * shortcuts, and a navigation drawer. onCreate binds the views, builds the drawer entries from the
 * Data flags, and starts a GetOrderProductsAPI for the tab named in the "tab" intent extra;
 * tapping either tab starts another. That task fetches orders off the UI thread, fills the shared
 * myPlans field, and then replaces the adapter that the search box filters. The Reimbursement
 * drawer entry opens dialogs, and its history button runs getMemberReimbursementHTML to fill the
 * WebView held in webTest.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.app.heyphildigimed.adapter.MyPlansAdapter;
import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.model.MyPlans;
import com.app.heyphildigimed.model.NavDrawerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlaceMyPlans extends Activity {
	TextView txtToPay, txtPurchased, txtDisplayName;
	EditText etSearchPlans;
	ListView listMyPlans;
	/**
	 * Replaced with a new instance by every finished order fetch; the search watcher reads this
	 * field on each edit, so it filters whichever tab was loaded last.
	 */
	MyPlansAdapter adapter;
	/**
	 * Reassigned to a new empty list at the start of each fetch's background work, and that same
	 * list is what the task returns to onPostExecute.
	 */
	ArrayList<MyPlans> myPlans;
	Button btnMainPage, btnBack;
	ImageView imgCart, imagePhoto, imgViewCard;
	/**
	 * Initial tab from the launching intent's "tab" extra; only an exact "Pending" opens the
	 * pending tab, and any other value opens the purchased tab.
	 */
	String tab;
	/**
	 * Data.mi, or an empty string when it is null, so the display name never contains the text
	 * "null".
	 */
	String middleInitial;
	
	 DrawerLayout mDrawerLayout;
	 ListView mDrawerList;
	 ActionBarDrawerToggle mDrawerToggle;
	
	 NavDrawerListAdapter draweradapter;
	 ArrayList<NavDrawerItem> navDrawerItems;
	 ImageView btn_sliding_menu;
	 LinearLayout left_drawer;
	 Animation left2right, right2left;
	 /**
	  * Set each time a reimbursement history dialog is built and read later by
	  * getMemberReimbursementHTML.onPostExecute, so it points at the most recently opened history
	  * dialog's WebView.
	  */
	 WebView webTest;
	 
	 /**
	  * Parallel to navMenuIcons by index: entry i pairs title i with icon i, and the drawer switch
	  * matches these title strings.
	  */
	 String[] navMenuTitles;
	 /**
	  * Only valid inside onCreate; it is recycled once the drawer items have copied out their
	  * resource ids.
	  */
	 TypedArray navMenuIcons;
	 
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Listeners are attached before the initial fetch at the end, and the fetch's tab
		// colouring needs both tab TextViews already bound.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketplace_myplans);
		
		tab = getIntent().getStringExtra("tab");
		listMyPlans = (ListView) findViewById(R.id.listMyPlans);
		
		txtToPay = (TextView) findViewById(R.id.txtToPay);
		// This listener reads txtPurchased, which is only assigned a few lines below; that is fine
		// because the field is read when the click happens, after onCreate has finished.
		txtToPay.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				txtToPay.setTextColor(Color.BLUE);
				txtPurchased.setTextColor(Color.GRAY);
				
				// Every tap starts a fresh fetch, even for the tab already shown; whichever task
				// finishes last supplies the list.
				new GetOrderProductsAPI("Pending").execute();
			}
		});
		
		txtPurchased = (TextView) findViewById(R.id.txtPurchased);
		txtPurchased.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				txtToPay.setTextColor(Color.GRAY);
				txtPurchased.setTextColor(Color.BLUE);
				
				// Fetching with "Complete" makes the task parse the longer row format, which
				// carries serial, pin, cert and date fields.
				new GetOrderProductsAPI("Complete").execute();
			}
		});
		
		etSearchPlans = (EditText) findViewById(R.id.etSearchPlans);
		etSearchPlans.addTextChangedListener(new TextWatcher() {

			@Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	// count < before means the edit removed more characters than it inserted, e.g.
	        	// deleting one letter from "abc" gives before=1, count=0, and replacing a
	        	// two-letter selection with one letter gives before=2, count=1; in both cases
	        	// resetData runs before the shorter query is applied.
	        	if (count < before) {
	                // We're deleting char so we need to reset the adapter data
	        		adapter.resetData();
	            }
	            // The whole current text is passed on each change, not just the edited part, so
	            // the filter always reflects the full query.
	            MarketPlaceMyPlans.this.adapter.getFilter().filter(s.toString());

	        }

	        @Override
	        public void afterTextChanged(Editable s) {

	        }
		});
		
		btnMainPage = (Button) findViewById(R.id.btnMainPage);
		btnMainPage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dashboard is started without finishing this screen, so back returns here.
				Intent intent = new Intent(MarketPlaceMyPlans.this, Dashboard.class);
				startActivity(intent);
			}
		});
		
		imgCart = (ImageView) findViewById(R.id.imgCart);
		imgCart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MarketPlaceMyPlans.this, MarketPlaceShoppingCart.class);
				startActivity(intent);
			}
		});
		
		imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
		// When Data.sex is null nothing is set and the layout's own image stays. A non-null bitmap
		// always wins; with no bitmap, "FEMALE" or "MALE" pick a placeholder icon, and any other
		// sex value falls to setImageBitmap with a null bitmap.
		if (Data.sex != null) {
			if ((Data.bitmap == null) && Data.sex.equals("FEMALE"))
				imagePhoto.setImageResource(R.drawable.femele_icon);
			else if ((Data.bitmap == null) && Data.sex.equals("MALE"))
				imagePhoto.setImageResource(R.drawable.male_icon);
			else
				imagePhoto.setImageBitmap(Data.bitmap);
		}

		imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
		imgViewCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// contentEquals is case-sensitive, so only an exact "Y" opens the card screen;
				// "y", "N" or any other value shows the access-failed dialog instead.
				if (Data.allowed_digicard.contentEquals("Y")) {
					// The card screen is entered with IS_DEPENDENT cleared, so it opens for the
					// main member rather than a dependent.
					Data.IS_DEPENDENT = false;
					Intent intent = new Intent(MarketPlaceMyPlans.this,
							HeyPhilCard.class);
					startActivity(intent);

				} else {
					// A new dialog is built on every tap; its OK button only dismisses it.
					final Dialog dialog = new Dialog(MarketPlaceMyPlans.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_loa_access_failed);
					// The transparent window background leaves only the layout's own
					// background drawn, not the default dialog frame.
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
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
		
		txtDisplayName = (TextView) findViewById(R.id.txtDisplayName);
		if(Data.mi == null){
			middleInitial = "";
		}else{
			middleInitial = Data.mi;
		}
		System.out.println(middleInitial + "===middle");
		// Parts are joined with single spaces whether or not a middle initial exists, e.g. first
		// "Ana", no initial, last "Cruz" gives "Ana  Cruz" with two spaces.
		txtDisplayName.setText(Data.first_name + " " + middleInitial + " "+ Data.last_name);
		
       left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
       right2left = AnimationUtils.loadAnimation(
               getApplicationContext(), R.anim.right2left);
       left2right = AnimationUtils.loadAnimation(
               getApplicationContext(), R.anim.left2right);
       
       navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);		
		 navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);
		 
		 mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
		 mDrawerList = (ListView) findViewById(R.id.lvOptions);
		 
		 navDrawerItems = new ArrayList<NavDrawerItem>();
			
            // Four branches choose entries by the show_dental and allowed_reimburse flags: index 6
            // is added only when show_dental is "Y", index 7 only when allowed_reimburse is "Y",
            // and 0–5, 11 and 12 always. Index 10 depends on allowed_medgrocer in every branch;
            // indices 8 and 9 are never added. For example, "N", "Y" and medgrocer "N" give
            // indices 0–5, 7, 11 and 12, nine items.
            if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){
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

                 if(Data.allowed_medgrocer.contentEquals("Y")) {
                     navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                             .getResourceId(10, -1)));
                 }
                 // Only this entry receives Data.CHAT_FACILITY_ENABLED as its last constructor
                 // argument; the first two entries pass false there, and the rest use the shorter
                 // constructor.
                 navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
                         .getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
                 navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
                         .getResourceId(12, -1)));
             }
             else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")){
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

                 if(Data.allowed_medgrocer.contentEquals("Y")) {
                     navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                             .getResourceId(10, -1)));
                 }
                 navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
                         .getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
                 navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
                         .getResourceId(12, -1)));
             }
            else if(Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")){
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

                 if(Data.allowed_medgrocer.contentEquals("Y")) {
                     navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                             .getResourceId(10, -1)));
                 }
                 navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
                         .getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
                 navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
                         .getResourceId(12, -1)));
             }
             else{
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
                 if(Data.allowed_medgrocer.contentEquals("Y")) {
                     navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                             .getResourceId(10, -1)));
                 }
                 navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
                         .getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
                 navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
                         .getResourceId(12, -1)));
             }

		 // Recycle the typed array
		 navMenuIcons.recycle();
		 
		 // The items already hold plain resource ids, so recycling the icon array above does not
		 // affect the adapter.
		 draweradapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		 mDrawerList.setAdapter(draweradapter);
		 // The toggle uses the rating1 drawable as its indicator; its open and close callbacks
		 // invalidate the options menu so onPrepareOptionsMenu runs again on each change.
		 mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                 R.drawable.rating1, R.string.drawer_open, R.string.drawer_close) {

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

         // Registering the toggle as the drawer listener is what delivers the open, close and
         // slide callbacks above.
         mDrawerLayout.setDrawerListener(mDrawerToggle);
         
         // The menu image drives the drawer through openCloseDrawer rather than the toggle, so it
         // both opens and closes it.
         btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
         btn_sliding_menu.setOnClickListener(new OnClickListener() {

             @SuppressWarnings("deprecation")
             @Override
             public void onClick(View view) {
                 openCloseDrawer();
             }
         });
         mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                     long id) {
                 System.out.println(draweradapter.getItem(pos).getTitle() + "=====eto ang sagot");
                 // Actions are chosen by the displayed title text, so each case literal must match
                 // a nav_drawer_items string exactly; a title matching no case does nothing when
                 // tapped.
                 switch(draweradapter.getItem(pos).getTitle()) {
                     case "My Account":
                         // Most entries close the drawer before navigating, so it is shut when the
                         // user comes back to this screen.
                         openCloseDrawer();
                         Intent intent = new Intent(MarketPlaceMyPlans.this, MyAccount.class);
                         startActivity(intent);
                         break;
                     case "Notifications":
                         openCloseDrawer();
                         showUnderMaintenance();
                         break;
                     case "Member Feedback":
                         openCloseDrawer();
                         Intent intent2 = new Intent(MarketPlaceMyPlans.this, MemberFeedback.class);
                         startActivity(intent2);
                         break;
                     case "My Cart":
                         // Unlike the other entries, My Cart leaves the drawer open and shows a
                         // popup anchored to the tapped row; either popup choice closes the drawer
                         // afterwards.
                         PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
                         //Inflating the Popup using xml file
                         popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                         //registering popup with OnMenuItemClickListener
                         popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                             public boolean onMenuItemClick(MenuItem item) {
                                 if (item.getTitle().toString().contentEquals("My Plans")){
                                     openCloseDrawer();
                                     // This starts a new copy of this screen on the purchased tab
                                     // instead of switching tabs in place.
                                     Intent intent = new Intent(MarketPlaceMyPlans.this, MarketPlaceMyPlans.class);
                                     intent.putExtra("tab", "Complete");
                                     startActivity(intent);
                                 }
                                 else{
                                     openCloseDrawer();
                                     Intent intent = new Intent(MarketPlaceMyPlans.this, MarketPlaceWishlist.class);
                                     startActivity(intent);
                                 }

                                 return true;
                             }
                         });
                         popup.show();
                         break;
                     case "My Tools":
                         openCloseDrawer();
                         Intent intent1 = new Intent(MarketPlaceMyPlans.this, MyTools.class);
                         startActivity(intent1);
                         break;
                     case "Account Settings":
                         openCloseDrawer();
                         Intent intent4 = new Intent(MarketPlaceMyPlans.this, AccountSettings.class);
                         startActivity(intent4);
                         break;
                     case "Dental Partners":
                         openCloseDrawer();
                         Intent intent5 = new Intent(MarketPlaceMyPlans.this, SearchDental.class);
                         startActivity(intent5);
                         break;
                     case "Reimbursement":
                         openCloseDrawer();
                         // Touching outside does not close this dialog, and neither of its buttons
                         // dismisses it, so it remains under whatever they open.
                         final Dialog dialog_reimbursement = new Dialog(MarketPlaceMyPlans.this);
                         dialog_reimbursement.requestWindowFeature(Window.FEATURE_NO_TITLE);
                         dialog_reimbursement.setContentView(R.layout.reimbursement_layout);
                         dialog_reimbursement.setCanceledOnTouchOutside(false);
                         dialog_reimbursement.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                         Button btnReqReimbursement = (Button) dialog_reimbursement.findViewById(R.id.btnReqReimbursement);
                         btnReqReimbursement.setOnClickListener(new OnClickListener() {

                             @Override
                             public void onClick(View v) {
                                 Intent intent6 = new Intent(MarketPlaceMyPlans.this, RequestReimbursement.class);
                                 startActivity(intent6);
                             }
                         });

                         Button btnReimbursementHistory = (Button) dialog_reimbursement.findViewById(R.id.btnReimbursementHistory);
                         btnReimbursementHistory.setOnClickListener(new OnClickListener() {

                             @Override
                             public void onClick(View v) {

                                 // webTest must be set before the task starts, because the task's
                                 // onPostExecute loads the HTML into whatever webTest holds then.
                                 final Dialog dialog = new Dialog(MarketPlaceMyPlans.this);
                                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                 dialog.setContentView(R.layout.dialog_reimbursement_history);
                                 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                 webTest=(WebView)dialog.findViewById(R.id.webTest);
                                 new getMemberReimbursementHTML().execute();
                                 dialog.show();
                             }
                         });

                         dialog_reimbursement.show();
                         break;
                     case "Log-Out":
                         openCloseDrawer();
                         Intent intent7 = new Intent(MarketPlaceMyPlans.this, LoginScreen.class);
                         // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                         // LoginScreen in the task, and finish removes this screen as well.
                         intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         startActivity(intent7);
                         finish();
                         break;
                     case "MindCare":
                         openCloseDrawer();
                         // MindCare, MedGrocer and Chat Facility follow the Log-Out pattern:
                         // clear-top start, then finish this screen.
                         Intent intent8 = new Intent(MarketPlaceMyPlans.this, MyGolana.class);
                         intent8.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         startActivity(intent8);
                         finish();
                         break;
                     case "MedGrocer":
                         openCloseDrawer();
                         Intent intent9 = new Intent(MarketPlaceMyPlans.this, MedGrocer.class);
                         intent9.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         startActivity(intent9);
                         finish();
                         break;
                     case "Chat Facility":
                         openCloseDrawer();
                         Intent intent10 = new Intent(MarketPlaceMyPlans.this, ChatFacility.class);
                         intent10.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         startActivity(intent10);
                         finish();
                         break;
                 }
             }
         });
		
		// Tab highlighting and the fetched status mirror the tap handlers, so the opening state
		// matches a tap on that tab.
		if(tab.contentEquals("Pending")) {
			txtToPay.setTextColor(Color.BLUE);
			txtPurchased.setTextColor(Color.GRAY);
			
			new GetOrderProductsAPI("Pending").execute();
		}
		else {
			txtToPay.setTextColor(Color.GRAY);
			txtPurchased.setTextColor(Color.BLUE);
			
			new GetOrderProductsAPI("Complete").execute();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first; only with the drawer shut does it leave the screen.
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Toggles the drawer, refreshing the profile photo from Data.bitmap only on open.
	 */
	public void openCloseDrawer() {
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {

			mDrawerLayout.closeDrawer(left_drawer);

		} else {

			// Opening the drawer shows Data.bitmap when there is one, else keeps the placeholder
			// icon chosen in onCreate.
			if (Data.bitmap != null) imagePhoto.setImageBitmap(Data.bitmap);

			mDrawerLayout.openDrawer(left_drawer);

		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu is inflated and then super's result is returned, so the menu's shown state
        // follows the Activity default.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.

        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action bar actions click
        switch (item.getItemId()) {
        // No item ids are handled here, so every other item goes to the Activity default.
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(left_drawer);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Used by the Notifications entry. Being cancelable, the dialog closes on back as well as on
     * its OK button.
     */
    public void showUnderMaintenance() {
        final Dialog dialog = new Dialog(MarketPlaceMyPlans.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zero_message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
	
	/**
	 * The status given to the constructor is used both as the request's status parameter and to
	 * choose how each row is parsed; the execute arguments are ignored.
	 */
	public class GetOrderProductsAPI extends AsyncTask<String, Void, ArrayList<MyPlans>> {
		ProgressDialog pDialog;
		String statusChange;
		
		public GetOrderProductsAPI(String statusChange) {
			this.statusChange = statusChange;
		}
		
		@Override
		protected void onPreExecute() {
		    pDialog = new ProgressDialog(MarketPlaceMyPlans.this);
		    // A non-cancelable progress dialog blocks input on this screen until onPostExecute
		    // dismisses it.
		    pDialog.setCancelable(false);
		    pDialog.setMessage("Please wait...");
		    pDialog.show();
		}
		@Override
		protected ArrayList<MyPlans> doInBackground(String... strings) {
			myPlans = new ArrayList<MyPlans>();
			JSONArray jArray = new JSONArray();
			JSONObject jObject = new JSONObject();

			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();
			System.out.println("=======url" + Data.MARKET_PLACE_LINK
					+ "GetOrderProducts?user_id=" + Data.cert + "&status="
					+ statusChange);
			// The request is MARKET_PLACE_LINK + "GetOrderProducts?user_id=" + Data.cert +
			// "&status=" + status, e.g. status "Pending" ends the URL with "&status=Pending".
			String jsonStr = sh.makeServiceCall(Data.MARKET_PLACE_LINK
					+ "GetOrderProducts?user_id=" + Data.cert + "&status="
					+ statusChange, ServiceHandler1.GET);

			// With a null response the empty list made above is returned, so the screen shows no
			// rows rather than keeping the previous tab's rows.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					// The response must be an object holding the row array under the key
					// "GetOrderProducts".
					jArray = jsonObj.getJSONArray("GetOrderProducts");
					for (int x = 0; x < jArray.length(); x++) {
						jObject = jArray.getJSONObject(x);
						// getInt and getString throw JSONException on a missing key, which ends
						// the loop; rows added before stay, e.g. if the third row lacks "pin", the
						// first two are shown.
						if (statusChange.contentEquals("Complete")) {
							int orderId = jObject.getInt("order_id");
							int productId = jObject.getInt("product_id");
							String name = jObject.getString("name");
							String price = jObject.getString("price");
							String serial = jObject.getString("serial");
							String pin = jObject.getString("pin");
							String cert_no = jObject.getString("cert_no");
							String activateButton = jObject
									.getString("activate_button");
							String effectiveDate = jObject
									.getString("effective_date");
							String expDate = jObject.getString("expiry_date");
							String image = jObject.getString("image");
							String description = jObject
									.getString("description");
							
							myPlans.add(new MyPlans(orderId, productId,
									name, price, serial, pin, cert_no,
									activateButton, effectiveDate, expDate,
									image, description, true));
						} else {
							System.out.println("====complete not");
							int orderId = jObject.getInt("order_id");
							int productId = jObject.getInt("product_id");
							String name = jObject.getString("name");
							String price = jObject.getString("price");
							String image = jObject.getString("image");
							String description = jObject.getString("description");
							myPlans.add(new MyPlans(orderId, productId,
									name, price, "", "", "", "", "", "",
									image, description, false));
						}

					}
				} catch (final JSONException e) {
					// A parse failure is only logged; the partial list built so far is still
					// returned and shown.
					e.printStackTrace();
				}
				
			} else {
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}

			return myPlans;
		}
		@Override
		protected void onPostExecute(ArrayList<MyPlans> result) {
			// The dialog is dismissed only while showing and while this activity is not destroyed.
			if (pDialog.isShowing() && !isDestroyed())
            	pDialog.dismiss();
			
			System.out.println(result.size() + "====size");
			 // A new adapter is built for each result and stored in the field the search box uses;
			 // text already typed in the search box is not re-applied, so the new rows show
			 // unfiltered until the next edit.
			 adapter = new MyPlansAdapter(MarketPlaceMyPlans.this, result);
			 adapter.notifyDataSetChanged();
			 listMyPlans.invalidateViews();
			 listMyPlans.setAdapter(adapter);
		}
	}

    /**
     * Fetches the member's reimbursement history as an HTML string and loads it into the WebView
     * that webTest holds.
     */
    public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {

        ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(MarketPlaceMyPlans.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String reimbursementHTML = null;
            ServiceHandler1 sh = new ServiceHandler1();
            // The request is DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" +
            // Data.cert; the path must match the server exactly as written.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert, ServiceHandler1.GET);
            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // The HTML sits two levels down, under "MemberReimbursementHTMLResult" then
                    // "ReimbursmentHTML"; both keys are matched exactly as spelled.
                    JSONObject jObject = jsonObj.getJSONObject("MemberReimbursementHTMLResult");
                    reimbursementHTML = jObject.getString("ReimbursmentHTML");
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }

            // Stays null when there was no response or when either key was missing.
            return reimbursementHTML;
        }

        @Override
        protected void onPostExecute(String reimbursementHTML) {

            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();

            System.out.println(reimbursementHTML + "=====html content");
            // A null result shows the server-error toast, and the WebView load below still runs
            // afterwards.
            if (reimbursementHTML == null)
                Toast.makeText(MarketPlaceMyPlans.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
            // The base URL is null, so the HTML is loaded as UTF-8 text with no base for relative
            // links.
            webTest.loadDataWithBaseURL(null, reimbursementHTML, "text/html", "utf-8", null);

        }

    }
	
}
