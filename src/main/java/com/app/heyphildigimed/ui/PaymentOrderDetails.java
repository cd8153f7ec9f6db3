/*
 * Shows a post-payment order summary. It reads a reference number and amount from the launching
 * intent, lists the items held in Data.CART_DETAILS, and fills the member's name and photo from
 * static fields on Data. A left navigation drawer is built from the nav_drawer_items and
 * nav_drawer_icons resource arrays, filtered by Data flags, and its item clicks are routed by
 * title to other screens or dialogs. The reimbursement history dialog stores its WebView in the
 * webTest field and then starts getMemberReimbursementHTML, whose onPostExecute loads the fetched
 * HTML into that field. onCreate must run before openCloseDrawer, onBackPressed and the menu
 * callbacks, because they use the drawer fields it assigns.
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
import com.app.heyphildigimed.adapter.OrderDetailsAdapter;
import com.app.heyphildigimed.model.NavDrawerItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOrderDetails extends Activity{
    
    TextView txtRefNo, txtOrderTotal, txtDisplayName;
    ListView lvOrderSummary;
    OrderDetailsAdapter cartAdapter;
    ImageView imgCart, imagePhoto, imgViewCard;
    Button btnActivateNow, btnActivateLater, btnBack;
    /**
     * Filled from the "refNo" intent extra, falling back to 0 when the extra is absent.
     */
    int refNo;
    /**
     * middleInitial is never null after onCreate: it takes Data.mi or falls back to an empty
     * string.
     */
    String orderTotal, middleInitial;
    LinearLayout left_drawer;
    Animation right2left, left2right;
    
    
    //Left Sliding Menu
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    /**
     * Registered as the drawer listener in onCreate, given first pick of option item clicks, and
     * synced in onPostCreate.
     */
    ActionBarDrawerToggle mDrawerToggle;

    // nav drawer item titles
     String[] navMenuTitles;
     /**
      * Obtained in onCreate and recycled right after the drawer list is built, so it must not be
      * read after that point.
      */
     TypedArray navMenuIcons;
 
    /**
     * The order of this list sets the row positions, but the click handler matches on each row's
     * title, so omitting items in one branch does not shift what any row opens.
     */
    ArrayList<NavDrawerItem> navDrawerItems;
    NavDrawerListAdapter draweradapter;
    ImageView btn_sliding_menu;
    /**
     * Reassigned each time a reimbursement history dialog opens; the async task loads its result
     * into whichever WebView was assigned last.
     */
    WebView webTest;
    
  
    
    
    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_order_details);
        
        
        Intent intent = getIntent();
        // getIntExtra returns the given default, 0, when the launching intent has no "refNo"
        // extra.
        refNo = intent.getIntExtra("refNo", 0);
        orderTotal = intent.getStringExtra("amount");
        
        System.out.println(refNo+"======"+orderTotal);
        
        txtRefNo = (TextView) findViewById(R.id.txtRefNo);
        // Appending an empty string turns the int into text; passing the bare int to setText would
        // be read as a string resource ID.
        txtRefNo.setText(refNo+"");
        
        txtOrderTotal = (TextView) findViewById(R.id.txtOrderTotal);
        // The amount string is shown exactly as received, with only a "P" prefix and no number
        // formatting.
        txtOrderTotal.setText("P"+orderTotal);
        
        btnActivateNow = (Button) findViewById(R.id.btnActivateNow);
        btnActivateNow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaymentOrderDetails.this, MarketPlaceMyPlans.class);
				// Sends the same "tab" value that the drawer's "My Plans" popup item sends, so
				// both routes open MarketPlaceMyPlans the same way.
				intent.putExtra("tab", "Complete");
				startActivity(intent);
			}
		});
        
        btnActivateLater = (Button) findViewById(R.id.btnActivateLater);
        btnActivateLater.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PaymentOrderDetails.this, Dashboard.class);
				startActivity(intent);
			}
		});
        
        lvOrderSummary = (ListView) findViewById(R.id.lvOrderSummary);
        // The adapter reads the shared Data.CART_DETAILS, so the summary lists whatever that holds
        // when this screen is created.
        cartAdapter = new OrderDetailsAdapter(this, Data.CART_DETAILS);
        lvOrderSummary.setAdapter(cartAdapter);
        
        imgCart = (ImageView) findViewById(R.id.imgCart);
		imgCart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaymentOrderDetails.this,MarketPlaceShoppingCart.class);
				startActivity(intent);
			}
		});
		
		imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
        // With Data.sex null the layout's own image stays. A stored bitmap always wins over the
        // default icons; with no bitmap and a sex value other than "FEMALE" or "MALE",
        // setImageBitmap receives null.
        if (Data.sex != null){
            if (Data.bitmap == null && Data.sex.equals("FEMALE"))
                imagePhoto.setImageResource(R.drawable.femele_icon);
            else if (Data.bitmap == null && Data.sex.equals("MALE"))
                imagePhoto.setImageResource(R.drawable.male_icon);
            else
                imagePhoto.setImageBitmap(Data.bitmap);
        }
        
        imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
        imgViewCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only the exact value "Y" opens the card screen; any other value shows the
				// access-failed dialog instead.
				if (Data.allowed_digicard.contentEquals("Y")) {
					// Data.IS_DEPENDENT is a static flag, so it is cleared here before the card
					// screen starts and a value left by an earlier flow does not carry over.
					Data.IS_DEPENDENT = false;
					Intent intent = new Intent(PaymentOrderDetails.this,HeyPhilCard.class);
					startActivity(intent);
				}else{
					// Declared final so the OK button's listener can dismiss this same dialog.
					final Dialog dialog = new Dialog(PaymentOrderDetails.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_loa_access_failed);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));

					Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
					btnOkay.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

					dialog.show();
				}
				
			}
		});
        
         txtDisplayName = (TextView) findViewById(R.id.txtDisplayName);

        if(Data.mi==null)
        	middleInitial="";
        else
        	middleInitial = Data.mi;
        
        System.out.println(middleInitial+"===middle");
        // Parts are always joined with single spaces, so first name "Ana", no middle initial and
        // last name "Cruz" show as "Ana  Cruz" with two spaces.
        txtDisplayName.setText(Data.first_name +" "+ middleInitial +" "+ Data.last_name);
		

        //sliding menu
    	left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
    	right2left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right2left);
    	left2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left2right);
    			
    	navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
    	// The typed array holds resource IDs by position, matching navMenuTitles index for index;
    	// getResourceId(i, -1) yields -1 when a position has no resource.
    	navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
    	mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
    	mDrawerList = (ListView) findViewById(R.id.lvOptions);
        
        navDrawerItems = new ArrayList<NavDrawerItem>();
        
        // Four branches pick the rows by the dental and reimbursement flags. With "Y"/"Y" the rows
        // are titles 0 to 7, then 10 if MedGrocer is allowed, then 11 and 12, which makes eleven
        // rows with MedGrocer. Titles 8 and 9 are never added in any branch.
        if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){
            // My Account
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
            
            // Notification
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
            
            // Member Feedback
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            
            //MY Cart
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            
            //MY Tools
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            
            //Account Settings
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            
            //DentalPartners
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
            
            //Reimbursement
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));

            // The MedGrocer row, index 10, is added only when allowed_medgrocer is exactly "Y";
            // the same check repeats in every branch.
            if (Data.allowed_medgrocer.contentEquals("Y")){
                //MedGrocer
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            
            //Chat Facility
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
            
            // Logout
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")){
            // My Account
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
            
            // Notification
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
            
            // Member Feedback
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            
            //MY Cart
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            
            //MY Tools
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            
            //Account Settings
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            
            //DentalPartners
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));

            if (Data.allowed_medgrocer.contentEquals("Y")){
                //MedGrocer
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }

            //Chat Facility
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));

            // Logout
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }else if(Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")){
            // My Account
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
            
            // Notification
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
            
            // Member Feedback
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            
            //MY Cart
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            
            //MY Tools
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            
            //Account Settings
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            
            //Reimbursement
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));

            // With dental "N" and reimbursement "Y", index 6 is skipped and index 7 is kept.
            if (Data.allowed_medgrocer.contentEquals("Y")){
                //MedGrocer
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }

            //Chat Facility
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));

            // Logout
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }else{
            // My Account
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
            
            // Notification
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
            
            // Member Feedback
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            
            //MY Cart
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            
            //MY Tools
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            
            //Account Settings
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));

            // This final branch covers "N"/"N" and also any flag values other than the exact
            // "Y"/"N" pairs tested above, giving only indices 0 to 5 plus the optional and closing
            // rows.
            if (Data.allowed_medgrocer.contentEquals("Y")){
                //MedGrocer
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }

            //Chat Facility
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));

            // Logout
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }
        
        // Recycle the typed array
        navMenuIcons.recycle();
    	// The adapter takes the finished list once; rows added to navDrawerItems later would need
    	// the adapter to be notified.
    	draweradapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(draweradapter);

		// Both open and close callbacks call invalidateOptionsMenu, which makes the framework call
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

			public void onDrawerSlide(View drawerView, float openOffset) {
				super.onDrawerSlide(drawerView, openOffset);
			}
		};
		// Without this registration the toggle's open, close and slide callbacks would never run.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

    	btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
		btn_sliding_menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The menu icon shares openCloseDrawer with the drawer rows, so it both opens and
				// closes the drawer.
				openCloseDrawer();
			}
		});

		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
					System.out.println(draweradapter.getItem(pos).getTitle()+"=====eto ang sagot");
				// Switching on the String title means each case must match a title in
				// nav_drawer_items exactly. A title with no matching case does nothing, and the
				// "MindCare" case runs only if some row carries that exact title.
				switch (draweradapter.getItem(pos).getTitle()) {
				case "My Account":
					openCloseDrawer();
					Intent accountIntent = new Intent(PaymentOrderDetails.this, MyAccount.class);				
					startActivity(accountIntent);
					break;
					
				case "Notifications":
					openCloseDrawer();
					showUnderMaintenance();
					break;
					
				case "Member Feedback":
					openCloseDrawer();
					Intent feedbackIntent = new Intent(PaymentOrderDetails.this, MemberFeedback.class);				
					startActivity(feedbackIntent);
					break;
					
				// Unlike the other rows, this one leaves the drawer open while the popup shows;
				// the drawer closes only once a popup item is picked.
				case "My Cart":
					PopupMenu popup;
			    	// The popup is anchored to the tapped row's view; any item whose title is not
			    	// "My Plans" opens the wishlist.
			    	popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
			        MenuInflater inflater = popup.getMenuInflater();
			        inflater.inflate(R.menu.popup_menu, popup.getMenu());
			        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {			   
			            @Override
			            public boolean onMenuItemClick(MenuItem item) {
			                if(item.getTitle().toString().contentEquals("My Plans")){
			                	openCloseDrawer();
			                	Intent plansIntent = new Intent(PaymentOrderDetails.this, MarketPlaceMyPlans.class);
			                	plansIntent.putExtra("tab", "Complete");
								startActivity(plansIntent);
			                }else{
			                	openCloseDrawer();
			                	Intent wishlistIntent = new Intent(PaymentOrderDetails.this, MarketPlaceWishlist.class);
								startActivity(wishlistIntent);			                	
			                }
			                return true;
			            }
			        });
			        popup.show();
					break;
					
				case "My Tools":
					openCloseDrawer();
					Intent toolsIntent = new Intent(PaymentOrderDetails.this, MyTools.class);				
					startActivity(toolsIntent);
					break;				

				case "Account Settings":
					openCloseDrawer();
					Intent settingsIntent = new Intent(PaymentOrderDetails.this, AccountSettings.class);				
					startActivity(settingsIntent);
					break;						
					
				case "Dental Partners":
					openCloseDrawer();
					Intent dentalIntent = new Intent(PaymentOrderDetails.this, SearchDental.class);				
					startActivity(dentalIntent);
					break;
					
				// The drawer closes first and the dialog then stays open until dismissed, since
				// touches outside it are ignored.
				case "Reimbursement":
					openCloseDrawer();

					final Dialog dialog = new Dialog(PaymentOrderDetails.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.reimbursement_layout);
					dialog.setCanceledOnTouchOutside(false);

					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
					btnReqReimbursement.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PaymentOrderDetails.this, RequestReimbursement.class);
							// Starts the request screen without dismissing the reimbursement
							// dialog, so the dialog is still there when the user returns.
							startActivity(intent);
						}
					});

					Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
					btnReimbursementHistory.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// This inner dialog shadows the outer variable of the same name and is
							// shown on top of the still-open reimbursement dialog.
							final Dialog dialog = new Dialog(PaymentOrderDetails.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dialog_reimbursement_history);

							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							
							// The field is assigned before the task starts, so the task's
							// onPostExecute writes into this dialog's WebView.
							webTest = (WebView) dialog.findViewById(R.id.webTest);
							new getMemberReimbursementHTML().execute();
							
							dialog.show();
						}
					});

					dialog.show();
					
					break;
					
				case "Log-Out":
					openCloseDrawer();
					// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginScreen
					// in the task, and finish() removes this screen in every case.
					Intent logoutIntent = new Intent(PaymentOrderDetails.this, LoginScreen.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP
							);				
					startActivity(logoutIntent);
					finish();
					break;


				case "MindCare":
					openCloseDrawer();
					Intent x = new Intent(PaymentOrderDetails.this, MyGolana.class);

			     	// The last three cases use the same pattern: clear activities above the target
			     	// if it already exists, start it, then finish this screen.
			     	x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(x);
					finish();
					break;
				case "MedGrocer":
					openCloseDrawer();
					 Intent xx = new Intent(PaymentOrderDetails.this, MedGrocer.class);
					xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(xx);
					finish();
					break;
				case "Chat Facility":
					openCloseDrawer();
					Intent xxx = new Intent(PaymentOrderDetails.this, ChatFacility.class);

					xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(xxx);
					finish();
					break;

				}
					
			}

			
		});
    }
    
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer, and only leaves the screen when the drawer is already
		// closed.
		if(mDrawerLayout.isDrawerOpen(left_drawer))
			mDrawerLayout.closeDrawer(left_drawer);
		else
			super.onBackPressed();
	}
	
	public void openCloseDrawer(){
		// Used by the menu icon and by nearly every drawer row, so any row that starts a screen
		// also closes the drawer.
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			// Each opening refreshes the photo from Data.bitmap; with none, the sex-based default
			// icon set in onCreate stays.
			if (Data.bitmap != null) imagePhoto.setImageBitmap(Data.bitmap);
			mDrawerLayout.openDrawer(left_drawer);
		}
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Inflates R.menu.main and then defers to the base class for the return value.
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Let the drawer toggle handle the Home/Up button first.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	/* Called whenever we call invalidateOptionsMenu() */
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
	 * Reached from the "Notifications" row; the dialog can be closed with the back button or its
	 * OK button.
	 */
	public void showUnderMaintenance() {
		final Dialog dialog = new Dialog(PaymentOrderDetails.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_zero_message);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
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
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so the blocking progress dialog is shown before the request starts and closed after it ends.
	 */
	public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute and non-cancelable, so the user cannot dismiss it while the
		 * request runs.
		 */
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(PaymentOrderDetails.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert, ServiceHandler1.GET);

			// Logs the raw response, which may be null when the service call returns nothing.
			Log.d("Response: ", "> " + jsonStr);
			// Stays null when there is no response, when the body is not valid JSON, or when
			// either expected key is missing, since getJSONObject and getString throw
			// JSONException for a missing key.
			String reimbursementHTML = null;
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// Expects a body shaped like
					// {"MemberReimbursementHTMLResult":{"ReimbursmentHTML":"..."}}, with the key
					// spelled exactly as written.
					JSONObject object = jsonObj.getJSONObject("MemberReimbursementHTMLResult");
					
					reimbursementHTML = object.getString("ReimbursmentHTML");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}

			return reimbursementHTML;
		}

		@Override
		protected void onPostExecute(String html) {
			// Dismisses only while the dialog is showing and the activity is not destroyed, so the
			// activity's window is not touched after it has gone.
			if (pDialog.isShowing() && !isDestroyed())
				pDialog.dismiss();
			
			System.out.println(html+"=====html content");
			// A null result shows a toast, and the WebView load below still runs afterwards.
			if (html == null)
				Toast.makeText(PaymentOrderDetails.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			// A null base URL leaves relative links in the HTML with nothing to resolve against,
			// so only absolute URLs in the markup can load.
			webTest.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

		}
	}


    
}
