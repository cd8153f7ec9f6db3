/*
 * Lets a member search for doctors by name, specialists by specialization, or hospitals, and
 * browse the results in one of three list panels. The search icon, the Apply Filter button and the
 * keyboard Done action pick a search from whichever of three checkboxes is checked, while the tab
 * buttons start their own search directly. Each search is an AsyncTask that shows a blocking
 * progress dialog, sends a GET through ServiceHandler1 and parses the JSON into a list field. On
 * completion it builds a new adapter and switches between the no-result view and the matching
 * panel. Picking a row copies the choice into static Data fields before opening the next screen,
 * and the drawer menu is built from Data flags. GetCity runs last in onCreate and fills the city
 * spinner that the doctor and hospital searches read.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.app.heyphildigimed.adapter.NewCreateLOAAdapter;
import com.app.heyphildigimed.adapter.NewDoctorAdapter;
import com.app.heyphildigimed.model.DoctorPerHospital;
import com.app.heyphildigimed.model.Hospitals;
import com.app.heyphildigimed.model.NavDrawerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindAndSearch extends Activity {

    /**
     * Rebuilt by each GetDoctorlink run; the specialist row click reads items from it by position,
     * so it must be the adapter currently set on lvSpecialist.
     */
    NewDoctorAdapter specialistAdapter;
    /**
     * Replaced with a new list at the start of every GetDoctorlink background run, which also
     * returns it as the task result.
     */
    ArrayList<DoctorPerHospital> specialistList;
    /**
     * Rebuilt by each GetDoctor run; the doctor row click reads items from it by position, so it
     * must match what lvDoctors shows.
     */
    NewDoctorAdapter doctorAdapter;
    /**
     * Replaced with a new list at the start of every GetDoctor background run, which also returns
     * it as the result.
     */
    ArrayList<DoctorPerHospital> doctorList;
    /**
     * Filled by GetCity. When the server answer parses, index 0 holds the hint text and each
     * following entry holds one city in response order.
     */
    ArrayList<String> listOfCities;
    /**
     * Rebuilt by each SearchHospitals run; the hospital row click and the information dialog take
     * their values from this adapter's items.
     */
    NewCreateLOAAdapter hospitalAdapter;
    /**
     * Replaced with a new list in every SearchHospitals background run, which also returns it as
     * the task result.
     */
    ArrayList<Hospitals> hospitals;

    /**
     * Shown instead of all three list panels when the latest search produced no rows, and hidden
     * again when a later search finds some.
     */
    LinearLayout llNoResultFound;
    /**
     * Every search path makes one of these three panels visible and hides the other two. The
     * result handlers do the same again once rows arrive, or hide all three when none came back.
     */
    LinearLayout llDoctorsListView;
    LinearLayout llHospitalsListView;
    LinearLayout llSpecialistListView;

    /**
     * Made visible by every search and tab action and never hidden anywhere in this class.
     */
    LinearLayout llSearchResult;
    ImageView imgCitySearch;
    /**
     * Updated by GetDoctor and SearchHospitals with the row count; GetDoctorlink leaves it
     * untouched.
     */
    TextView txtResultsCount;
    ImageView imgViewCard;
    ImageView btn_sliding_menu;
    ListView lvSpecialist;
    ListView lvDoctors;
    ListView lvHospitals;
    TextView txtDisplayName;
    /**
     * The typed text feeds all three searches: as DoctorName for doctors, as Specialization for
     * specialists and as ProviderName for hospitals.
     */
    AutoCompleteTextView etSearchProvider;
    /**
     * Read only inside the GetDoctor and SearchHospitals tasks; choosing a city does not start a
     * search by itself.
     */
    Spinner spinnerCity;
    ImageView imagePhoto;
    NavDrawerListAdapter draweradapter;
    Animation left2right;
    Animation right2left;

    Button btnTabDoctors;
    Button btnTabSpecialists;
    Button btnTabHospitals;

    /**
     * These three boxes decide which search the search icon, Apply Filter and keyboard Done run.
     * They are tested in the order doctors, hospitals, specialists, and the listeners in onCreate
     * keep at most one of them checked.
     */
    CheckBox cbHospitals;
    CheckBox cbDoctors;
    CheckBox cbSpecialist;

    Button btnBack;
    Button btnApplyFilter;
    Button btn_near_me;
    /**
     * Holds Data.mi, or an empty string when that is null, so the display name never shows the
     * text "null".
     */
    String middleInitial;
    /**
     * Assigned when the reimbursement history dialog opens, before getMemberReimbursementHTML
     * starts, because that task's onPostExecute loads the HTML into it.
     */
    WebView webTest;

    DrawerLayout mDrawerLayout;
    LinearLayout left_drawer;
    ListView mDrawerList;
    ArrayList<NavDrawerItem> navDrawerItems;
    /**
     * Read only while the drawer items are built in onCreate, because it is recycled straight
     * afterwards.
     */
    TypedArray navMenuIcons;
    /**
     * Titles are chosen by index when the drawer is built, and the drawer click handler switches
     * on the title text. The array entries and the case labels must therefore agree.
     */
    String[] navMenuTitles;
    /**
     * Synced in onPostCreate and given the first chance to handle options item selections.
     */
    ActionBarDrawerToggle mDrawerToggle;

    /**
     * Wires every view and listener, builds the drawer from Data flags and starts GetCity last.
     * Several listeners reference fields that are assigned further down, such as the checkboxes,
     * tab buttons and etSearchProvider. This works only because listeners run after onCreate
     * returns, so every findViewById assignment has to stay inside this method.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_and_search);
        llNoResultFound = (LinearLayout) findViewById(R.id.llNoResultFound);
        imgCitySearch = (ImageView) findViewById(R.id.imgCitySearch);
        // Runs the search matching the checked box. The tab backgrounds and panel visibility are
        // set before the task starts, so the right panel is already in front while the progress
        // dialog shows. For example, with cbHospitals checked the hospitals tab gets its _on
        // drawable, only llHospitalsListView stays visible and SearchHospitals runs.
        imgCitySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbDoctors.isChecked()) {
                    btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors_on);
                    btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist);
                    btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals);
                    llSearchResult.setVisibility(View.VISIBLE);
                    llDoctorsListView.setVisibility(View.VISIBLE);

                    llSpecialistListView.setVisibility(View.GONE);
                    llHospitalsListView.setVisibility(View.GONE);
                    new GetDoctor().execute();
                } else if (cbHospitals.isChecked()) {
                    btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors);
                    btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist);
                    btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals_on);

                    llSearchResult.setVisibility(View.VISIBLE);
                    llDoctorsListView.setVisibility(View.GONE);
                    llSpecialistListView.setVisibility(View.GONE);
                    llHospitalsListView.setVisibility(View.VISIBLE);

                    new SearchHospitals().execute();
                } else if (cbSpecialist.isChecked()) {
                    btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors);
                    btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist_on);
                    btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals);

                    llSearchResult.setVisibility(View.VISIBLE);
                    llDoctorsListView.setVisibility(View.GONE);

                    llSpecialistListView.setVisibility(View.VISIBLE);
                    llHospitalsListView.setVisibility(View.GONE);

                    new GetDoctorlink().execute();
                } else {
                    // Reached when no box is checked; no search starts and no panel changes.
                    Toast.makeText(FindAndSearch.this, "No checkbox checked", Toast.LENGTH_SHORT).show();
                }
                // The keyboard is hidden in every case, including the no-checkbox case, using the
                // search field's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearchProvider.getWindowToken(), 0);
            }
        });
        txtResultsCount = (TextView) findViewById(R.id.txtResultsCount);
        llDoctorsListView = (LinearLayout) findViewById(R.id.llDoctorsListView);
        llSpecialistListView = (LinearLayout) findViewById(R.id.llSpecialistListView);
        llHospitalsListView = (LinearLayout) findViewById(R.id.llHospitalsListView);
        llSearchResult = (LinearLayout) findViewById(R.id.llSearchResult);
        lvSpecialist = (ListView) findViewById(R.id.lvSpecialist);
        // Copies the tapped specialist into static Data fields. The Intent carries no extras, so
        // these fields are the only route by which this screen hands the choice to
        // NewCreateLOAPage2. Position i indexes the adapter built by the latest GetDoctorlink.
        lvSpecialist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Data.GLOBAL_DOCTOR_NAME = specialistAdapter.getItem(i).getDoctorName();
                Data.doctorCode = specialistAdapter.getItem(i).getDoctorCode();
                Data.doctorPcode = specialistAdapter.getItem(i).getProviderCode();
                Data.PROVIDER_NAME = specialistAdapter.getItem(i).getProviderName();
                Intent a = new Intent(FindAndSearch.this, NewCreateLOAPage2.class);
                startActivity(a);
            }
        });
        lvDoctors = (ListView) findViewById(R.id.lvDoctors);
        // Same hand-off as the specialist list, but it reads doctorAdapter, which was filled from
        // the SearchDoctors response, and it also prints the doctor code.
        lvDoctors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                Data.GLOBAL_DOCTOR_NAME = doctorAdapter.getItem(index).getDoctorName();
                Data.doctorCode = doctorAdapter.getItem(index).getDoctorCode();
                Data.doctorPcode = doctorAdapter.getItem(index).getProviderCode();
                System.out.println(Data.doctorCode + "=====doctor code 1");
                Data.PROVIDER_NAME = doctorAdapter.getItem(index).getProviderName();
                Intent a = new Intent(FindAndSearch.this, NewCreateLOAPage2.class);
                startActivity(a);
            }
        });
        btnApplyFilter = (Button) findViewById(R.id.btnApplyFilter);
        // Uses the same checkbox dispatch as the search icon and the keyboard Done handler; a new
        // search type would need adding to all three.
        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbDoctors.isChecked()) {
                    btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors_on);
                    btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist);
                    btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals);
                    llSearchResult.setVisibility(View.VISIBLE);
                    llDoctorsListView.setVisibility(View.VISIBLE);

                    llSpecialistListView.setVisibility(View.GONE);
                    llHospitalsListView.setVisibility(View.GONE);
                    new GetDoctor().execute();
                } else if (cbHospitals.isChecked()) {
                    btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors);
                    btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist);
                    btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals_on);

                    llSearchResult.setVisibility(View.VISIBLE);
                    llDoctorsListView.setVisibility(View.GONE);
                    llSpecialistListView.setVisibility(View.GONE);
                    llHospitalsListView.setVisibility(View.VISIBLE);

                    new SearchHospitals().execute();
                } else if (cbSpecialist.isChecked()) {
                    btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors);
                    btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist_on);
                    btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals);

                    llSearchResult.setVisibility(View.VISIBLE);
                    llDoctorsListView.setVisibility(View.GONE);

                    llSpecialistListView.setVisibility(View.VISIBLE);
                    llHospitalsListView.setVisibility(View.GONE);

                    new GetDoctorlink().execute();
                } else {
                    Toast.makeText(FindAndSearch.this, "No checkbox checked", Toast.LENGTH_SHORT).show();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearchProvider.getWindowToken(), 0);
            }
        });

        lvHospitals = (ListView) findViewById(R.id.lvHospitals);
        lvHospitals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Only PROVIDER_NAME and PROVIDER_CODE are written here, for the dialog's Create LOA.
                Data.PROVIDER_NAME = hospitalAdapter.getItem(index).getProviderName();
                Data.PROVIDER_CODE = hospitalAdapter.getItem(index).getProviderCode();
                // Passes the row's access string to the dialog, where it decides whether Create
                // LOA can appear at all.
                showHospitalInformation(hospitalAdapter.getItem(index).getProviderName(), hospitalAdapter.getItem(index).getAddress(), hospitalAdapter.getItem(index).getCity(), hospitalAdapter.getItem(index).getProviderCode(), hospitalAdapter.getItem(index).getRegion(), hospitalAdapter.getItem(index).getTelephone(), hospitalAdapter.getItem(index).getAccess());
            }
        });
        btnTabDoctors = (Button) findViewById(R.id.btnTabDoctors);
        // Tabs skip the checkbox test and start a fresh search on every click, using the current
        // text and city. Switching tabs therefore always refetches rather than reusing earlier
        // results.
        btnTabDoctors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSearchResult.setVisibility(View.VISIBLE);
                llDoctorsListView.setVisibility(View.VISIBLE);
                llSpecialistListView.setVisibility(View.GONE);
                llHospitalsListView.setVisibility(View.GONE);
                btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors_on);
                btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist);
                btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals);
                new GetDoctor().execute();
            }
        });
        btnTabSpecialists = (Button) findViewById(R.id.btnTabSpecialists);
        // Runs GetDoctorlink, which sends only the typed text as a specialization and ignores the
        // city spinner.
        btnTabSpecialists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSearchResult.setVisibility(View.VISIBLE);
                llDoctorsListView.setVisibility(View.GONE);
                llSpecialistListView.setVisibility(View.VISIBLE);
                llHospitalsListView.setVisibility(View.GONE);
                btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors);
                btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist_on);
                btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals);
                new GetDoctorlink().execute();
            }
        });
        btnTabHospitals = (Button) findViewById(R.id.btnTabHospitals);
        // Runs SearchHospitals with the current city and the typed text as the provider name.
        btnTabHospitals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSearchResult.setVisibility(View.VISIBLE);
                llDoctorsListView.setVisibility(View.GONE);
                llSpecialistListView.setVisibility(View.GONE);
                llHospitalsListView.setVisibility(View.VISIBLE);
                btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors);
                btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist);
                btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals_on);
                new SearchHospitals().execute();
            }
        });
        cbHospitals = (CheckBox) findViewById(R.id.cbHospitals);
        // Checking one box unchecks the other two, so at most one search type stays selected. The
        // nested setChecked(false) calls fire the other listeners with false, which do nothing, so
        // the calls cannot loop. Unchecking a box leaves the others alone, so none may be checked,
        // and the search handlers answer that case with a toast.
        cbHospitals.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    cbDoctors.setChecked(false);
                    cbSpecialist.setChecked(false);
                }
            }
        });
        cbDoctors = (CheckBox) findViewById(R.id.cbDoctors);
        // Same exclusivity rule, seen from the doctors box.
        cbDoctors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    cbHospitals.setChecked(false);
                    cbSpecialist.setChecked(false);
                }
            }
        });
        cbSpecialist = (CheckBox) findViewById(R.id.cbSpecialist);
        // Same exclusivity rule, seen from the specialist box.
        cbSpecialist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    cbHospitals.setChecked(false);
                    cbDoctors.setChecked(false);
                }
            }
        });
        etSearchProvider = (AutoCompleteTextView) findViewById(R.id.etSearchProvider);
        // Reacts only to IME_ACTION_DONE and returns true to consume it. Any other editor action
        // returns false, so the system's default handling still applies.
        etSearchProvider.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (cbDoctors.isChecked()) {
                        btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors_on);
                        btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist);
                        btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals);
                        llSearchResult.setVisibility(View.VISIBLE);
                        llDoctorsListView.setVisibility(View.VISIBLE);

                        llSpecialistListView.setVisibility(View.GONE);
                        llHospitalsListView.setVisibility(View.GONE);
                        new GetDoctor().execute();
                    } else if (cbHospitals.isChecked()) {
                        btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors);
                        btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist);
                        btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals_on);

                        llSearchResult.setVisibility(View.VISIBLE);
                        llDoctorsListView.setVisibility(View.GONE);
                        llSpecialistListView.setVisibility(View.GONE);
                        llHospitalsListView.setVisibility(View.VISIBLE);

                        new SearchHospitals().execute();
                    } else if (cbSpecialist.isChecked()) {
                        btnTabDoctors.setBackgroundResource(R.drawable.asset_tab_doctors);
                        btnTabSpecialists.setBackgroundResource(R.drawable.asset_tab_specialist_on);
                        btnTabHospitals.setBackgroundResource(R.drawable.asset_tab_hospitals);

                        llSearchResult.setVisibility(View.VISIBLE);
                        llDoctorsListView.setVisibility(View.GONE);
                        llSpecialistListView.setVisibility(View.VISIBLE);
                        llHospitalsListView.setVisibility(View.GONE);
                        new GetDoctorlink().execute();
                    } else {
                        Toast.makeText(FindAndSearch.this, "No checkbox checked", Toast.LENGTH_SHORT).show();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearchProvider.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
        // Selection alone starts no search; the chosen city is read from the spinner only when a
        // doctor or hospital search runs.
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Near Me
        btn_near_me = (Button) findViewById(R.id.btn_near_me);
        // Opens NearMe without finishing this screen, so Back returns here.
        btn_near_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(FindAndSearch.this, NearMe.class);
                startActivity(a);
            }
        });

        //back
        btnBack = (Button) findViewById(R.id.btnBack);
        // Goes through onBackPressed, so it closes an open drawer first instead of leaving the
        // screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imagePhoto = (ImageView) findViewById(R.id.imagePhoto);

        // A stored bitmap always wins. Without one, Data.sex chooses the placeholder, and it is
        // dereferenced here, so it must be non-null when Data.bitmap is null. A value other than
        // FEMALE or MALE with no bitmap falls to the last branch and sets a null bitmap.
        if (Data.bitmap == null && Data.sex.equals("FEMALE")) {
            imagePhoto.setImageResource(R.drawable.femele_icon);
        } else if (Data.bitmap == null && Data.sex.equals("MALE")) {
            imagePhoto.setImageResource(R.drawable.male_icon);
        } else {
            imagePhoto.setImageBitmap(Data.bitmap);
        }

        imgViewCard = (ImageView) findViewById(R.id.imgViewCard);
        // Members with allowed_digicard "Y" open HeyPhilCard as the principal, with IS_DEPENDENT
        // cleared. Anyone else gets a dismiss-only access-failed dialog.
        imgViewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Data.allowed_digicard.contentEquals("Y")) {
                    Data.IS_DEPENDENT = false;
                    Intent a = new Intent(FindAndSearch.this, HeyPhilCard.class);
                    startActivity(a);
                } else {
                    final Dialog dialog = new Dialog(FindAndSearch.this);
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
        // Guards against a null middle initial before the name is concatenated.
        if (Data.mi == null) {
            middleInitial = "";
        } else {
            middleInitial = Data.mi;
        }
        System.out.println(middleInitial + "===middle");
        // Always joins the three parts with single spaces, so an empty middle initial leaves two
        // spaces: first name F and last name L show as "F  L".
        txtDisplayName.setText(Data.first_name + " " + middleInitial + " " + Data.last_name);

        // Slide menu
        left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
        right2left = AnimationUtils.loadAnimation
                (getApplicationContext(), R.anim.right2left);
        left2right = AnimationUtils.loadAnimation
                (getApplicationContext(), R.anim.left2right);

        // Titles and icons are paired by the same index, so both resource arrays must keep their
        // order in step.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerList = (ListView) findViewById(R.id.lvOptions);

        navDrawerItems = new ArrayList<NavDrawerItem>();
        System.out.println(Data.show_dental + "======" + Data.allowed_reimburse);
        // There are four layouts. Index 6 is added only when show_dental is "Y", and index 7 only
        // when allowed_reimburse is "Y". Any other pair, including values other than Y or N, takes
        // the last branch with neither. Index 10 depends on allowed_medgrocer in every branch. For
        // example, with dental Y, reimburse Y and medgrocer Y the drawer gets 11 entries; with N,
        // N and Y it gets 9.
        if (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "", false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
            if (Data.allowed_medgrocer.contentEquals("Y")) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            // The chat entry is built with Data.CHAT_FACILITY_ENABLED as its last constructor
            // argument, and this is the same in every branch.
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

        // Must stay after every getResourceId call above, because a recycled TypedArray can no
        // longer be read.
        navMenuIcons.recycle();

        draweradapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(draweradapter);

        // Opening or closing the drawer invalidates the options menu, so onPrepareOptionsMenu runs
        // again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.rating1,
                R.string.drawer_open,
                R.string.drawer_close) {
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
        btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
        // The header menu icon toggles the drawer through openCloseDrawer, which also refreshes
        // the photo.
        btn_sliding_menu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                openCloseDrawer();
            }
        });

        // Dispatches on the tapped entry's title text. A title with no matching case does nothing,
        // so renaming a string in nav_drawer_items silently disables its entry. Most cases close
        // the drawer before leaving; the ones using FLAG_ACTIVITY_CLEAR_TOP also finish this
        // activity.
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                System.out.println(draweradapter.getItem(pos).getTitle() + "=====eto ang sagot");
                switch (draweradapter.getItem(pos).getTitle()) {
                    case "My Account":
                        openCloseDrawer();
                        Intent a = new Intent(FindAndSearch.this, MyAccount.class);
                        startActivity(a);
                        break;
                    // Clears activities above LoginScreen in the task if it is already there, then
                    // finishes this screen so Back cannot return to it.
                    case "Log-Out":
                        openCloseDrawer();
                        Intent g = new Intent(FindAndSearch.this, LoginScreen.class);
                        g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(g);
                        FindAndSearch.this.finish();
                        break;
                    case "Member Feedback":
                        openCloseDrawer();
                        Intent d = new Intent(FindAndSearch.this, MemberFeedback.class);
                        startActivity(d);
                        break;
                    case "Account Settings":
                        openCloseDrawer();
                        Intent f = new Intent(FindAndSearch.this, AccountSettings.class);
                        startActivity(f);
                        break;
                    case "My Tools":
                        openCloseDrawer();
                        Intent e = new Intent(FindAndSearch.this, MyTools.class);
                        startActivity(e);
                        break;
                    // The drawer stays open while the popup, anchored to the tapped row, is
                    // showing. A title of exactly "My Plans" opens MarketPlaceMyPlans with tab
                    // "Complete", and any other popup title opens the wishlist.
                    case "My Cart":
                        PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
                        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getTitle().toString().contentEquals("My Plans")) {
                                    openCloseDrawer();
                                    Intent a = new Intent(FindAndSearch.this, MarketPlaceMyPlans.class);
                                    a.putExtra("tab","Complete");
                                    startActivity(a);
                                } else {
                                    openCloseDrawer();
                                    Intent a = new Intent(FindAndSearch.this, MarketPlaceWishlist.class);
                                    startActivity(a);
                                }
                                return true;
                            }
                        });
                        popup.show();
                        break;
                    // Closes the drawer and shows only the static maintenance dialog; nothing is
                    // loaded.
                    case "Notifications":
                        openCloseDrawer();
                        showUnderMaintenance();
                        break;
                    case "Dental Partners":
                        openCloseDrawer();
                        Intent h = new Intent(FindAndSearch.this, SearchDental.class);
                        startActivity(h);
                        break;
                    // The dialog ignores outside touches and stays open when either button starts
                    // something. Request opens RequestReimbursement on top of it, and History
                    // opens a second dialog whose WebView is assigned to webTest before the HTML
                    // task starts.
                    case "Reimbursement":
                        openCloseDrawer();
                        final Dialog dialog = new Dialog(FindAndSearch.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.reimbursement_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnReqReimbursement = (Button) dialog.findViewById(R.id.btnReqReimbursement);
                        btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent a = new Intent(FindAndSearch.this, RequestReimbursement.class);
                                startActivity(a);
                            }
                        });
                        Button btnReimbursementHistory = (Button) dialog.findViewById(R.id.btnReimbursementHistory);
                        btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog2 = new Dialog(FindAndSearch.this);
                                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog2.setContentView(R.layout.dialog_reimbursement_history);
                                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                webTest = (WebView) dialog2.findViewById(R.id.webTest);
                                new getMemberReimbursementHTML().execute();
                                dialog2.show();
                            }
                        });
                        dialog.show();
                        break;
            // MindCare, MedGrocer and Chat Facility all start their screen with
            // FLAG_ACTIVITY_CLEAR_TOP and finish this one.
            case "MindCare":
                openCloseDrawer();
                Intent x = new Intent(FindAndSearch.this, MyGolana.class);
                x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(x);
                FindAndSearch.this.finish();
                break;
            case "MedGrocer":
                openCloseDrawer();
                Intent xx = new Intent(FindAndSearch.this, MedGrocer.class);
                xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(xx);
                FindAndSearch.this.finish();
                break;
            case "Chat Facility":
                openCloseDrawer();
                Intent xxx = new Intent(FindAndSearch.this, ChatFacility.class);
                xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(xxx);
                FindAndSearch.this.finish();
                break;
                }
            }
        });

        // Starts the city load last. Until it completes the spinner has no adapter, so any doctor
        // or hospital search started earlier finds no selection and sends an empty city.
        new GetCity().execute();
    }

    /**
     * Back closes an open drawer first. Otherwise it opens Dashboard as a new activity and
     * finishes this one, instead of popping back to whatever screen started this one.
     */
    @Override
    public void onBackPressed() {
        if(mDrawerLayout.isDrawerOpen(left_drawer)){
            mDrawerLayout.closeDrawer(left_drawer);
        }else{
            Intent a = new Intent(FindAndSearch.this, Dashboard.class);
            startActivity(a);
            finish();
        }
    }

    /**
     * Used by the menu icon and by the drawer entries, which call it to close the drawer before
     * navigating.
     */
    public void openCloseDrawer() {
        if (mDrawerLayout.isDrawerOpen(left_drawer)) {
            mDrawerLayout.closeDrawer(left_drawer);
        } else {
            // Refreshes the photo from Data.bitmap on every open; without one, the sex-based icon
            // chosen in onCreate stays.
            if (Data.bitmap != null) imagePhoto.setImageBitmap(Data.bitmap);
            mDrawerLayout.openDrawer(left_drawer);
        }
    }

    /**
     * Inflates R.menu.main and then defers to the default handling for the return value.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The drawer toggle gets the first chance at every options item; anything it does not consume
     * goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            item.getItemId();
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(left_drawer);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * syncState runs after the activity's state is restored, so the toggle indicator matches
     * whether the drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Fills a cancelable dialog with the hospital's details. Create LOA shows only when access
     * equals "WITH ACCESS" exactly and Data.allowed_loa is "Y". Any other access text is shown in
     * bold red with the button hidden. For example, "WITH ACCESS" with allowed_loa "N" hides the
     * button but keeps the text's normal colour.
     */
    public void showHospitalInformation(String providerName, String address, String city, String providerCode, String region, String telephone, String access) {
        final Dialog dialog = new Dialog(FindAndSearch.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hospital_full_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        TextView txtProviderName = (TextView) dialog.findViewById(R.id.txtProviderName);
        txtProviderName.setText(providerName);

        TextView txtAddress = (TextView) dialog.findViewById(R.id.txtAddress);
        txtAddress.setText(address);

        TextView txtCity = (TextView) dialog.findViewById(R.id.txtCity);
        txtCity.setText(city);

        TextView txtProviderCode = (TextView) dialog.findViewById(R.id.txtProviderCode);
        txtProviderCode.setText(providerCode);

        TextView txtRegion = (TextView) dialog.findViewById(R.id.txtRegion);
        txtRegion.setText(region);

        TextView txtTelephone = (TextView) dialog.findViewById(R.id.txtTelephone);
        txtTelephone.setText(telephone);

        TextView txtAccess = (TextView) dialog.findViewById(R.id.txtAccess);
        txtAccess.setText(access);

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnCreateLOA = (Button) dialog.findViewById(R.id.btnCreateLOA);
        if (access.contentEquals("WITH ACCESS")) {
            if (Data.allowed_loa.contentEquals("Y")) {
                btnCreateLOA.setVisibility(View.VISIBLE);
            } else {
                btnCreateLOA.setVisibility(View.GONE);
            }
        } else {
            txtAccess.setTextColor(Color.RED);
            txtAccess.setTypeface(txtAccess.getTypeface(), Typeface.BOLD);
            btnCreateLOA.setVisibility(View.GONE);
        }
        // Passes nothing in the Intent; NewCreateLOAPage2 gets the hospital only through
        // Data.PROVIDER_NAME and Data.PROVIDER_CODE, which the row click wrote before this dialog
        // opened.
        btnCreateLOA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent a = new Intent(FindAndSearch.this, NewCreateLOAPage2.class);
                startActivity(a);
            }
        });
        dialog.show();
    }

    /**
     * Shows a cancelable dialog whose only action is dismissing it; Notifications uses it.
     */
    public void showUnderMaintenance() {
        final Dialog dialog = new Dialog(FindAndSearch.this);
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
     * Fetches the member's reimbursement history as an HTML string for the WebView in the history
     * dialog. The result is null when the server gives no response or the JSON does not have the
     * expected shape.
     */
    public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(FindAndSearch.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String reimbursementHTML = null;

            ServiceHandler1 sh = new ServiceHandler1();
            // The certificate number goes into the query string as stored, without encoding.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert, ServiceHandler1.GET);
            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // The HTML sits one level down, under the result object, and the key names are
                    // used exactly as the server spells them.
                    reimbursementHTML = jsonObj.getJSONObject("MemberReimbursementHTMLResult").getString("ReimbursmentHTML");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");

            }
            return reimbursementHTML;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed only if it is showing and the activity is not destroyed.
            if (pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }
            System.out.println(s + "=====html content");
            // A null result shows a toast, and the load into webTest below still runs with that
            // same value.
            if (s == null)
                Toast.makeText(FindAndSearch.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
            webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
        }
    }


    /**
     * Searches doctors by specialization across hospitals. The typed text is sent as the
     * Specialization parameter with the provider code, doctor names and provider name left empty.
     * Results go to specialistList and lvSpecialist.
     */
    private class GetDoctorlink extends AsyncTask<Void, Void, ArrayList<DoctorPerHospital>> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(FindAndSearch.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ArrayList<DoctorPerHospital> doInBackground(Void... arg0) {
            // A new list is created on every run, so earlier results are never mixed into a new
            // search.
            specialistList = new ArrayList<>();

            ServiceHandler1 sh = new ServiceHandler1();
            // Only the search text goes to the server, as Specialization; the city spinner is not
            // read by this task. It is encoded (see MarketPlaceActivation.encodeParam), so "General Surgery" is sent as
            // "General%20Surgery".
            System.out.println(Data.DEFAULT_LINK + "/Search.svc/SearchDoctorsPerHospital/?ProviderCode=&DoctorFirstName=&DoctorLastName=&Specialization=" + MarketPlaceActivation.encodeParam(etSearchProvider.getText().toString()) + "&ProviderName======url");
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Search.svc/SearchDoctorsPerHospital/?ProviderCode=&DoctorFirstName=&DoctorLastName=&Specialization=" + MarketPlaceActivation.encodeParam(etSearchProvider.getText().toString()) + "&ProviderName=", ServiceHandler1.GET);
            System.out.println("==============nani1" + jsonStr);
            Log.d("Responsex: ", "> " + jsonStr);

            // A null response or a parse failure both end with whatever the list holds, which is
            // an empty list when nothing was parsed.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    System.out.println("==============nani3" + jsonObj.toString());
                    JSONArray jsonArray = jsonObj.getJSONArray("SearchDoctorsPerHospitalResult");

                    System.out.println("==============nani4" + jsonArray);

                    // A row missing any of these keys throws JSONException and ends the loop. Rows
                    // added before that row stay in the list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        String address = c.getString("Address");
                        String clinicSchedule = c.getString("ClinicSchedule");
                        String doctorCode = c.getString("DoctorCode");
                        String doctorName = c.getString("DoctorName");
                        String providerCode = c.getString("ProviderCode");
                        String providerLatitude = c.getString("ProviderLatitude");
                        String providerLongitude = c.getString("ProviderLongitude");
                        String providerName = c.getString("ProviderName");
                        String rm = c.getString("RM");
                        String secretary = c.getString("Secretary");
                        String specialization = c.getString("Specialization");
                        String telephone = c.getString("Telephone");

                        // Rows with an empty DoctorCode are skipped, while i keeps the original
                        // response index. For example, if row 1 of rows 0, 1 and 2 has no code,
                        // the list holds the entries built with 0 and 2.
                        if (!doctorCode.isEmpty()) {
                            specialistList.add(new DoctorPerHospital(address, clinicSchedule, doctorCode, doctorName, providerCode,
                                    providerLatitude, providerLongitude, providerName, rm, secretary, specialization, telephone, i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return specialistList;
        }

        /**
         * Builds a new adapter for each result rather than updating the old one. An empty result
         * shows the no-result view and hides every panel; otherwise only the specialist panel
         * shows.
         */
        @Override
        protected void onPostExecute(ArrayList<DoctorPerHospital> result) {
            super.onPostExecute(result);
            if (pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }
            specialistAdapter = new NewDoctorAdapter(FindAndSearch.this, result);
            specialistAdapter.setData(result);
            lvSpecialist.setAdapter(specialistAdapter);
            if (result.size() == 0) {
                llNoResultFound.setVisibility(View.VISIBLE);
                llDoctorsListView.setVisibility(View.GONE);
                llHospitalsListView.setVisibility(View.GONE);
                llSpecialistListView.setVisibility(View.GONE);
            } else {
                llNoResultFound.setVisibility(View.GONE);
                llDoctorsListView.setVisibility(View.GONE);
                llHospitalsListView.setVisibility(View.GONE);
                llSpecialistListView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Searches doctors by name within the selected city for the member's certificate number.
     * Results are stored in doctorList and shown in lvDoctors.
     */
    public class GetDoctor extends AsyncTask<Void, Void, ArrayList<DoctorPerHospital>> {
        ProgressDialog pDialog;
        boolean specialist;

        @Override
        protected void onPreExecute() {
            System.out.println("====doctor loading");
            pDialog = new ProgressDialog(FindAndSearch.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected ArrayList<DoctorPerHospital> doInBackground(Void... voids) {
            String cityValue;
            // The spinner has no selection when the city list could not be loaded
            Object selectedCity = spinnerCity.getSelectedItem();
            // The hint entry that GetCity puts at index 0 contains "Filter by City". When it is
            // selected, or when there is no selection yet, Area is sent empty instead of the hint
            // text.
            if (selectedCity == null || selectedCity.toString().contains("Filter by City")) {
                cityValue = "";
            } else {
                cityValue = selectedCity.toString();
            }
            doctorList = new ArrayList<>();

            ServiceHandler1 sh = new ServiceHandler1();
            // The typed text is sent as DoctorName and the spinner city as Area; Province and
            // Specialization are always empty here. Both values are encoded (see MarketPlaceActivation.encodeParam).
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Search.svc/SearchDoctors/?CertNo=" +
                    Data.cert + "&Province=&Area=" + MarketPlaceActivation.encodeParam(cityValue) +
                    "&DoctorName=" + MarketPlaceActivation.encodeParam(etSearchProvider.getText().toString()) +
                    "&Specialization=", ServiceHandler1.GET);
            System.out.println(Data.DEFAULT_LINK + "/Search.svc/SearchDoctors/?CertNo=" +
                    Data.cert + "&Province=&Area=" + MarketPlaceActivation.encodeParam(cityValue) +
                    "&DoctorName=" + MarketPlaceActivation.encodeParam(etSearchProvider.getText().toString()) +
                    "&Specialization=" + "=====doctor url");

            // A null response only logs the error, and the task returns the empty list created
            // above, which leads to the no-result view.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray jsonArray = jsonObj.getJSONArray("SearchDoctorsResult");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        // This endpoint names its fields differently from the specialist search:
                        // BillingAddress, Schedule, Latitude and Longitude fill the same model
                        // slots. RM and secretary are passed as empty strings because this
                        // response does not read them.
                        String address = c.getString("BillingAddress");
                        String clinicSchedule = c.getString("Schedule");
                        String doctorCode = c.getString("DoctorCode");
                        String doctorName = c.getString("DoctorName");
                        String providerCode = c.getString("ProviderCode");
                        String providerLatitude = c.getString("Latitude");
                        String providerLongitude = c.getString("Longitude");
                        String providerName = c.getString("ProviderName");
                        String specialization = c.getString("Specialization");
                        String telephone = c.getString("Telephone");

                        // Rows without a DoctorCode are dropped, while the original index i is
                        // still stored with each kept row.
                        if (!doctorCode.isEmpty()) {
                            doctorList.add(new DoctorPerHospital(address, clinicSchedule, doctorCode, doctorName, providerCode,
                                    providerLatitude, providerLongitude, providerName, "", "", specialization, telephone, i));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");

            }
            return doctorList;
        }

        @Override
        protected void onPostExecute(ArrayList<DoctorPerHospital> doctorPerHospitals) {
            if (pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }
            // Shows the kept row count, for example "There are 3 result/s" after three coded rows,
            // and "There are 0 result/s" when nothing matched.
            txtResultsCount.setText("There are " + doctorPerHospitals.size() + " result/s");
            doctorAdapter = new NewDoctorAdapter(FindAndSearch.this, doctorPerHospitals);
            doctorAdapter.setData(doctorPerHospitals);
            lvDoctors.setAdapter(doctorAdapter);
            // An empty result hides the doctors panel that the search action had already made
            // visible and shows the no-result view instead.
            if (doctorPerHospitals.size() == 0) {
                llNoResultFound.setVisibility(View.VISIBLE);
                llDoctorsListView.setVisibility(View.GONE);
                llHospitalsListView.setVisibility(View.GONE);
                llSpecialistListView.setVisibility(View.GONE);
            } else {
                llNoResultFound.setVisibility(View.GONE);
                llDoctorsListView.setVisibility(View.VISIBLE);
                llHospitalsListView.setVisibility(View.GONE);
                llSpecialistListView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Searches hospitals for the member's certificate number, filtered by the selected city and
     * the typed provider name. Results are stored in hospitals and shown in lvHospitals.
     */
    public class SearchHospitals extends AsyncTask<Void, Void, ArrayList<Hospitals>> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(FindAndSearch.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected ArrayList<Hospitals> doInBackground(Void... voids) {
            String cityValue;
            // The spinner has no selection when the city list could not be loaded
            Object selectedCity = spinnerCity.getSelectedItem();
            // Uses the same hint check as GetDoctor: no selection or the hint entry both send an
            // empty Location.
            if (selectedCity == null || selectedCity.toString().contains("Filter by City")) {
                cityValue = "";
            } else {
                cityValue = selectedCity.toString();
            }
            hospitals = new ArrayList<>();

            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println("=======search providers" + Data.DEFAULT_LINK + "/Providers.svc/HospitalsPerMember/?Location=" +
                    MarketPlaceActivation.encodeParam(cityValue) + "&area=&Certno=" + Data.cert + "&ProviderName=" +
                    MarketPlaceActivation.encodeParam(etSearchProvider.getText().toString()));
            // The city and the typed text are sent encoded as Location and ProviderName, and area
            // is always empty.
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Providers.svc/HospitalsPerMember/?Location=" +
                    MarketPlaceActivation.encodeParam(cityValue) + "&area=&Certno=" + Data.cert + "&ProviderName=" +
                    MarketPlaceActivation.encodeParam(etSearchProvider.getText().toString()), ServiceHandler1.GET);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // The array key differs from the endpoint path name; each element must carry
                    // all twelve keys read below, or parsing stops at that row.
                    JSONArray jsonArray = jsonObj.getJSONArray("SearchHospitalsPerMemberResult");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        String access = c.getString("Access");
                        String address = c.getString("Address");
                        String certnumber = c.getString("CertNo");
                        String city = c.getString("City");
                        String region = c.getString("Region");
                        String latitude = c.getString("Latitude");
                        String longitude = c.getString("Longitude");
                        String providerCode = c.getString("ProviderCode");
                        String providerName = c.getString("ProviderName");
                        String telephone = c.getString("Telephone");
                        String withNFC = c.getString("WithNFC");
                        String message = c.getString("Message");

                        // Rows with an empty ProviderCode are dropped, because the row click and
                        // the Create LOA hand-off depend on that code.
                        if (!providerCode.isEmpty()) {
                            hospitals.add(new Hospitals(access, address, certnumber, city, region, latitude, longitude, providerCode, providerName, telephone, withNFC, message));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");

            }
            return hospitals;
        }

        /**
         * The parameter is the list returned by doInBackground, which is the same object as the
         * hospitals field, so the adapter and the field hold the same rows.
         */
        @Override
        protected void onPostExecute(ArrayList<Hospitals> hospitals) {
            if (pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }
            txtResultsCount.setText("There are " + hospitals.size() + " result/s");
            hospitalAdapter = new NewCreateLOAAdapter(FindAndSearch.this, hospitals);
            hospitalAdapter.setData(hospitals);
            lvHospitals.setAdapter(hospitalAdapter);
            if (hospitals.size() == 0) {
                llNoResultFound.setVisibility(View.VISIBLE);
                llDoctorsListView.setVisibility(View.GONE);
                llHospitalsListView.setVisibility(View.GONE);
                llSpecialistListView.setVisibility(View.GONE);
            } else {
                llNoResultFound.setVisibility(View.GONE);
                llDoctorsListView.setVisibility(View.GONE);
                llHospitalsListView.setVisibility(View.VISIBLE);
                llSpecialistListView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Loads the city list once per onCreate and installs it in the spinner. Its result is read
     * only through the spinner selection in the doctor and hospital searches.
     */
    private class GetCity extends AsyncTask<Void, Void, Void> {
        ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(FindAndSearch.this);
            p.setCancelable(false);
            p.setMessage("Gathering city information...");
            p.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println("=======url" + Data.DEFAULT_LINK + "/Search.svc/SearchProviderCity/");
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Search.svc/SearchProviderCity/", ServiceHandler1.GET);

            Log.d("Response: ", "> " + jsonStr);
            // A new list is created first, so a null response or a failed parse still leaves an
            // empty list for the adapter rather than a null.
            listOfCities = new ArrayList<>();
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray jsonArray = jsonObj.getJSONArray("SearchProviderCityResult");
                    // The hint is inserted only after the result array is found, so a response
                    // without the array leaves the list empty with no hint at all.
                    listOfCities.add(0, "Filter by City or Municipality");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String city = c.getString("City");


                        listOfCities.add(city);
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
            // The first entry is a hint and cannot be selected
            ArrayAdapter<String> cities = new ArrayAdapter<String>(FindAndSearch.this,
                    R.layout.spinner_item2, listOfCities) {
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            spinnerCity.setAdapter(cities);
        }
    }

}
