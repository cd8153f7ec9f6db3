/*
 * Displays the marketplace cart, turns it into a saved order, and hosts the app's side-drawer
 * navigation. onCreate wires the header views, builds the drawer entries from the Data flags, then
 * starts GetShoppingCart. That task fetches the checkout details for Data.CART_SESSION into the
 * cartDetails and subTotal fields and fills the list, or moves to Dashboard when the cart is
 * empty. Confirming an order opens a dialog whose submit button runs SaveOrder, which reads those
 * same fields, so it depends on GetShoppingCart having finished. The drawer's Reimbursement entry
 * can start getMemberReimbursementHTML, which loads a server-supplied HTML page into the webTest
 * field.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.ServiceHandlerOld;
import com.app.heyphildigimed.adapter.MarketPlaceCartAdapter;
import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.model.CartDetails;
import com.app.heyphildigimed.model.NavDrawerItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlaceShoppingCart extends Activity{
	
	/**
	 * Icon array that lines up by index with navMenuTitles. It is recycled as soon as the drawer
	 * items are built, so it must not be read after that point in onCreate.
	 */
	TypedArray navMenuIcons;

    DrawerLayout mDrawerLayout;
    TextView txtDisplayName;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
     
    NavDrawerListAdapter draweradapter;
    
    // slide menu items
    String[] navMenuTitles;    
    /**
     * Which entries this list holds depends on the Data flags. The click handler therefore matches
     * on titles, not positions, because a given position can hold different entries.
     */
    ArrayList<NavDrawerItem> navDrawerItems;
    
    LinearLayout left_drawer;
    Animation right2left, left2right;
    ImageView btn_sliding_menu;
    
    ImageView imgCart;
    ListView listCart;
    TextView txtTotal;
    Button btnConfirmOrders;
    Button btnContinueShopping;
    MarketPlaceCartAdapter cartAdapter;
    /**
     * Replaced with a fresh list on each GetShoppingCart run, on the background thread. The same
     * list object goes to the cart adapter and, after a successful SaveOrder, to
     * Data.CART_DETAILS.
     */
    ArrayList<CartDetails>cartDetails;
    /**
     * Read from TotalDetails.sub_total. It is shown in txtTotal and sent to the payment screen
     * with ".00" appended. It stays 0 until a response parses.
     */
    int subTotal;
    /**
     * Parsed from the same TotalDetails object as subTotal.
     */
    String philcareAdminFee;
    int grandTotal;
    ImageView imagePhoto;
    
    ImageView imgViewCard;
    /**
     * Holds an empty string when Data.mi is null, so the literal text "null" never appears in the
     * display name.
     */
    String middleInitial;
    Button btnBack;
    
    /**
     * Points at the WebView of the most recently opened reimbursement history dialog.
     * getMemberReimbursementHTML writes into whichever view is assigned here when it finishes.
     */
    WebView webTest;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart);
        
        // Cleared on every creation and set again only when SaveOrder succeeds, so an earlier
        // order's items are never handed to the payment screen.
        Data.CART_DETAILS = null;
        listCart = (ListView)findViewById(R.id.listCart);
        
        txtTotal = (TextView)findViewById(R.id.txtTotal);
       
        btnConfirmOrders = (Button)findViewById(R.id.btnConfirmOrders);
        // Orders are saved only through the confirmation dialog; this button never calls SaveOrder
        // directly.
        btnConfirmOrders.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirmPayment();
			}
		});
        
        btnContinueShopping = (Button)findViewById(R.id.btnContinueShopping);
        btnContinueShopping.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts Dashboard without finishing this activity, so the cart stays on the back
				// stack.
				Intent intent = new Intent(MarketPlaceShoppingCart.this, Dashboard.class);
				startActivity(intent);
				
			}
		});
        
        imgCart = (ImageView)findViewById(R.id.imgCart);
        imgCart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts a new instance of this same activity, which reruns onCreate and fetches
				// the cart again.
				Intent intent = new Intent(MarketPlaceShoppingCart.this, MarketPlaceShoppingCart.class);
				startActivity(intent);
				
			}
		});
        
        imagePhoto = (ImageView)findViewById(R.id.imagePhoto);
        // A non-null Data.bitmap always wins. A stock icon is used only when there is no bitmap
        // and the sex value matches "FEMALE" or "MALE" exactly, case included. When Data.sex is
        // null, the layout's default image is kept.
        if(Data.sex != null){
        	if(Data.bitmap == null && Data.sex.equals("FEMALE")){
    	        imagePhoto.setImageResource(R.drawable.femele_icon);
            	   
    		}else if(Data.bitmap == null && Data.sex.equals("MALE")){
    			imagePhoto.setImageResource(R.drawable.male_icon);
    		}else{
    			imagePhoto.setImageBitmap(Data.bitmap);
    		}	   
        }

        imgViewCard = (ImageView)findViewById(R.id.imgViewCard);
        imgViewCard.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only the exact value "Y" opens the card screen, with IS_DEPENDENT set to false.
				// Any other value shows the access-failed dialog, which its Okay button dismisses.
				if(Data.allowed_digicard.contentEquals("Y")){
					Data.IS_DEPENDENT = false;
					Intent intent = new Intent(MarketPlaceShoppingCart.this,HeyPhilCard.class);
					startActivity(intent);
				}else{
					
					final Dialog dialog = new Dialog(MarketPlaceShoppingCart.this);
				    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    dialog.setContentView(R.layout.dialog_loa_access_failed);
				    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				    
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
        
        txtDisplayName = (TextView)findViewById(R.id.txtDisplayName);
       
        if(Data.mi == null){
        	middleInitial = "";
        }else{
        	middleInitial = Data.mi;
        }
        System.out.println(middleInitial + "===middle");
        // Without a middle initial there is a double space, for example "Ana  Cruz".
        txtDisplayName.setText(Data.first_name + " " + middleInitial + " " + Data.last_name);
        
        left_drawer = (LinearLayout)findViewById(R.id.left_drawer);
        right2left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right2left);
        left2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left2right);
        
      //sidemenu here
        
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // nav drawer icons from resources
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerList = (ListView) findViewById(R.id.lvOptions);

        // Four branches choose the entries. Title 6 is added only when show_dental is "Y", and
        // title 7 only when allowed_reimburse is "Y". Titles 0 to 5, 11 and 12 are always added,
        // and title 10 only when allowed_medgrocer is "Y". Titles 8 and 9 are never used. The
        // final else catches every other combination, including values that are neither "Y" nor
        // "N". Example: show_dental "N", allowed_reimburse "N", allowed_medgrocer "Y" gives titles
        // 0–5, 10, 11 and 12, nine entries in all.
        navDrawerItems = new ArrayList<NavDrawerItem>();
        //navdraweritem here
        		
        		if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){
        			  // The first two entries, and title 11, use the five-argument constructor;
        			  // the rest use the two-argument one.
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
              		  // Title 11 passes Data.CHAT_FACILITY_ENABLED as its last argument, where
              		  // titles 0 and 1 pass false.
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

        // Recycle the typed array
        navMenuIcons.recycle();
        // The adapter is built on the application context, not the activity.
        draweradapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(draweradapter);

        // Opening or closing the drawer calls invalidateOptionsMenu, which leads to
        // onPrepareOptionsMenu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.rating1, R.string.drawer_open, R.string.drawer_close){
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

        btn_sliding_menu = (ImageView)findViewById(R.id.imgMenu);
        btn_sliding_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {				
				openCloseDrawer();				
			}        	
        });
        
        // Matching is by exact title text from the string resources. A title with no case, or text
        // that changes in the resources, makes a tap do nothing, and the drawer stays open.
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, int pos,
					long id) {
				System.out.println(draweradapter.getItem(pos).getTitle() + "=====eto ang sagot");
				 switch(draweradapter.getItem(pos).getTitle()){
					 case "My Tools": 
						   openCloseDrawer(); 
						   Intent intent5 = new Intent(MarketPlaceShoppingCart.this,MyTools.class);
						   startActivity(intent5);
						   break; 
					 case "Member Feedback": 
						   openCloseDrawer(); 
						   Intent intent6 = new Intent(MarketPlaceShoppingCart.this,MemberFeedback.class);
						   startActivity(intent6);
						   break;
					 case "Reimbursement": 
						  openCloseDrawer(); 
						  
						  // This dialog cannot be dismissed by tapping outside it, and neither of
						  // its buttons dismisses it. Back is the only way to close it.
						  final Dialog dialog3 = new Dialog(MarketPlaceShoppingCart.this);
						  dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
						  dialog3.setContentView(R.layout.reimbursement_layout);
						  dialog3.setCanceledOnTouchOutside(false);
						  dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						  
						  Button btnReqReimbursement = (Button)dialog3.findViewById(R.id.btnReqReimbursement);
						  btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MarketPlaceShoppingCart.this,RequestReimbursement.class);
								startActivity(intent);
							}
						 });
						  
						  Button btnReimbursementHistory = (Button)dialog3.findViewById(R.id.btnReimbursementHistory);
						  btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							          Dialog dialog = new Dialog(MarketPlaceShoppingCart.this);
								      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								      dialog.setContentView(R.layout.dialog_reimbursement_history);
								      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
								      
								      webTest = (WebView)dialog.findViewById(R.id.webTest);
								      // webTest was assigned on the line above, so the task loads
								      // into this dialog's WebView. The dialog is shown at once,
								      // and its content arrives when the task finishes.
								      new getMemberReimbursementHTML().execute();
								     
								      
								      dialog.show();
									
							}
						});
						  dialog3.show();  
					  
						   break; 
					 case "Dental Partners":
						      openCloseDrawer();
							  Intent intent7 = new Intent(MarketPlaceShoppingCart.this,SearchDental.class);
							  startActivity(intent7);
							  break; 
				     case "Account Settings": 
				    	       openCloseDrawer(); 
				    	       Intent intent2 = new Intent(MarketPlaceShoppingCart.this,AccountSettings.class);
		        		       startActivity(intent2);
				    	       break; 
				     case "My Cart":
					      // Unlike the other entries, this one leaves the drawer open until a
					      // popup item is picked. The popup is anchored to the tapped row.
					      PopupMenu popup = new PopupMenu(getApplicationContext(), view,Gravity.RIGHT);
						  popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
						  popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						 
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									
								  // Any popup item other than "My Plans" opens the wishlist.
								  if(item.getTitle().toString().contentEquals("My Plans")){
									  openCloseDrawer();
									  Intent intent = new Intent(MarketPlaceShoppingCart.this,MarketPlaceMyPlans.class);
									  // The receiving screen gets the tab name "Complete" through
									  // the "tab" extra.
									  intent.putExtra("tab", "Complete");
									  startActivity(intent);
								  }else{
									  openCloseDrawer(); 
									  Intent intent = new Intent(MarketPlaceShoppingCart.this,MarketPlaceWishlist.class);
									  startActivity(intent);
								  }
									
									return true;
								}
							});
							
							popup.show();
						  
						break;
				      case "My Account":
				    	  openCloseDrawer();
				    	  Intent intent = new Intent(MarketPlaceShoppingCart.this,MyAccount.class);
				    	  startActivity(intent);
				    	  break;
				      case "Notifications":
				    	  openCloseDrawer();
				    	  // Shows a dialog and no new screen.
				    	  showUnderMaintenance();
				    	  break;     
				      case "MindCare":
				    	  openCloseDrawer();
				    	  Intent intent8 = new Intent(MarketPlaceShoppingCart.this,MyGolana.class);
				    	  // MindCare, MedGrocer, Log-Out and Chat Facility all start with
				    	  // FLAG_ACTIVITY_CLEAR_TOP and then finish this activity. The other
				    	  // entries leave it on the back stack.
				    	  intent8.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						  startActivity(intent8);
						  finish();
				    	  break;
				      case "MedGrocer":
				    	  openCloseDrawer();
				    	  Intent intent9 = new Intent(MarketPlaceShoppingCart.this,MedGrocer.class);
				    	  intent9.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						  startActivity(intent9);
						  finish();
				    	  break;
				      case "Log-Out":
				    	  openCloseDrawer();
				    	  Intent intent1 = new Intent(MarketPlaceShoppingCart.this,LoginScreen.class);
		        		  intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        		  startActivity(intent1);
		        		  finish();
				    	  break;
				      case "Chat Facility":
				    	  openCloseDrawer();
				    	  Intent intent0 = new Intent(MarketPlaceShoppingCart.this,ChatFacility.class);
		        		  intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        		  startActivity(intent0);
		        		  finish();
				    	  break;
			        }
				
			}
		});
       
        new GetShoppingCart().execute();
    }
    
    @Override 
    public void onBackPressed() {  
		// Back closes an open drawer first and leaves the activity only when the drawer is already
		// closed.
		if(mDrawerLayout.isDrawerOpen(left_drawer)){
			mDrawerLayout.closeDrawer(left_drawer);
		}else{
			super.onBackPressed(); 
		}
    	
    } 
    
    /**
     * Toggles the drawer. Before opening, it re-applies Data.bitmap so a photo set while this
     * screen was already open still appears.
     */
    public void openCloseDrawer(){
		if(mDrawerLayout.isDrawerOpen(left_drawer)){
			mDrawerLayout.closeDrawer(left_drawer);
		}else{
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
        // Pass the event to ActionBarDrawerToggle, if it returns  
        // true, then it has handled the app icon touch event  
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
        // Brings the toggle indicator in line with the drawer's restored open or closed state.
        super.onPostCreate(savedInstanceState);  
        // Sync the toggle state after onRestoreInstanceState has occurred.  
        mDrawerToggle.syncState();  
    }
    

    /**
     * Cancelable dialog whose Okay button only dismisses it.
     */
    public void showUnderMaintenance(){
   	 final Dialog dialog = new Dialog(MarketPlaceShoppingCart.this);
	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 dialog.setContentView(R.layout.dialog_zero_message);
	 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	 dialog.setCancelable(true);
	 
	 Button btnOkay = (Button)dialog.findViewById(R.id.btnOkay);
	 btnOkay.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			
		}
	});
	 
	 dialog.show();
   }

    /**
     * Submit starts SaveOrder only while the checkbox is ticked; otherwise the tap does nothing.
     * The dialog is not dismissed on submit, so each further tap starts another SaveOrder.
     */
    public void showConfirmPayment(){
      	 final Dialog dialog = new Dialog(MarketPlaceShoppingCart.this);
   	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
   	     dialog.setContentView(R.layout.dialog_confirm_cartpayment);
   	     dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
   	     dialog.setCancelable(true);
   	     
   	     final CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.checkBox);
   	     Button btnSubmit = (Button)dialog.findViewById(R.id.btnSubmit);
   	     btnSubmit.setOnClickListener(new View.OnClickListener() {
   		
   		     @Override
   		     public void onClick(View v) {
   			   if(checkBox.isChecked()){
   				   
   				   // fall back to a default number when none is on record
   				   if(Data.mobile_number == null || Data.mobile_number.isEmpty()){
   					   // The value is written into Data.mobile_number itself, so any later read of
   					   // that field sees it as well.
   					   Data.mobile_number = "09000000000";
   				   }
   				   
   				   // Data.cert is sent as user_id. The full endpoint URL is passed as the task's
   				   // first argument and read in doInBackground as urls[0].
   				   new SaveOrder(Data.CART_SESSION,Data.cert,Data.Fname,Data.Lname,Data.email,Data.mobile_number,"android").execute(Data.MARKET_PLACE_LINK + "SaveOrder");
   			   }
   			   
   		  }
   	    });
   	     
     TextView txtTermsCondition = (TextView)dialog.findViewById(R.id.txtTermsCondition);
     txtTermsCondition.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			 Dialog dialog = new Dialog(MarketPlaceShoppingCart.this);
	   	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	     dialog.setContentView(R.layout.dialog_marketplace_terms_condition);
	   	     dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	   	     dialog.setCancelable(true);
	   	     
	   	    WebView webTerms = (WebView)dialog.findViewById(R.id.webTerms);
	   	    // The terms page is loaded from a file bundled in the app's assets, not from the
	   	    // network.
	   	    webTerms.loadUrl("file:///android_asset/product_terms_updated.html");
			
	   	    dialog.show();
			
		}
	});
   	     
   	     dialog.show();
     }
    
    
    /**
     * Fetches the checkout details on a background thread and fills cartDetails, subTotal,
     * philcareAdminFee and grandTotal. onPostExecute then shows the cart or falls back to
     * Dashboard.
     */
    public class GetShoppingCart extends AsyncTask<String,Void,ArrayList<CartDetails>>{
    	
    	ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(MarketPlaceShoppingCart.this);
			pDialog.setCancelable(false); 
		    pDialog.setMessage("Please wait...");
		    pDialog.show();
		}

		@Override
		protected ArrayList<CartDetails> doInBackground(String... args) {
			
			// The field is replaced here on the background thread. SaveOrder later reads whatever
			// list was assigned last.
			cartDetails = new ArrayList<>();
			
		    JSONArray jArray = new JSONArray();
		    JSONObject jsonobject = new JSONObject();
		    
		    ServiceHandler1 serviceHander = new ServiceHandler1();
		    System.out.println("=======url" + Data.MARKET_PLACE_LINK + "GetCheckoutDetails?cart_session="+Data.CART_SESSION);
		    // The cart session is appended to the query string as is, with no encoding.
		    String jsonStr = serviceHander.makeServiceCall(Data.MARKET_PLACE_LINK + "GetCheckoutDetails?cart_session="+Data.CART_SESSION, ServiceHandler1.GET);
		    
		    if(jsonStr != null){
		    	try{
		    		
		    		JSONObject jObject = new JSONObject(jsonStr);
					JSONObject results = jObject.getJSONObject("GetCheckoutDetails");
					
					jArray = results.getJSONArray("ProductDetails");
					// getString and getInt throw JSONException on a missing key, which ends the
					// loop. Items added before the failure stay in the list and the totals are not
					// read. Example: if the third product lacks "total", the list holds two items
					// and subTotal keeps its previous value, 0 on the first run.
					for(int i = 0; i < jArray.length(); i++){
						JSONObject jobj = jArray.getJSONObject(i);
						String name = jobj.getString("name");
					    String image = jobj.getString("image");
					    int product_id = jobj.getInt("product_id");
					    String model = jobj.getString("model");
					    String price = jobj.getString("price");
					    int quantity = jobj.getInt("quantity");
					    int total = jobj.getInt("total");
					    
					    cartDetails.add(new CartDetails(name,image,product_id,model,price,quantity,total));
					}
					
					
					// Totals are read only after every product parses, so any product failure
					// leaves them unchanged.
					jsonobject = results.getJSONObject("TotalDetails");
					subTotal = jsonobject.getInt("sub_total");
					philcareAdminFee = jsonobject.getString("philcare_admin_fee");
					grandTotal = jsonobject.getInt("grand_total");
		    	}catch (JSONException e) {
					e.printStackTrace();
				}
		    	
		    }else{
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}
		    
			// Always returns a list, never null. It is empty when there was no reply or the reply
			// failed before the first product.
			return cartDetails;
		}
		
		@Override
		protected void onPostExecute(ArrayList<CartDetails> result) {
			// The activity may already be destroyed by the time the task finishes, so the dismiss
			// is skipped in that case.
			if (pDialog.isShowing() && !isDestroyed()) pDialog.dismiss();
			
			System.out.println(result.size() + "====cart" + subTotal);
			
			// A non-empty list is shown with the sub-total, for example 1500 shown as "P1500.00".
			// An empty list, caused by an empty cart or a failed request, starts Dashboard without
			// finishing this activity.
			if(result.size() > 0){
				cartAdapter = new MarketPlaceCartAdapter(MarketPlaceShoppingCart.this,result);
				listCart.setAdapter(cartAdapter);
				txtTotal.setText("P" + subTotal + ".00");
			}else{
    			Intent intent = new Intent(MarketPlaceShoppingCart.this, Dashboard.class);
    			startActivity(intent);
    		}
	 }


   }
    
    /**
     * Posts the order as JSON. On a SuccessFlag of 1 it opens the payment screen with the order
     * id, amount and contact details.
     */
    public class SaveOrder extends AsyncTask<String,Void,Void>{
      	
      	
      	ProgressDialog pDialog;
      	private String cartSession;
      	private String userId;
      	private String firstName;
      	private String lastName;
      	private String email;
      	private String telephone;
      	private String platform;
      	/**
      	 * Both stay 0 unless a response parses, and onPostExecute relies on that default.
      	 */
      	int orderId;
      	int successFlag;
      	
      	/**
      	 * The values are captured when submit is tapped, so later changes to the Data fields do
      	 * not affect this task.
      	 */
      	public SaveOrder(String cartSession,String userId,String firstName,String lastName,String email,String telephone,String platform){
      		this.cartSession = cartSession;
      		this.userId = userId;
      		this.firstName = firstName;
      		this.lastName = lastName;
      		this.email = email;
      		this.telephone = telephone;
      		this.platform = platform;
      	}

  		@Override
  		protected void onPreExecute() {
  			pDialog = new ProgressDialog(MarketPlaceShoppingCart.this);
  			pDialog.setCancelable(false); 
  		    pDialog.setMessage("Please wait...");
  		    pDialog.show();
  		}

  		@Override
  		protected Void doInBackground(String... urls) {
  			
  			// Builds the request body under the keys the server reads. A null value passed to put
  			// removes that key instead of storing it.
  			JSONObject json = new JSONObject();
  		    try {
  		        json.put("cart_session", cartSession);
  		        json.put("user_id", userId);
  		        json.put("firstname", firstName);
  		        json.put("lastname", lastName);
  		        json.put("email", email);
  		        json.put("telephone", telephone);
  		        json.put("platform", platform);
  		       

  		        ServiceHandlerOld sh = new ServiceHandlerOld();
  		        
  		        // Constructing this entity can throw UnsupportedEncodingException, which is caught
  		        // below.
  		        StringEntity se = new StringEntity(json.toString());
  		        se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
  		        // Both are null; this call supplies no extra key and value.
  		        String keys = null;
  		        String values = null;
  		       
  		        // Making a request to url and getting response
  		        String jsonStr = sh.makeServiceCall(urls[0],ServiceHandlerOld.POST,se,keys ,values);
  		        System.out.println(jsonStr + "====raw data");
  		        
  		        // Only JSONException and UnsupportedEncodingException are caught, so no reply is
  		        // turned into a JSONException.
  		        if (jsonStr == null) throw new JSONException("No reply");
  		        JSONObject jObject = new JSONObject(jsonStr);
  				// The reply must hold a SaveOrderResult object with SuccessFlag and order_id.
  				JSONObject results = jObject.getJSONObject("SaveOrderResult");
  				successFlag = results.getInt("SuccessFlag");
  				orderId = results.getInt("order_id");
  				

  		    } catch (JSONException e) {
  		        e.printStackTrace();
  		    } catch (UnsupportedEncodingException e) {
  		        e.printStackTrace();
  		    }
  		    
  			return null;
  		}
  		
  		@Override
  		protected void onPostExecute(Void result) {
          if (pDialog.isShowing() && !isDestroyed()) pDialog.dismiss();
  		  
  		  // successFlag starts at 0 and is set only after the response parses, so a JSON error, a
  		  // missing key or a flag other than 1 ends the task with a server error toast.
  		  if(successFlag == 1){
        	// The cart list from the last GetShoppingCart run is published through the static
        	// field before the next screen starts.
        	Data.CART_DETAILS = cartDetails;
  			Intent intent = new Intent(MarketPlaceShoppingCart.this,MarketPlaceCartWeb.class);
  			System.out.println("=====" + orderId);
  			System.out.println("=====" + subTotal);
  			System.out.println("=====" + firstName);
  			System.out.println("=====" + lastName);
  			System.out.println("=====" + email);
  			System.out.println("=====" + telephone);
  			intent.putExtra("orderId", orderId);
  			// The amount is subTotal with ".00" appended, for example 1500 becomes "1500.00".
  			intent.putExtra("Amount", subTotal + ".00");
  			intent.putExtra("FirstName", firstName);
  			intent.putExtra("LastName", lastName);
  			intent.putExtra("Email", email);
  			intent.putExtra("ContactNo", telephone);
  			startActivity(intent);
  		  } else {
  			Toast.makeText(MarketPlaceShoppingCart.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
  		  }
      }
    }
    
/**
 * Fetches the member's reimbursement history HTML for Data.cert and loads it into webTest.
 */
public class getMemberReimbursementHTML extends AsyncTask<String, Void,String>{
    	
    	ProgressDialog pDialog;
    	
    	@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(MarketPlaceShoppingCart.this);
			pDialog.setCancelable(false); 
		    pDialog.setMessage("Please wait...");
		    pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
	       String memberReimbursementHTML = null;		
		   JSONObject jObject;
		    
	    		ServiceHandler1 serviceHander = new ServiceHandler1();
	    		// The certificate number is appended to the query string as is.
	    		String jsonStr = serviceHander.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo="+Data.cert,ServiceHandler1.GET);   		
	    		
	    		Log.d("Response: ", "> " + jsonStr);
	    		
	    		if (jsonStr != null) {
		    	  try  {
		    			jObject = new JSONObject(jsonStr);				
		    			JSONObject queueResults = jObject.getJSONObject("MemberReimbursementHTMLResult");		    			
			    		memberReimbursementHTML = queueResults.getString("ReimbursmentHTML");
			    			
		    	   }catch (JSONException e) {e.printStackTrace();}		    		
		    	}else {
					Log.e("ServiceHandler1", "Couldn't get any data from the url");					
				}
	    		
	    	
			// Null when there was no reply or the reply failed to parse.
			return memberReimbursementHTML;
		}
		
		@Override
		protected void onPostExecute(String reimburseHTML) {
			if (pDialog.isShowing() && !isDestroyed()) pDialog.dismiss();
			
			System.out.println(reimburseHTML + "=====html content");
				   
			// A null result shows the error toast; the WebView load below runs in both cases.
			if (reimburseHTML == null)
				Toast.makeText(MarketPlaceShoppingCart.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			// With no base URL, relative links in the HTML have nothing to resolve against. The
			// content is treated as UTF-8 text/html.
			webTest.loadDataWithBaseURL(null, reimburseHTML, "text/html", "utf-8", null);
		}		
		
	
}

}
