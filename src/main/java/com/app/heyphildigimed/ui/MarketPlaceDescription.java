/*
 * Shows one marketplace product, built from the launching intent's image URL, title, HTML
 * description, id, model and quantity, and lets the member put it in a cart. Both cart buttons
 * share one flow: with no cart session in Data.CART_SESSION, GetCartSession fetches one, stores it
 * and then starts SaveCart; otherwise SaveCart runs at once. SaveCart posts the product to the
 * marketplace service and opens MarketPlaceShoppingCart on success, or shows a toast. The screen
 * also builds a navigation drawer whose entries depend on flags in the shared Data class, and it
 * routes drawer taps by entry title. The reimbursement history dialog assigns its WebView to the
 * webTest field, then getMemberReimbursementHTML loads server HTML into it.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.app.heyphildigimed.ServiceHandlerOld;
import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.model.NavDrawerItem;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlaceDescription extends Activity
{
	Button btnAddCart, btnCheckout;
	Button btnBack;
	ImageView imgBanner;
	TextView txtTitle;
	WebView webDescription;
	
	/**
	 * Filled from intent extras in onCreate; getStringExtra gives null for any extra the caller
	 * did not put.
	 */
	String imageUrl, title, description;
	/**
	 * Passed unchanged to SaveCart; quantity stays a string and goes into the JSON body as a
	 * string.
	 */
	String intentId, intentModel, intentQuantity;
	
	
	ImageView btn_sliding_menu;
	LinearLayout left_drawer;
	Animation right2left, left2right;
	NavDrawerListAdapter draweradapter;
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	String[] navMenuTitles;
	ImageView imgCart;
	TypedArray navMenuIcons;
	ArrayList<NavDrawerItem> navDrawerItems;
	ImageView imagePhoto;
	String middleInitial;
	TextView txtDisplayName;
	ImageView imgViewCard;
	
	/**
	 * Reassigned each time the reimbursement history dialog opens; getMemberReimbursementHTML
	 * writes into whichever WebView was assigned last.
	 */
	WebView webTest;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketplace_description);
		
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("image");
		title = intent.getStringExtra("title");
		description = intent.getStringExtra("description");
		intentId = intent.getStringExtra("id");
		intentModel = intent.getStringExtra("model");
		intentQuantity = intent.getStringExtra("quantity");
		
		System.out.println(intentId+"====details");
		
		imgBanner = (ImageView)findViewById(R.id.imgBanner);
		// Picasso loads the image off the main thread and sets it on the view when it arrives.
		Picasso.get().load(imageUrl).into(imgBanner);
		
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(title);
		
		webDescription = (WebView)findViewById(R.id.webDescription);
		// The description is wrapped in html tags and loaded as is, so its markup renders.
		webDescription.loadDataWithBaseURL(null, "<html>"+description+"</html>", "text/html", "utf-8", null);
		
		btnAddCart = (Button)findViewById(R.id.btnAddCart);
		btnAddCart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				System.out.println(Data.CART_SESSION+"====cart session");

				// A null or empty session both count as no session. GetCartSession starts SaveCart
				// itself once it gets a session, so one tap saves the product once on either
				// branch.
				if(Data.CART_SESSION == null || Data.CART_SESSION.isEmpty())
				{
					new GetCartSession().execute();
				}
				else
				{
					new SaveCart(Data.CART_SESSION, intentId, intentModel, intentQuantity)
							.execute(Data.MARKET_PLACE_LINK + "SaveCart");
				}


			}
		});
		
		btnCheckout = (Button)findViewById(R.id.btnCheckout);
		// Runs the same flow as the add-to-cart button, so on success it also ends at the shopping
		// cart screen.
		btnCheckout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				if(Data.CART_SESSION == null || Data.CART_SESSION.isEmpty())
				{
					new GetCartSession().execute();
				}
				else
				{
					new SaveCart(Data.CART_SESSION, intentId, intentModel, intentQuantity)
							.execute(Data.MARKET_PLACE_LINK + "SaveCart");
				}
			}
		});
		
		imgCart = (ImageView)findViewById(R.id.imgCart);
		imgCart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent a = new Intent(MarketPlaceDescription.this, MarketPlaceShoppingCart.class);
				startActivity(a);
			}
		});
		
		imagePhoto = (ImageView)findViewById(R.id.imagePhoto);
		// With Data.sex null the layout's default image stays. With a stored bitmap the bitmap
		// wins over both icons; the icons only show when no bitmap is stored.
		if (Data.sex != null)
		{
			if (Data.bitmap == null && Data.sex.equals("FEMALE")) {
				imagePhoto.setImageResource(R.drawable.femele_icon);
			} else if (Data.bitmap == null && Data.sex.equals("MALE")) {
				imagePhoto.setImageResource(R.drawable.male_icon);
			} else {
				imagePhoto.setImageBitmap(Data.bitmap);
			}
		}
		
		imgViewCard = (ImageView)findViewById(R.id.imgViewCard);
		imgViewCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				// Only the exact value "Y" opens the card screen, after setting the shared
				// IS_DEPENDENT flag to false; any other value shows the access-failed dialog
				// instead.
				if(Data.allowed_digicard.contentEquals("Y"))
				{
					Data.IS_DEPENDENT = false;
					Intent a = new Intent(MarketPlaceDescription.this, HeyPhilCard.class);
					startActivity(a);
				}
				else
				{
					final Dialog dialog = new Dialog(MarketPlaceDescription.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_loa_access_failed);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					Button btnOkay = (Button)dialog.findViewById(R.id.btnOkay);
					btnOkay.setOnClickListener(new View.OnClickListener()
					{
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
		// A null middle initial becomes empty, so the name shows as first name, two spaces, then
		// last name.
		if(Data.mi == null)
		{
			middleInitial = "";
		}
		else
		{
			middleInitial = Data.mi;
		}
		System.out.println(middleInitial+"===middle");
		txtDisplayName.setText(Data.first_name + " " + middleInitial + " " + Data.last_name);
		
		
		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
		
		right2left = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.right2left);
		left2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left2right);
		
		// Titles and icons are read as parallel arrays: the entry at index i takes the title at i
		// and the icon at i.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items); // load slide menu items
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);// nav drawer icons from resources
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
		mDrawerList = (ListView) findViewById(R.id.lvOptions);
		
		navDrawerItems = new ArrayList<NavDrawerItem>();
		
		// The two flags pick which indexes to show. Both "Y" gives 0 to 7; dental "Y" with
		// reimburse "N" drops 7; dental "N" with reimburse "Y" drops 6; any other pair, including
		// values other than "Y" or "N", gives 0 to 5. Every branch then adds 10 when
		// allowed_medgrocer is "Y", then 11 and 12. Indexes 8 and 9 are never added here.
		if (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y"))
		{
			// Add nav drawer items to array
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y"))
			{
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
			}
			// Entry 11 passes Data.CHAT_FACILITY_ENABLED as its last constructor argument, read
			// once while the screen is being created.
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
		}
		else if(Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N"))
		{
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y"))
			{
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
		}
		else if(Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y"))
		{
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y"))
			{
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
		}
		else
		{
			// Add nav drawer items to array
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			if(Data.allowed_medgrocer.contentEquals("Y"))
			{
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
		}
		
		// Recycling must follow the last getResourceId call, because a recycled TypedArray can no
		// longer be read.
		navMenuIcons.recycle();
		draweradapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(draweradapter);
		
		// Opening or closing the drawer invalidates the options menu, which makes the framework
		// call onPrepareOptionsMenu again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.rating1, R.string.drawer_open, R.string.drawer_close)
		{

			@Override
			public void onDrawerClosed(View view)
			{
				// calling onPrepareOptionsMenu()
				invalidateOptionsMenu();
			}
	
			@Override
			public void onDrawerOpened(View drawerView)
			{
				// calling onPrepareOptionsMenu()
				invalidateOptionsMenu();

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset)
			{
				super.onDrawerSlide(drawerView, slideOffset);
			}
		};
		
		// setDrawerListener keeps a single listener, so setting another one later would replace
		// the toggle.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		btn_sliding_menu = (ImageView)findViewById(R.id.imgMenu);
		btn_sliding_menu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				openCloseDrawer();
			}
		});
		
		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
	
				System.out.println(draweradapter.getItem(pos).getTitle()+"=====eto ang sagot");
				
				// The switch compares whole title strings with equals, so an entry acts only when
				// its resource title matches one of these literals exactly; any other title does
				// nothing.
				switch(draweradapter.getItem(pos).getTitle())
				{                    
					case "My Account" :
						openCloseDrawer();
						Intent a = new Intent(MarketPlaceDescription.this, MyAccount.class);
						startActivity(a);
						break;
					case "Notifications" :
						openCloseDrawer();
						showUnderMaintenance();
						break;
					case "Member Feedback" :
						openCloseDrawer();
						Intent d = new Intent(MarketPlaceDescription.this, MemberFeedback.class);
						startActivity(d);
						break;
					// This case leaves the drawer open while the popup shows, anchored to the
					// tapped row; the drawer closes only when a popup item is chosen.
					case "My Cart" :
	
						PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
						MenuInflater inflater = popup.getMenuInflater();
						inflater.inflate(R.menu.popup_menu, popup.getMenu());
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
						{
							public boolean onMenuItemClick(MenuItem item)
							{
								// Only the title "My Plans" opens the plans screen, with extra
								// "tab" set to "Complete"; any other popup item opens the
								// wishlist.
								if (item.getTitle().toString().contentEquals("My Plans"))
								{
									openCloseDrawer();
									Intent a = new Intent(MarketPlaceDescription.this, MarketPlaceMyPlans.class);
									a.putExtra("tab", "Complete");
									startActivity(a);
								}
								else
								{
									openCloseDrawer();
									Intent a = new Intent(MarketPlaceDescription.this, MarketPlaceWishlist.class);
									startActivity(a);
								}
								return true;
							}
						});
						popup.show();

						break;
	
					case "My Tools" :
						openCloseDrawer();
						Intent e = new Intent(MarketPlaceDescription.this, MyTools.class);
						startActivity(e);
						break;
	
					case "Account Settings" :
						openCloseDrawer();
						Intent f = new Intent(MarketPlaceDescription.this, AccountSettings.class);
						startActivity(f);
						break;
	
					case "Dental Partners" :
						openCloseDrawer();
						Intent h = new Intent(MarketPlaceDescription.this, SearchDental.class);
						startActivity(h);
						break;

                    // The drawer closes first, then a dialog opens that touching outside cannot
                    // dismiss. The request button starts the new screen and leaves the dialog open
                    // behind it.
                    case "Reimbursement" :
                        openCloseDrawer();

                        final Dialog dialog = new Dialog(MarketPlaceDescription.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.reimbursement_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
                        btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent a = new Intent(MarketPlaceDescription.this, RequestReimbursement.class);
                                startActivity(a);
                            }
                        });

                        Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
                        btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // This second dialog shadows the outer one inside this listener,
                                // so only the history dialog is shown here.
                                final Dialog dialog = new Dialog(MarketPlaceDescription.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_reimbursement_history);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                                // webTest must be assigned before the task starts, because
                                // onPostExecute loads the HTML into whatever webTest holds at that
                                // moment.
                                webTest = (WebView) dialog.findViewById(R.id.webTest);

                                // onPostExecute runs later on the main thread, so the dialog shown
                                // just below is already on screen when the HTML arrives.
                                new getMemberReimbursementHTML().execute();

                                dialog.show();
                            }
                        });



                        dialog.show();
                        break;
	
					case "Log-Out" :
	
						openCloseDrawer();
	
						Intent g = new Intent(MarketPlaceDescription.this, LoginScreen.class);
						// CLEAR_TOP removes the activities above LoginScreen when it is already in
						// the task, and finish() removes this screen too. The next three cases
						// leave this screen the same way.
						g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(g);
						finish();
						break;
						
					case "MindCare" :
						openCloseDrawer();
										
						Intent x = new Intent(MarketPlaceDescription.this, MyGolana.class);
						x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(x);
						finish();
						break;

					case "MedGrocer" :
						openCloseDrawer();

						Intent xx = new Intent(MarketPlaceDescription.this, MedGrocer.class);
						xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(xx);
						finish();
						break;

					case "Chat Facility" :
						openCloseDrawer();

						Intent xxx = new Intent(MarketPlaceDescription.this, ChatFacility.class);
						xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(xxx);
						finish();
						break;

				}
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		// Back closes an open drawer first; only a second press leaves the screen.
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Toggles the drawer: the same call closes it when it is open and opens it when it is closed.
	 */
	public void openCloseDrawer()
	{
		if (mDrawerLayout.isDrawerOpen(left_drawer))
		{
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			// The photo is refreshed on each open; a null Data.bitmap keeps the icon set in
			// onCreate.
			if (Data.bitmap != null) imagePhoto.setImageBitmap(Data.bitmap);
			mDrawerLayout.openDrawer(left_drawer);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean isOptionSelected = false;
		
		// The toggle gets the first chance at the item; if it does not handle it, the default
		// handling decides the result.
		if(mDrawerToggle.onOptionsItemSelected(item))
		{
			isOptionSelected = true;
		}
		
		int id = item.getItemId();
		
		return isOptionSelected || super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(left_drawer);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	/**
	 * Posts one product to a cart on a background thread. The endpoint URL comes as the first
	 * execute argument, and the body is JSON with cart_session, product_id, product_model and
	 * quantity. The reply's SaveCartResult object supplies SuccessFlag and Message; these fields
	 * are written in doInBackground and read in onPostExecute on the main thread.
	 */
	public class SaveCart extends AsyncTask<String, Void, Void>
	{
		ProgressDialog pDialog;
		int successFlag;
		String message;

		private String cartSession, productId, productModel, quantity;

		public SaveCart(String cartSession, String productId, String productModel, String quantity) {
			this.cartSession = cartSession;
			this.productId = productId;
			this.productModel = productModel;
			this.quantity = quantity;
		}

		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(MarketPlaceDescription.this);
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();

		}

		@Override
		protected Void doInBackground(String... strings)
		{

			JSONObject json = new JSONObject();

			try
			{
				json.put("cart_session", cartSession);
				json.put("product_id", productId);
				json.put("product_model", productModel);
				json.put("quantity", quantity);

				ServiceHandlerOld sh = new ServiceHandlerOld();

				// This StringEntity constructor declares UnsupportedEncodingException, which is
				// caught below.
				StringEntity se = new StringEntity(json.toString());
				se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));

				// 2 = POST
				String data = sh.makeServiceCall(strings[0], ServiceHandlerOld.POST, se, null, null);
				// A null reply is turned into a JSONException so it takes the same catch path,
				// leaving successFlag at 0 and message null.
				if (data == null) throw new JSONException("No reply");

				// The expected reply looks like
				// {"SaveCartResult":{"SuccessFlag":1,"Message":"..."}}; a missing key throws and
				// leaves the fields as they were.
				JSONObject jobject = new JSONObject(data).getJSONObject("SaveCartResult");

				successFlag = jobject.getInt("SuccessFlag");
				message = jobject.getString("Message");

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			// The dialog is dismissed only while it is showing and the activity is not destroyed,
			// because the task can finish after the screen is gone.
			if (pDialog.isShowing() && !isDestroyed())
				pDialog.dismiss();

			// Only 1 counts as success. successFlag starts at 0, so a failed call or a parse
			// exception also lands here and shows the server message, or a server error without one.
			if(successFlag == 1)
			{
				Intent a = new Intent(MarketPlaceDescription.this, MarketPlaceShoppingCart.class);
				startActivity(a);
			}
			else
			{
				Toast.makeText(MarketPlaceDescription.this, message != null ? message : "Server error,Please try again.", Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Asks the marketplace service for a new cart session with a GET and ignores any execute
	 * arguments. The reply's GetCartSession object supplies cart_session and SuccessFlag. On
	 * success it stores the session for the whole app and then saves this screen's product with
	 * SaveCart.
	 */
	public class GetCartSession extends AsyncTask<String, Void, Void>
	{
		ProgressDialog pDialog;
		String cartSession;
		int successFlag;

		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(MarketPlaceDescription.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();

		}

		@Override
		protected Void doInBackground(String... strings)
		{

			JSONObject json = new JSONObject();

			ServiceHandler1 sh = new ServiceHandler1();
			JSONObject jObject;

			System.out.println("=======url"+Data.MARKET_PLACE_LINK + "GetCartSession");

			// 1 = GET
			String jsonStr = sh.makeServiceCall(Data.MARKET_PLACE_LINK + "GetCartSession", ServiceHandler1.GET);

			if (jsonStr != null)
			{

				try
				{
					// cart_session is read before SuccessFlag, so a reply without cart_session
					// throws first and leaves successFlag at 0 even if the flag is present.
					jObject = new JSONObject(jsonStr).getJSONObject("GetCartSession");
					cartSession = jObject.getString("cart_session");
					successFlag = jObject.getInt("SuccessFlag");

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

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			if (pDialog.isShowing() && !isDestroyed())
				pDialog.dismiss();

			// Any flag other than 1 only closes the dialog: no toast, no save, and
			// Data.CART_SESSION stays unset, so the next tap fetches a session again.
			if(successFlag == 1)
			{
				// The session is stored before the save starts, so later taps on either button
				// skip the fetch and go straight to SaveCart.
				Data.CART_SESSION = cartSession;

				System.out.println(cartSession+"===="+intentId+"===="+intentModel+"==="+intentQuantity);
				new SaveCart(cartSession, intentId, intentModel, intentQuantity)
						.execute(Data.MARKET_PLACE_LINK + "SaveCart");
			}
		}

	}

	/**
	 * Shows a cancelable, title-less dialog whose Okay button only dismisses it; the Notifications
	 * drawer entry uses it.
	 */
	public void showUnderMaintenance()
	{

		final Dialog dialog = new Dialog(MarketPlaceDescription.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_zero_message);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);
		Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
		btnOkay.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();


	}

	/**
	 * Fetches the member's reimbursement history as HTML on a background thread and shows it in
	 * webTest. doInBackground returns the HTML string, or null when there is no reply or the JSON
	 * does not parse.
	 */
	public class getMemberReimbursementHTML extends AsyncTask<String, Void, String>
	{
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(MarketPlaceDescription.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... strings)
		{

			ServiceHandler1 sh = new ServiceHandler1();
			// 1 = GET
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert, ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			String reimbursementHTML = null;

			if (jsonStr != null)
			{
				try
				{
					JSONObject jsonObj = new JSONObject(jsonStr);

					// JSON keys are looked up by exact spelling, so the result object must be
					// named MemberReimbursementHTMLResult and the field ReimbursmentHTML, spelled
					// as written here.
					JSONObject jResult = jsonObj.getJSONObject("MemberReimbursementHTMLResult");

					reimbursementHTML = jResult.getString("ReimbursmentHTML");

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
		protected void onPostExecute(String s)
		{
			if (pDialog.isShowing() && !isDestroyed())
				pDialog.dismiss();

			System.out.println(s+"=====html content");

			// A null result shows a toast; the WebView load below runs in both cases.
			if (s == null)
				Toast.makeText(MarketPlaceDescription.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);

		}

	}
}
