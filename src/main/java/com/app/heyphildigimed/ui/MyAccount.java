/*
 * Shows the signed-in member's account screen. onCreate reads every profile and coverage value
 * from static fields of Data, copies them into views, and fills a side drawer with links to other
 * screens. Edits go through dialogs: showAddress builds update_link and starts onAsync, which
 * fetches it with getXML, reads SuccessFlag and MessageReturn with getXMLValue, and on "True"
 * writes the new address back to Data; showMobile starts updateContactNumber against a JSON
 * endpoint through ServiceHandler1. Tapping a dependent runs getDependentsInfo, which stores that
 * dependent's coverage in Data before opening the card activity. Each AsyncTask shows a
 * non-cancelable progress dialog in onPreExecute and does its view and Data updates in
 * onPostExecute on the UI thread.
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
import com.app.heyphildigimed.adapter.DependentsAdapter;
import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.model.NavDrawerItem;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URL;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Most account state lives in static fields of Data; the fields here hold views and the values
 * handed from a dialog to the AsyncTask it starts.
 */
public class MyAccount extends Activity{
	Button btnBack;
	TextView txtAPE;
	TextView txtRiders;
	TextView txtEffectivityDate;
	TextView txtExpirationDate;
	TextView txtPolicyNo;
	TextView txtAgreementNo;
	TextView txtAgreementName;
	TextView txtMemberType;
	TextView txtMI;
	TextView txtBday;
	TextView txtCivilStatus;
	/**
	 * Incremented by onAsync each time a response is passed to getXMLValue without the "error"
	 * marker.
	 */
	private int total;
	ListView listDependents;
	DependentsAdapter adapter;
    
	/**
	 * Kept as a field so updateContactNumber.onPostExecute can read the number typed in the dialog
	 * opened by the latest showMobile call.
	 */
	EditText etChangeMobile;

    NavDrawerListAdapter draweradapter;
    LinearLayout left_drawer;
	ImageView btn_sliding_menu;
	String success;
	/**
	 * Text of the last MessageReturn element read by getXMLValue; shown as a toast when an address
	 * update returns "True".
	 */
	String message;
	
	TextView txtGender;
	TextView txtFirstName;
    TextView txtLastName;
    TextView txtCertNo;
    TextView txtMobileNumber;
    TextView txtHomeAddress;
    ImageView imgHomeAddress;
    ImageView imgMobileNumber;
    
    
	/**
	 * Built by showAddress and read in onAsync.onPreExecute through getXMLUpdate, so it must be
	 * assigned before the task is executed.
	 */
	String update_link;
	String new_address; // shown and kept in Data once the service has stored it
	/**
	 * Holds one URL at a time: getXMLUpdate clears it and adds one entry, and
	 * onAsync.doInBackground reads index 0.
	 */
	List<String> list_xml_link = new ArrayList<String>();
	
    
    Animation right2left;
    Animation left2right;
    
    //left menu
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    String[] navMenuTitles;
    TypedArray navMenuIcons;
    ArrayList<NavDrawerItem> navDrawerItems;
    String middleInitial;
    
    //display name
    TextView txtDisplayName;
    ImageView imagePhoto;
    
    //view card
    ImageView imgViewCard;
    
    /**
     * Reassigned each time the reimbursement history dialog opens; getMemberReimbursementHTML
     * loads into whichever WebView this holds when its result arrives.
     */
    WebView webTest;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The layout has to be set before the findViewById calls below, which look up views inside
    	// it.
    	setContentView(R.layout.new_my_account);
    	
    	//back
    	btnBack = (Button) findViewById(R.id.btnBack);
    	// Routed through onBackPressed so the on-screen button and the system back key behave
    	// alike: close an open drawer first, otherwise go to Dashboard.
    	btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    	
    	//APE
    	txtAPE = (TextView) findViewById(R.id.txtAPE);
    	txtAPE.setText(Data.ape);
    	
    	//RIDERS
    	txtRiders = (TextView) findViewById(R.id.txtRiders);
    	txtRiders.setText(Data.riders);
    	
    	//Effectivity date
    	txtEffectivityDate = (TextView) findViewById(R.id.txtEffectivityDate);
    	txtEffectivityDate.setText(Data.effectivity_date);
    	
    	//Expiration date
    	txtExpirationDate = (TextView) findViewById(R.id.txtExpirationDate);
    	txtExpirationDate.setText(Data.expiration_date);
    	
    	//Policy No.
    	txtPolicyNo = (TextView) findViewById(R.id.txtPolicyNo);
    	txtPolicyNo.setText(Data.policyno);
    	
    	//Agreement No.
    	txtAgreementNo = (TextView) findViewById(R.id.txtAgreementNo);
    	txtAgreementNo.setText(Data.agreement_no);
    	
    	//Agreement Name
    	txtAgreementName = (TextView) findViewById(R.id.txtAgreementName);
    	txtAgreementName.setText(Data.agreement_name);
    	
    	//Member Type
    	txtMemberType = (TextView) findViewById(R.id.txtMemberType);
    	txtMemberType.setText(Data.member_type);
    	
    	//updated dependents
    	listDependents = (ListView) findViewById(R.id.listDependents);
    	// A tap puts the dependent into Data (mode flag, name, cert) before anything else runs, so
    	// those values are in place when the card activity is started, whether directly or after
    	// getDependentsInfo returns.
    	listDependents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Data.IS_DEPENDENT = true;

				Data.DEPENDENTS_NAME = adapter.getItem(position).getName();

				Data.DEPENDENTS_CERT = adapter.getItem(position).getCert();

				// Same gate as the view-card button: any value other than exactly "Y" shows the
				// access-failed dialog and no request is made.
				if (Data.allowed_digicard.contentEquals("Y")) {
					new getDependentsInfo(Data.DEPENDENTS_CERT).execute();
				} else {
					Dialog dialog = new Dialog(MyAccount.this);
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

        // Rows come from Data.DEPENDENTS_LIST; the click handler above reads the tapped row back
        // through this same adapter by position.
        adapter = new DependentsAdapter(MyAccount.this, Data.DEPENDENTS_LIST);
        listDependents.setAdapter(adapter);
    	
    	//Birthday
    	txtBday = (TextView) findViewById(R.id.txtBday);
    	txtBday.setText(Data.birthday);
    	
    	//Civil Status
    	txtCivilStatus = (TextView) findViewById(R.id.txtCivilStatus);
    	txtCivilStatus.setText(Data.civil_status);
    	
    	//Sex
    	txtGender = (TextView) findViewById(R.id.txtGender);
    	txtGender.setText(Data.sex);
    	
    	
    	//Middle initial
    	txtMI = (TextView) findViewById(R.id.txtMI);
    	txtMI.setText(Data.mi);
    	
    	//first name
    	txtFirstName = (TextView) findViewById(R.id.txtFirstName);
    	txtFirstName.setText(Data.first_name);
    	
    	//last name
    	txtLastName = (TextView) findViewById(R.id.txtLastName);
    	txtLastName.setText(Data.last_name);
    	
    	//Cert No.
    	txtCertNo = (TextView) findViewById(R.id.txtCertNo);
    	txtCertNo.setText(Data.cert);

    	//Home Address
    	txtHomeAddress = (TextView) findViewById(R.id.txtHomeAddress);
    	txtHomeAddress.setText(Data.home_address);

    	//Mobile Number
    	txtMobileNumber = (TextView) findViewById(R.id.txtMobileNumber);
    	txtMobileNumber.setText(Data.mobile_number);

    	//Add Home Address
    	imgHomeAddress = (ImageView) findViewById(R.id.imgHomeAddress);
    	imgHomeAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddress();
			}
		});

    	//Add Mobile Number
    	imgMobileNumber = (ImageView) findViewById(R.id.imgMobileNumber);
    	imgMobileNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMobile();
			}
		});
    	
    	//Photo
    	imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
    	
    	// A stored bitmap always wins; only when it is null does the sex value pick a bundled
    	// icon, and only for exactly "FEMALE" or "MALE", otherwise Data.bitmap is passed as is.
    	if(Data.bitmap == null && Data.sex.equals("FEMALE")){
    		imagePhoto.setImageResource(R.drawable.femele_icon);
    	}else if(Data.bitmap == null && Data.sex.equals("MALE")) {
    		imagePhoto.setImageResource(R.drawable.male_icon);
    	}else {
            imagePhoto.setImageBitmap(Data.bitmap);
        }
    	

    	
    	//View Card
    	imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
    	imgViewCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Data.allowed_digicard.contentEquals("Y")) {
					// Cleared here and set to true by a dependent tap; the two ways into the card
					// activity differ in this flag and in the dependent fields.
					Data.IS_DEPENDENT = false;
					Intent a = new Intent(MyAccount.this, HeyPhilCard.class);
					startActivity(a);
				}else{
					Dialog dialog = new Dialog(MyAccount.this);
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
    	
    	//Display name
    	txtDisplayName = (TextView) findViewById(R.id.txtDisplayName);
    	
        // A null middle initial becomes an empty string so the name never reads "null"; e.g.
        // "ANA", null, "CRUZ" gives "ANA  CRUZ" with two spaces.
        if (Data.mi == null) {
            middleInitial = "";
        } else {
            middleInitial = Data.mi;
        }
        
        System.out.println(middleInitial + "===middle");
        txtDisplayName.setText(Data.first_name + " " + middleInitial + " " + Data.last_name);
    	
    	
    	//left drawer
    	left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
    	
        
        right2left = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.right2left);
        left2right = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.left2right);        
        
        //for drawer

        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons);
        
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerList = (ListView) findViewById(R.id.lvOptions);
        // adding nav drawer items to array
        navDrawerItems = new ArrayList<NavDrawerItem>();
        
        // Four branches pick which indexes appear from the dental and reimburse flags. With both
        // "Y" the list is 0 to 7, then 10 if allowed, 11 and 12, so up to 11 items; indexes 8 and
        // 9 are added in no branch.
        if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
                    .getResourceId(0, -1), true, "",false));

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                    .getResourceId(1, -1), true, "",false));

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

			// Index 10 is appended only when this third flag is exactly "Y", in every branch,
			// always just before index 11.
			if(Data.allowed_medgrocer.contentEquals("Y")){
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
						.getResourceId(10, -1)));
			}

            // Index 11 is built with Data.CHAT_FACILITY_ENABLED as its last argument, unlike the
            // first two entries, which always pass false.
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
                    .getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
                    .getResourceId(12, -1)));
        }else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")){
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
                    .getResourceId(0, -1), true, "",false));

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                    .getResourceId(1, -1), true, "",false));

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
                    .getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
                    .getResourceId(12, -1)));
        }else if(Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")){
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
                    .getResourceId(0, -1), true, "",false));

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                    .getResourceId(1, -1), true, "",false));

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
                    .getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
                    .getResourceId(12, -1)));
        }else{
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
                    .getResourceId(0, -1), true, "",false));

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                    .getResourceId(1, -1), true, "",false));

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
                    .getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
                    .getResourceId(12, -1)));
        }
               


        // Recycled only after every getResourceId call above; the TypedArray must not be read
        // after this.
        navMenuIcons.recycle();
        
        draweradapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        
        mDrawerList.setAdapter(draweradapter);
        
        // The toggle links the drawer to the action bar; opening or closing calls
        // invalidateOptionsMenu so onPrepareOptionsMenu runs again.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, R.drawable.rating1,
                R.string.drawer_open, R.string.drawer_close) {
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

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
        
        
        btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
    	btn_sliding_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openCloseDrawer();
			}
		});
    	
    	// Dispatch goes by the item's title text, not its position, because the list length and
    	// order change with the flags; a title edited in the string array must match a literal
    	// here or the tap does nothing.
    	mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                    long id) {
            	System.out.println(draweradapter.getItem(pos).getTitle()+"=====eto ang sagot");
            	
            	// Starts a fresh copy of this screen on top of the current one without finishing
            	// it.
            	if(draweradapter.getItem(pos).getTitle().contentEquals("My Account")){
            		openCloseDrawer();

            		Intent a = new Intent(MyAccount.this, MyAccount.class);
    				startActivity(a);
            	}else if(draweradapter.getItem(pos).getTitle().contentEquals("Notifications")){
            		openCloseDrawer();
            		showUnderMaintenance();
            	}else if(draweradapter.getItem(pos).getTitle().contentEquals("Member Feedback")){
            		openCloseDrawer();
            		Intent d = new Intent(MyAccount.this, MemberFeedback.class);
    				startActivity(d);
            	}else if(draweradapter.getItem(pos).getTitle().contentEquals("My Cart")){

							//show pop up

							// Creating the instance of PopupMenu
							final PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
							// Inflating the Popup using xml file
							popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

							//registering popup with OnMenuItemClickListener
							popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									// Only "My Plans" is matched by title; every other popup item
									// opens the wishlist. The drawer is toggled once an item is
									// chosen, not when the popup opens.
									if(item.getTitle().toString().contentEquals("My Plans")) {
										openCloseDrawer();

										Intent a = new Intent(MyAccount.this, MarketPlaceMyPlans.class);
										a.putExtra("tab", "Complete");
										startActivity(a);
									}else{
										openCloseDrawer();

										Intent a = new Intent(MyAccount.this, MarketPlaceWishlist.class);
										startActivity(a);
									}
									return true;
								}
							});

							popup.show(); //showing popup menu


            	}else if(draweradapter.getItem(pos).getTitle().contentEquals("My Tools")){
            		openCloseDrawer();

            		Intent e = new Intent(MyAccount.this, MyTools.class);
    				startActivity(e);
            	}else if(draweradapter.getItem(pos).getTitle().contentEquals("Account Settings")){
            		openCloseDrawer();

            		Intent f = new Intent(MyAccount.this, AccountSettings.class);
    				startActivity(f);
            	}else if(draweradapter.getItem(pos).getTitle().contentEquals("Dental Partners")){
            		openCloseDrawer();

            		Intent h = new Intent(MyAccount.this, SearchDental.class);
    				startActivity(h);
            	}else if(draweradapter.getItem(pos).getTitle().contentEquals("Reimbursement")){
					openCloseDrawer();

					// Cannot be dismissed by touching outside; its two buttons start other screens
					// but leave this dialog open.
					final Dialog dialog = new Dialog(MyAccount.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.reimbursement_layout);
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
					btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent a = new Intent(MyAccount.this, RequestReimbursement.class);
							startActivity(a);
						}
					});

					Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
					btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A second dialog opened over the first. webTest is assigned before
							// the task is executed so onPostExecute has a WebView to load into.
							final Dialog dialog = new Dialog(MyAccount.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dialog_reimbursement_history);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

							webTest = (WebView) dialog.findViewById(R.id.webTest);

							new getMemberReimbursementHTML().execute();

							dialog.show();
						}
					});

					dialog.show();
            	}else if(draweradapter.getItem(pos).getTitle().contentEquals("Log-Out")){
            		openCloseDrawer();

            		// CLEAR_TOP plus finish leaves this screen off the back stack after logging
            		// out.
            		Intent g = new Intent(MyAccount.this, LoginScreen.class);
					g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				startActivity(g);
    				finish();
            	}else if(draweradapter.getItem(pos).getTitle().contentEquals("MindCare")){
					// This and the next two titles each start their own activity with CLEAR_TOP
					// and finish this one.
					openCloseDrawer();

					Intent x = new Intent(MyAccount.this, MyGolana.class);
					x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(x);
					finish();
				}else if(draweradapter.getItem(pos).getTitle().contentEquals("MedGrocer")){
					openCloseDrawer();

					Intent xx = new Intent(MyAccount.this, MedGrocer.class);
					xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(xx);
					finish();
				}else if(draweradapter.getItem(pos).getTitle().contentEquals("Chat Facility")){
					openCloseDrawer();

					Intent xxx = new Intent(MyAccount.this, ChatFacility.class);
					xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(xxx);
					finish();
				}
            	
            	
            }
    	});
    }
    
    @Override
    public void onBackPressed() {

            // Back first closes an open drawer; only a second press leaves, and it goes to
            // Dashboard and finishes this screen.
            if (mDrawerLayout.isDrawerOpen(left_drawer)) {
                mDrawerLayout.closeDrawer(left_drawer);
            } else {
    			Intent a = new Intent(MyAccount.this, Dashboard.class);

    			startActivity(a);
    			finish();
            }


    }
    
    /**
     * Toggles the drawer; the menu button and every drawer item call this, so tapping an item
     * while the drawer is open closes it.
     */
    public void openCloseDrawer() {
        if (mDrawerLayout.isDrawerOpen(left_drawer)) {
            mDrawerLayout.closeDrawer(left_drawer);
        } else {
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

            // Gives the drawer toggle the first chance at the home icon; other items fall through
            // to the default handling.
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                    return true;
            }
            // Handle action buttons
            switch (item.getItemId()) {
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
            // Run after onCreate and any state restore so the toggle's indicator matches whether
            // the drawer is open.
            mDrawerToggle.syncState();
    }

    /**
     * Collects five address parts; nothing is sent until Okay, and the visible address changes
     * only after the service answers "True".
     */
    public void showAddress(){
    	Dialog dialog = new Dialog(MyAccount.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_change_address);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);

		final EditText etBldgNo = (EditText) dialog.findViewById(R.id.etBldgNo);
		final EditText etStreet = (EditText) dialog.findViewById(R.id.etStreet);
		final EditText etBrgy = (EditText) dialog.findViewById(R.id.etBrgy);
		final EditText etCity = (EditText) dialog.findViewById(R.id.etCity);
		final EditText etProvince = (EditText) dialog.findViewById(R.id.etProvince);

		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parts are joined with single spaces, so an empty part leaves a double space:
                // "12", "Main St", "", "City", "Prov" gives "12 Main St  City Prov".
                new_address = etBldgNo.getText().toString() + " " + etStreet.getText().toString() + " " +
                        etBrgy.getText().toString() + " " + etCity.getText().toString() + " " +
                        etProvince.getText().toString();

                // Each typed part goes through MarketPlaceActivation.encodeParam; HomeNo is sent
                // empty and Mobile carries the current Data.mobile_number unchanged.
                update_link = Data.DEFAULT_LINK+"/Members.svc/UpdateInfo/?Certno="+Data.cert+"&HouseNo="+MarketPlaceActivation.encodeParam(etBldgNo.getText().toString())+
        				"&Street="+MarketPlaceActivation.encodeParam(etStreet.getText().toString())+"&Barangay="+MarketPlaceActivation.encodeParam(etBrgy.getText().toString())+
        				"&City="+MarketPlaceActivation.encodeParam(etCity.getText().toString())+"&Province="+MarketPlaceActivation.encodeParam(etProvince.getText().toString())+"&HomeNo=&Mobile="+Data.mobile_number;

                // update_link and new_address are set first because onAsync reads both; the dialog
                // closes at once while the task shows its own progress dialog.
                new onAsync().execute();
                dialog.dismiss();
            }
        });

		dialog.show();
    }

	/**
	 * Prefills the field from what is on screen, which may be a number typed earlier even if the
	 * server has not confirmed it.
	 */
	public void showMobile(){
		Dialog dialog = new Dialog(MyAccount.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_mobile);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);

		etChangeMobile = (EditText) dialog.findViewById(R.id.etChangeMobile);
		etChangeMobile.setText(txtMobileNumber.getText().toString());

		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
		btnOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The screen shows the new number before the request is sent; Data.mobile_number
				// is updated later in updateContactNumber.onPostExecute.
				txtMobileNumber.setText(etChangeMobile.getText().toString());

				// Only spaces are replaced: "0917 123 4567" is sent as
				// NewMobileNo=0917%20123%204567.
				Data.telemedmembernumber_link = Data.TELEMED_LINK + "/UserAccount.svc/UpdateMemberMobileNo/?CertNo=" + Data.cert +
						"&NewMobileNo=" + etChangeMobile.getText().toString().replaceAll(" ", "%20");

				new updateContactNumber().execute();

				dialog.dismiss();
			}
		});

		dialog.show();
	}

    /**
     * Shown for the Notifications drawer item.
     */
    public void showUnderMaintenance(){
    	final Dialog dialog = new Dialog(MyAccount.this);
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
     * Runs on the UI thread from onAsync.onPreExecute, so the list is filled before doInBackground
     * reads index 0.
     */
    private void getXMLUpdate() {
		list_xml_link.clear();
		
		System.out.println("==========url"+convertToUrl(update_link));
		list_xml_link.add(convertToUrl(update_link));
	}
    
    /**
     * Sends the address update. The result is "error" from getXML, the SuccessFlag text from
     * getXMLValue, or the raw body if parsing throws.
     */
    private class onAsync extends AsyncTask<String, String, String>{

		ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(MyAccount.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Updating...");
			pDialog.show();
			
			// The URL is prepared here, before doInBackground, because it is stored in fields this
			// task shares with the activity.
			getXMLUpdate();
		}
		
		 @Override
		protected String doInBackground(String... params) {
			String status = null;
			try {
				// getXML returns "error" on a non-200 status or I/O failure; otherwise the full
				// body is returned and parsed next.
				status = getXML(list_xml_link.get(0));
				
				if(status.equals("error")){
					status = "error";
				}
				else{
					// If getXMLValue throws, status still holds the raw body, which matches none
					// of the values checked in onPostExecute, so the screen is unchanged.
					status = getXMLValue(status);
					total++;
				}					
					
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return status;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Dismissed only while the activity is alive, since a dialog tied to a destroyed
			// activity cannot be dismissed.
			if (pDialog.isShowing() && !isDestroyed()) {
				pDialog.dismiss();    
			}
			
			// "False" changes nothing; "True" saves and shows new_address and toasts the server
			// message.
			if(result.equals("False")){
				
			}else if(result.equals("True")){
							
				Data.home_address = new_address;
				txtHomeAddress.setText(Data.home_address);
				Toast.makeText(MyAccount.this, message, Toast.LENGTH_SHORT).show();
							
			}else if(result.equals("error")){
				// Records the failure in the same field getXMLValue fills, so it holds "False"
				// until the next parse.
				successful_flag = "False";
			}
			
			
			
		}
	}
    
    /**
     * Round-trips the text through URL and URI; any failure is printed and "" is returned instead
     * of throwing.
     */
    public static String convertToUrl(String urlStr) {
	    String converteredUrl = "";

	    try {
	        URL url = new URL(urlStr);
	        // the query's values come encoded (a '#' or '&' in an address too): URI checks them and quotes nothing twice
	        URI uri = url.toURI();

	        converteredUrl = String.valueOf(uri.toURL());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    return converteredUrl;
	}
    
    /**
     * Blocking GET returning the body on status 200 and the literal "error" otherwise; must be
     * called off the UI thread.
     */
    public static String getXML(String service) {
		
		HttpGet request = new HttpGet(service);

		    HttpParams httpParams = new BasicHttpParams();
		    // Used for both the connect and the socket read timeout, in milliseconds, so a call
		    // can wait up to 50 seconds at each stage.
		    int some_reasonable_timeout = (50000);
		    HttpConnectionParams.setConnectionTimeout(httpParams,
		                            some_reasonable_timeout);
		    HttpConnectionParams.setSoTimeout(httpParams, some_reasonable_timeout);
		    HttpClient client = new DefaultHttpClient(httpParams);
		    
		    try {
		        HttpResponse response = client.execute(request);
		        StatusLine status = response.getStatusLine();
		        
		        // Only exactly 200 counts; redirects and other 2xx codes return "error".
		        if(status.getStatusCode() == 200) {
		        	
		            ResponseHandler<String> responseHandler = new BasicResponseHandler();
		            String body = responseHandler.handleResponse(response);

			
					return body;

		        	
		        	
		        }
		        else {
		        
		            Log.e("trace", "Error1" );
		            return "error";
		        }
		    } catch (ClientProtocolException e) {
		        Log.e("trace", "Error2" ,e);
		        return "error";
		    } catch (IOException e) {
		        Log.e("trace", "Error3",e);
		        return "error";
		    } 
		    finally {
		        Log.e("trace", "finally");
		        // Runs on every path, including the early returns, so each call builds and shuts
		        // down its own client.
		        client.getConnectionManager().shutdown();
		    }
			
		}
    /**
     * Instance field, not reset per parse: if a response lacks SuccessFlag, getXMLValue returns
     * whatever an earlier call or onAsync left here.
     */
    private String successful_flag = "";		
	/**
	 * Walks every element and returns the text of the last SuccessFlag found, storing the last
	 * MessageReturn text in message along the way.
	 */
	private String getXMLValue(String xml) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// make sure have set this option
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(new StringReader(xml));

		// get eventType
		int eventType = xpp.getEventType();

		// loop through xml tags
		while (eventType != XmlPullParser.END_DOCUMENT) {
	
			if (eventType == XmlPullParser.START_TAG) {
				// Both the plain name and the "a:" prefixed form are accepted for each tag.
				if (xpp.getName().equals("MessageReturn") || xpp.getName().equals("a:MessageReturn")){
					eventType = xpp.next();// move to next element of xml tags
					// Only a text event right after the start tag is read; an empty element such
					// as <SuccessFlag/> leaves the stored value as it was.
					if (eventType == XmlPullParser.TEXT) {
						message = xpp.getText();
						
						
					}
				}
				else if (xpp.getName().equals("SuccessFlag") || xpp.getName().equals("a:SuccessFlag")){
					eventType = xpp.next();// move to next element of xml tags
					if (eventType == XmlPullParser.TEXT) {
						successful_flag = xpp.getText();
						
						
					}
				}
				
				
			}
			// get next tag
			eventType = xpp.next();
		}
		
		return successful_flag;
	}


	//asyntask getting of dependents info
    public class getDependentsInfo extends AsyncTask<String, Void, Void>{
        ProgressDialog pDialog;
        String dep_cert;

		String agreement_no;
		String eff_date;
		String expiry_date;
		String ben_limit_html;

        /**
         * The cert is copied at construction, so later changes to Data.DEPENDENTS_CERT do not
         * affect a task already created.
         */
        public getDependentsInfo(String cert){
            dep_cert = cert;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MyAccount.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            ServiceHandler1 sh = new ServiceHandler1();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK+"/Members.svc/MembersInfoJsn/?Certno=" + dep_cert, ServiceHandler1.GET);

            // A null response or any missing key leaves the four fields null; no error is shown to
            // the user.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonObject = jsonObj.getJSONObject("MembersInfoJsnResult");

                    agreement_no = jsonObject.getString("AgreementNo");
                    eff_date = jsonObject.getString("EffectiveDate");
                    expiry_date = jsonObject.getString("ExpiryDate");
                    ben_limit_html = jsonObject.getString("BenefitsHTML");

                } catch (final JSONException e) {
                    e.printStackTrace();

                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();

			// Copied into Data on the UI thread, then the card activity is started even when the
			// fields are still null.
			Data.DEPENDENTS_AGREENO = agreement_no;
			Data.DEPENDENTS_EFF_DATE = eff_date;
			Data.DEPENDENTS_EXP_DATE = expiry_date;
			Data.DEPENDENTS_BEN_LIMIT_HTML = ben_limit_html;

            Intent a = new Intent(MyAccount.this, HeyPhilCard.class);
            startActivity(a);
        }
    }

	/**
	 * Calls the mobile-number endpoint at Data.telemedmembernumber_link, which showMobile sets
	 * just before executing this task.
	 */
	private class updateContactNumber extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(MyAccount.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		ProgressDialog pDialog;

		@Override
		protected Void doInBackground(Void... arg0) {

			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(Data.telemedmembernumber_link, ServiceHandler1.GET);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// The result is an array; each element overwrites Data.flagmessage, so the
					// last element's ReturnMessage is shown, and an empty array leaves the
					// previous message.
					JSONArray notif = jsonObj.getJSONArray("UpdateMemberMobileNoResult");
					for (int i = 0; i < notif.length(); i++) {
						JSONObject intent_jsnobject = notif.getJSONObject(i);
						String flagmessage = intent_jsnobject.getString("ReturnMessage");

						Data.flagmessage = flagmessage;
					}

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
			super.onPostExecute(result);
			if (pDialog.isShowing() && !isDestroyed())
				pDialog.dismiss();

			// Stored whatever the server answered, because the outcome is only shown as the toast
			// text, not checked.
			Data.mobile_number = etChangeMobile.getText().toString();

			Toast.makeText(getApplicationContext(), Data.flagmessage, Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Fetches the member's reimbursement history as HTML and loads it into webTest.
	 */
	public class getMemberReimbursementHTML extends AsyncTask<String, Void, String>{

		ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(MyAccount.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			String reimbursementHTML = null;
			ServiceHandler1 sh = new ServiceHandler1();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK+"/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert, ServiceHandler1.GET);

			 Log.d("Response: ", "> " + jsonStr);

            // Returns null on no response or when either key is missing.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonObject = jsonObj.getJSONObject("MemberReimbursementHTMLResult");

					reimbursementHTML = jsonObject.getString("ReimbursmentHTML");

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
			return reimbursementHTML;
		}

		@Override
		protected void onPostExecute(String s) {
			if (pDialog.isShowing() && !isDestroyed())
				pDialog.dismiss();

			System.out.println(s+"=====html content");

			// On null the toast is shown but the load below still runs, with null data.
			if (s == null)
				Toast.makeText(MyAccount.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			// A null base URL means relative links in the HTML are not resolved against any site.
			webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);

		}
	}
}
