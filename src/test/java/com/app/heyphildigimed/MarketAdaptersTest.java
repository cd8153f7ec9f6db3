/*
 * Tests the marketplace adapters under Robolectric. Each adapter is built directly around a
 * hand-made model list, and its rows are driven the way a list or grid would drive them. The
 * products adapter is checked for its price text, its wishlist toggle and its search filter. The
 * merchant adapter is checked for the promo dialog it fetches for each merchant, and the two
 * category grids for their labels. Server answers come after the click returns, so those tests
 * wait for a toast or dialog instead of asserting at once.
 */
package com.app.heyphildigimed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.heyphildigimed.adapter.CustomGrid;
import com.app.heyphildigimed.adapter.MarketPlaceProductsAdapter;
import com.app.heyphildigimed.adapter.MerchantCategoryAdapter;
import com.app.heyphildigimed.adapter.MerchantDetailsAdapter;
import com.app.heyphildigimed.model.CategoryDetails;
import com.app.heyphildigimed.model.MarketPlaceProducts;
import com.app.heyphildigimed.model.MerchantPromoDetails;
import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.MarketPlaceWishlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The adapters that no screen uses yet, each used as a screen would use it.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketAdaptersTest extends AppTest {

    @Test
    public void productsAdapterAddsToAndRemovesFromTheWishlist() throws Exception {
        // The signed-in Dashboard is the adapter's context, so the wishlist calls run in this
        // member's session.
        Dashboard screen = signIn(MarketTest.USER, MarketTest.PASSWORD);
        String image = Data.DEFAULT_LINK + "/Images/promo.png";
        // Row 0 (104) is not wished yet, because its last argument is false. Row 1 (101) is
        // already wished, so clicking one adds and clicking the other removes.
        MarketPlaceProductsAdapter adapter = new MarketPlaceProductsAdapter(screen, new ArrayList<MarketPlaceProducts>(Arrays.asList(
                new MarketPlaceProducts("104", "Maternity Care Card", "2500", image, false),
                new MarketPlaceProducts("101", "Health Plus Card", "1500", image, true))));
        ListView list = new ListView(screen);
        list.setAdapter(adapter);
        // A null convertView makes the adapter inflate a fresh row. The price 2500 is shown with a
        // P prefix, giving P2500.
        View row = adapter.getView(0, null, list);
        assertEquals("P2500", MarketTest.text(row, R.id.txtPrice));
        row.findViewById(R.id.imgWishlist).performClick();
        waitFor(() -> "Added to Wishlist.".equals(ShadowToast.getTextOfLatestToast()));
        // The old row is passed back as convertView so it is bound again. Its icon must now be
        // created from the enabled drawable, which shows that the adapter's state for position 0
        // changed after the add.
        assertEquals(R.drawable.marketplace_wishlist_enabled, shadowOf(((ImageView) adapter.getView(0, row, list)
                .findViewById(R.id.imgWishlist)).getDrawable()).getCreatedFromResId());
        adapter.getView(1, null, list).findViewById(R.id.imgWishlist).performClick();
        // The toast text is the app's own wording and is matched exactly.
        waitFor(() -> "Removed to Wishlist.".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh wishlist screen shows the server's net result. Adding 104 and removing 101
        // leaves ER Shield and Dental Care Card, with Maternity Care Card appended.
        MarketPlaceWishlist wishlist = Robolectric.buildActivity(MarketPlaceWishlist.class).setup().get();
        ListView wished = wishlist.findViewById(R.id.listWishlist);
        waitFor(() -> wished.getAdapter() != null);
        assertEquals(Arrays.asList("ER Shield", "Dental Care Card", "Maternity Care Card"), MarketTest.rows(wished, R.id.txtProductName));
    }

    @Test
    public void productsSearchBroadensAgainAndShowsNoMatch() throws Exception {
        String image = Data.DEFAULT_LINK + "/Images/promo.png";
        // Filtering needs only a context, so no sign-in is made and the application serves.
        MarketPlaceProductsAdapter adapter = new MarketPlaceProductsAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<MarketPlaceProducts>(Arrays.asList(new MarketPlaceProducts("104", "Maternity Care Card", "2500", image, false),
                        new MarketPlaceProducts("101", "Health Plus Card", "1500", image, true))));
        // Each query is matched against the full list, not the last result. "care c" keeps
        // Maternity Care Card only, "card" brings both back, and "vision" leaves none.
        adapter.getFilter().filter("care c");
        waitFor(() -> adapter.getCount() == 1);
        adapter.getFilter().filter("card");
        waitFor(() -> adapter.getCount() == 2);
        adapter.getFilter().filter("vision");
        waitFor(() -> adapter.getCount() == 0);
    }

    @Test
    public void merchantAdapterShowsTheMerchantsPromoFromTheServer() throws Exception {
        Dashboard screen = signIn(MarketTest.USER, MarketTest.PASSWORD);
        // The dialog's title is read from this shared static, so it is set before the click.
        Data.MERCHANT_CATEGORY = "Health and Wellness";
        // The last field is the name shown on the row. The two merchants differ in their tenth
        // field (M-01, M-02), and the server has a promo only for the first.
        MerchantDetailsAdapter adapter = new MerchantDetailsAdapter(screen, new ArrayList<MerchantPromoDetails>(Arrays.asList(
                new MerchantPromoDetails("Eye care and eyeglasses", "", "", "", "", "", "", "", "", "M-01", "Makati Eye Center"),
                new MerchantPromoDetails("Gym and classes", "", "", "", "", "", "", "", "", "M-02", "City Fitness Gym"))));
        ListView list = new ListView(screen);
        View row = adapter.getView(0, null, list);
        assertEquals("Makati Eye Center", MarketTest.text(row, R.id.txtName));
        row.findViewById(R.id.txtViewMoreMore).performClick();
        // The latest dialog is taken as the promo once it holds the QR code field, which tells it
        // apart from any other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtQRCode) != null);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Health and Wellness", ((TextView) promo.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("20% off eyeglasses", ((TextView) promo.findViewById(R.id.txtShortDesc)).getText().toString());
        assertEquals("EYE20", ((TextView) promo.findViewById(R.id.txtQRCode)).getText().toString());

        adapter.getView(1, null, list).findViewById(R.id.txtViewMoreMore).performClick();
        // The second merchant has no promo, so the adapter reports it with a toast instead of a
        // dialog.
        waitFor(() -> "No information found.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void merchantCategoryGridShowsEachCategory() {
        Context context = RuntimeEnvironment.getApplication();
        GridView grid = new GridView(context);
        grid.setAdapter(new MerchantCategoryAdapter(context, categories()));
        // Position 1 is checked so that binding by position is shown, not just the first row.
        assertEquals("Dining", MarketTest.text(grid.getAdapter().getView(1, null, grid), R.id.txtLabel));
    }

    @Test
    public void customGridShowsEachCategory() {
        Context context = RuntimeEnvironment.getApplication();
        GridView grid = new GridView(context);
        grid.setAdapter(new CustomGrid(context, categories()));
        // CustomGrid binds the same list into its own layout, whose label view is grid_text.
        assertEquals("Dining", MarketTest.text(grid.getAdapter().getView(1, null, grid), R.id.grid_text));
    }

    /**
     * Both categories share one image address, so only the labels tell the rows apart.
     */
    static ArrayList<CategoryDetails> categories() {
        String image = Data.DEFAULT_LINK + "/Images/promo.png";
        return new ArrayList<CategoryDetails>(Arrays.asList(new CategoryDetails("Health and Wellness", image),
                new CategoryDetails("Dining", image)));
    }
}
