/*
 * Shows a body mass index calculator screen with a side navigation drawer around it. onCreate
 * wires every view. Calculate converts the weight and height fields to kilograms and metres by the
 * chosen units, divides weight by height squared and highlights one of four status images, while
 * Reset hides the result panel and clears the inputs. The profile photo, display name and drawer
 * entries are built once from static fields of Data, and drawer item clicks dispatch on the item
 * title to other activities or to dialogs. The reimbursement history dialog stores its WebView in
 * webTest, which the getMemberReimbursementHTML task later fills with HTML fetched from the member
 * service.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.model.NavDrawerItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All views and drawer state are package-private fields assigned in onCreate, so the click
 * handlers and openCloseDrawer depend on onCreate having run first.
 */
public class BMICalculator extends Activity {
    TextView txtWeightStatus, txtBMIResult,txtDisplayName;
    ImageView imgUnderWeight, imgNormal, imgOverWeight, imgObese,imgViewCard,imagePhoto;
    LinearLayout llBmi;
    EditText etWeight, etHeight;
    Button btnReset, btnCalculate,btnBack;
    Spinner dropdownWeight,dropDownHeight;
    /**
     * Holds Data.mi, or an empty string when that is null, so the display name never contains the
     * text "null".
     */
    String middleInitial;

    LinearLayout left_drawer;
    ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout mDrawerLayout;
    Animation right2left,left2right;
    ListView mDrawerList;
    /**
     * Entries handed to NavDrawerListAdapter. The order in which onCreate adds them is the order
     * shown, and the click handler reads them back by position through the adapter.
     */
    ArrayList<NavDrawerItem> navDrawerItems;
    String[] navMenuTitles;
    /**
     * Icon resources read by the same index as navMenuTitles. The array is recycled once the
     * drawer items are built, so it must not be read after that point.
     */
    TypedArray navMenuIcons;
    NavDrawerListAdapter draweradapter;
    ImageView btn_sliding_menu;
    /**
     * WebView of the most recently opened reimbursement history dialog. It is set just before the
     * fetch task starts and is read by that task's onPostExecute.
     */
    WebView webTest;
    /**
     * Builds the screen in one pass: inputs and buttons, then the profile header, then the drawer.
     * The item list must be complete before the adapter is set, and the toggle must exist before
     * onPostCreate calls syncState on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmi_calculator);
        txtWeightStatus = (TextView) findViewById(R.id.txtWeightStatus);
        imgUnderWeight = (ImageView) findViewById(R.id.imgUnderWeight);
        imgNormal = (ImageView) findViewById(R.id.imgNormal);
        imgOverWeight = (ImageView) findViewById(R.id.imgOverWeight);
        imgObese = (ImageView) findViewById(R.id.imgObese);
        txtBMIResult = (TextView) findViewById(R.id.txtBMIResult);
        llBmi = (LinearLayout) findViewById(R.id.llBmi);
        etWeight = (EditText) findViewById(R.id.etWeight);
        etHeight = (EditText) findViewById(R.id.etHeight);
        btnReset = (Button) findViewById(R.id.btnReset);
        // Only the result panel and the inputs are cleared. The status text and the highlighted
        // image keep their state until the next successful calculation overwrites them.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBmi.setVisibility(View.GONE);
                etHeight.setText("");
                etWeight.setText("");
            }
        });

        btnCalculate = (Button) findViewById(R.id.btnCalculate);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the result appears. Any view in this window can supply
                // the window token, and etHeight is simply the one used.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etHeight.getWindowToken(), 0);
                // Both fields must hold a number, or the calculation is skipped and errors are set.
                if (!notANumber(etWeight) && !notANumber(etHeight)) {
                    Double weight, height;
                    // The spinner text is compared with "lbs" exactly. The weight adapter offers
                    // only "kg" and "lbs", and "kg" is selected first by default.
                    if (dropdownWeight.getSelectedItem().toString().contentEquals("lbs")) {
                        // Pounds are scaled to kilograms by 0.4536. Any other selection is taken as
                        // kilograms unchanged.
                        weight = Double.parseDouble(etWeight.getText().toString()) * 0.4536;
                    } else {
                        weight = Double.parseDouble(etWeight.getText().toString());
                    }
                    // Only "ft" is tested by name, so the second height entry, written "in " with
                    // a trailing space, reaches the inch branch as the fallback.
                    if (dropDownHeight.getSelectedItem().toString().contentEquals("ft")) {
                        height = Double.parseDouble(etHeight.getText().toString()) * 0.3048;
                    } else {
                        // Inches are scaled to metres by 0.0254, so 66 in gives 1.6764 m, the same
                        // height as 5.5 ft.
                        height = Double.parseDouble(etHeight.getText().toString()) * 0.0254;
                    }
                    // By this point weight is in kilograms and height in metres. For example, 150
                    // lbs and 5.5 ft give 150 * 0.4536 = 68.04 kg and 5.5 * 0.3048 = 1.6764 m. That
                    // yields 68.04 / 2.8103 ≈ 24.21, which shows as "24.21" and falls in NORMAL.
                    Double result = weight / (height * height);
                    llBmi.setVisibility(View.VISIBLE);
                    // The pattern "##.##" keeps at most two decimals and drops trailing zeros, so
                    // 22.0 shows as "22" and 22.50 as "22.5".
                    txtBMIResult.setText("Body Mass Index (BMI): " + new DecimalFormat("##.##").format(result));
                    // The bands are half-open: 18.5 is NORMAL, 24.5 is OVERWEIGHT and 29.5 is
                    // OBESITY. Each branch sets all four images, so only the matching one shows
                    // its active drawable. A negative weight gives a negative result and lands in
                    // UNDERWEIGHT.
                    if (result < 18.5) {
                        txtWeightStatus.setText("UNDERWEIGHT");
                        imgUnderWeight.setImageResource(R.drawable.asset_bmi_underweight_active);
                        imgNormal.setImageResource(R.drawable.asset_bmi_normal);
                        imgOverWeight.setImageResource(R.drawable.asset_bmi_overweight);
                        imgObese.setImageResource(R.drawable.asset_bmi_obese);
                    } else if (result >= 18.5 && result < 24.5) {
                        txtWeightStatus.setText("NORMAL");
                        imgUnderWeight.setImageResource(R.drawable.asset_bmi_underweight);
                        imgNormal.setImageResource(R.drawable.asset_bmi_normal_active);
                        imgOverWeight.setImageResource(R.drawable.asset_bmi_overweight);
                        imgObese.setImageResource(R.drawable.asset_bmi_obese);
                    } else if (result >= 24.5 && result < 29.5) {
                        txtWeightStatus.setText("OVERWEIGHT");
                        imgUnderWeight.setImageResource(R.drawable.asset_bmi_underweight);
                        imgNormal.setImageResource(R.drawable.asset_bmi_normal);
                        imgOverWeight.setImageResource(R.drawable.asset_bmi_overweight_active);
                        imgObese.setImageResource(R.drawable.asset_bmi_obese);
                    } else if (result >= 29.5) {
                        txtWeightStatus.setText("OBESITY");
                        imgUnderWeight.setImageResource(R.drawable.asset_bmi_underweight);
                        imgNormal.setImageResource(R.drawable.asset_bmi_normal);
                        imgOverWeight.setImageResource(R.drawable.asset_bmi_overweight);
                        imgObese.setImageResource(R.drawable.asset_bmi_obese_active);
                    }
                } else {
                    // Each field is checked on its own, so both errors appear when both are empty.
                    // A valid field gets no error set.
                    if (notANumber(etWeight)) {
                        etWeight.setError("Please input weight");
                    }
                    if (notANumber(etHeight)) {
                        etHeight.setError("Please input height");
                    }
                }
            }
        });

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the normal back handling, which returns to the activity below this one.
                onBackPressed();
            }
        });

        dropdownWeight = (Spinner) findViewById(R.id.dropdownWeight);
        // Position 0 is selected by default, so weight starts in kilograms.
        ArrayList<String> choices  = new ArrayList<String>(Arrays.asList("kg","lbs"));
        ArrayAdapter<String> weight = new ArrayAdapter<String>(BMICalculator.this, R.layout.spinner_bmi_weight, choices);
        dropdownWeight.setAdapter(weight);

        dropDownHeight = (Spinner) findViewById(R.id.dropDownHeight);
        // Height starts in feet. Both spinners share the spinner_bmi_weight item layout.
        ArrayList<String> choices2 = new ArrayList<String>(Arrays.asList("ft","in "));
        ArrayAdapter<String> height = new ArrayAdapter<String>(BMICalculator.this, R.layout.spinner_bmi_weight, choices2);
        dropDownHeight.setAdapter(height);

        imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
        // Data.sex is read only when Data.bitmap is null, and it must then be non-null. If sex
        // matches neither value, the last branch runs and passes the null bitmap to the view.
        if(Data.bitmap==null&& Data.sex.equals("FEMALE")){
            imagePhoto.setImageResource(R.drawable.femele_icon);
        }else if(Data.bitmap==null&& Data.sex.equals("MALE")){
            imagePhoto.setImageResource(R.drawable.male_icon);
        }else{
            imagePhoto.setImageBitmap(Data.bitmap);
        }
        //Digicard
        imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
        imgViewCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the exact value "Y" opens the card screen. Data.IS_DEPENDENT is cleared
                // before the next activity starts, so anything that reads that flag there sees
                // false.
                if(Data.allowed_digicard.contentEquals("Y")) {
                    Data.IS_DEPENDENT = false;
                    Intent a = new Intent(BMICalculator.this, HeyPhilCard.class);
                    startActivity(a);
                }
                else{
                    // Any other value shows a title-less dialog with a transparent background,
                    // whose only button dismisses it.
                    final Dialog dialog = new Dialog(BMICalculator.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_loa_access_failed);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    Button  btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
                    btnOkay.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });


        txtDisplayName = (TextView) findViewById(R.id.txtDisplayName);
        if(Data.mi==null){
            middleInitial="";
        }else{
            middleInitial=Data.mi;
        }
        System.out.println(middleInitial+"===middle");
        // When the middle initial is null, two spaces still separate the first and last names, for
        // example "A  C".
        txtDisplayName.setText(Data.first_name+" "+middleInitial+" "+Data.last_name);
        // Navigation Bar
        left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
        right2left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right2left);
        left2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left2right);
        // navMenuTitles and navMenuIcons are read together by index: entry i of each describes one
        // possible drawer item.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerList = (ListView) findViewById(R.id.lvOptions);
        navDrawerItems = new ArrayList<NavDrawerItem>();
        System.out.println(Data.show_dental+"======"+Data.allowed_reimburse);
        // Four branches cover the two flags. Both "Y" adds indices 0 to 7, dental only adds 0 to
        // 6, reimburse only adds 0 to 5 and 7, and the last branch adds 0 to 5. The last branch is
        // also taken when either flag holds something other than "Y" or "N". Every branch then
        // adds 10 only when allowed_medgrocer is "Y", followed by 11 and 12. With all three flags
        // "Y", the drawer has 11 entries. Indices 8 and 9 are never added, and all three flags
        // must be non-null.
        if(Data.show_dental.contentEquals("Y")&&Data.allowed_reimburse.contentEquals("Y")){

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1) ));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
            if(Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            // Entry 11 passes Data.CHAT_FACILITY_ENABLED as its last constructor argument, where
            // the first two entries pass false.
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1),false,"",Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }else if(Data.show_dental.contentEquals("Y")&&Data.allowed_reimburse.contentEquals("N")){

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1) ));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
            if(Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1),false,"",Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }else if(Data.show_dental.contentEquals("N")&&Data.allowed_reimburse.contentEquals("Y")){

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1) ));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
            if(Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1),false,"",Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }else{
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true,"",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1) ));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            if(Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1),false,"",Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }
        // Recycling returns the typed array to the resources, so every getResourceId call for the
        // drawer has to happen before it.
        navMenuIcons.recycle();
        draweradapter=new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(draweradapter);
        // The toggle serves as the drawer listener. Opening or closing calls
        // invalidateOptionsMenu, which makes the framework call onPrepareOptionsMenu again.
        mDrawerToggle=new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.rating1, R.string.drawer_open, R.string.drawer_close){
            @Override
            public void onDrawerClosed(View view){
                invalidateOptionsMenu();
            }
            public void onDrawerOpened(View drawerView){
                invalidateOptionsMenu();
            }
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // setDrawerListener holds a single listener, so the toggle is the only receiver of drawer
        // events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
        // The menu image opens or closes the drawer through openCloseDrawer, the same method most
        // drawer entries call before leaving.
        btn_sliding_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openCloseDrawer();
            }
        });

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, final View view, int pos, long id) {
                System.out.println(draweradapter.getItem(pos).getTitle()+"=====eto ang sagot");
                // Dispatch uses the title string from the adapter, so these case labels must match
                // the nav_drawer_items strings exactly. A title with no matching label does
                // nothing, and a null title would throw because a switch on a String calls
                // hashCode.
                switch (draweradapter.getItem(pos).getTitle()){
                    case "My Account":
                        openCloseDrawer();
                        Intent a = new Intent(BMICalculator.this, MyAccount.class);
                        startActivity(a);
                        break;
                    // My Cart leaves the drawer open while the popup shows and closes it only when
                    // a popup item is picked. Any item not titled "My Plans" opens the wishlist.
                    case "My Cart":
                        PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
                        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                if(item.getTitle().toString().contentEquals("My Plans")) {
                                    openCloseDrawer();
                                    Intent a = new Intent(BMICalculator.this, MarketPlaceMyPlans.class);
                                    a.putExtra("tab","Complete");
                                    startActivity(a);
                                }else{
                                    openCloseDrawer();
                                    Intent a = new Intent(BMICalculator.this, MarketPlaceWishlist.class);
                                    startActivity(a);
                                }
                                return true;
                            }
                        });
                        popup.show();
                        break;
                    case "Account Settings":
                        openCloseDrawer();
                        Intent f = new Intent(BMICalculator.this, AccountSettings.class);
                        startActivity(f);
                        break;
                    // These three entries add FLAG_ACTIVITY_CLEAR_TOP and call finish, so this
                    // activity is not left on the back stack. Most other entries start their
                    // screen on top and keep this one underneath.
                    case "MindCare":
                        openCloseDrawer();
                        Intent x = new Intent(BMICalculator.this, MyGolana.class);
                        x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(x);
                        finish();
                        break;
                    case "MedGrocer":
                        openCloseDrawer();
                        Intent xx = new Intent(BMICalculator.this, MedGrocer.class);
                        xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(xx);
                        finish();
                        break;
                    case "Chat Facility":
                        openCloseDrawer();
                        Intent xxx = new Intent(BMICalculator.this, ChatFacility.class);
                        xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(xxx);
                        finish();
                        break;
                    case "Dental Partners":
                        openCloseDrawer();
                        Intent h = new Intent(BMICalculator.this, SearchDental.class);
                        startActivity(h);
                        break;
                    case "Reimbursement":
                        openCloseDrawer();
                        // Touches outside do not close this dialog, and neither of its buttons
                        // dismisses it, so it is still showing when the user comes back.
                        final Dialog dialog = new Dialog(BMICalculator.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.reimbursement_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
                        btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Starts the request screen without closing the dialog.
                                Intent a = new Intent(BMICalculator.this, RequestReimbursement.class);
                                startActivity(a);
                            }
                        });
                        Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
                        btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                               // A second dialog is created for the history. The local name
                               // shadows the outer dialog, which stays open beneath it.
                               final Dialog dialog = new Dialog(BMICalculator.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_reimbursement_history);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                // webTest must be assigned before execute, because onPostExecute
                                // loads into whatever webTest holds when the fetch ends. If a
                                // second history dialog opens before the first fetch returns, the
                                // earlier result goes to the newer view.
                                webTest = (WebView) dialog.findViewById(R.id.webTest);
                                new getMemberReimbursementHTML().execute();
                                dialog.show();
                            }
                        });
                        dialog.show();
                        break;
                    case "My Tools":
                        openCloseDrawer();
                        Intent e = new Intent(BMICalculator.this, MyTools.class);
                        startActivity(e);
                        break;
                    case "Member Feedback":
                        openCloseDrawer();
                        Intent d = new Intent(BMICalculator.this, MemberFeedback.class);
                        startActivity(d);
                        break;
                    case "Notifications":
                        openCloseDrawer();
                        // Shows the single-button dialog built by showUnderMaintenance and starts
                        // no activity.
                        showUnderMaintenance();
                        break;
                    // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing LoginScreen in
                    // the task are closed. If none exists, a new one starts on top, and this
                    // activity finishes either way.
                    case "Log-Out":
                        openCloseDrawer();
                        Intent g = new Intent(BMICalculator.this, LoginScreen.class);
                        g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(g);
                        finish();
                        break;
                }

            }
        });

    }

    /**
     * True when the field's text is not a number (empty, blanks or a lone "."), which
     * Double.parseDouble would refuse.
     */
    static boolean notANumber(EditText field) {
        try {
            // parseDouble trims surrounding whitespace and also accepts forms such as "1e3", "NaN"
            // and "Infinity", so those count as numbers here.
            Double.parseDouble(field.getText().toString());
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Toggles left_drawer. On opening, it reloads imagePhoto from Data.bitmap when there is one,
     * and otherwise keeps the sex-based icon set in onCreate.
     */
    public void openCloseDrawer() {

        if (mDrawerLayout.isDrawerOpen(left_drawer)) {
            mDrawerLayout.closeDrawer(left_drawer);

        } else {
            if (Data.bitmap != null) imagePhoto.setImageBitmap(Data.bitmap);
            mDrawerLayout.openDrawer(left_drawer);
        }
    }
    /**
     * Inflates R.menu.main into the options menu and returns the superclass result, which lets the
     * menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toggle gets the first chance at each selected item. When it handles one, the event is
     * consumed and the superclass is not called.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(left_drawer);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * syncState runs after onCreate and any state restore, so the toggle's indicator matches
     * whether the drawer is already open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Builds a fresh dialog from dialog_zero_message on each call. It can be closed by back, since
     * it is cancelable, or by its button.
     */
    public void showUnderMaintenance(){
        final Dialog dialog = new Dialog(BMICalculator.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zero_message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the reimbursement history HTML off the main thread and loads it into webTest. An
     * AsyncTask instance can run execute only once, so each history tap creates a new task.
     */
    public class getMemberReimbursementHTML extends AsyncTask<String,Void,String> {
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled, so the screen stays blocked until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(BMICalculator.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            String url = null;
            String reimbursementHTML = null;
            ServiceHandler1 sh = new ServiceHandler1();

            // Builds a GET request from Data.DEFAULT_LINK and the member service path, with
            // Data.cert as the CertNo query value. The strings passed to execute are not read.
            url = Data.DEFAULT_LINK+"/Members.svc/MemberReimbursmentHTML/?CertNo="+Data.cert;

            String jsonStr = sh.makeServiceCall(url, ServiceHandler1.GET);

            Log.d("Response: ", "> " + jsonStr);

            // A null response and a JSON parse failure both leave reimbursementHTML null, which
            // onPostExecute reports as a server error. On success the HTML is the ReimbursmentHTML
            // string inside the MemberReimbursementHTMLResult object.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    reimbursementHTML = jsonObj.getJSONObject("MemberReimbursementHTMLResult").getString("ReimbursmentHTML");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return reimbursementHTML;
        }
        /**
         * The progress dialog is dismissed before loading, and s is passed to loadDataWithBaseURL
         * even when it is null.
         */
        @Override
        protected void onPostExecute(String s) {
            // isDestroyed keeps dismiss from running on a dialog whose activity was torn down
            // while the request was in flight.
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
            System.out.println(s+"=====html content");
            if (s == null)
                Toast.makeText(BMICalculator.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
            // The content is declared as text/html in utf-8 and goes into the WebView of the
            // latest history dialog.
            webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
        }
    }
}
