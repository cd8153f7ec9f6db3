/*
 * Estimates daily calorie needs from sex, age, weight, height and an activity level, and shows the
 * figure in a result panel that replaces the input form until back is pressed. onCreate wires
 * every view: the form spinners and buttons, the header photo and name read from the shared static
 * Data fields, and a navigation drawer whose entries depend on Data's Y/N flags. Drawer taps are
 * dispatched by entry title to other activities, dialogs or a popup menu. The reimbursement
 * history path first assigns webTest and then runs getMemberReimbursementHTML, which fetches HTML
 * on a background thread and loads it into that view on the UI thread.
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

public class CalorieCalculator extends Activity {
    /**
     * Views are looked up once in onCreate and kept in fields so that listeners and later
     * callbacks such as onBackPressed and openCloseDrawer can reach them.
     */
    ImageView btn_sliding_menu, imgViewCard, imagePhoto;
    Spinner spinnerSex, dropdownWeight, dropDownHeight, spinnerExercise;
    Button btnReset, btnCalculate, btnBack;
    EditText etAge, etWeight, etHeight;
    TextView txtDisplayName, txtTitle, txtSubTitle, txtCalorieResult;
    LinearLayout llCalorieResult, llCalculations;
    /**
     * Set each time a reimbursement history dialog is built and read later by
     * getMemberReimbursementHTML.onPostExecute, so it always points at the most recently built
     * history dialog's view.
     */
    WebView webTest;

    //sliding menu
    String[] navMenuTitles;
    /**
     * Icon ids are read at the same index as navMenuTitles, so both resource arrays must keep
     * their entries in step; this array is recycled once the drawer list is built.
     */
    TypedArray navMenuIcons;
    NavDrawerListAdapter draweradapter;
    /**
     * Filled once in onCreate according to the Data flags and handed to draweradapter, which the
     * item click listener reads titles from.
     */
    ArrayList<NavDrawerItem> navDrawerItems;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    LinearLayout left_drawer;
    ActionBarDrawerToggle mDrawerToggle;
    Animation right2left, left2right;

    /**
     * Holds Data.mi, or an empty string when it is null, so the display name never shows the text
     * "null".
     */
    String middleInitial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findViewById call, because the lookups below search this layout.
        setContentView(R.layout.calorie_calculator);

        txtCalorieResult = (TextView) findViewById(R.id.txtCalorieResult);
        llCalorieResult = (LinearLayout) findViewById(R.id.llCalorieResult);
        llCalculations = (LinearLayout) findViewById(R.id.llCalculations);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

        spinnerSex = (Spinner) findViewById(R.id.spinnerSex);
        // The calculation tests the selected text against "Male" exactly, so any other choice
        // takes the female formula.
        ArrayList<String> choicesSex = new ArrayList<String>(Arrays.asList("Male", "Female"));
        ArrayAdapter<String> sex = new ArrayAdapter<String>(this, R.layout.spinner_bmi_weight, choicesSex);
        spinnerSex.setAdapter(sex);

        etAge = (EditText) findViewById(R.id.etAge);
        etWeight = (EditText) findViewById(R.id.etWeight);

        dropdownWeight = (Spinner) findViewById(R.id.dropdownWeight);
        // Only the exact text "lbs" selects the pound factor; "kg" keeps a factor of 1.
        ArrayList<String> choices = new ArrayList<String>(Arrays.asList("kg", "lbs"));
        ArrayAdapter<String> weight = new ArrayAdapter<String>(this, R.layout.spinner_bmi_weight, choices);
        dropdownWeight.setAdapter(weight);

        etHeight = (EditText) findViewById(R.id.etHeight);

        dropDownHeight = (Spinner) findViewById(R.id.dropDownHeight);
        // The second entry has a trailing space, but the height factor only tests for "ft", so
        // every other selection, this one included, is treated as inches at 2.54 cm each.
        ArrayList<String> choices2 = new ArrayList<String>(Arrays.asList("ft", "in "));
        ArrayAdapter<String> height = new ArrayAdapter<String>(this, R.layout.spinner_bmi_weight, choices2);
        dropDownHeight.setAdapter(height);

        spinnerExercise = (Spinner) findViewById(R.id.spinnerExercise);
        // Order matters: the calculation picks its activity multiplier by position 0 to 4 in this
        // list, rising from 1.2 to 1.9.
        ArrayList<String> choices3 = new ArrayList<String>(Arrays.asList("No exercise or little exercise", "Light exercise or sports, 1-3x per week",
                "Moderate exercise and/or play sports, 3-5x per week", "Strenuous sports or hard exercise, 6-7x per week",
                "Very physically challenging jobs or exercise, 2x per day"));
        ArrayAdapter<String> exercise = new ArrayAdapter<String>(this, R.layout.spinner_bmi_weight2, choices3);
        spinnerExercise.setAdapter(exercise);

        btnReset = (Button) findViewById(R.id.btnReset);
        // Clears only the three text fields; the spinner choices and a result panel that is
        // already shown stay as they are.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAge.setText("");
                etWeight.setText("");
                etHeight.setText("");
            }
        });

        btnCalculate = (Button) findViewById(R.id.btnCalculate);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and stop at the first one that is not a number, so
                // only that field gets an error.
                if(BMICalculator.notANumber(etAge)){
                    etAge.setError("Please provide age");
                } else if(BMICalculator.notANumber(etWeight)) {
                    etWeight.setError("Please provide weight");
                } else if(BMICalculator.notANumber(etHeight)){
                    etHeight.setError("Please provide height");
                } else {
                    Double result;
                    // The formulas take kilograms and centimetres, so the units chosen are converted.
                    double kg = dropdownWeight.getSelectedItem().toString().contentEquals("lbs") ? 0.4536 : 1;
                    double cm = dropDownHeight.getSelectedItem().toString().contentEquals("ft") ? 30.48 : 2.54;
                    if(spinnerSex.getSelectedItem().toString().contentEquals("Male")){
                        // Male estimate: 13.7 × kg + 5 × cm − 6.8 × age + 66. For example, 70 kg,
                        // 175 cm and age 30 give 959 + 875 − 204 + 66 = 1696, and "No exercise"
                        // then gives 1696 × 1.2 = 2035.2.
                        result = (13.7 * (Double.parseDouble(etWeight.getText().toString().trim()) * kg)) + (5 * (Double.parseDouble(etHeight.getText().toString().trim()) * cm)) - (6.8 * (Double.parseDouble(etAge.getText().toString().trim()))) + 66;
                        // Items are compared by reference, which works because getSelectedItem and
                        // getItemAtPosition both return the adapter's own list element, so the
                        // selected position's multiplier is the one applied.
                        if(spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(0)){
                            result = result * 1.2;
                        } else if (spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(1)){
                            result = result * 1.375;
                        } else if (spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(2)){
                            result = result * 1.55;
                        } else if (spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(3)){
                            result = result * 1.725;
                        } else if (spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(4)){
                            result = result * 1.9;
                        }
                    } else {
                        // Female estimate: 9.6 × kg + 1.8 × cm − 4.7 × age + 655. For example, 60
                        // kg, 165 cm and age 30 give 576 + 297 − 141 + 655 = 1387, and "Moderate"
                        // then gives 1387 × 1.55 = 2149.85.
                        result = (9.6 * (Double.parseDouble(etWeight.getText().toString().trim()) * kg)) + (1.8 * (Double.parseDouble(etHeight.getText().toString()) * cm)) - (4.7 * (Double.parseDouble(etAge.getText().toString().trim()))) + 655;
                        // Uses the same five multipliers as the male branch, chosen by the same
                        // list positions.
                        if(spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(0)){
                            result = result * 1.2;
                        } else if (spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(1)){
                            result = result * 1.375;
                        } else if (spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(2)){
                            result = result * 1.55;
                        } else if (spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(3)){
                            result = result * 1.725;
                        } else if (spinnerExercise.getSelectedItem() == spinnerExercise.getItemAtPosition(4)){
                            result = result * 1.9;
                        }
                    }
                    // Switches from the form to the result view; onBackPressed reverses these same
                    // four steps, so the two places must be changed together.
                    txtTitle.setText("Calorie Result");
                    txtSubTitle.setVisibility(View.GONE);
                    llCalorieResult.setVisibility(View.VISIBLE);
                    llCalculations.setVisibility(View.GONE);
                    // The pattern "##.##" keeps at most two decimals and drops trailing zeros, so
                    // 2035.2 shows as "2035.2", 2149.85 as "2149.85" and a whole 2000.0 as "2000".
                    txtCalorieResult.setText("You need: " + new DecimalFormat("##.##").format(result) + " Calories");
                }
            }
        });

        btnBack = (Button) findViewById(R.id.btnBack);
        // Goes through onBackPressed, so from the result view it returns to the form instead of
        // closing the screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imagePhoto = (ImageView) findViewById(R.id.imagePhoto);
        // A default icon is chosen only when no bitmap is stored and Data.sex is exactly "FEMALE"
        // or "MALE"; in every other case setImageBitmap receives Data.bitmap as it is.
        if (Data.bitmap == null && Data.sex.equals("FEMALE")) {
            imagePhoto.setImageResource(R.drawable.femele_icon);
        } else if (Data.bitmap == null && Data.sex.equals("MALE")) {
            imagePhoto.setImageResource(R.drawable.male_icon);
        } else {
            imagePhoto.setImageBitmap(Data.bitmap);
        }

        imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
        imgViewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the value "Y" opens the card screen, and it clears Data.IS_DEPENDENT first
                // so that screen starts in the member's own mode; any other value shows the
                // access-failed dialog.
                if (Data.allowed_digicard.contentEquals("Y")) {
                    Data.IS_DEPENDENT = false;
                    Intent a = new Intent(CalorieCalculator.this, HeyPhilCard.class);
                    startActivity(a);
                } else {
                    // The dialog is final so the Okay listener below can dismiss this same
                    // instance.
                    final Dialog dialog = new Dialog(CalorieCalculator.this);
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
        // Substitutes an empty middle initial, so with first name "Ana" and last name "Cruz" the
        // label reads "Ana  Cruz", with two spaces.
        if (Data.mi == null) {
            middleInitial = "";
        } else {
            middleInitial = Data.mi;
        }
        System.out.println(middleInitial + "===middle");
        txtDisplayName.setText(Data.first_name + " " + middleInitial + " " + Data.last_name);

        // region <<<======= SLIDING MENU PART ==========>>>
        left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
        right2left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right2left);
        left2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left2right);

        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // nav drawer icons from resources
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        //Sliding Menu
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerList = (ListView) findViewById(R.id.lvOptions);

        // adding nav drawer items to array
        navDrawerItems = new ArrayList<>();

        /*-------DENTAL AND REIMBURSEMENT ALLOWED PARTS-----------------*/
        System.out.println(Data.show_dental + "======" + Data.allowed_reimburse);
        // The four branches differ only in entries 6 and 7: both flags "Y" adds 0–7, dental only
        // adds 0–6, reimbursement only adds 0–5 and 7, and any other combination adds 0–5. Entries
        // 8 and 9 are never added in any branch.
        if (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")) {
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
            // Entry 10 is added only when Data.allowed_medgrocer is "Y", in every branch, and
            // always sits just before entries 11 and 12.
            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                        .getResourceId(10, -1)));
            }
            // Entry 11 passes Data.CHAT_FACILITY_ENABLED as its last argument, unlike the other
            // entries, which pass false or use the shorter constructor.
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        } else if (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")) {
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
            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                        .getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        } else if (Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")) {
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
            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                        .getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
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
            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons
                        .getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "", Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }

        // Recycle the typed array
        navMenuIcons.recycle();
        // navMenuIcons was recycled just before this line, so every getResourceId call must stay
        // above that recycle; a recycled TypedArray cannot be read again.
        draweradapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        mDrawerList.setAdapter(draweradapter);

        // Open drawer toogle, to enable hide and show the sliding menu when the
        // imagebutton is clicked
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.rating1, R.string.drawer_open, R.string.drawer_close) {
            // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again after each
            // open and close.
            @Override
            public void onDrawerClosed(View view) {
                // calling onPrepareOptionsMenu() to show action bar icons
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // calling onPrepareOptionsMenu() to show action bar icons
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        // Registers the toggle so it receives the open, close and slide callbacks defined above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
        // The header image works as the drawer button and shares openCloseDrawer with the drawer
        // entries.
        btn_sliding_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCloseDrawer();
            }
        });

        // Entries are matched by their shown title, so each case string must equal a title in
        // R.array.nav_drawer_items exactly; a title with no matching case does nothing when
        // tapped.
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                System.out.println(draweradapter.getItem(pos).getTitle() + "=====eto ang sagot");

                // Most cases call openCloseDrawer first, which closes the drawer because it is
                // open while one of its entries is being tapped.
                switch (draweradapter.getItem(pos).getTitle()) {
                    case "My Account":
                        openCloseDrawer();
                        Intent a = new Intent(CalorieCalculator.this, MyAccount.class);
                        startActivity(a);
                        break;
                    case "Notifications":
                        openCloseDrawer();
                        // "Notifications" opens no screen and only shows the dialog built by
                        // showUnderMaintenance.
                        showUnderMaintenance();
                        break;

                    case "Member Feedback":
                        openCloseDrawer();
                        Intent d = new Intent(CalorieCalculator.this, MemberFeedback.class);
                        startActivity(d);
                        break;

                    // Unlike the other cases, the drawer stays open while the popup is showing and
                    // closes only when a popup item is picked: "My Plans" opens the plans screen
                    // with tab "Complete", and any other item opens the wishlist.
                    case "My Cart":
                        PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
                        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getTitle().toString().contentEquals("My Plans")) {
                                    openCloseDrawer();
                                    Intent a = new Intent(CalorieCalculator.this, MarketPlaceMyPlans.class);
                                    a.putExtra("tab", "Complete");
                                    startActivity(a);
                                } else {
                                    openCloseDrawer();
                                    Intent a = new Intent(CalorieCalculator.this, MarketPlaceWishlist.class);
                                    startActivity(a);
                                }
                                return true;
                            }
                        });
                        popup.show();
                        break;

                    case "My Tools":
                        openCloseDrawer();
                        Intent e = new Intent(CalorieCalculator.this, MyTools.class);
                        startActivity(e);
                        break;

                    case "Account Settings":
                        openCloseDrawer();
                        Intent f = new Intent(CalorieCalculator.this, AccountSettings.class);
                        startActivity(f);
                        break;

                    case "Dental Partners":
                        openCloseDrawer();
                        Intent h = new Intent(CalorieCalculator.this, SearchDental.class);
                        startActivity(h);
                        break;

                    case "Reimbursement":
                        openCloseDrawer();
                        // setCanceledOnTouchOutside(false) keeps a stray tap outside from closing
                        // this choice dialog; it stays open behind any screen or dialog its
                        // buttons open.
                        Dialog dialog = new Dialog(CalorieCalculator.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.reimbursement_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
                        btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the request screen without dismissing the choice dialog,
                                // so it is still showing on return.
                                Intent a = new Intent(CalorieCalculator.this, RequestReimbursement.class);
                                startActivity(a);
                            }
                        });

                        Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
                        btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new dialog is built on each tap, so repeated taps stack
                                // separate history dialogs.
                                Dialog dialog = new Dialog(CalorieCalculator.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_reimbursement_history);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                // webTest has to be assigned before the task starts, because
                                // onPostExecute loads the fetched HTML into whatever view webTest
                                // holds at that moment.
                                webTest = (WebView) dialog.findViewById(R.id.webTest);

                                new getMemberReimbursementHTML().execute();

                                dialog.show();
                            }
                        });

                        dialog.show();
                        break;

                    case "Log-Out":
                        openCloseDrawer();
                        // CLEAR_TOP together with finish() removes this screen, so back from the
                        // login screen does not return here.
                        Intent g = new Intent(CalorieCalculator.this, LoginScreen.class);
                        g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(g);
                        finish();
                        break;

                    case "MindCare":
                        openCloseDrawer();
                        // Like Log-Out, this case and the next two finish this screen after
                        // starting the target, so back from there does not come back to the
                        // calculator.
                        Intent x = new Intent(CalorieCalculator.this, MyGolana.class);
                        x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(x);
                        finish();
                        break;

                    case "MedGrocer":
                        openCloseDrawer();
                        Intent xx = new Intent(CalorieCalculator.this, MedGrocer.class);
                        xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(xx);
                        finish();
                        break;

                    case "Chat Facility":
                        openCloseDrawer();
                        Intent xxx = new Intent(CalorieCalculator.this, ChatFacility.class);
                        xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(xxx);
                        finish();
                        break;
                }
            }
        });
        // endregion
    }

    /**
     * The photo is refreshed from Data.bitmap on every open, so a bitmap set after onCreate
     * appears here. When Data.bitmap is null, the icon onCreate chose stays.
     */
    public void openCloseDrawer() {
        // Toggles on the drawer's current state, which lets the menu button and every drawer entry
        // share this single call.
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

        boolean handled;
        // The drawer toggle gets the first chance at each item, and only when it declines does the
        // default Activity handling run.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            handled = true;
        } else {
            int id = item.getItemId();
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mDrawerLayout.isDrawerOpen(left_drawer)) {
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();

    }

    @Override
    public void onBackPressed() {
        // Back works on two levels: from the result view it restores the form and the "Calorie
        // Calculator" title, and from the form it closes the screen.
        if(llCalorieResult.getVisibility() == View.VISIBLE){
            txtTitle.setText("Calorie Calculator");
            txtSubTitle.setVisibility(View.VISIBLE);
            llCalorieResult.setVisibility(View.GONE);
            llCalculations.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Fetches the member's reimbursement history as HTML for the dialog's WebView; onPreExecute
     * and onPostExecute run on the UI thread, and only doInBackground runs off it.
     */
    public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled, so it blocks input until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(CalorieCalculator.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String reimbursementHTML = null;

            ServiceHandler1 sh = new ServiceHandler1();
            // The request is a GET keyed by Data.cert, the member's certificate number, appended
            // to Data.DEFAULT_LINK.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert, ServiceHandler1.GET);

            Log.d("Response: ", "> " + jsonStr);

            // A null response skips parsing and is only logged, so the method returns null.
            if (jsonStr != null) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // Expects {"MemberReimbursementHTMLResult": {"ReimbursmentHTML": "..."}}; a
                    // missing key or malformed JSON raises JSONException, which is printed, and
                    // the result stays null.
                    JSONObject MemberReimbursementHTMLResult = json.getJSONObject("MemberReimbursementHTMLResult");

                    reimbursementHTML = MemberReimbursementHTMLResult.getString("ReimbursmentHTML");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }

            // Returns the HTML, or null when the call or the parsing failed; onPostExecute treats
            // null as a server error.
            return reimbursementHTML;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismisses only while the dialog is showing and the activity is not destroyed, since
            // the task may finish after the screen has been closed.
            if (pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }

            System.out.println(s + "=====html content");

            // On a null result the toast is shown, and webTest is then given s as it is.
            if (s == null)
                Toast.makeText(CalorieCalculator.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
            webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
        }
    }

    /**
     * Shows a dismissable message dialog that the Okay button or a back press closes; the
     * "Notifications" drawer entry uses it.
     */
    public void showUnderMaintenance() {
        final Dialog dialog = new Dialog(this);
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
}
