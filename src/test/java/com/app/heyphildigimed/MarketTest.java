/*
 * Drives the marketplace end to end from sign-in through the real screens under Robolectric,
 * waiting for each server answer through waitFor. Helpers build each stage on the one before:
 * marketPlace opens the dashboard tile, wishlist opens it from the drawer's popup, and cartOfTwo
 * puts two products in one cart. After that, payment submits the order, paid feeds the WebView the
 * gateway's success return, and activationOfFirstPlan opens the first bought plan's form from My
 * Plans. The static Data.CART_SESSION carries the cart between screens, so it is emptied before
 * each test. Other tests cover the activation checks, the shop WebViews and the prepaid product
 * list.
 */
package com.app.heyphildigimed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.app.heyphildigimed.model.NavDrawerItem;
import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.MarketPlace;
import com.app.heyphildigimed.ui.MarketPlaceActivation;
import com.app.heyphildigimed.ui.MarketPlaceCOC;
import com.app.heyphildigimed.ui.MarketPlaceCartWeb;
import com.app.heyphildigimed.ui.MarketPlaceDescription;
import com.app.heyphildigimed.ui.MarketPlaceMyPlans;
import com.app.heyphildigimed.ui.MarketPlaceShoppingCart;
import com.app.heyphildigimed.ui.MarketPlaceWishlist;
import com.app.heyphildigimed.ui.MedGrocer;
import com.app.heyphildigimed.ui.PaymentOrderDetails;
import com.app.heyphildigimed.ui.ProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The marketplace from sign-in: wishlist, product, cart, order, payment, My Plans, activation and the
 * certificate of coverage; the shop pages and the prepaid products.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends AppTest {

    /**
     * This is the member whose wishlist, cart, name and contact the assertions expect.
     * MarketAdaptersTest signs in with it too.
     */
    static final String USER = "juan.delacruz@mail.example", PASSWORD = "Secret123";

    @Before
    public void noCartHeld() {
        // Each test starts with no cart session, so the first add to cart has to get one, as
        // addingToCartGetsASessionOnceAndSavesEachProduct checks.
        Data.CART_SESSION = "";
    }

    /** Taps a row of the screen's side drawer by its title. */
    static void tap(Activity screen, String title) {
        // Walks the drawer's adapter rows comparing NavDrawerItem titles, then clicks the first
        // match. The row view it passes is built afresh, and its index serves as both position and
        // id.
        ListView rows = screen.findViewById(R.id.lvOptions);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) rows.getAdapter().getItem(i)).getTitle().equals(title)) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                return;
            }
        }
        // If no row has that title, the test fails with the title as its message.
        throw new AssertionError(title);
    }

    /**
     * Item 6 of the dashboard grid is the marketplace tile. A null view is passed, so only the
     * position reaches the listener.
     */
    MarketPlace marketPlace() throws Exception {
        Dashboard dashboard = signIn(USER, PASSWORD);
        ((GridView) dashboard.findViewById(R.id.gridDashboard)).performItemClick(null, 6, 6);
        return next(dashboard, MarketPlace.class);
    }

    /** The drawer's "My Cart" popup: item 0 is My Plans, item 1 the wishlist. */
    MarketPlaceWishlist wishlist() throws Exception {
        MarketPlace market = marketPlace();
        // "My Cart" opens a popup instead of a screen, so the latest popup is fetched right after
        // the tap.
        tap(market, "My Cart");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 (the wishlist) is handed to the popup's own click listener, as tapping it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        MarketPlaceWishlist wishlist = next(market, MarketPlaceWishlist.class);
        // A non-null adapter is taken as the sign that the wishlist has loaded.
        waitFor(() -> ((ListView) wishlist.findViewById(R.id.listWishlist)).getAdapter() != null);
        return wishlist;
    }

    /**
     * Clicks the row at the given position of the list as it now stands, which may be filtered,
     * and returns the description screen it starts.
     */
    static MarketPlaceDescription product(MarketPlaceWishlist wishlist, int row) {
        ((ListView) wishlist.findViewById(R.id.listWishlist)).performItemClick(null, row, row);
        return next(wishlist, MarketPlaceDescription.class);
    }

    /** The screen that the activity starts once its task has answered. */
    static <T extends Activity> T after(Activity from, Class<T> screen) throws Exception {
        // Some screens start only after a task answers, so this waits for a started intent before
        // next reads it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** The first two products of the wishlist, one added to the cart and one checked out. */
    MarketPlaceShoppingCart cartOfTwo() throws Exception {
        MarketPlaceWishlist wishlist = wishlist();
        MarketPlaceDescription first = product(wishlist, 0);
        // Add to cart leads to the shopping cart. That intent is only checked by class and
        // consumed here; the cart used later is the one that checkout opens.
        first.findViewById(R.id.btnAddCart).performClick();
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(MarketPlaceShoppingCart.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        MarketPlaceDescription second = product(wishlist, 1);
        // Checkout adds the second product and opens the cart, which then holds both lines under
        // one session.
        second.findViewById(R.id.btnCheckout).performClick();
        MarketPlaceShoppingCart cart = after(second, MarketPlaceShoppingCart.class);
        waitFor(() -> ((ListView) cart.findViewById(R.id.listCart)).getAdapter() != null);
        return cart;
    }

    MarketPlaceCartWeb payment() throws Exception {
        MarketPlaceShoppingCart cart = cartOfTwo();
        cart.findViewById(R.id.btnConfirmOrders).performClick();
        // Submit goes on only with the terms box ticked, as
        // cartTotalsItsLinesAndOrdersOnlyWithTheTermsAccepted shows.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.findViewById(R.id.checkBox)).setChecked(true);
        confirm.findViewById(R.id.btnSubmit).performClick();
        return after(cart, MarketPlaceCartWeb.class);
    }

    /** The gateway's return page that a test makes the WebView finish at: paid. */
    PaymentOrderDetails paid() throws Exception {
        MarketPlaceCartWeb pay = payment();
        WebView web = pay.findViewById(R.id.webIpay);
        // Instead of letting the gateway page load, the test calls onPageFinished with the success
        // return address. RefNo is the intent's orderId, and 0 is used if that extra is absent.
        shadowOf(web).getWebViewClient().onPageFinished(web, Data.HEYPHIL_PAYMENT + "return.php?status=success&RefNo="
                + pay.getIntent().getIntExtra("orderId", 0));
        return after(pay, PaymentOrderDetails.class);
    }

    MarketPlaceMyPlans purchased(Activity from) throws Exception {
        // My Plans fills its list later, so a non-null adapter marks the loaded list.
        MarketPlaceMyPlans plans = next(from, MarketPlaceMyPlans.class);
        waitFor(() -> ((ListView) plans.findViewById(R.id.listMyPlans)).getAdapter() != null);
        return plans;
    }

    /** The activation form of the first plan bought, as its My Plans row opens it. */
    Intent activationOfFirstPlan() throws Exception {
        PaymentOrderDetails details = paid();
        // Activate Now on the order details opens My Plans. There, the first row's own button
        // opens the activation form.
        details.findViewById(R.id.btnActivateNow).performClick();
        MarketPlaceMyPlans plans = purchased(details);
        ListView list = plans.findViewById(R.id.listMyPlans);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnActivateNow).performClick();
        // The intent is consumed and returned rather than started, so each test can build the form
        // from it, or change it first.
        Intent intent = shadowOf(plans).getNextStartedActivity();
        assertEquals(MarketPlaceActivation.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static MarketPlaceActivation filledForm(Intent intent) {
        // The form is built from the plan row's intent, so the serial and PIN it submits come from
        // that row.
        MarketPlaceActivation form = Robolectric.buildActivity(MarketPlaceActivation.class, intent).setup().get();
        // fields[i] is filled with values[i], so both arrays must keep the same length and order.
        int[] fields = {R.id.etFirstName, R.id.etLastName, R.id.etMiddleName, R.id.etBirthDate, R.id.etGender,
                R.id.etStreetNo, R.id.etStreetName, R.id.etBrgy, R.id.etProvince, R.id.etCityDist};
        String[] values = {"Rosa", "Santos", "Lim", "04/12/1990", "Female", "5", "Rizal St", "San Jose", "Metro Manila", "Quezon City"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        return form;
    }

    /** The address the gateway page leads to, followed as a browser would. */
    static String gatewayLeadsTo(String url) throws Exception {
        // Spaces are escaped as %20 so that URL accepts the address.
        URL page = new URL(url.replace(" ", "%20"));
        String html = new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The first href in the page is taken as the place the gateway leads to. A page without
        // one fails with its HTML as the message.
        Matcher refresh = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, refresh.find());
        // The href is resolved against the page's own address, so relative links work, and &amp;
        // is turned back into & as a browser would.
        return new URL(page, refresh.group(1).replace("&amp;", "&")).toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** One text of each row of the list, as the rows show it. */
    static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        // Each row is built afresh with a null convertView, so the texts follow the adapter's
        // current data whatever the list has laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.add(text(list.getAdapter().getView(i, null, list), id));
        return texts;
    }

    @Test
    public void wishlistListsFiltersAndOpensAProduct() throws Exception {
        MarketPlaceWishlist wishlist = wishlist();
        ListView list = wishlist.findViewById(R.id.listWishlist);
        // The server's wishlist for this member in its order, with prices such as 1500 shown as
        // P1500.
        assertEquals(Arrays.asList("Health Plus Card", "ER Shield", "Dental Care Card"), rows(list, R.id.txtProductName));
        assertEquals(Arrays.asList("P1500", "P800", "P600"), rows(list, R.id.txtPrice));
        EditText search = wishlist.findViewById(R.id.etSearchPlans);
        search.setText("card");
        // "card" keeps Health Plus Card and Dental Care Card, so row 1 of the filtered list is
        // Dental Care Card, with id 103.
        waitFor(() -> list.getAdapter().getCount() == 2);
        MarketPlaceDescription product = product(wishlist, 1);
        assertEquals("Dental Care Card", text(product, R.id.txtTitle));
        assertEquals("103", product.getIntent().getStringExtra("id"));
        // The description is handed to the WebView as HTML data, not as a URL.
        assertTrue(shadowOf((WebView) product.findViewById(R.id.webDescription)).getLastLoadDataWithBaseURL().data.contains("dental clinics"));

        // A new search runs over the whole wishlist, and one that matches nothing empties it.
        search.setText("shield");
        // "shield" brings back ER Shield, which the "card" filter had removed, so each search
        // starts again from the whole list.
        waitFor(() -> rows(list, R.id.txtProductName).equals(Arrays.asList("ER Shield")));
        search.setText("vision");
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void addingToCartGetsASessionOnceAndSavesEachProduct() throws Exception {
        MarketPlaceShoppingCart cart = cartOfTwo();
        // Session ids start with CS, and the message shows the actual value if they do not.
        assertTrue(Data.CART_SESSION, Data.CART_SESSION.startsWith("CS"));
        ListView lines = cart.findViewById(R.id.listCart);
        // Both products sit in one cart with quantity 1 each, so the second add reused the session
        // the first one got.
        assertEquals(Arrays.asList("Health Plus Card", "ER Shield"), rows(lines, R.id.txtCartName));
        assertEquals(Arrays.asList("Qty: 1", "Qty: 1"), rows(lines, R.id.txtCartQuantity));
    }

    @Test
    public void aCartSessionTheServerNoLongerHoldsIsRefused() throws Exception {
        MarketPlaceWishlist wishlist = wishlist();
        // The server no longer holds this session id, so adding must fail with a toast and open no
        // screen.
        Data.CART_SESSION = "CS-gone";
        MarketPlaceDescription product = product(wishlist, 0);
        product.findViewById(R.id.btnAddCart).performClick();
        waitFor(() -> "Your cart session has expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    @Test
    public void cartTotalsItsLinesAndOrdersOnlyWithTheTermsAccepted() throws Exception {
        MarketPlaceShoppingCart cart = cartOfTwo();
        // The line totals 1500.00 and 800.00 add up to the cart total P2300.00.
        assertEquals(Arrays.asList("P1500.00", "P800.00"), rows((ListView) cart.findViewById(R.id.listCart), R.id.txtCartTotal));
        assertEquals("P2300.00", text(cart, R.id.txtTotal));

        cart.findViewById(R.id.btnConfirmOrders).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnSubmit).performClick();
        // Submitting with the box unticked starts nothing.
        assertNull(shadowOf(cart).getNextStartedActivity());

        ((CheckBox) confirm.findViewById(R.id.checkBox)).setChecked(true);
        confirm.findViewById(R.id.btnSubmit).performClick();
        MarketPlaceCartWeb pay = after(cart, MarketPlaceCartWeb.class);
        // CART_DETAILS holds one entry for each of the two ordered lines.
        assertEquals(2, Data.CART_DETAILS.size());
        // The gateway URL carries order reference 1001, the total 2300.00 and the member's name,
        // email and contact. These are URL-encoded, so a space becomes %20 and @ becomes %40.
        assertEquals(Data.HEYPHIL_PAYMENT + "index.php?RefNo=1001&Amount=2300.00&FirstName=Juan&LastName=Dela%20Cruz"
                        + "&Email=juan.delacruz%40mail.example&Contact=09171234567",
                shadowOf((WebView) pay.findViewById(R.id.webIpay)).getLastLoadedUrl());
    }

    @Test
    public void paymentWithoutATestsHelpEndsPendingInMyPlans() throws Exception {
        MarketPlaceCartWeb pay = payment();
        WebView web = pay.findViewById(R.id.webIpay);
        String gateway = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Here nothing fakes the result: the page is reported finished, then its link is fetched
        // over the network and followed, as the WebView would follow it.
        client.onPageFinished(web, gateway);
        String end = gatewayLeadsTo(gateway);
        // Left alone, the gateway returns status=pending.
        assertTrue(end, end.startsWith(Data.HEYPHIL_PAYMENT + "return.php?status=pending"));
        client.onPageFinished(web, end);

        MarketPlaceMyPlans plans = after(pay, MarketPlaceMyPlans.class);
        // A pending payment opens My Plans on its Pending tab.
        assertEquals("Pending", plans.getIntent().getStringExtra("tab"));
        ListView list = plans.findViewById(R.id.listMyPlans);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Health Plus Card", "ER Shield"), rows(list, R.id.txtName));
        // A pending plan cannot be activated yet, so its button is disabled.
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.btnActivateNow).isEnabled());
        // The Purchased tab shows no plans, since nothing was paid.
        plans.findViewById(R.id.txtPurchased).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void aSuccessDrivenByTheTestCompletesTheOrderAndShowsItsItems() throws Exception {
        PaymentOrderDetails details = paid();
        // The reference 1001 and the total P2300.00 are the same as in the gateway URL.
        assertEquals("1001", text(details, R.id.txtRefNo));
        assertEquals("P2300.00", text(details, R.id.txtOrderTotal));
        ListView items = details.findViewById(R.id.lvOrderSummary);
        assertEquals(Arrays.asList("Health Plus Card", "ER Shield"), rows(items, R.id.txtName));
        assertEquals(Arrays.asList("x1", "x1"), rows(items, R.id.txtCount));
        // A completed order empties CART_SESSION, so the next add to cart starts a new cart.
        assertEquals("", Data.CART_SESSION);
    }

    @Test
    public void myPlansListsThePlansBoughtAndOpensTheirActivation() throws Exception {
        PaymentOrderDetails details = paid();
        details.findViewById(R.id.btnActivateNow).performClick();
        MarketPlaceMyPlans plans = purchased(details);
        // Coming from a paid order, My Plans opens on the Complete tab.
        assertEquals("Complete", plans.getIntent().getStringExtra("tab"));
        ListView list = plans.findViewById(R.id.listMyPlans);
        assertEquals(Arrays.asList("Health Plus Card", "ER Shield"), rows(list, R.id.txtName));
        View row = list.getAdapter().getView(1, null, list);
        // A bought but not yet activated plan has Activate enabled and View Details hidden;
        // INVISIBLE keeps the view's space in the row.
        assertTrue(row.findViewById(R.id.btnActivateNow).isEnabled());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.txtViewDetails).getVisibility());
        row.findViewById(R.id.btnActivateNow).performClick();
        MarketPlaceActivation form = next(plans, MarketPlaceActivation.class);
        assertEquals("Activating ER Shield", text(form, R.id.txtTitle));
        // The serial starts with the order number 1001, and the PIN is six digits.
        assertTrue(form.getIntent().getStringExtra("serial").startsWith("SN1001"));
        assertTrue(form.getIntent().getStringExtra("pin").matches("[0-9]{6}"));

        EditText search = plans.findViewById(R.id.etSearchPlans);
        search.setText("shield");
        // The plan filter also runs over the whole list each time: "shield" leaves one, "health"
        // gives Health Plus Card, and "vision" gives none.
        waitFor(() -> list.getAdapter().getCount() == 1);
        search.setText("health");
        waitFor(() -> rows(list, R.id.txtName).equals(Arrays.asList("Health Plus Card")));
        search.setText("vision");
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void activationRegistersTheHolderDatesTheCardAndShowsTheCoverage() throws Exception {
        // The filled form with its terms accepted activates the plan and opens the certificate of
        // coverage.
        MarketPlaceActivation form = filledForm(activationOfFirstPlan());
        ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
        form.findViewById(R.id.btnActivateNow).performClick();
        MarketPlaceCOC coc = after(form, MarketPlaceCOC.class);
        String cert = coc.getIntent().getStringExtra("cert");
        WebView benefits = coc.findViewById(R.id.webBenefits);
        waitFor(() -> shadowOf(benefits).getLastLoadDataWithBaseURL() != null);
        // The card's validity starts on the day of activation, in the same month-day-year form
        // that the screen shows.
        String today = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
        assertEquals("Certificate No.: " + cert, text(coc, R.id.txtCertNo));
        assertEquals("Agreement No.: PP-HPC-2026", text(coc, R.id.txtAgreementNo));
        // Only the start of the range is checked; the end date follows "to" and is left unchecked.
        assertTrue(text(coc, R.id.txtValidity), text(coc, R.id.txtValidity).startsWith("Valid from " + today + " to "));
        assertTrue(shadowOf(benefits).getLastLoadDataWithBaseURL().data.contains("Consultations up to 12"));

        // My Plans (as the drawer opens it) now shows the card's date, and its details open the same certificate.
        MarketPlaceMyPlans plans = Robolectric.buildActivity(MarketPlaceMyPlans.class,
                new Intent().putExtra("tab", "Complete")).setup().get();
        ListView list = plans.findViewById(R.id.listMyPlans);
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Effectivity Date: " + today, text(row, R.id.txtEffectivity));
        row.findViewById(R.id.txtViewDetails).performClick();
        // View Details now opens the certificate with the same number as at activation.
        assertEquals(cert, next(plans, MarketPlaceCOC.class).getIntent().getStringExtra("cert"));
    }

    @Test
    public void activationRefusesAnEmptyFieldUncheckedTermsAndAWrongPin() throws Exception {
        Intent intent = activationOfFirstPlan();
        MarketPlaceActivation form = filledForm(intent);
        ((EditText) form.findViewById(R.id.etBrgy)).setText("");
        ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
        form.findViewById(R.id.btnActivateNow).performClick();
        // An empty barangay field stops activation with an error set on that field.
        assertEquals("This field must not be empty.", ((EditText) form.findViewById(R.id.etBrgy)).getError().toString());

        ((EditText) form.findViewById(R.id.etBrgy)).setText("San Jose");
        ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(false);
        form.findViewById(R.id.btnActivateNow).performClick();
        // With every field filled but the terms unticked, a toast is shown instead.
        assertEquals("Please accept to our Terms and Conditions.", ShadowToast.getTextOfLatestToast());

        // Appending a digit makes the PIN no longer match the serial. putExtra changes the same
        // intent that the first form was built from.
        MarketPlaceActivation wrongPin = filledForm(intent.putExtra("pin", intent.getStringExtra("pin") + "1"));
        ((CheckBox) wrongPin.findViewById(R.id.cbAgreement)).setChecked(true);
        wrongPin.findViewById(R.id.btnActivateNow).performClick();
        waitFor(() -> "Invalid serial number or PIN code.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the incomplete form nor the wrong PIN starts the certificate screen.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(shadowOf(wrongPin).getNextStartedActivity());
    }

    @Test
    public void shopPagesOpenInTheirWebViews() throws Exception {
        MarketPlace market = marketPlace();
        // The marketplace WebView opens the shop page, and the header shows the member's full name
        // with a middle initial.
        assertEquals("https://shop.provider.example/", shadowOf((WebView) market.findViewById(R.id.wvMarketPlace)).getLastLoadedUrl());
        assertEquals("Juan S Dela Cruz", text(market, R.id.txtDisplayName));
        tap(market, "MedGrocer");
        MedGrocer medGrocer = next(market, MedGrocer.class);
        WebView web = medGrocer.findViewById(R.id.webMedGrocer);
        assertEquals("https://medgrocer.com/", shadowOf(web).getLastLoadedUrl());
        // A tapped link is left to the WebView to load.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://medgrocer.com/products"));
        // Back leaves MedGrocer for the Dashboard.
        medGrocer.onBackPressed();
        next(medGrocer, Dashboard.class);

        // The back button also opens the Dashboard and finishes the marketplace.
        market.findViewById(R.id.btnBack).performClick();
        next(market, Dashboard.class);
        assertTrue(market.isFinishing());
    }

    @Test
    public void prepaidProductsListFromTheirDashboardTile() throws Exception {
        Dashboard dashboard = signIn(USER, PASSWORD);
        ((GridView) dashboard.findViewById(R.id.gridDashboard)).performItemClick(null, 7, 7);
        ProductActivity products = next(dashboard, ProductActivity.class);
        ListView list = products.findViewById(R.id.lvProducts);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Health Plus Card", "ER Shield", "Dental Care Card", "Maternity Care Card"),
                rows(list, R.id.txtTitle));
        assertEquals("\u20b11500.00", text(list.getAdapter().getView(0, null, list), R.id.btnPrice));
        assertEquals("Emergency room care at partner hospitals for one year.", text(list.getAdapter().getView(1, null, list), R.id.txtBody));

        // "View more" on a row opens its popup over the screen.
        list.getChildAt(0).findViewById(R.id.txtViewMore).performClick();
        // Runs the main looper's queued work so the popup window has been added before the check.
        shadowOf(getMainLooper()).idle();
        boolean shown = false;
        // The popup is found by scanning every view added to the window manager for one that holds
        // the llProductActivity layout.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(products.getWindowManager())).getViews())
            shown |= window.findViewById(R.id.llProductActivity) != null;
        assertTrue(shown);
    }
}
