/*
 * Collects a buyer's personal details and activates a prepaid marketplace product bought by that
 * member. The screen also carries the app's shared navigation drawer. The Activate button checks
 * every field and then runs the Activation task, which registers the card over a GET request. When
 * the server answers with SuccessFlag "True", Activation starts UpdateCardDate, which posts the
 * returned dates to the marketplace service; SuccessFlag 1 there opens MarketPlaceCOC with the
 * certificate number. Much of the state comes from the static fields of Data, such as the member's
 * name, photo bitmap, feature flags, service base URLs and contact details.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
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
import com.app.heyphildigimed.ServiceHandlerOld;
import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.model.NavDrawerItem;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity holding the activation form, the drawer and the background tasks. The tasks are
 * inner classes so they can read the activity's views and fields and start activities from it.
 */
public class MarketPlaceActivation extends Activity {

    Button btnBack;
    TextView txtTermsCondition, txtTitle;
    CheckBox cbAgreement;
    ImageView img, btn_sliding_menu, imgCart, imagePhoto, imgViewCard;
    Button btnActivateNow;
    /**
     * Values from the launching intent: image is a URL for the product picture and name is shown
     * in the title. serial and pin2 are sent unchanged, apart from URL encoding, as the SerialNo
     * and PINCode of the registration call.
     */
    String image, name, serial, pin2;
    /**
     * Form fields. Birth date and gender are filled only through the picker dialogs that their
     * click listeners open; the rest are typed. The Activate button requires every one of them to
     * be non-empty.
     */
    EditText etFirstName, etLastName, etMiddleName, etBirthDate, etGender, etStreetNo, etStreetName, etBrgy, etProvince, etCityDist;
    TextView txtDisplayName;

    //<editor-fold desc="VARIABLES">
    LinearLayout left_drawer;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    NavDrawerListAdapter draweradapter;
    /**
     * Drawer titles and icons are parallel resource arrays indexed together, so entry i of one
     * must describe the same menu item as entry i of the other.
     */
    String[] navMenuTitles;
    TypedArray navMenuIcons;
    ArrayList<NavDrawerItem> navDrawerItems;
    Animation right2left, left2right;
    //</editor-fold>

    String middleInitial;

    /**
     * Wires every view and listener in a single pass. Nothing is sent until the Activate button
     * passes its checks.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.marketplace_activation);

        //region INITIALIZATION
        Intent a = getIntent();
        // Missing extras come back as null; name then appears as "Activating null" and image is
        // passed to Picasso as a null path.
        name = a.getStringExtra("name");
        image = a.getStringExtra("image");
        serial = a.getStringExtra("serial");
        pin2 = a.getStringExtra("pin");

        img = (ImageView) findViewById(R.id.img);
        // Picasso loads the image off the main thread and sets it into img when it arrives, so
        // onCreate does not wait for the network.
        Picasso.get().load(image).into(img);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("Activating " + name);

        etBirthDate = (EditText) findViewById(R.id.etBirthDate);
        // Toggles the soft keyboard on touch and returns false, so the touch still reaches the
        // click listener that opens the date picker.
        etBirthDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                return false;
            }
        });

        // Clears any earlier "must not be empty" error before the picker opens, so the red marker
        // goes away once the user starts picking.
        etBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etBirthDate.setError(null);
                Calendar c = Calendar.getInstance();
                // The picker starts on today's date, taken from the device calendar in its default
                // time zone.
                DatePickerDialog dp = new DatePickerDialog(MarketPlaceActivation.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month values 0 to 8 are January to
                        // September; only these need a leading zero after the +1. Traces: year
                        // 1990, month 2, day 5 gives "03/05/1990"; month 10, day 25 gives
                        // "11/25/1990"; month 9, day 3 gives "10/03/1990". The result is always
                        // MM/dd/yyyy.
                        if (month <= 8) {
                            if (dayOfMonth <= 9) {
                                etBirthDate.setText("0" + (month + 1) + "/0" + dayOfMonth + "/" + year);
                            } else {
                                etBirthDate.setText("0" + (month + 1) + "/" + dayOfMonth + "/" + year);
                            }
                        } else {
                            if (dayOfMonth <= 9) {
                                etBirthDate.setText((month + 1) + "/0" + dayOfMonth + "/" + year);
                            } else {
                                etBirthDate.setText((month + 1) + "/" + dayOfMonth + "/" + year);
                            }
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                dp.show();

                // Set after the dialog is shown so the keyboard the touch listener toggled stays
                // hidden while the date is picked.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        etGender = (EditText) findViewById(R.id.etGender);
        etGender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                return false;
            }
        });

        // Gender is chosen from a fixed list so the server only ever receives "Male" or "Female"
        // from this field.
        etGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etGender.setError(null);
                AlertDialog.Builder b = new AlertDialog.Builder(MarketPlaceActivation.this);
                b.setTitle("Select a gender");
                final String[] types = {"Male", "Female"};

                b.setItems(types, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The which index follows the order of the types array: 0 is Male and 1 is
                        // Female. Any other index leaves the field unchanged.
                        switch (which) {
                            case 0:
                                etGender.setText("Male");
                                break;
                            case 1:
                                etGender.setText("Female");
                                break;
                        }
                    }
                });
                b.show();
            }
        });

        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etMiddleName = (EditText) findViewById(R.id.etMiddleName);
        etStreetNo = (EditText) findViewById(R.id.etStreetNo);
        etStreetName = (EditText) findViewById(R.id.etStreetName);
        etBrgy = (EditText) findViewById(R.id.etBrgy);
        etProvince = (EditText) findViewById(R.id.etProvince);
        etCityDist = (EditText) findViewById(R.id.etCityDist);
        txtTermsCondition = (TextView) findViewById(R.id.txtTermsCondition);
        txtTermsCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Terms are shown in a title-less dialog with a transparent window background, so
                // the look comes entirely from the dialog layout.
                final Dialog dialog = new Dialog(MarketPlaceActivation.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_marketplace_terms_condition);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                WebView webTerms = (WebView) dialog.findViewById(R.id.webTerms);

                // The terms are a static HTML page packaged in the app's assets and loaded by the
                // WebView without a network call.
                webTerms.loadUrl("file:///android_asset/product_terms_updated.html");

                dialog.show();
            }
        });
        cbAgreement = (CheckBox) findViewById(R.id.cbAgreement);
        btnActivateNow = (Button) findViewById(R.id.btnActivateNow);
        // Validation runs in two passes. The first marks each empty field separately, so every
        // problem shows at once. The second re-reads all fields and the checkbox, and starts the
        // request only when nothing is missing.
        btnActivateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check tests only for an empty string; a value made only of spaces passes
                // and is sent.
                if (etFirstName.getText().toString().isEmpty()) {
                    etFirstName.setError("This field must not be empty.");
                }

                if (etLastName.getText().toString().isEmpty()) {
                    etLastName.setError("This field must not be empty.");
                }

                if (etMiddleName.getText().toString().isEmpty()) {
                    etMiddleName.setError("This field must not be empty.");
                }

                if (etBirthDate.getText().toString().isEmpty()) {
                    etBirthDate.setError("This field must not be empty.");
                }

                if (etGender.getText().toString().isEmpty()) {
                    etGender.setError("This field must not be empty.");
                }

                if (etStreetNo.getText().toString().isEmpty()) {
                    etStreetNo.setError("This field must not be empty.");
                }

                if (etStreetName.getText().toString().isEmpty()) {
                    etStreetName.setError("This field must not be empty.");
                }

                if (etBrgy.getText().toString().isEmpty()) {
                    etBrgy.setError("This field must not be empty.");
                }

                if (etProvince.getText().toString().isEmpty()) {
                    etProvince.setError("This field must not be empty.");
                }

                if (etCityDist.getText().toString().isEmpty()) {
                    etCityDist.setError("This field must not be empty.");
                }

                // An unchecked agreement gives only a toast, as the checkbox has no error marker;
                // the combined check below still blocks the request.
                if (!cbAgreement.isChecked()) {
                    Toast.makeText(MarketPlaceActivation.this, "Please accept to our Terms and Conditions.", Toast.LENGTH_LONG).show();
                }

                if (!etFirstName.getText().toString().isEmpty() && !etLastName.getText().toString().isEmpty() && !etMiddleName.getText().toString().isEmpty() && !etBirthDate.getText().toString().isEmpty() && !etGender.getText().toString().isEmpty() && !etStreetNo.getText().toString().isEmpty() && !etStreetName.getText().toString().isEmpty()
                        && !etBrgy.getText().toString().isEmpty() && !etProvince.getText().toString().isEmpty() && !etCityDist.getText().toString().isEmpty() && cbAgreement.isChecked()) {
                    // Typed values, the serial and the PIN go through encodeParam before they
                    // reach the task, because Activation pastes them straight into a query string.
                    // Mobile number and email are taken from Data as they are.
                    new Activation(encodeParam(serial), encodeParam(pin2), encodeParam(etLastName.getText().toString()), encodeParam(etFirstName.getText().toString()), encodeParam(etMiddleName.getText().toString()), encodeParam(etGender.getText().toString()), encodeParam(etBirthDate.getText().toString()), encodeParam(etStreetNo.getText().toString()), encodeParam(etStreetName.getText().toString()), encodeParam(etBrgy.getText().toString()), encodeParam(etProvince.getText().toString()), encodeParam(etCityDist.getText().toString()), Data.mobile_number, Data.email).execute();
                }
            }
        });
        imgCart = (ImageView) findViewById(R.id.imgCart);
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(MarketPlaceActivation.this, MarketPlaceShoppingCart.class);
                startActivity(a);
            }
        });
        imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
        // The photo is set only when Data.sex is known. A stored bitmap always wins. With no
        // bitmap, "FEMALE" and "MALE" (exact case) pick the default icons, and any other value
        // passes the null bitmap to setImageBitmap.
        if (Data.sex != null) {
            if (Data.bitmap == null && Data.sex.equals("FEMALE")) {
                imagePhoto.setImageResource(R.drawable.femele_icon);
            } else if (Data.bitmap == null && Data.sex.equals("MALE")) {
                imagePhoto.setImageResource(R.drawable.male_icon);
            } else {
                imagePhoto.setImageBitmap(Data.bitmap);
            }
        }

        imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
        imgViewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data.allowed_digicard must be exactly "Y" to open the card screen, with
                // IS_DEPENDENT cleared first so that screen shows the member's own card. Any other
                // value shows the access-failed dialog, whose Okay button only dismisses it.
                if(Data.allowed_digicard.contentEquals("Y")) {
                    Data.IS_DEPENDENT = false;
                    Intent a = new Intent(MarketPlaceActivation.this, HeyPhilCard.class);
                    startActivity(a);
                } else {
                    final Dialog dialog = new Dialog(MarketPlaceActivation.this);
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

        txtDisplayName = (TextView) findViewById(R.id.txtDisplayName);
        // A null middle initial is swapped for an empty string so the name never shows "null".
        // Example: first name "Ana", no initial and last name "Cruz" give "Ana  Cruz" with two
        // spaces.
        if (Data.mi == null) {
            middleInitial = "";
        } else {
            middleInitial = Data.mi;
        }
        System.out.println(middleInitial + "===middle");
        txtDisplayName.setText(Data.first_name + " " + middleInitial + " " + Data.last_name);

        //region NAV DRAWER
        left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
        // Slide animations for the drawer are loaded once here and kept in fields.
        right2left = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.right2left);
        left2right = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.left2right);

        // Titles and icons are read from the same pair of array resources that the four branches
        // below index into.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerList = (ListView) findViewById(R.id.lvOptions);

        navDrawerItems = new ArrayList<NavDrawerItem>();

        // The drawer contents depend on two flags. Index 6 is added only when show_dental is "Y",
        // and index 7 only when allowed_reimburse is "Y". Items 0 to 5 are always present, and
        // titles 8 and 9 are added by no branch. Any flag pair other than the three matched
        // combinations, including "N"/"N", falls to the last branch.
        if (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));

            // Item 10 is added only when Data.allowed_medgrocer is "Y"; this check repeats in
            // every branch so the item keeps its place just before the last two entries.
            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }

            // Item 11 takes Data.CHAT_FACILITY_ENABLED as its last argument, and item 12 always
            // comes last. The first two items are built with the longer constructor, passing true
            // and false, while the rest use the short one.
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        } else if (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));

            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        } else if (Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));

            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        } else {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));

            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }

        // The TypedArray is recycled only after every getResourceId call above, because a recycled
        // array must not be read again.
        navMenuIcons.recycle();

        draweradapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(draweradapter);

        // The toggle ties the drawer to the options menu. Opening or closing calls
        // invalidateOptionsMenu, which leads the framework to call onPrepareOptionsMenu again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.rating1, R.string.drawer_open, R.string.drawer_close) {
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

        // The toggle must be registered as listener for its open, close and slide callbacks to
        // fire.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
        btn_sliding_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCloseDrawer();
            }
        });

        // Items are matched by their displayed title text, so each case string must equal its
        // entry in the nav_drawer_items array exactly. A title that matches no case does nothing.
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                System.out.println(draweradapter.getItem(pos).getTitle() + "=====eto ang sagot");
                switch (draweradapter.getItem(pos).getTitle()) {
                    case "My Account":
                        openCloseDrawer();
                        Intent a = new Intent(MarketPlaceActivation.this, MyAccount.class);
                        startActivity(a);
                        break;

                    case "Notifications":
                        openCloseDrawer();
                        showUnderMaintenance();
                        break;

                    case "Member Feedback":
                        openCloseDrawer();
                        Intent d = new Intent(MarketPlaceActivation.this, MemberFeedback.class);
                        startActivity(d);
                        break;

                    case "My Cart":
                        // My Cart leaves the drawer open and shows a popup anchored to the tapped
                        // row. The drawer closes only once a popup item is chosen.
                        PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
                        //inflating menu from xml resource
                        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Only a title of exactly "My Plans" opens the plans screen, on
                                // its "Complete" tab; any other popup item opens the wishlist.
                                if (item.getTitle().toString().contentEquals("My Plans")) {
                                    openCloseDrawer();
                                    Intent a = new Intent(MarketPlaceActivation.this, MarketPlaceMyPlans.class);
                                    a.putExtra("tab", "Complete");
                                    startActivity(a);
                                } else {
                                    openCloseDrawer();
                                    Intent a = new Intent(MarketPlaceActivation.this, MarketPlaceWishlist.class);
                                    startActivity(a);
                                }
                                return true;
                            }
                        });
                        //displaying the popup
                        popup.show();
                        break;

                    case "My Tools":
                        openCloseDrawer();
                        Intent e = new Intent(MarketPlaceActivation.this, MyTools.class);
                        startActivity(e);
                        break;

                    case "Account Settings":
                        openCloseDrawer();
                        Intent f = new Intent(MarketPlaceActivation.this, AccountSettings.class);
                        startActivity(f);
                        break;

                    case "Dental Partners":
                        openCloseDrawer();
                        Intent h = new Intent(MarketPlaceActivation.this, SearchDental.class);
                        startActivity(h);
                        break;

                    case "Reimbursement":
                        openCloseDrawer();
                        // The reimbursement chooser cannot be dismissed by touching outside it, so
                        // the user leaves through one of its buttons or the back key. It stays
                        // open behind the screens its buttons start.
                        final Dialog dialog = new Dialog(MarketPlaceActivation.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.reimbursement_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
                        btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent a = new Intent(MarketPlaceActivation.this, RequestReimbursement.class);
                                startActivity(a);
                            }
                        });

                        Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
                        btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // This inner dialog shadows the chooser's dialog variable, so the
                                // chooser stays open underneath the history dialog.
                                final Dialog dialog = new Dialog(MarketPlaceActivation.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_reimbursement_history);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                // webTest must be set before the task starts, because the task's
                                // onPostExecute loads the fetched HTML into whatever WebView this
                                // field holds at that moment.
                                webTest = (WebView) dialog.findViewById(R.id.webTest);
                                new getMemberReimbursementHTML().execute();

                                dialog.show();

                            }

                        });

                        dialog.show();
                        break;

                    case "Log-Out":
                        openCloseDrawer();
                        Intent g = new Intent(MarketPlaceActivation.this, LoginScreen.class);
                        // Log-Out, MindCare, MedGrocer and Chat Facility also finish this activity
                        // after starting their target with FLAG_ACTIVITY_CLEAR_TOP. The other
                        // items keep this screen on the back stack.
                        g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(g);
                        finish();
                        break;
                    case "MindCare":
                        openCloseDrawer();
                        Intent x = new Intent(MarketPlaceActivation.this, MyGolana.class);
                        x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(x);
                        finish();
                        break;

                    case "MedGrocer":
                        openCloseDrawer();
                        Intent xx = new Intent(MarketPlaceActivation.this, MedGrocer.class);
                        xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(xx);
                        finish();
                        break;

                    case "Chat Facility":
                        openCloseDrawer();
                        Intent xxx = new Intent(MarketPlaceActivation.this, ChatFacility.class);
                        xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(xxx);
                        finish();
                        break;
                }
            }
        });
        //endregion
        //endregion
    }

    /**
     * An open drawer absorbs the first back press, so leaving the screen takes a second press.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(left_drawer)) {
            mDrawerLayout.closeDrawer(left_drawer);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Makes one query-string value safe for the URLs built by the tasks. URLEncoder uses form
     * encoding, where a space becomes "+", so "+" is then replaced with "%20". A literal plus is
     * already "%2B" and is not affected: "San Juan" becomes "San%20Juan" and "a+b" becomes
     * "a%2Bb". A null value makes URLEncoder throw.
     */
    static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Fallback if the encoding name is rejected: only spaces are replaced and every other
            // character is kept as it is.
            return value.replaceAll(" ", "%20");
        }
    }

    /**
     * Shared by the menu icon and every drawer action. Before opening, the header photo is
     * refreshed from Data.bitmap so a picture changed on another screen appears.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The drawer toggle gets the first chance at the selected item; true means it handled the home
     * button by opening or closing the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(left_drawer);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState runs here, after state restoration, so the toggle matches whether the drawer
        // is open or closed.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Shown for the Notifications drawer item; its only control is an Okay button that dismisses
     * it, and it can also be cancelled with the back key.
     */
    public void showUnderMaintenance() {
        final Dialog dialog = new Dialog(MarketPlaceActivation.this);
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
     * Second step of activation: posts to a URL built by Activation.onPostExecute and reads
     * UpdateCardEffectiveDate.SuccessFlag from the reply. cert is kept only to pass it on to the
     * next screen.
     */
    public class UpdateCardDate extends AsyncTask<String, Void, Void> {

        ProgressDialog pDialog;
        private int successFlag;
        private String message;
        private String cert;

        public UpdateCardDate(String cert) {
            this.cert = cert;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is created here and later dismissed only if it is showing.
            pDialog = new ProgressDialog(MarketPlaceActivation.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
        }

        @Override
        protected Void doInBackground(String... arg0) {

            // The request body is an empty JSON object, "{}"; all the data for this call travels
            // in the query string of arg0[0].
            JSONObject json = new JSONObject();

            try {
                ServiceHandlerOld sh = new ServiceHandlerOld();

                // The StringEntity constructor can throw UnsupportedEncodingException, which is
                // caught below.
                StringEntity se = new StringEntity(json.toString());

                se.setContentType(new BasicHeader("Content-Type", "application/json"));

                BasicHeader authorization = new BasicHeader("Authorization", "YOUR_AUTHORIZATION_TOKEN");

                // The URL is the first and only argument given to execute.
                String data = sh.makeServiceCall(arg0[0], ServiceHandlerOld.POST, se, authorization, null);

                System.out.println(data + "====raw data");
                // A null reply is turned into a JSONException so it takes the same path as a bad
                // reply: successFlag stays 0 and the toast shows the default error.
                if (data == null) throw new JSONException("No reply");

                JSONObject jobject = new JSONObject(data).getJSONObject("UpdateCardEffectiveDate");

                // SuccessFlag is read before Message; if Message is missing, successFlag may
                // already be 1 and the user still moves on.
                successFlag = jobject.getInt("SuccessFlag");
                message = jobject.getString("Message");

            } catch (JSONException je) {
                je.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // isDestroyed is the activity's method; dismissing is skipped once the activity is
            // gone, so no call is made against a destroyed window.
            if (pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }

            // Only SuccessFlag 1 opens the certificate screen, with cert as its extra. Any other
            // value, including the default 0 after an error, shows the server message or a generic
            // error.
            if (successFlag == 1) {
                Intent a = new Intent(MarketPlaceActivation.this, MarketPlaceCOC.class);
                a.putExtra("cert", cert);
                startActivity(a);
            } else {
                Toast.makeText(MarketPlaceActivation.this, message != null ? message : "Server error,Please try again.", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * First step of activation: registers the prepaid member with a GET request whose values were
     * encoded beforehand by the caller. It also keeps the serial, returned certificate and dates
     * for the UpdateCardDate call.
     */
    public class Activation extends AsyncTask<String, Void, Void> {

        /**
         * successFlag is a String here, compared to "True", unlike the int flag in UpdateCardDate.
         * It stays null unless the reply parses in full.
         */
        private String serialNo, pin, lastName, firstName, middleName, gender, birthDate, streetNo, streetName, barangay, province, cityDist, mobileNo, email, cert, effDate, expDate, message, successFlag;
        ProgressDialog pDialog;

        public Activation(String serialNo, String pin, String lastName, String firstName, String middleName, String gender, String birthDate, String streetNo, String streetName, String barangay, String province, String cityDist, String mobileNo, String email) {
            this.serialNo = serialNo;
            this.pin = pin;
            this.lastName = lastName;
            this.firstName = firstName;
            this.middleName = middleName;
            this.gender = gender;
            this.birthDate = birthDate;
            this.streetNo = streetNo;
            this.streetName = streetName;
            this.barangay = barangay;
            this.province = province;
            this.cityDist = cityDist;
            this.mobileNo = mobileNo;
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is not cancelable, so the user cannot touch the form while
            // registration is running.
            pDialog = new ProgressDialog(MarketPlaceActivation.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {

            JSONObject json = new JSONObject();

            ServiceHandler1 sh = new ServiceHandler1();

            // Values are joined into the query without further encoding, so they must arrive
            // already encoded. BirthPlace is always sent as "any" and ClinicCode always empty.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK_PROCEDURE + "/Registration.svc/PrePaidMemberRegistration/?SerialNo=" + serialNo + "&PINCode=" + pin + "&LastName="
                    + lastName + "&FirstName=" + firstName + "&MiddleName=" + middleName + "&Gender=" + gender + "&BirthDate=" + birthDate + "&BirthPlace=any" + "&StreetNo=" + streetNo + "&StreetName=" + streetName + "&Brgy=" + barangay + "&Province=" + province + "&CityDist=" + cityDist + "&MobileNo=" + mobileNo + "&EmailAddr=" + email
                    + "&ClinicCode=", ServiceHandler1.GET);

            if (jsonStr != null) {
                try {
                    // Keys are read in order, and SuccessFlag is last. If any earlier key is
                    // missing, the JSONException skips it, successFlag stays null and
                    // onPostExecute reports a failure.
                    JSONObject jObject = new JSONObject(jsonStr).getJSONObject("PrePaidMemberRegistrationResult");

                    cert = jObject.getString("CertNo");
                    effDate = jObject.getString("EffDate");
                    expDate = jObject.getString("ExpDate");
                    message = jObject.getString("MessageReturn");
                    successFlag = jObject.getString("SuccessFlag");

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

            // Dismissal is skipped when the activity is destroyed, just as in the other tasks.
            if (pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }

            // Comparing "True" against successFlag keeps a null flag from throwing; anything other
            // than exactly "True" shows the message or the generic error.
            if ("True".equals(successFlag)) {
                // Chains the second request. serialNo is still in its encoded form, while effDate,
                // expDate and cert go in exactly as the server returned them.
                new UpdateCardDate(cert).execute(Data.MARKET_PLACE_LINK + "UpdateCardEffectiveDate?serial=" + serialNo + "&effective_date=" + effDate + "&expiry_date=" + expDate + "&cert_no=" + cert);
            } else {
                Toast.makeText(MarketPlaceActivation.this, message != null ? message : "Server error,Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Holo-themed date picker fragment that writes its result into the activity's etBirthDate.
     * Unlike the inline picker it adds no leading zeros: year 1990, month 2, day 5 gives
     * "3/5/1990".
     */
    public class DatePickerDialogClass2 extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            EditText et_birthday = (EditText) getActivity().findViewById(R.id.etBirthDate);
            // getActivity must host a view with id etBirthDate, or findViewById returns null.
            et_birthday.setText((month + 1) + "/" + day + "/" + year);
        }
    }

    /**
     * Target for the reimbursement history HTML; set by the history button just before
     * getMemberReimbursementHTML starts.
     */
    WebView webTest;

    /**
     * Fetches the member's reimbursement history as ready-made HTML and shows it in webTest. It
     * returns the HTML string, or null when there is no reply or the JSON does not parse.
     */
    public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(MarketPlaceActivation.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            ServiceHandler1 sh = new ServiceHandler1();

            // The certificate number comes from Data.cert, the logged-in member's value, not from
            // a certificate returned by activation on this screen.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert, ServiceHandler1.GET);

            Log.d("Response: ", "> " + jsonStr);

            String reimbursementHTML;

            if (jsonStr != null) {
                try {
                    JSONObject jObject = new JSONObject(jsonStr).getJSONObject("MemberReimbursementHTMLResult");

                    reimbursementHTML = jObject.getString("ReimbursmentHTML");

                    // Returning inside the try means the HTML is passed on only when both the
                    // wrapper object and the ReimbursmentHTML key were present.
                    return reimbursementHTML;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so it can touch the dialog and the WebView directly.
            if (pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }
            System.out.println(s + "=====html content");
            // A null result shows the error toast; the load below still runs with that null
            // content.
            if (s == null)
                Toast.makeText(MarketPlaceActivation.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
            // A null base URL means relative links in the HTML are not resolved against any
            // server, and the content is given as UTF-8 text/html.
            webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
        }
    }
}
