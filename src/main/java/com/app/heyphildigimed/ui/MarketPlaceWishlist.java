/*
 * Shows the signed-in user's marketplace wishlist, loaded from a web service, with a search box
 * that filters it, a side navigation drawer and links to other app screens. onCreate wires every
 * view, builds the drawer entries from static flags in Data, and finally starts GetWishlist.
 * GetWishlist's onPostExecute creates the WishlistAdapter that the list click handler and the
 * search watcher rely on, so those only have data after that task finishes. The
 * reimbursement-history path opens a dialog, stores its WebView in webTest, then runs
 * getMemberReimbursementHTML, whose onPostExecute loads the fetched HTML into that same field.
 * User identity, photo and feature flags all come from shared static fields in Data, read at the
 * time each handler runs.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.app.heyphildigimed.adapter.WishlistAdapter;
import com.app.heyphildigimed.model.NavDrawerItem;
import com.app.heyphildigimed.model.Wishlist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlaceWishlist extends Activity{

	ImageView btn_sliding_menu;
	
	DrawerLayout mDrawerLayout;
	
	LinearLayout left_drawer;
	
    ListView mDrawerList;
    String [] navMenuTitles;
    TypedArray navMenuIcons;
    
    ArrayList<NavDrawerItem> navDrawerItems;
    NavDrawerListAdapter draweradapter;

    ActionBarDrawerToggle mDrawerToggle;

    Button btnBack;
    
    Animation right2left;
	Animation left2right;
	
	WebView webTest;
    
    TextView txtDisplayName;
    
    String middleInitial;
    
    /**
     * Rebuilt on each GetWishlist run from the background thread and returned as that task's
     * result; the adapter is built from the returned list.
     */
    ArrayList<Wishlist> marketplaceWishlist;
    
    /**
     * Assigned only in GetWishlist.onPostExecute, so it stays null until the first fetch
     * completes.
     */
    WishlistAdapter adapter;
    
    ListView listWishlist;
    
    ImageView imgCart;
    
    EditText etSearchPlans;
    
    ImageView imagePhoto,
	imgViewCard;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketplace_wishlist);
		
		listWishlist = (ListView) findViewById(R.id.listWishlist);
		// Each tap copies the chosen wishlist entry into extras for the description screen. The
		// product id is sent as a String, and quantity is always "1" from here.
		listWishlist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	
            	
            	System.out.println(adapter.getItem(position).getProductId()
	    				+"======wishlist item id");
            	    		
    			Intent a = new Intent(MarketPlaceWishlist.this, MarketPlaceDescription.class);
    			a.putExtra("image", adapter.getItem(position).getImage());
    			a.putExtra("title", adapter.getItem(position).getName());
    			a.putExtra("description", adapter.getItem(position).getDescription());
    			a.putExtra("id", String.valueOf(adapter.getItem(position).getProductId()));
    			a.putExtra("model", adapter.getItem(position).getModel());
    			a.putExtra("quantity", "1");

    			startActivity(a);

            }
		});
		
		etSearchPlans = (EditText) findViewById(R.id.etSearchPlans);
		etSearchPlans.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// characters were removed, so restore the full list before filtering again
				if (count < before) {

					adapter.resetData();

				}
				adapter.getFilter().filter(s.toString());

			}
		});
		
		imgCart = (ImageView) findViewById(R.id.imgCart);
		imgCart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent a = new Intent(MarketPlaceWishlist.this, MarketPlaceShoppingCart.class);
				startActivity(a);
				
			}
		});
		
		imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
		// With Data.sex null nothing is set and the layout's own image stays. A non-null
		// Data.bitmap wins over the gender icons in every case; with a null bitmap and a sex other
		// than FEMALE or MALE, setImageBitmap(null) clears the image.
		if (Data.sex != null){
			
			if(Data.bitmap == null && Data.sex.equals("FEMALE")){
				imagePhoto.setImageResource(R.drawable.femele_icon);
			} else if(Data.bitmap == null && Data.sex.equals("MALE")){
				imagePhoto.setImageResource(R.drawable.male_icon);
			} else {
				imagePhoto.setImageBitmap(Data.bitmap);
			}
			
		}
	    
	    imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
	    imgViewCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				
				// contentEquals makes the comparison exact and case-sensitive, so any value other
				// than "Y", "y" included, shows the access-failed dialog instead of the card
				// screen.
				if(Data.allowed_digicard.contentEquals("Y")){
		    		
		    		// Reset before starting the card screen, which reads this shared flag.
		    		Data.IS_DEPENDENT = false;
					
					Intent a = new Intent(MarketPlaceWishlist.this, HeyPhilCard.class);
					startActivity(a);
					
		    	} else {
		    		
		    		final Dialog dialog = new Dialog(MarketPlaceWishlist.this);
			        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        dialog.setContentView(R.layout.dialog_loa_access_failed);
			        // The transparent window background lets only the
			        // layout's own background shows.
			        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			        
			        Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
					// The dialog closes only through this button or the default cancel behavior;
					// nothing else dismisses it.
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
	    
	    // A null Data.mi becomes an empty string so the concatenation below doesn't print the text
	    // "null".
	    if (Data.mi == null){
			
			middleInitial = "";
			
		} else {
			
			middleInitial = Data.mi;
			
		}
	    
	    System.out.println(middleInitial+"===middle");
		
		// The two fixed spaces stay even when middleInitial is empty, so "First" + "" + "Last"
		// shows as "First  Last" with a double space.
		txtDisplayName.setText(Data.first_name+" " + middleInitial+" "+ Data.last_name);
		
		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
		
		//Load animations
		right2left = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.right2left);
		left2right = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.left2right);

		// Titles and icons are looked up by the same index, so both resource arrays must keep
		// their entries in matching order.
		navMenuTitles = getResources().getStringArray(
				R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
		mDrawerList = (ListView) findViewById(R.id.lvOptions);

		navDrawerItems = new ArrayList<NavDrawerItem>();
		
		// Four branches choose which title indices appear. Y/Y adds 0–7, Y/N adds 0–6, N/Y adds
		// 0–5 and 7, and every other combination, including values other than Y and N, adds 0–5.
		// Every branch then adds 10 only when its own flag is "Y", followed by 11 and 12; indices
		// 8 and 9 are used by no branch. Example: Y/Y with the index-10 flag "N" yields ten
		// entries, 0–7, 11 and 12.
		if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){			
			
			// getResourceId returns the default -1 when the icon array has no resource at that
			// index.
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
			
			if(Data.allowed_medgrocer.contentEquals("Y"))
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
					.getResourceId(10, -1)));
			
			// Index 11 receives Data.CHAT_FACILITY_ENABLED as its last constructor argument; every
			// other entry passes a constant or uses the shorter constructor.
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
			
		} else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")){
			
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
			
			if(Data.allowed_medgrocer.contentEquals("Y"))
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
					.getResourceId(10, -1)));
			
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
			
		} else if(Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")){
			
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
			
			if(Data.allowed_medgrocer.contentEquals("Y"))
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
					.getResourceId(10, -1)));
			
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
			
		} else {
			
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
			
			if(Data.allowed_medgrocer.contentEquals("Y"))
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
					.getResourceId(10, -1)));
			
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
			
		}
		
		
		// Recycle the typed array
		navMenuIcons.recycle();

		// Must come after recycle is safe only because all getResourceId calls are already done;
		// any later icon lookup would need a fresh TypedArray.
		draweradapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		
		mDrawerList.setAdapter(draweradapter);

		// Opening or closing the drawer calls invalidateOptionsMenu, which makes the framework
		// call onPrepareOptionsMenu again.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.rating1, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {
				// calling onPrepareOptionsMenu()
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				// calling onPrepareOptionsMenu()
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}

		};

		// Registers the toggle so it receives the drawer's open, close and slide events.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
		btn_sliding_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				openCloseDrawer();

			}
		});
		// Dispatch goes by the entry's title text, not its position, because the position of a
		// given entry changes with the flags above. A title matching no case falls to default and
		// does nothing, so the case labels must match the string resources exactly.
		mDrawerList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
            {
                    System.out.println(draweradapter.getItem(pos).getTitle()+"=====eto ang sagot");

                      switch (draweradapter.getItem(pos).getTitle()) {
                        case "My Account":
                                openCloseDrawer();
                                
        	    		    	Intent a = new Intent(MarketPlaceWishlist.this, MyAccount.class);
        					   startActivity(a);
        					
                                break;
                        case "Notifications":
                        	
                        	openCloseDrawer();
        					showUnderMaintenance();
    					
                                break;
                        case "Member Feedback":
                                openCloseDrawer();
                                
                                Intent d = new Intent(MarketPlaceWishlist.this, MemberFeedback.class);
    					   startActivity(d);
                                							
                                break;
                        // This entry leaves the drawer open while the popup shows; the drawer
                        // closes only once a popup item is chosen.
                        case "My Cart":
                            PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
                            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            	
                            	
                                public boolean onMenuItemClick (MenuItem item)
                                {

                                    // Any popup item whose title is not exactly "My Plans" falls
                                    // to the else branch.
                                    if (item.getTitle().toString().contentEquals("My Plans"))
                                    {
                                    	
                                	    	openCloseDrawer();
                                    	
                                        	Intent a = new Intent(MarketPlaceWishlist.this, MarketPlaceMyPlans.class);
                                        	a.putExtra("tab", "Complete");
        					   		      	startActivity(a);
    					   		      	
                                    }
                                    else
                                    {
                                        
                                    	    openCloseDrawer();
                                    	
                                        	// Starts a new instance of this same activity on top
                                        	// of the current one, which fetches the wishlist
                                        	// again.
                                        	Intent a = new Intent(MarketPlaceWishlist.this, MarketPlaceWishlist.class);
    					   		      	startActivity(a);
    					   		      	
                                    }

                                    return true;
                                }
                            });
                            popup.show();
                                
                                break;
                        case "My Tools":
                                openCloseDrawer();
                                
	                               Intent e = new Intent(MarketPlaceWishlist.this, MyTools.class);
	        						startActivity(e);
                                
                                break;
                        case "Account Settings":
                        	openCloseDrawer();
        						
                        		Intent f = new Intent(MarketPlaceWishlist.this, AccountSettings.class);
                        		startActivity(f);
	    					
                                break;

                        case "Dental Partners":
                        	
                        	openCloseDrawer();
                        	
    						Intent h = new Intent(MarketPlaceWishlist.this, SearchDental.class);
    						startActivity(h);
                        	
                        	break;
                                
                        case "Reimbursement":
                        	
                        		openCloseDrawer();
                        		
                        		// Touches outside don't close this dialog, and neither button
                        		// dismisses it, so it stays open under whatever its buttons start.
                        		final Dialog dialog = new Dialog(MarketPlaceWishlist.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.reimbursement_layout);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                
                                Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
                                btnReqReimbursement.setOnClickListener(new OnClickListener() {

        							@Override
        							public void onClick(View v) {

        								Intent a = new Intent(MarketPlaceWishlist.this, RequestReimbursement.class);
        								startActivity(a);
        								
        							}
        						});
                                
                                Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
                                btnReimbursementHistory.setOnClickListener(new OnClickListener() {

        							@Override
        							public void onClick(View v) {

                                        // This inner dialog shadows the outer one; its WebView
                                        // must be stored in webTest before the task runs, because
                                        // the task's onPostExecute loads HTML into that field.
                                        final Dialog dialog = new Dialog(MarketPlaceWishlist.this);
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
                                

                        case "Log-Out":
                        	
                        	openCloseDrawer();
    						
                        		Intent g = new Intent(MarketPlaceWishlist.this, LoginScreen.class);
                        		// CLEAR_TOP together with finish removes this screen, so Back from
                        		// the target doesn't return here. The next three cases do the
                        		// same.
                        		g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        		startActivity(g);
                        		finish();
	    					
                            break;   
                            
                        case "MindCare":
                        	
                        	openCloseDrawer();
    						
                        	Intent x = new Intent(MarketPlaceWishlist.this, MyGolana.class);
                    		x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    		startActivity(x);
                    		finish();
                        	
                        	break;
                        	
                        case "MedGrocer":
                        	
                        	openCloseDrawer();
    						
                        	Intent xx = new Intent(MarketPlaceWishlist.this, MedGrocer.class);
                    		xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    		startActivity(xx);
                    		finish();
                        	
                        	break;
                        	
                        case "Chat Facility":
							
                        	openCloseDrawer();
                        	
                        	Intent xxx = new Intent(MarketPlaceWishlist.this, ChatFacility.class);
                        	xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        	startActivity(xxx);
                        	finish();
                        	
                        	break;
                                
                        default:
                                break;
                }
            }
		});
		
		// Runs last so every view and listener above is ready before the adapter is set in
		// onPostExecute.
		new GetWishlist().execute();
		
	}

	/**
	 * Fetches the wishlist on a background thread and hands the list to the UI thread. The
	 * progress dialog opened in onPreExecute blocks the screen until onPostExecute.
	 */
	public class GetWishlist extends AsyncTask<String, Void, ArrayList<Wishlist>> {
	    
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			// Showing progress dialog
			pDialog = new ProgressDialog(MarketPlaceWishlist.this);
			// Not cancelable, so Back can't dismiss the dialog while the request runs.
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();

		}

		@Override
		protected ArrayList<Wishlist> doInBackground(String... params) {

			marketplaceWishlist = new ArrayList<Wishlist>();

			JSONArray jArray = new JSONArray();
			
			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();
			
			// The request is a GET to Data.MARKET_PLACE_LINK + "GetWishlist?user_id=" + Data.cert.
			System.out.println("=======url"+Data.MARKET_PLACE_LINK
					+"GetWishlist?user_id="+Data.cert);

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(Data.MARKET_PLACE_LINK
					+"GetWishlist?user_id="+Data.cert, ServiceHandler1.GET);
			

			// A null response logs an error and returns an empty list, which still reaches
			// onPostExecute and gives an empty adapter.
			if (jsonStr != null) {
			    try {
			        JSONObject jObj = new JSONObject(jsonStr);
			        
			        // Getting JSON Array node
			        jArray = jObj.getJSONArray("GetWishlistResult");

			        // Expects {"GetWishlistResult":[{product_id, name, model, price, image,
			        // description}, ...]}. A missing key throws inside the loop, so entries parsed
			        // before the failing one stay in the list; if the third entry lacks "price",
			        // the first two are kept.
			        for (int i = 0; i < jArray.length(); i++) {
			            JSONObject c = jArray.getJSONObject(i);
			            
			            // JSONObject.getInt also accepts a numeric string such as "42";
			            // non-numeric text throws JSONException.
			            int productId = c.getInt("product_id");
			            String name = c.getString("name");
			            String model = c.getString("model");
			            String price = c.getString("price");
			            String image = c.getString("image");
			            String description = c.getString("description");

			            // add item to wishlist
			            marketplaceWishlist.add(new Wishlist(productId, name, model, 
			            		price, image, description));

			        }
			    } catch (JSONException e) {
			        e.printStackTrace();
			    }
			} else {
			    Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}

			return marketplaceWishlist;
			
		}
		
		/**
		 * Runs on the UI thread; the adapter is replaced with a new one on every run, even when
		 * the result is empty.
		 */
		@Override
		protected void onPostExecute(ArrayList<Wishlist> result) {

			// Dismiss the progress dialog
			if (pDialog.isShowing() && !isDestroyed())
				pDialog.dismiss();
			
			if (!result.isEmpty())
					System.out.println(result.get(0).getProductId()
							+"===wishlist item id 2");

			adapter = new WishlistAdapter(MarketPlaceWishlist.this, result);
			listWishlist.setAdapter(adapter);

		}

	}
	
	@Override
	public void onBackPressed() {
		
		// Back closes an open drawer first, and only leaves the screen when the drawer is already
		// closed.
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			super.onBackPressed();
		}
		
	}
	
	/**
	 * Toggles the drawer according to its current state; the menu button and most drawer entries
	 * call it.
	 */
	public void openCloseDrawer() {

		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			// The photo is reloaded from Data.bitmap on every open, so a bitmap set elsewhere
			// after onCreate shows up here. With a null bitmap the gender icon chosen in onCreate
			// stays.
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
		// The toggle consumes clicks on the action bar's home icon; other items go to the switch,
		// whose only case defers to the superclass.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else {

			switch (item.getItemId()) {

			default:
				return super.onOptionsItemSelected(item);
			}

		}

	}

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(left_drawer);

		

		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}
	
    /**
     * Shown for the Notifications entry. Being cancelable, the dialog closes with Back as well as
     * with its Okay button.
     */
    public void showUnderMaintenance() {
		
		final Dialog dialog = new Dialog(this);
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
     * Fetches reimbursement history as HTML for Data.cert and shows it in webTest. It must be
     * started only after webTest points at the history dialog's WebView.
     */
    public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(MarketPlaceWishlist.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String reimbursementHTML = null;

			JSONObject json = null;

			ServiceHandler1 sh = new ServiceHandler1();

			// The request is a GET to Data.DEFAULT_LINK +
			// "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert.
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK
					+ "/Members.svc/MemberReimbursmentHTML/?CertNo="
					+ Data.cert, ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					json = new JSONObject(jsonStr);

					// The object and field keys must match the server's spelling exactly as
					// written here; a missing key throws, the exception is printed, and null is
					// returned.
					json = json.getJSONObject("MemberReimbursementHTMLResult");
					
					reimbursementHTML = json.getString("ReimbursmentHTML");

				} catch (JSONException e) {
					e.printStackTrace();

				}

			} else {
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}

			// Null on a null response or any parse failure, otherwise the raw HTML string.
			return reimbursementHTML;
		}

		@Override
		protected void onPostExecute(String result) {

			// The isDestroyed check avoids touching the dialog after the activity has been torn
			// down while the request ran.
			if (pDialog.isShowing() && !isDestroyed())
				pDialog.dismiss();
			
			System.out.println(result+"=====html content");
			
			// The toast only reports the failure; loading into webTest still runs below with the
			// same result.
			if (result == null)
				Toast.makeText(MarketPlaceWishlist.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			// A null base URL gives the page no origin for resolving relative links, and the
			// content is read as UTF-8 HTML.
			webTest.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);

		}

	}

}
