/*
 * Drives the provider screens through Robolectric as a signed-in member: the search screen with
 * its category boxes and city spinner, the two LOA pages and their answers, the PDF of the last
 * LOA, the dental list, the distance-sorted near-me list and the map's city filter. Private
 * helpers chain these flows. juan signs in, findAndSearch opens the first dashboard tile, search
 * applies one filter and returns the list's new adapter, and requestLoa completes the second LOA
 * page. Results that arrive later are awaited through adapter identity or row counts, not timing.
 * Each test expects LOA numbering to start at LOA-000001, so no test relies on another's requests.
 */
package com.app.heyphildigimed;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.model.DentalProvider;
import com.app.heyphildigimed.model.DoctorPerHospital;
import com.app.heyphildigimed.model.Hospitals;
import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.FindAndSearch;
import com.app.heyphildigimed.ui.MapActivity;
import com.app.heyphildigimed.ui.NearMe;
import com.app.heyphildigimed.ui.NewCreateLOAPage2;
import com.app.heyphildigimed.ui.NewCreateLoa;
import com.app.heyphildigimed.ui.PdfCreator;
import com.app.heyphildigimed.ui.SearchDental;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Provider search, the LOA's two pages and its PDF, dental partners, hospitals near the member and
 * by city, from sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest extends AppTest {

    /**
     * Signs in with the fixed credentials that the names, patients and LOA messages asserted below
     * are written for.
     */
    private Dashboard juan() throws Exception {
        return signIn("juan.delacruz@mail.example", "Secret123");
    }

    /**
     * Opens the dashboard's first grid tile (position 0) and waits until the city spinner holds
     * six entries, so callers can pick cities by index; a selection made earlier would choose from
     * a spinner that is not yet filled.
     */
    private FindAndSearch findAndSearch() throws Exception {
        Dashboard dashboard = juan();
        ((GridView) dashboard.findViewById(R.id.gridDashboard)).performItemClick(null, 0, 0);
        final FindAndSearch screen = next(dashboard, FindAndSearch.class);
        waitFor(() -> ((Spinner) screen.findViewById(R.id.spinnerCity)).getCount() == 6);
        return screen;
    }

    /**
     * Casts to TextView, so the id must name a text view, or a subclass of one, that is present on
     * the given root.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the view and waits until the list shows a new adapter. */
    private static ListAdapter clickAndWait(View button, final ListView list) throws Exception {
        // The adapter is captured before the click because the wait compares by identity: a result
        // delivered into the same adapter object would not end the wait.
        final ListAdapter before = list.getAdapter();
        button.performClick();
        waitFor(() -> list.getAdapter() != before);
        return list.getAdapter();
    }

    /**
     * Checks one category box, types the query, selects a city index, taps Apply Filter and
     * returns the adapter the given list receives. Boxes checked by earlier calls on the same
     * screen stay checked, since nothing here unchecks them. Index 0 is used where no city filter
     * is expected; an empty query there returns all ten doctors.
     */
    private static ListAdapter search(FindAndSearch screen, int box, String text, int city, int list) throws Exception {
        ((android.widget.CheckBox) screen.findViewById(box)).setChecked(true);
        ((EditText) screen.findViewById(R.id.etSearchProvider)).setText(text);
        ((Spinner) screen.findViewById(R.id.spinnerCity)).setSelection(city);
        return clickAndWait(screen.findViewById(R.id.btnApplyFilter), (ListView) screen.findViewById(list));
    }

    /** Picks the complaint on the LOA's second page, asks for the LOA and returns what it shows. */
    private static String requestLoa(final NewCreateLOAPage2 page, String complaint) throws Exception {
        final ListView diseases = page.findViewById(R.id.lvDisease);
        // The disease list gets its adapter later; the wait makes sure the filter typed next
        // applies to a loaded list.
        waitFor(() -> diseases.getAdapter() != null);
        ((EditText) page.findViewById(R.id.etSearchDisease)).setText(complaint);
        // The complaint text must narrow the list to exactly one row, because row 0 is clicked
        // next; a prefix that matched two diseases would not end this wait.
        waitFor(() -> diseases.getAdapter().getCount() == 1);
        diseases.performItemClick(null, 0, 0);
        page.findViewById(R.id.btnRequestLoa).performClick();
        // Approval and refusal both land in txtMessage, so any non-empty text ends the wait.
        waitFor(() -> !text(page.getWindow().getDecorView(), R.id.txtMessage).isEmpty());
        // Joins the message and the LOA number with " | "; a refusal with an empty number
        // therefore ends in " | ", as one test below asserts.
        return text(page.getWindow().getDecorView(), R.id.txtMessage) + " | " + text(page.getWindow().getDecorView(), R.id.txtLoaNo);
    }

    /**
     * Searches doctors by name in the fourth city, specialists by specialty across all cities,
     * then hospitals in the fourth city. It checks that a specialist row carries both provider and
     * doctor onto the second LOA page, while a hospital row carries the provider only. The two
     * LOAs requested on this one screen get consecutive numbers, 000001 and then 000002.
     */
    @Test
    public void findsDoctorsSpecialistsAndHospitalsAndOpensTheLoaWithTheOneChosen() throws Exception {
        FindAndSearch screen = findAndSearch();
        // Pins index 3 to this city, so the later searches at index 3 are known to filter by it.
        assertEquals("Makati", ((Spinner) screen.findViewById(R.id.spinnerCity)).getItemAtPosition(3));
        ListAdapter doctors = search(screen, R.id.cbDoctors, "santos", 3, R.id.lvDoctors);
        assertEquals("There are 1 result/s", text(screen.getWindow().getDecorView(), R.id.txtResultsCount));
        assertEquals("Dr. Maria Santos", ((DoctorPerHospital) doctors.getItem(0)).getDoctorName());

        // The doctors box is still checked from the previous call; only the specialist list and
        // its panel are asserted here.
        ListAdapter specialists = search(screen, R.id.cbSpecialist, "Cardiology", 0, R.id.lvSpecialist);
        assertEquals(2, specialists.getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llSpecialistListView).getVisibility());
        ((ListView) screen.findViewById(R.id.lvSpecialist)).performItemClick(null, 1, 1);
        NewCreateLOAPage2 page = next(screen, NewCreateLOAPage2.class);
        assertEquals("Provider: Makati Riverside Hospital", text(page.getWindow().getDecorView(), R.id.txtProvider));
        assertEquals("Doctor: Dr. Carlo Mendoza", text(page.getWindow().getDecorView(), R.id.txtDoctor));
        assertTrue(requestLoa(page, "hypert").endsWith("| LOA No.: LOA-000001"));

        // An empty query with city index 3 lists every hospital in that city, which is two.
        ListAdapter hospitals = search(screen, R.id.cbHospitals, "", 3, R.id.lvHospitals);
        assertEquals("There are 2 result/s", text(screen.getWindow().getDecorView(), R.id.txtResultsCount));
        assertEquals("Ayala Heights Medical Center", ((Hospitals) hospitals.getItem(0)).getProviderName());
        ((ListView) screen.findViewById(R.id.lvHospitals)).performItemClick(null, 0, 0);
        // A hospital row opens a dialog rather than a screen. Its Create LOA button starts the
        // second page with no doctor attached, so the doctor line below is empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCreateLOA).performClick();
        page = next(screen, NewCreateLOAPage2.class);
        assertEquals("Provider: Ayala Heights Medical Center", text(page.getWindow().getDecorView(), R.id.txtProvider));
        assertEquals("", text(page.getWindow().getDecorView(), R.id.txtDoctor));
        assertEquals("Your LOA for Juan Dela Cruz at Ayala Heights Medical Center (Migraine) is approved. | LOA No.: LOA-000002",
                requestLoa(page, "migr"));
    }

    /**
     * An empty query at city 0 returns all ten doctors with the no-result panel hidden. A query
     * that matches nobody shows the panel and hides the doctor list. With no box checked, Apply
     * Filter only toasts.
     */
    @Test
    public void emptyAndNoMatchSearchesShowWhatTheScreenShows() throws Exception {
        FindAndSearch screen = findAndSearch();
        assertEquals(10, search(screen, R.id.cbDoctors, "", 0, R.id.lvDoctors).getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.llNoResultFound).getVisibility());

        assertEquals(0, search(screen, R.id.cbDoctors, "Nobody", 0, R.id.lvDoctors).getCount());
        assertEquals("There are 0 result/s", text(screen.getWindow().getDecorView(), R.id.txtResultsCount));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNoResultFound).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llDoctorsListView).getVisibility());

        // performClick toggles the box that search() left checked, so no category is checked now.
        screen.findViewById(R.id.cbDoctors).performClick();
        screen.findViewById(R.id.btnApplyFilter).performClick();
        // No adapter is awaited here: the refusal is a toast raised by the click itself.
        assertEquals("No checkbox checked", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the fourth dashboard tile (position 3). Next with both fields empty sets an error on
     * the city field. With the dependent option on, a city search finds two providers. Choosing a
     * provider before a dependent only toasts and starts nothing; after spinner index 1 is picked,
     * the LOA is issued in the dependent's name.
     */
    @Test
    public void dependentsLoaIsRequestedFromTheFirstPage() throws Exception {
        Dashboard dashboard = juan();
        ((GridView) dashboard.findViewById(R.id.gridDashboard)).performItemClick(null, 3, 3);
        final NewCreateLoa screen = next(dashboard, NewCreateLoa.class);
        // Waits for the city field's suggestion adapter before any input is given.
        waitFor(() -> ((android.widget.AutoCompleteTextView) screen.findViewById(R.id.etCity)).getAdapter() != null);

        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Both fields cannot be empty", ((EditText) screen.findViewById(R.id.etCity)).getError().toString());

        screen.findViewById(R.id.btnDependent).performClick();
        ((EditText) screen.findViewById(R.id.etCity)).setText("Makati");
        ListView providers = screen.findViewById(R.id.listNewProviders);
        clickAndWait(screen.findViewById(R.id.btnNext), providers);
        assertEquals("There is 2 result/s", text(screen.getWindow().getDecorView(), R.id.txtResult));
        providers.performItemClick(null, 0, 0);
        assertEquals("Please select a dependent.", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the intent it returns, so after this check the later
        // next() can only see the page started by the second provider click.
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(1);
        // Spinner selection callbacks are posted to the main looper; idling it delivers index 1
        // before the provider is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        providers.performItemClick(null, 1, 1);
        NewCreateLOAPage2 page = next(screen, NewCreateLOAPage2.class);
        assertEquals("Patient: Maria Dela Cruz", text(page.getWindow().getDecorView(), R.id.txtPatient));
        assertEquals("Your LOA for Maria Dela Cruz at Makati Riverside Hospital (Asthma) is approved. | LOA No.: LOA-000001",
                requestLoa(page, "asth"));
    }

    /**
     * A provider found by name with no dependent chosen puts the member as patient. Requesting
     * with no complaint only toasts. The complaint filter is then checked as it grows, shrinks and
     * matches nothing. Finally a complaint is chosen at a provider the plan does not cover, and
     * the refusal comes with no LOA number.
     */
    @Test
    public void loaIsRefusedWithoutComplaintOrAtAProviderWithoutAccess() throws Exception {
        Dashboard dashboard = juan();
        ((GridView) dashboard.findViewById(R.id.gridDashboard)).performItemClick(null, 3, 3);
        final NewCreateLoa screen = next(dashboard, NewCreateLoa.class);
        ((EditText) screen.findViewById(R.id.etSearchProvider)).setText("Pasig Valley");
        ListView providers = screen.findViewById(R.id.listNewProviders);
        clickAndWait(screen.findViewById(R.id.imgProviderSearch), providers);
        providers.performItemClick(null, 0, 0);
        final NewCreateLOAPage2 page = next(screen, NewCreateLOAPage2.class);
        assertEquals("Patient: Juan Dela Cruz", text(page.getWindow().getDecorView(), R.id.txtPatient));

        waitFor(() -> ((ListView) page.findViewById(R.id.lvDisease)).getAdapter() != null);
        page.findViewById(R.id.btnRequestLoa).performClick();
        assertEquals("Please select your complaint.", ShadowToast.getTextOfLatestToast());
        // Shortening the complaint search brings back what the longer one hid; no match shows none.
        final ListView diseases = page.findViewById(R.id.lvDisease);
        // Each pair holds the typed text and the row count it must produce. The counts must be
        // reached in order; shown is a new variable on each pass, which lets the lambda read it.
        for (String[] shown : new String[][] {{"acute u", "1"}, {"acute", "2"}, {"acutex", "0"}}) {
            ((EditText) page.findViewById(R.id.etSearchDisease)).setText(shown[0]);
            waitFor(() -> diseases.getAdapter().getCount() == Integer.parseInt(shown[1]));
        }
        // The refusal leaves txtLoaNo empty, so the joined answer ends right after " | ".
        assertEquals("Please choose a provider that your plan covers. | ", requestLoa(page, "dengue"));
    }

    /**
     * Builds PdfCreator twice from the same intent. Before any LOA exists it reports that there is
     * none. After an LOA for a doctor found by name, it shows that LOA's number and physician and
     * a path. The path is the label text with "Saved to " removed, and it must name a non-empty
     * file.
     */
    @Test
    public void lastLoaIsMadeIntoAPdf() throws Exception {
        FindAndSearch screen = findAndSearch();
        // The same intent builds both PdfCreator instances, so the only difference between them is
        // whether an LOA exists.
        Intent fromChat = new Intent(RuntimeEnvironment.getApplication(), PdfCreator.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PdfCreator none = Robolectric.buildActivity(PdfCreator.class, fromChat).setup().get();
        // The path label is filled later; any text ends the wait, including the no-LOA message.
        waitFor(() -> !text(none.getWindow().getDecorView(), R.id.txtPath).isEmpty());
        assertEquals("You have no LOA yet.", text(none.getWindow().getDecorView(), R.id.txtPath));

        search(screen, R.id.cbDoctors, "Ramos", 0, R.id.lvDoctors);
        ((ListView) screen.findViewById(R.id.lvDoctors)).performItemClick(null, 0, 0);
        // Row 0 of the name search and the complaint "dengue" make the first LOA of this test,
        // hence LOA-000001 below.
        requestLoa(next(screen, NewCreateLOAPage2.class), "dengue");
        final PdfCreator pdf = Robolectric.buildActivity(PdfCreator.class, fromChat).setup().get();
        waitFor(() -> !text(pdf.getWindow().getDecorView(), R.id.txtPath).isEmpty());
        View shown = pdf.getWindow().getDecorView();
        assertEquals("LOA No.: LOA-000001", text(shown, R.id.txtLoaNo));
        assertEquals("Attending physician: Dr. Jose Ramos", text(shown, R.id.txtPhysician));
        File file = new File(text(shown, R.id.txtPath).replace("Saved to ", ""));
        assertTrue(file.isFile() && file.length() > 0);
    }

    /**
     * Clicks the drawer row titled for dental partners and waits for three clinics. A city word
     * typed in the search box leaves one clinic, and a word that matches none leaves a count of
     * zero.
     */
    @Test
    public void dentalPartnersAreListedAndFiltered() throws Exception {
        FindAndSearch screen = findAndSearch();
        ListView drawer = screen.findViewById(R.id.lvOptions);
        NavDrawerListAdapter rows = (NavDrawerListAdapter) drawer.getAdapter();
        int pos = 0;
        while (!rows.getItem(pos).getTitle().equals("Dental Partners")) pos++;
        drawer.performItemClick(null, pos, pos);
        final SearchDental dental = next(screen, SearchDental.class);
        final ListView list = dental.findViewById(R.id.lvDental);
        waitFor(() -> list.getAdapter().getCount() == 3);

        ((EditText) dental.findViewById(R.id.etSearchDental)).setText("cebu");
        // No wait after typing: the filtered count is expected as soon as the text is set, unlike
        // the first load.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cebu Dental Care", ((DentalProvider) list.getAdapter().getItem(0)).getClinicName());
        ((EditText) dental.findViewById(R.id.etSearchDental)).setText("orthodontic");
        assertEquals("There are 0 result/s", text(dental.getWindow().getDecorView(), R.id.txtResultsCount));
    }

    /**
     * With no last known location, near-me shows only a message. Once a network location is set
     * through the LocationManager shadow, a second tap lists all six hospitals nearest first.
     * Tapping a hospital opens a dialog with its doctor count and its doctors.
     */
    @Test
    public void nearMeSortsHospitalsByDistanceAndShowsTheirDoctors() throws Exception {
        FindAndSearch screen = findAndSearch();
        screen.findViewById(R.id.btn_near_me).performClick();
        NearMe unknown = next(screen, NearMe.class);
        assertEquals("Your location is not known yet. Turn on location and try again.",
                text(unknown.getWindow().getDecorView(), R.id.txtLocation));

        // With these coordinates, the Cebu hospital must sort first and the Davao one second.
        Location cebu = new Location(LocationManager.NETWORK_PROVIDER);
        cebu.setLatitude(10.33);
        cebu.setLongitude(123.90);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, cebu);
        // A second tap opens a new NearMe screen; the first one was created before any location
        // was set.
        screen.findViewById(R.id.btn_near_me).performClick();
        final NearMe near = next(screen, NearMe.class);
        final ListView list = near.findViewById(R.id.lvHospitals);
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("Cebu Seaside Medical Center", ((Hospitals) list.getAdapter().getItem(0)).getProviderName());
        assertEquals("Davao Gulf Hospital", ((Hospitals) list.getAdapter().getItem(1)).getProviderName());

        list.performItemClick(null, 0, 0);
        // The doctors dialog is awaited both to exist and to be showing before its views are read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog doctors = ShadowDialog.getLatestDialog();
        assertEquals("Cebu Seaside Medical Center: 2 doctor/s", ((TextView) doctors.findViewById(R.id.txtProviderName)).getText().toString());
        assertEquals("Dr. Teresa Lim", ((DoctorPerHospital) ((ListView) doctors.findViewById(R.id.lvDoctors)).getAdapter().getItem(0)).getDoctorName());
    }

    /**
     * With the shared city reset to the placeholder, the map screen starts with six cities, the
     * placeholder selected and an empty list. Choosing index 5 lists that city's single hospital
     * and names the city in the count.
     */
    @Test
    public void mapShowsTheHospitalsOfTheChosenCity() throws Exception {
        // Signs in for the session state only; the map is built directly rather than reached from
        // the dashboard.
        juan();
        // Data.City is static state shared across screens; setting it to the placeholder makes the
        // map open with no city chosen, which the empty list asserted below relies on.
        Data.City = "Select Location";
        final MapActivity map = Robolectric.buildActivity(MapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        final Spinner cities = map.findViewById(R.id.spinnerCity);
        waitFor(() -> cities.getCount() == 6);
        assertEquals("Select Location", cities.getSelectedItem());
        final ListView list = map.findViewById(R.id.lvHospitals);
        assertEquals(0, list.getAdapter().getCount());

        cities.setSelection(5);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Quezon Memorial General Hospital", ((Hospitals) list.getAdapter().getItem(0)).getProviderName());
        assertEquals("There are 1 result/s in Quezon City", text(map.getWindow().getDecorView(), R.id.txtResultsCount));
    }
}
