/*
 * Walks the side drawer and header that FindAndSearch shows after sign-in and the Dashboard's
 * first tile, checking which screen, popup or dialog each control opens. Rows are found by title
 * through NavDrawerListAdapter, and a tap builds that row's view to pass to the click. Most
 * navigation is checked with the base class's next(), while started() takes the next
 * started-activity intent and asserts its class. A second member's sign-in shows the rows and the
 * header changing with the member.
 */
package com.app.heyphildigimed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.ui.AccountSettings;
import com.app.heyphildigimed.ui.ChatBubbleActivity;
import com.app.heyphildigimed.ui.ChatFacility;
import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.FindAndSearch;
import com.app.heyphildigimed.ui.HeyPhilCard;
import com.app.heyphildigimed.ui.LoginScreen;
import com.app.heyphildigimed.ui.MarketPlace;
import com.app.heyphildigimed.ui.MarketPlaceMyPlans;
import com.app.heyphildigimed.ui.MarketPlaceWishlist;
import com.app.heyphildigimed.ui.MedGrocer;
import com.app.heyphildigimed.ui.MemberFeedback;
import com.app.heyphildigimed.ui.MyAccount;
import com.app.heyphildigimed.ui.MyBookmarks;
import com.app.heyphildigimed.ui.MyGolana;
import com.app.heyphildigimed.ui.MyTools;
import com.app.heyphildigimed.ui.NewCreateLoa;
import com.app.heyphildigimed.ui.ProductActivity;
import com.app.heyphildigimed.ui.RequestReimbursement;
import com.app.heyphildigimed.ui.ResultsUtilization;
import com.app.heyphildigimed.ui.SearchDental;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in screens' side drawer and header, from sign-in through the Dashboard's first tile.
 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTest {

    /**
     * Same path as the chat tests: sign in, tap tile 0, return the FindAndSearch it starts.
     */
    private FindAndSearch findAndSearch(String user, String password) throws Exception {
        Dashboard dashboard = signIn(user, password);
        ((GridView) dashboard.findViewById(R.id.gridDashboard)).performItemClick(null, 0, 0);
        return next(dashboard, FindAndSearch.class);
    }

    /**
     * Titles come from the adapter, not from child views, so every row counts even when the
     * ListView is not laid out.
     */
    private static List<String> rows(Activity screen) {
        NavDrawerListAdapter adapter = (NavDrawerListAdapter) ((ListView) screen.findViewById(R.id.lvOptions)).getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(adapter.getItem(i).getTitle());
        return titles;
    }

    private static void tap(Activity screen, String title) {
        ListView list = screen.findViewById(R.id.lvOptions);
        // A missing title fails here, with the title as the message, instead of clicking position
        // -1.
        int pos = rows(screen).indexOf(title);
        assertTrue(title, pos >= 0);
        // Passes a freshly built row view as the clicked view, where the Dashboard grid taps pass
        // null.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    private static Intent started(Activity screen, Class<?> expected) {
        // Consumes one entry of the screen's started-activity queue, so calls must follow the
        // order the screen starts activities.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachRowOpensWhatItsTitleRoutesTo() throws Exception {
        FindAndSearch screen = findAndSearch("juan.delacruz@mail.example", "Secret123");
        // Each title is tapped in order on the same screen, which must stay open between taps.
        Object[][] routes = {{"My Account", MyAccount.class}, {"Member Feedback", MemberFeedback.class},
                {"My Tools", MyTools.class}, {"Account Settings", AccountSettings.class},
                {"Dental Partners", SearchDental.class}, {"MedGrocer", MedGrocer.class}};
        for (Object[] route : routes) {
            tap(screen, (String) route[0]);
            next(screen, (Class<? extends Activity>) route[1]);
        }
        tap(screen, "Chat Facility");
        // Chat Facility is only checked by the started intent's class.
        started(screen, ChatFacility.class);

        tap(screen, "My Cart");
        // My Cart opens a popup: item 0 is My Plans, opened on the "Complete" tab, and item 1 the
        // wishlist.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem plans = popup.getMenu().getItem(0);
        assertEquals("My Plans", plans.getTitle().toString());
        // Calls the popup's listener directly, as a tap on the item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(plans);
        assertEquals("Complete", next(screen, MarketPlaceMyPlans.class).getIntent().getStringExtra("tab"));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        next(screen, MarketPlaceWishlist.class);

        tap(screen, "Notifications");
        // Notifications shows a dialog that its Okay button closes.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.btnOkay).performClick();
        assertTrue(!notice.isShowing());

        tap(screen, "Log-Out");
        // Log-out starts LoginScreen with CLEAR_TOP and finishes the current screen.
        Intent logout = started(screen, LoginScreen.class);
        assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
        // CLEAR_TOP lands on the sign-in screen, which stayed under the Dashboard.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void eachDashboardTileOpensItsScreen() throws Exception {
        Dashboard dashboard = signIn("juan.delacruz@mail.example", "Secret123");
        GridView grid = dashboard.findViewById(R.id.gridDashboard);
        // Tile positions 0 to 7 in order; a reordered grid fails at the first mismatch.
        Class<?>[] screens = {FindAndSearch.class, MyGolana.class, ChatBubbleActivity.class, NewCreateLoa.class,
                ResultsUtilization.class, MyBookmarks.class, MarketPlace.class, ProductActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            next(dashboard, (Class<? extends Activity>) screens[i]);
        }
    }

    @Test
    public void rowsFollowTheMembersFlags() throws Exception {
        // The first member has three rows more than the second, Dental Partners, Reimbursement and
        // MedGrocer; the shared rows keep their order.
        assertEquals(Arrays.asList("My Account", "Notifications", "Member Feedback", "My Cart", "My Tools",
                "Account Settings", "Dental Partners", "Reimbursement", "MedGrocer", "Chat Facility", "Log-Out"),
                rows(findAndSearch("juan.delacruz@mail.example", "Secret123")));
        assertEquals(Arrays.asList("My Account", "Notifications", "Member Feedback", "My Cart", "My Tools",
                "Account Settings", "Chat Facility", "Log-Out"),
                rows(findAndSearch("ana.reyes@mail.example", "Health2026")));
    }

    @Test
    public void reimbursementShowsTheHistoryAndOpensTheRequest() throws Exception {
        FindAndSearch screen = findAndSearch("juan.delacruz@mail.example", "Secret123");
        tap(screen, "Reimbursement");
        // Reimbursement opens a choice dialog whose two buttons are tried in turn on the same
        // dialog.
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btnReqReimbursement).performClick();
        started(screen, RequestReimbursement.class);

        choice.findViewById(R.id.btnReimbursementHistory).performClick();
        // The history shows in a later dialog's WebView, loaded as HTML once the data arrives.
        final WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webTest);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The HTML must carry a provider name and an amount with a thousands separator and two
        // decimals.
        assertTrue(html, html.contains("Makati Eye Center") && html.contains("3,400.00"));
    }

    @Test
    public void headerShowsTheMemberAndGatesTheCard() throws Exception {
        FindAndSearch juan = findAndSearch("juan.delacruz@mail.example", "Secret123");
        assertEquals("Juan S Dela Cruz", ((TextView) juan.findViewById(R.id.txtDisplayName)).getText().toString());
        ImageView photo = juan.findViewById(R.id.imagePhoto);
        // The icon is checked by the resource it was created from; the second member gets a
        // different one.
        assertEquals(R.drawable.male_icon, shadowOf(photo.getDrawable()).getCreatedFromResId());
        juan.findViewById(R.id.imgViewCard).performClick();
        started(juan, HeyPhilCard.class);

        FindAndSearch ana = findAndSearch("ana.reyes@mail.example", "Health2026");
        ImageView herPhoto = ana.findViewById(R.id.imagePhoto);
        assertEquals(R.drawable.femele_icon, shadowOf(herPhoto.getDrawable()).getCreatedFromResId());
        ana.findViewById(R.id.imgViewCard).performClick();
        // For the second member the card button shows a dialog instead of starting HeyPhilCard,
        // and no activity starts.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertTrue(refused.findViewById(R.id.btnOkay) != null);
        assertEquals(null, shadowOf(ana).getNextStartedActivity());
    }

    @Test
    public void backOpensTheDashboard() throws Exception {
        FindAndSearch screen = findAndSearch("juan.delacruz@mail.example", "Secret123");
        // Back from FindAndSearch starts the Dashboard.
        screen.onBackPressed();
        started(screen, Dashboard.class);
    }
}
