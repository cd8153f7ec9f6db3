/*
 * Lets a member search healthcare providers by city and/or provider name, pick one, and continue
 * to NewCreateLOAPage2, either for themselves or for a dependent. City suggestions are fetched
 * once on start by GetCity. A search runs GetHospitals, which swaps the search form (llFirst) for
 * the results panel (llSecond) and installs hAdapter. Tapping a result copies the
 * principal/dependent choice and the provider's name and code into static Data fields, which the
 * next screen reads. The spinner fills dependentsCert and dependentsName, and a provider tap
 * checks them. The same onCreate also builds the navigation drawer from Data flags, and drawer
 * taps are dispatched by item title.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.adapter.DropdownDependentsAdapter;
import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.adapter.NewCreateLOAAdapter;
import com.app.heyphildigimed.model.Dependents;
import com.app.heyphildigimed.model.Hospitals;
import com.app.heyphildigimed.model.NavDrawerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCreateLoa extends Activity {

	/**
	 * Titles read by the same index as navMenuIcons when the drawer items are built, so entry n of
	 * both arrays describes one drawer item.
	 */
	String[] navMenuTitles;

	/**
	 * Valid only until the drawer list is built at the end of that block, where it is recycled;
	 * any later getResourceId call on it must be avoided.
	 */
	TypedArray navMenuIcons;

	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Contents and order depend on Data flags, so a given position does not always hold the same
	 * item; the click handler matches on title instead.
	 */
	ArrayList<NavDrawerItem> navDrawerItems;
	NavDrawerListAdapter draweradapter;

	ImageView btn_sliding_menu;

	LinearLayout left_drawer;

	Animation right2left, left2right;
	
	/**
	 * Both fields feed the GetHospitals query; at least one must be non-empty before a search
	 * starts. etCity receives its suggestion adapter only when GetCity finishes.
	 */
	AutoCompleteTextView etCity, etSearchProvider; 
	Button btnPrincipal, btnDependent, btnNext, btnBack, btnBottomBack;
	ImageView imgMenu, imagePhoto, imgViewCard, imgProviderSearch, imgCitySearch ; 
	TextView txtDisplayName, txtResult;
	ListView listNewProviders;
	/**
	 * Rebuilt on the background thread by GetCity and handed to the etCity adapter in its
	 * onPostExecute.
	 */
	ArrayList<String> listOfCities;
	/**
	 * Replaced with a fresh list at the start of every GetHospitals run, then filled from the
	 * response.
	 */
	ArrayList<Hospitals> hospitals;
	/**
	 * Null until the first search completes; the result list's click handler reads rows from it by
	 * position.
	 */
	NewCreateLOAAdapter hAdapter;
	/**
	 * llFirst holds the search form and llSecond the results; GetHospitals shows llSecond, and
	 * btnBottomBack switches back to llFirst.
	 */
	LinearLayout llFirst, llSecond, llDependentDropdown, llBookmark;
	
	/**
	 * Points at the WebView of the most recently opened reimbursement-history dialog;
	 * getMemberReimbursementHTML writes its result into whichever one this field holds when it
	 * finishes.
	 */
	WebView webTest;
	
	Spinner spinner1;
	ArrayList<Dependents> dependentsList; 
	/**
	 * Set only by the spinner's selection listener and read when a provider is tapped in dependent
	 * mode; position 0 yields the placeholder cert "0000000".
	 */
	String dependentsName, dependentsCert;
	
	/**
	 * True means the booking is for the principal member. It is copied into
	 * Data.PRINCIPAL_NOT_DEPENDENT on each provider tap.
	 */
	boolean principalNotDependent;
	
	/**
	 * Holds Data.mi, or "" when that is null, so the displayed name never contains the text
	 * "null".
	 */
	String middleInitial;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById call, because every view lookup below depends on this
		// layout.
		setContentView(R.layout.new_create_loa);
		
		
		llFirst = (LinearLayout) findViewById(R.id.llFirst);
		llSecond = (LinearLayout) findViewById(R.id.llSecond);
		txtResult = (TextView) findViewById(R.id.txtResult);
		
		llBookmark = (LinearLayout) findViewById(R.id.llBookmark);
		llDependentDropdown = (LinearLayout) findViewById(R.id.llDependentDropdown);
		
		// The screen starts in principal mode, so a provider tap proceeds without a dependent
		// until the Dependent button is pressed.
		principalNotDependent = true;
		
		btnPrincipal = (Button) findViewById(R.id.btnPrincipal);
		// Restyles both toggle buttons and hides the dropdown. An earlier spinner choice stays in
		// dependentsCert but is ignored while the flag is true.
		btnPrincipal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				btnPrincipal.setBackgroundResource(R.drawable.principal_on);
				btnPrincipal.setTextColor(Color.WHITE);
				
				btnDependent.setBackgroundResource(R.drawable.dependent_off);	
				btnDependent.setTextColor(Color.parseColor("#008444"));
				
				llDependentDropdown.setVisibility(View.GONE);
				
				principalNotDependent=true;
				
			}
		});
		
		btnDependent = (Button) findViewById(R.id.btnDependent);
		// Mirror of the Principal handler: it shows the dependent dropdown and switches to
		// dependent mode, which makes a provider tap require a real dependent selection.
		btnDependent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				btnPrincipal.setBackgroundResource(R.drawable.principal_off);
				btnPrincipal.setTextColor(Color.parseColor("#008444"));
				
				btnDependent.setBackgroundResource(R.drawable.dependent_on);	
				btnDependent.setTextColor(Color.WHITE);
				
				llDependentDropdown.setVisibility(View.VISIBLE);
				
				principalNotDependent = false;
				
			}
		});
		
		// Opens page 2 without going through the provider list, so Data.PROVIDER_NAME and
		// PROVIDER_CODE keep whatever values they last held.
		llBookmark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewCreateLoa.this, NewCreateLOAPage2.class);
				startActivity(intent);
			}
		});
		
		etSearchProvider = (AutoCompleteTextView) findViewById(R.id.etSearchProvider);
		
		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		
		etCity = (AutoCompleteTextView) findViewById(R.id.etCity);
		
		// Only the Done action is consumed. It hides the keyboard and does not start a search;
		// other actions return false and keep their default handling.
		etCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				  if (actionId == EditorInfo.IME_ACTION_DONE) {
				        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				        imm.hideSoftInputFromWindow(etCity.getWindowToken(),0);
				        handled = true;
				    }
				  return handled;
			}
		});
		
		// Picking a suggestion just closes the keyboard; the user still has to press a search
		// control.
		etCity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(etCity.getWindowToken(),0);
			}
		});
		
		imgCitySearch = (ImageView) findViewById(R.id.imgCitySearch);
		// Search needs at least one filled field. For example, city "" with provider "X" runs
		// GetHospitals, while both empty sets the error on both fields and nothing is fetched.
		imgCitySearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(etCity.getWindowToken(),0);
		        if(etCity.getText().toString().isEmpty() && etSearchProvider.getText().toString().isEmpty()){
		        	etCity.setError("Both fields cannot be empty");
		        	etSearchProvider.setError("Both fields cannot be empty");
		        } else {
		        	new GetHospitals().execute();
		        }
			}
		});
		
		imgProviderSearch = (ImageView) findViewById(R.id.imgProviderSearch);
		// Same validation and search as the city icon, so both icons behave identically.
		imgProviderSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(etCity.getWindowToken(),0);
		        if(etCity.getText().toString().isEmpty() && etSearchProvider.getText().toString().isEmpty()){
		        	etCity.setError("Both fields cannot be empty");
		        	etSearchProvider.setError("Both fields cannot be empty");
		        } else {
		        	new GetHospitals().execute();
		        }
			}
		});
		
		
		btnNext = (Button) findViewById(R.id.btnNext);
		// A third entry point with the same check; a change to the validation rule has to be made
		// in all three handlers.
		btnNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(etCity.getWindowToken(),0);
		        if(etCity.getText().toString().isEmpty() && etSearchProvider.getText().toString().isEmpty()){
		        	etCity.setError("Both fields cannot be empty");
		        	etSearchProvider.setError("Both fields cannot be empty");
		        } else {
		        	new GetHospitals().execute();
		        }
			}
		});
		
		// Delegates to onBackPressed, so this button also closes an open drawer before leaving for
		// the Dashboard.
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		listNewProviders = (ListView) findViewById(R.id.listNewProviders);
		// Navigation happens only in principal mode, or in dependent mode with a real dependent
		// chosen. For example, dependent mode with the spinner still on "Search dependent" (cert
		// "0000000") shows a toast and stays here.
		listNewProviders.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Written before any check, so Data reflects the current mode even when the tap is
				// refused.
				Data.PRINCIPAL_NOT_DEPENDENT = principalNotDependent;
				
				if(!principalNotDependent) {
										
					// The sentinel matches the placeholder entry added to dependentsList below,
					// meaning no real dependent has been picked.
					if(dependentsCert.contentEquals("0000000")) {
						Toast.makeText(NewCreateLoa.this, "Please select a dependent.", Toast.LENGTH_SHORT).show();
					} else {
						
						if(dependentsCert == null || dependentsCert.isEmpty()) {
							Toast.makeText(NewCreateLoa.this, "Please select a dependent.", Toast.LENGTH_SHORT).show();
						} else {
							// The dependent fields in Data are set only on this path; the
							// principal path leaves whatever they held before.
							Data.DEPENDENTS_CERT_DROPDOWN = dependentsCert;
							Data.DEPENDENTS_NAME_DROPDOWN = dependentsName;
						
							// The row position indexes hAdapter, which was built from the same
							// list the ListView shows.
							Data.PROVIDER_NAME = hAdapter.getItem(position).getProviderName();
							Data.PROVIDER_CODE = hAdapter.getItem(position).getProviderCode();
							Intent intent = new Intent(NewCreateLoa.this, NewCreateLOAPage2.class);
							startActivity(intent);
						}
												
					}					
	
				} else {
					Data.PROVIDER_NAME = hAdapter.getItem(position).getProviderName();
					Data.PROVIDER_CODE = hAdapter.getItem(position).getProviderCode();
					Intent intent = new Intent(NewCreateLoa.this, NewCreateLOAPage2.class);
					startActivity(intent);
				}
				
			}
		});
		
		btnBottomBack = (Button) findViewById(R.id.btnBottomBack);
		// Returns to the search form without clearing the results or the adapter, so hAdapter
		// stays valid for the next search.
		btnBottomBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				llFirst.setVisibility(View.VISIBLE);
				llSecond.setVisibility(View.GONE);
				btnBottomBack.setVisibility(View.GONE);
			}
		});
		
		imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
		// A null bitmap with sex "FEMALE" or "MALE" gets the matching icon; any other case passes
		// Data.bitmap straight through. Data.sex is dereferenced here, so it must be set before
		// this screen opens.
		if(Data.bitmap ==  null && Data.sex.equals("FEMALE")) {
			imagePhoto.setImageResource(R.drawable.femele_icon);
		} else if (Data.bitmap == null && Data.sex.equals("MALE")) {
			imagePhoto.setImageResource(R.drawable.male_icon);
		} else {
			imagePhoto.setImageBitmap(Data.bitmap);
		}
		
		imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
		imgViewCard.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The card screen opens only when allowed_digicard is "Y", after clearing
				// Data.IS_DEPENDENT. Any other value shows the access-failed dialog instead.
				if(Data.allowed_digicard.contentEquals("Y")) {
					Data.IS_DEPENDENT = false;
					Intent intent = new Intent(NewCreateLoa.this, HeyPhilCard.class);
					startActivity(intent);
                } else {
                    // Title bar removed and window background made transparent so only the dialog
                    // layout's own drawing shows.
                    final Dialog dialog = new Dialog(NewCreateLoa.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_loa_access_failed);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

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
		if (Data.mi == null){
			middleInitial = "";
		}else{
			middleInitial = Data.mi;
		}
		
		// Built before the adapter so spinner positions equal list indices: position 0 is the
		// placeholder and position k maps to Data.DEPENDENTS_LIST.get(k - 1).
		dependentsList = new ArrayList<>();

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		// Reads dependentsList by the selected position, which relies on the index mapping above.
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				dependentsCert = dependentsList.get(position).getCert();
				dependentsName = dependentsList.get(position).getName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// first entry is a placeholder; its cert marks "no dependent selected"
		dependentsList.add(new Dependents("Search dependent", "0000000"));
		// Copies the entries so the placeholder stays at index 0 without altering
		// Data.DEPENDENTS_LIST itself.
		for(int i=0; i<Data.DEPENDENTS_LIST.size(); i++){
			dependentsList.add(Data.DEPENDENTS_LIST.get(i));
		}
		
		DropdownDependentsAdapter adapter = new DropdownDependentsAdapter(this, dependentsList);
        spinner1.setAdapter(adapter);
		
		// With first name "A", no middle initial and last name "C", this shows "A  C" with two
		// spaces, because the separators are added regardless.
		txtDisplayName.setText(Data.first_name + " " + middleInitial +
				" " + Data.last_name);
		
		
		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);

		right2left = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.right2left);
		left2right = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.left2right);
		
		// The branches below use only indexes 0–7 and 10–12 of these titles and icons.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);

		mDrawerList = (ListView) findViewById(R.id.lvOptions);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// Items 0–5, 11 and 12 are in every branch. Item 6 appears only when show_dental is "Y",
		// item 7 only when allowed_reimburse is "Y", and item 10 when allowed_medgrocer is "Y".
		// For example, "N"/"N" with medgrocer "Y" gives 9 items. Any value other than "Y"/"N"
		// falls to the last branch.
		if(Data.show_dental.contentEquals("Y") && Data
				.allowed_reimburse.contentEquals("Y")) {
			// The first two items use the five-argument constructor with true, "", false. The chat
			// item (index 11) passes Data.CHAT_FACILITY_ENABLED as its last argument.
			navDrawerItems
					.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
							.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1],
					navMenuIcons.getResourceId(1, -1), true, "", false));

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
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                        .getResourceId(10, -1)));
            }

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		} else if(Data.show_dental.contentEquals("Y") && Data
				.allowed_reimburse.contentEquals("N")) {
			navDrawerItems
					.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
							.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1],
					navMenuIcons.getResourceId(1, -1), true, "", false));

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
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                        .getResourceId(10, -1)));
            }

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		} else if(Data.show_dental.contentEquals("N") && Data
				.allowed_reimburse.contentEquals("Y")) {
			navDrawerItems
					.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
							.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1],
					navMenuIcons.getResourceId(1, -1), true, "", false));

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
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                        .getResourceId(10, -1)));
            }
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		} else {
			navDrawerItems
					.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
							.getResourceId(0, -1), true, "", false));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1],
					navMenuIcons.getResourceId(1, -1), true, "", false));

			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
					.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
					.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
					.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
					.getResourceId(5, -1)));

            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                        .getResourceId(10, -1)));
            }
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons
					.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons
					.getResourceId(12, -1)));
		}

		

		// Called after the last getResourceId, since the array's values must not be read once
		// recycled.
		navMenuIcons.recycle();

		draweradapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(draweradapter);

		// Opening or closing the drawer calls invalidateOptionsMenu, which leads the framework to
		// run onPrepareOptionsMenu again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.rating1, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {

				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {

				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Same view as imgMenu; a tap toggles the drawer through openCloseDrawer.
		btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
		btn_sliding_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openCloseDrawer();
			}
		});

		// Dispatch is by title text, so the string-array titles must match these case labels
		// exactly; a title with no matching case does nothing. The cases that set CLEAR_TOP also
		// call finish(), so this screen closes.
		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				System.out.println(draweradapter.getItem(pos).getTitle()
						+ "=====eto ang sagot");
				switch (draweradapter.getItem(pos).getTitle()) {

					case "My Account":
						openCloseDrawer();
						Intent intent = new Intent(NewCreateLoa.this,
								MyAccount.class);
						startActivity(intent);
						break;

					case "Account Settings":
						openCloseDrawer();
						Intent i = new Intent(NewCreateLoa.this,
								AccountSettings.class);
						startActivity(i);
						break;

					case "MindCare":
						openCloseDrawer();
						i = new Intent(NewCreateLoa.this, MyGolana.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;

					case "Notifications":
						openCloseDrawer();
						showUnderMaintenance();

						break;
					// Unlike the other cases this leaves the drawer open until a popup item is
					// chosen. "My Plans" opens the plans screen with tab "Complete", and any other
					// item opens the wishlist.
					case "My Cart":

					// PopUp Menu
                                    PopupMenu popup = new PopupMenu(NewCreateLoa.this.getApplicationContext(), view, Gravity.RIGHT);
                                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {

                                            if (item.getTitle().toString().contentEquals("My Plans")) {
                                                openCloseDrawer();
                                                Intent intent = new Intent(NewCreateLoa.this,
                                                        MarketPlaceMyPlans.class);
                                                intent.putExtra("tab", "Complete");
                                                startActivity(intent);
                                            } else {
                                                openCloseDrawer();
                                                Intent intent = new Intent(NewCreateLoa.this,
                                                        MarketPlaceWishlist.class);
                                                startActivity(intent);
                                            }

                                            return true;
                                        }
                                    });
                                    popup.show();
                                    break;

					case "My Tools":
						openCloseDrawer();
						Intent myTools = new Intent(NewCreateLoa.this, MyTools.class);
						startActivity(myTools);
						break;

					case "Chat Facility":
						openCloseDrawer();
						i = new Intent(NewCreateLoa.this, ChatFacility.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;

					case "Member Feedback":
						openCloseDrawer();
						i = new Intent(NewCreateLoa.this,
								MemberFeedback.class);
						startActivity(i);
						break;

					// Touching outside does not close this dialog. The request button starts its
					// activity without dismissing the dialog.
					case "Reimbursement":
						openCloseDrawer();

						final android.app.Dialog dialog = new Dialog(NewCreateLoa.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.reimbursement_layout);
						dialog.setCanceledOnTouchOutside(false);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

						Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
						btnReqReimbursement.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewCreateLoa.this, RequestReimbursement.class);
								startActivity(intent);
							}
						});

						Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
						btnReimbursementHistory.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								// webTest is reassigned before the task starts, so the fetched
								// HTML lands in this dialog's WebView.
								final android.app.Dialog dialog = new Dialog(NewCreateLoa.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dialog_reimbursement_history);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

								webTest = (WebView) dialog.findViewById(R.id.webTest);

								new getMemberReimbursementHTML().execute();

								dialog.show();

							}
						});

						dialog.show();
						break;

					case "Dental Partners":
						openCloseDrawer();
						Intent intent2 = new Intent(NewCreateLoa.this,
								SearchDental.class);
						startActivity(intent2);
						break;

					// CLEAR_TOP plus finish() removes this screen when going to the login screen.
					case "Log-Out":

						openCloseDrawer();

						Intent loginintent = new Intent(NewCreateLoa.this,
								LoginScreen.class);
						loginintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(loginintent);

						finish();
						break;

                    case "MedGrocer":
                        openCloseDrawer();
                        i = new Intent(NewCreateLoa.this, MedGrocer.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                        break;

				}

			}

		});
		
		// Started last, after all views are bound, because its onPostExecute sets the adapter on
		// etCity.
		new GetCity().execute();
		
	} // END OF OnCreate Method
	
	/**
	 * Back first closes an open drawer. Otherwise it opens the Dashboard and finishes this screen
	 * instead of returning to whatever screen was below it.
	 */
	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			Intent intent = new Intent(NewCreateLoa.this, Dashboard.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * On opening, the photo is refreshed from Data.bitmap, so a bitmap set after onCreate appears.
	 * When it is null, the current icon is kept.
	 */
	public void openCloseDrawer() {
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);

		} else {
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
		// The drawer toggle gets the first chance to consume the item; the switch that follows has
		// no cases of its own.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;

		}

		switch (item.getItemId()) {
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(left_drawer);

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * syncState runs after the framework has restored instance state, so the toggle indicator
	 * matches the drawer's restored open or closed state.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}
	
	
	/**
	 * Generic cancelable dialog with a single OK button; only the "Notifications" drawer item uses
	 * it here.
	 */
	public void showUnderMaintenance() {
        final android.app.Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zero_message);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
	 * Fetches the member's reimbursement history as HTML and shows it in webTest. A non-cancelable
	 * progress dialog runs while the GET uses Data.cert, and onPostExecute loads whatever string
	 * came back.
	 */
	public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			
			pDialog = new ProgressDialog(NewCreateLoa.this);
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {

			String reimbursementHTML = null;
			
			ServiceHandler1 sh = new ServiceHandler1();

			// Data.cert is appended to the query string as is, with no encoding step in this call.
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK
					+ "/Members.svc/MemberReimbursmentHTML/?CertNo="
					+ Data.cert, ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {


					JSONObject jObj = new JSONObject(jsonStr);
					// Expects a response shaped like
					// {"MemberReimbursementHTMLResult":{"ReimbursmentHTML":"..."}}; a missing key
					// throws JSONException, and the method then returns null.
					reimbursementHTML = jObj.getJSONObject("MemberReimbursementHTMLResult")
							.getString("ReimbursmentHTML");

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
			// The isDestroyed check skips the dismiss when the activity is already gone and its
			// window can no longer take dialog calls.
			if(pDialog.isShowing() && !isDestroyed()) {
				pDialog.dismiss();
			}

			System.out.println(html + "=====html content");

			// A null result only adds the toast; the WebView load below runs in both cases.
			if (html == null)
				Toast.makeText(NewCreateLoa.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
			webTest.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);



		}
	}
	
	
	/**
	 * Runs the provider search. onPreExecute blocks input with a progress dialog, doInBackground
	 * builds the hospitals list from the response, and onPostExecute shows the results panel with
	 * a new adapter.
	 */
	private class GetHospitals extends AsyncTask<Void, Void, ArrayList<Hospitals>> {

		ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(NewCreateLoa.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected ArrayList<Hospitals> doInBackground(Void... params) {
			
			// The field is replaced here on the worker thread, and the same object is returned to
			// onPostExecute.
			hospitals = new ArrayList<Hospitals>();
			
			ServiceHandler1 sh = new ServiceHandler1();
			
			System.out.println(Data.DEFAULT_LINK
					+ "/Providers.svc/HospitalsPerMember/?Location="
					+
					MarketPlaceActivation.encodeParam(etCity.getText().toString()) +
					"&area=&Certno=9999999" + "&ProviderName=" +
					MarketPlaceActivation.encodeParam(etSearchProvider.getText().toString()) +
					"=====url");

			// Both values are encoded (MarketPlaceActivation.encodeParam), so "New Town" becomes "New%20Town".
			// This URL must stay identical to the logged copy above it.
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK
					+ "/Providers.svc/HospitalsPerMember/?Location="
					+
							MarketPlaceActivation.encodeParam(etCity.getText().toString()) +
							"&area=&Certno=9999999" + "&ProviderName=" +
							MarketPlaceActivation.encodeParam(etSearchProvider.getText().toString()),
					ServiceHandler1.GET);
			
			// A null response leaves the list empty, and the results panel still opens showing
			// "There is 0 result/s".
			if(jsonStr != null) {
				try {
					JSONObject jObj = new JSONObject(jsonStr);
					// Every entry must carry all twelve keys, because getString throws on a
					// missing one and ends the loop. For example, if the third entry lacks
					// "Message", only the first two hospitals are shown.
					JSONArray jsonArray = jObj.getJSONArray("SearchHospitalsPerMemberResult");
					for(int i=0; i<jsonArray.length(); i++){
						JSONObject c = jsonArray.getJSONObject(i);
						
						String access = c.getString("Access");
						String address = c.getString("Address");
						String cert = c.getString("CertNo");
						String city = c.getString("City");
						String region = c.getString("Region");
						String latitude = c.getString("Latitude");
						String longitude = c.getString("Longitude");
						String providerCode = c.getString("ProviderCode");
						String providerName = c.getString("ProviderName");						
						String telephone = c.getString("Telephone");
						String withNFC = c.getString("WithNFC");
						String message = c.getString("Message");

						hospitals.add(new Hospitals(access, address, cert, city,
								region, latitude, longitude, providerCode,
								providerName, telephone, withNFC, message));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {				
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
				
			}
			
			return hospitals;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Hospitals> hospitals) {
			
			// Switches to the results panel and reports the count; for 3 hospitals the text reads
			// "There is 3 result/s".
			if (pDialog.isShowing() && !isDestroyed()) {
				pDialog.dismiss();
			}
			System.out.println(hospitals.size() + "=====hospital size");

			llFirst.setVisibility(View.GONE);
			llSecond.setVisibility(View.VISIBLE);
			btnBottomBack.setVisibility(View.VISIBLE);

			txtResult.setText("There is " + hospitals.size() + " result/s");

			// A new adapter per search keeps hAdapter matched to the rows now shown, which the
			// provider click handler relies on.
			hAdapter = new NewCreateLOAAdapter(NewCreateLoa.this, hospitals);
			hAdapter.setData(hospitals);
			listNewProviders.setAdapter(hAdapter);
		}
	} // END OF GET HOSPITAL ASYNC TASK

	/**
	 * Loads the provider city names once, when the screen opens, and gives them to etCity as
	 * autocomplete suggestions.
	 */
	private class GetCity extends AsyncTask<Void, Void, Void> {

		ProgressDialog p;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p = new ProgressDialog(NewCreateLoa.this);
			p.setCancelable(false);
			p.setMessage("Gathering city information...");
			p.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();

			System.out.println("=======url" + Data.DEFAULT_LINK
					+ "/Search.svc/SearchProviderCity/");

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK
					+ "/Search.svc/SearchProviderCity/", ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			// Created before parsing, so the adapter gets an empty, non-null list even when the
			// request or parsing fails.
			listOfCities = new ArrayList<String>();
			if (jsonStr != null) {
				try {
					JSONObject jObj = new JSONObject(jsonStr);
					JSONArray jsonArray = jObj.getJSONArray("SearchProviderCityResult");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject c = jsonArray.getJSONObject(i);

						// Each entry must have a "City" key; a missing one throws and leaves the
						// cities read so far.
						String cityName = c.getString("City");
						
						listOfCities.add(cityName);
						
					}

				} catch (JSONException e) {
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
			
			if (p.isShowing() && !isDestroyed()) {
				p.dismiss();
			}
			
			// The AutoCompleteTextView filters this list against what the user types in etCity.
			ArrayAdapter<String> cities = new ArrayAdapter<String>(NewCreateLoa.this,
                    android.R.layout.simple_spinner_item, listOfCities);
			etCity.setAdapter(cities);
		}
		
	}



}
