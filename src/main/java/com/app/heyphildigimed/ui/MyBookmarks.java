/*
 * Shows the signed-in member's name and a navigation drawer whose rows depend on the global Data
 * flags show_dental and allowed_reimburse, and routes taps to other screens. onCreate builds the
 * drawer list from parallel title and icon arrays. The item click handler then maps list positions
 * back to screens by repeating the same flag checks, so the list-building branches and the switch
 * cases must be changed together. The card icon opens the card screen or an access-failed dialog,
 * depending on allowed_digicard. Reimbursement history is fetched by the inner AsyncTask, which
 * writes the returned HTML into whichever WebView the shared webTest field holds when it finishes.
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

public class MyBookmarks extends Activity{
	ImageView imgViewCard;
    TextView txtDisplayName; 
    String middleInitial;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    LinearLayout left_drawer;
    /**
     * Titles are read by fixed indexes 0 to 9 and must line up one-to-one with the icon array
     * loaded from nav_drawer_icons.
     */
    String navMenuTitles[];
    TypedArray navMenuIcons;
    ArrayList<NavDrawerItem> navDrawerItems;
    NavDrawerListAdapter draweradapter;
    Animation left2right, right2left;
    ListView mDrawerList;
    ImageView btn_sliding_menu;
    /**
     * Reassigned each time a reimbursement history dialog opens, and read later by
     * getMemberReimbursementHTML.onPostExecute, so it always points at the most recently opened
     * history dialog.
     */
    WebView webTest;
    Button btnBack;
	
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bookmarks);
        
        // Delegating to onBackPressed means this button first closes an open drawer, and only on a
        // second tap leaves for the dashboard.
        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener(){
        	public void onClick(View arg0){
        		onBackPressed();
        	}
        });
        
        imgViewCard = (ImageView)findViewById(R.id.imgViewCard);
        imgViewCard.setOnClickListener(new OnClickListener(){
        	public void onClick(View v){
          		// Only the exact string "Y" opens the card; "N" or any other value shows the
          		// access-failed dialog. IS_DEPENDENT is set to false before the card screen
          		// starts, so that screen reads it as false.
          		if(Data.allowed_digicard.contentEquals("Y")){
          			  Data.IS_DEPENDENT = false;
                	  Intent intent = new Intent(MyBookmarks.this, HeyPhilCard.class);
                	  startActivity(intent);
          		}else{
          			//open dialog
                	  final Dialog dialog = new Dialog(MyBookmarks.this);
                      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                      dialog.setContentView(R.layout.dialog_loa_access_failed);
                      // The transparent window background lets the dialog layout's own shape show
                      // instead of the default dialog frame.
                      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
                      Button btnOkay = (Button)dialog.findViewById(R.id.btnOkay);
                      btnOkay.setOnClickListener(new OnClickListener(){
                      	  public void onClick(View v){
                      		  dialog.dismiss();
                      	  }
                      });
                      dialog.show();
          		}
          	}
        });
        
        txtDisplayName = (TextView)findViewById(R.id.txtDisplayName);
		// A missing middle initial becomes an empty string so the label never reads "null"; for
		// example, first "Lee", mi null, last "Tan" gives "Lee  Tan", with two spaces.
		if(Data.mi==null){
       	  middleInitial ="";
        }else{
       	  middleInitial = Data.mi;
        }
        
        System.out.println(middleInitial+"===middle");
        
        txtDisplayName.setText(Data.first_name+" "+middleInitial+" "+Data.last_name);
		
       /*------------------Sliding Menu-----------------------
        */
       left_drawer = (LinearLayout)findViewById(R.id.left_drawer);
 	   right2left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right2left);
 	   left2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left2right);
 	  
 	   // Titles and icons are paired by index, so title n is always shown with icon n.
 	   navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items); // load titles from strings.xml
       navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
 	   
       mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
       mDrawerList = (ListView)findViewById(R.id.lvOptions);
       
        navDrawerItems = new ArrayList<NavDrawerItem>();
        
        // Titles 3 and 8 are never added, and the dental (6) and reimbursement (7) rows appear
        // only when their flag is exactly "Y". Resulting positions: Y/Y gives 8 rows (dental at 5,
        // reimbursements at 6, logout at 7); Y/N gives 7 rows (dental 5, logout 6); N/Y gives 7
        // rows (reimbursements 5, logout 6); any other pair gives 6 rows with logout at 5.
        if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){
            // my account
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1),true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1),true,"",false));
            // feedback
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            //my tools
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            // account settings
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            // dental
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
            // reimbursements
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
            // logout
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
        }else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")){
            // my account
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1),true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1),true,"",false));
            // feedback
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            //my tools
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            // account settings
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            // dental
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
            // logout
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
        }else if(Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")){
            // my account
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1),true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1),true,"",false));
            // feedback
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            //my tools
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            // account settings
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            // reimbursements
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
            // logout
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
        }else{
            // my account
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1),true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1),true,"",false));
            // feedback
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            //my tools
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            // account settings
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            // logout
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
        }
        
        // Recycle the typed array
        navMenuIcons.recycle();
        
        // Every getResourceId call ran before the TypedArray was recycled, and the items already
        // hold plain resource ids, so the adapter does not need the recycled array.
        draweradapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(draweradapter);
       	    
        // Opening or closing the drawer invalidates the options menu, which makes the framework
        // call onPrepareOptionsMenu again; onDrawerSlide only passes through to the toggle's own
        // indicator animation.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.rating1, R.string.drawer_open, R.string.drawer_close){
       	     public void onDrawerClosed(View view) {
       	            
       	        invalidateOptionsMenu();
       	     } 
       	     public void onDrawerOpened(View drawerView){
       	        invalidateOptionsMenu();
       	     }
       	     
       	    public void onDrawerSlide(View drawerView, float slideOffset) {
       	    	super.onDrawerSlide(drawerView, slideOffset);
       	    }
       	        
       	    
       	 };
       	 // Registering the toggle as the drawer listener is what makes the open, close and slide
       	 // callbacks above fire.
       	 mDrawerLayout.setDrawerListener(mDrawerToggle);
       	 
       	 btn_sliding_menu = (ImageView)findViewById(R.id.imgMenu);
	      	  
        // The menu image toggles the drawer instead of opening it, so a second tap closes it.
        btn_sliding_menu.setOnClickListener(new OnClickListener(){
        	 public void onClick(View view){
		        	openCloseDrawer();
		       }
        });
         
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
               
            	// Cases 0 to 4 mean the same row in every list, because the first five rows are
            	// shared by all branches. Cases 5 to 7 re-check the flags to work out which row
            	// sits at that position in the list that was built.
            	switch(pos){
              		case 0:
              			openCloseDrawer();
              			Intent intent1 = new Intent(MyBookmarks.this, MyAccount.class);
              		    startActivity(intent1);
             		    break;
              		case 1:
            			openCloseDrawer();
            			// Position 1 only shows the under-maintenance dialog and starts no screen.
            			showUnderMaintenance();
   	    			    break;
              		case 2:
   	    			    openCloseDrawer();
  	    			    Intent intent = new Intent(MyBookmarks.this, MemberFeedback.class);
 	    			    startActivity(intent);
              			break;

              		case 3:
              			openCloseDrawer();
              		 	Intent mytools_intent = new Intent(MyBookmarks.this, MyTools.class);
  		    			startActivity(mytools_intent);
             			break;
              		   
              		case 4:
              			    openCloseDrawer();
              			    Intent accsettings_intent = new Intent(MyBookmarks.this, AccountSettings.class);
  		    			    startActivity(accsettings_intent);
              			    break;
              		case 5:
              				openCloseDrawer();

              			    // Position 5 is dental whenever show_dental is "Y". It is
              			    // reimbursements for N/Y, and logout for the six-row list built in the
              			    // final branch.
              			    if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){
              			    	Intent finddentalintent = new Intent(MyBookmarks.this, SearchDental.class);
  		    			        startActivity(finddentalintent);
              			    }else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")){
              			    	Intent finddentalintent = new Intent(MyBookmarks.this, SearchDental.class);
  		    			        startActivity(finddentalintent);
              			    }else if(Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")){
              			    	 //open dialog
          	      		      	 final Dialog dialog = new Dialog(MyBookmarks.this);
          	      		         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          	      		         dialog.setContentView(R.layout.reimbursement_layout);
          	      		         // Touches outside the dialog do not close it; the back key still
          	      		         // does.
          	      		         dialog.setCanceledOnTouchOutside(false);
          	      		         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          	      		         Button btnReqReimbursement = (Button)dialog.findViewById(R.id.btnReqReimbursement);
          	      		         btnReqReimbursement.setOnClickListener(new OnClickListener(){
          	      			         public void onClick(View v){
          	      			        	 // The request screen starts on top without dismissing
          	      			        	 // this dialog, so the dialog is still showing when the
          	      			        	 // user returns.
          	      			        	 Intent intent = new Intent(MyBookmarks.this, RequestReimbursement.class);
     	    	      			         startActivity(intent);
          	      			         }
          	      		         });
          	      		         Button btnReimbursementHistory = (Button)dialog.findViewById(R.id.btnReimbursementHistory);
          	      		         btnReimbursementHistory.setOnClickListener(new OnClickListener(){
          	      			         public void onClick(View v){
          	      			        	 // This inner dialog is separate from the reimbursement
          	      			        	 // menu dialog, which stays open behind it. webTest is
          	      			        	 // pointed at this dialog's WebView before the task starts
          	      			        	 // because onPostExecute loads into whatever webTest
          	      			        	 // refers to when it completes.
          	      			        	 final Dialog dialog = new Dialog(MyBookmarks.this);
	         	      		             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	         	      		             dialog.setContentView(R.layout.dialog_reimbursement_history);
	         	      		             dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	         	      		             webTest = (WebView)dialog.findViewById(R.id.webTest);
	         	      		             new getMemberReimbursementHTML().execute();
	         	      		             
	         	      		             dialog.show();
          	      			         }
          	      		         });
          	      		         dialog.show();
              			    }else{
              			    	//logout
                				openCloseDrawer();
	    				        Intent intent_login = new Intent(MyBookmarks.this, LoginScreen.class);
	    				        // With CLEAR_TOP, if a LoginScreen is already in the task, the
	    				        // activities above it are removed; finish then removes this screen
	    				        // as well.
	    				        intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				        startActivity(intent_login);
	    				        finish();
              			    }
              			    break;
              		case 6:
              			openCloseDrawer();

              			// Position 6 opens the reimbursement menu only in the Y/Y list. In the Y/N
              			// and N/Y lists it is the last row, logout.
              			if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){
              				 //open dialog
          	      		         final Dialog dialog = new Dialog(MyBookmarks.this);
          	      		         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          	      		         dialog.setContentView(R.layout.reimbursement_layout);
          	      		         dialog.setCanceledOnTouchOutside(false);
          	      		         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
           	      		         Button btnReqReimbursement = (Button)dialog.findViewById(R.id.btnReqReimbursement);
          	      		         btnReqReimbursement.setOnClickListener(new OnClickListener(){
          	      			         public void onClick(View v){
          	      			        	 Intent intent = new Intent(MyBookmarks.this, RequestReimbursement.class);
     	    	      			         startActivity(intent);
          	      			         }
          	      		         });
          	      		         Button btnReimbursementHistory = (Button)dialog.findViewById(R.id.btnReimbursementHistory);
          	      		         btnReimbursementHistory.setOnClickListener(new OnClickListener(){
          	      			         public void onClick(View v){
          	      			        	 final Dialog dialog = new Dialog(MyBookmarks.this);
	         	      		             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	         	      		             dialog.setContentView(R.layout.dialog_reimbursement_history);
	         	      		             dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	         	      		             webTest = (WebView)dialog.findViewById(R.id.webTest);
	         	      		             new getMemberReimbursementHTML().execute();

	         	      		             dialog.show();
          	      			         }
          	      		         });
          	      		         dialog.show();
              			}else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")){
              				openCloseDrawer();
	      				    Intent intent_login = new Intent(MyBookmarks.this, LoginScreen.class);
	      				    intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      				    startActivity(intent_login);
	      				    finish();
              			}else if(Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")){
              				openCloseDrawer();
	      				    Intent intent_login = new Intent(MyBookmarks.this, LoginScreen.class);
	      				    intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      				    startActivity(intent_login);
	      				    finish();
              			}else{
              				openCloseDrawer();
	      				    Intent intent_login = new Intent(MyBookmarks.this, LoginScreen.class);
	     				    intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     				    startActivity(intent_login);
	     				    finish();
              			}
              			
              			break;
              		// Only the Y/Y list has an eighth row, and it is logout.
              		case 7:
	      				openCloseDrawer();
		   			    Intent intent_login = new Intent(MyBookmarks.this, LoginScreen.class);
			   			intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			startActivity(intent_login);
			   			finish();
              			break;
              		}
            	 }
        });
   	    
   	}
    
	 /**
	  * Chooses open or close from the drawer's current state. The menu button uses it, and each
	  * drawer item calls it before acting so the drawer closes behind the new screen or dialog.
	  */
	 public void openCloseDrawer(){
		 if (mDrawerLayout.isDrawerOpen(left_drawer)) {
				mDrawerLayout.closeDrawer(left_drawer);
			} else {
				mDrawerLayout.openDrawer(left_drawer);
			}
	 }
	 
	 @Override
	public void onBackPressed(){
		 // Back first closes an open drawer. Otherwise it starts the dashboard and finishes, so
		 // this screen is not kept on the back stack.
		 if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			    mDrawerLayout.closeDrawer(left_drawer);
			}else{
				  Intent i = new Intent(MyBookmarks.this, Dashboard.class);
			      startActivity(i);
			      finish();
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
       	 // The toggle consumes taps on the home/drawer indicator and opens or closes the drawer;
       	 // every other item falls through to the default handling.
       	 if (mDrawerToggle.onOptionsItemSelected(item)) {
	            return true;
	     }
       	 switch(item.getItemId()){
       	 default:
       	 	break;
       	 }
       	   
       return super.onOptionsItemSelected(item);
    }

    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
       	  boolean drawerOpen = mDrawerLayout.isDrawerOpen(left_drawer);
       	  return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate and any state restore makes the drawer indicator match whether
        // the drawer is actually open.
        mDrawerToggle.syncState();
    }
    
    /**
     * Cancelable, so back or the Okay button dismisses it; it carries no result back to the
     * caller.
     */
    public void showUnderMaintenance(){
    	  //open dialog
    	  final Dialog dialog = new Dialog(this);
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog.setContentView(R.layout.dialog_zero_message);
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
          dialog.setCancelable(true);
          Button btnOkay = (Button)dialog.findViewById(R.id.btnOkay);
          btnOkay.setOnClickListener(new OnClickListener(){
          	  public void onClick(View v){
          		  dialog.dismiss();
          	  }
          });
          dialog.show();
    }
    
    /**
     * Shows a non-cancelable progress dialog, does a blocking GET off the main thread, then
     * dismisses the dialog and renders the returned HTML into webTest.
     */
    public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            pDialog = new ProgressDialog(MyBookmarks.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();

        }

        /**
         * The fkeys arguments are not read; the request URL is built only from Data.DEFAULT_LINK
         * and Data.cert. Returns null when no response arrives or the JSON lacks the expected
         * keys.
         */
        protected String doInBackground(String... fkeys) {
            // Creating service handler class instance
            String html = null;
            ServiceHandler1 sh = new ServiceHandler1();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK+"/Members.svc/MemberReimbursmentHTML/?CertNo="+Data.cert, ServiceHandler1.GET);

            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                 try {
                     JSONObject jsonObj = new JSONObject(jsonStr);
                     // Expects a body shaped like
                     // {"MemberReimbursementHTMLResult":{"ReimbursmentHTML":"..."}}. A missing
                     // object or key throws JSONException, which is caught, leaving html as null.
                     JSONObject result = jsonObj.getJSONObject("MemberReimbursementHTMLResult");
                     html = result.getString("ReimbursmentHTML");

                 } catch(JSONException e){
                     e.printStackTrace();
                 }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }

            return html;
        }

        protected void onPostExecute(String html){
            // Dismissing is skipped once the activity is destroyed, because its window is gone by
            // then.
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
             
                System.out.println(html+"=====html content");
            	// A null result shows the error toast; the load below runs in both cases.
            	if (html == null)
            		Toast.makeText(MyBookmarks.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
            	// With a null base URL the HTML string is rendered directly as UTF-8 text/html,
            	// with no page URL of its own.
            	webTest.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
              
        }
    }

}
