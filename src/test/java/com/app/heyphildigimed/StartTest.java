/*
 * Drives the app's start-up and sign-in screens under Robolectric and checks which screen each
 * step opens, reading the intents each activity started from its shadow. launch builds Splash from
 * the package's launcher intent and advances the main looper three seconds, so anything Splash
 * posts with a delay up to then has run before the started intents are read. started and starts
 * both drain that queue of started intents, so what one Splash started can be read only once.
 * Permissions are granted before every test, and the Login shared preferences persist across
 * launches within one test, which is what separates a first run from later runs.
 */
package com.app.heyphildigimed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.IntroScreens;
import com.app.heyphildigimed.ui.LoginScreen;
import com.app.heyphildigimed.ui.Splash;
import com.app.heyphildigimed.utils.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Before
    public void grant() {
        // Granting every entry of PERMISSIONS up front keeps Splash from asking; the permission
        // test denies them again itself to reach the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private Splash launch() {
        // getLaunchIntentForPackage gives the intent the home screen would use, so Splash is
        // started the way a member starts the app.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.heyphildigimed");
        // setup runs create, start, post-create, resume and visible, so Splash is fully resumed
        // before the looper is advanced.
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        // Robolectric's paused looper runs posted work only when told; idling three seconds runs
        // every message due within that time, including delayed starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /**
     * The loop keeps draining after a match because |= never stops it, so the whole queue is
     * consumed and a later call on the same Splash finds nothing.
     */
    private boolean started(Splash splash, Class<?> screen) {
        boolean found = false;
        Intent i;
        while ((i = shadowOf(splash).getNextStartedActivity()) != null) {
            found |= i.getComponent().getClassName().equals(screen.getName());
        }
        return found;
    }

    @Test
    public void firstRunShowsTheIntroThenLaterRunsTheSignIn() {
        // The first launch finds no isFirstInstalled flag and opens the intro, and the check on
        // the Login preferences shows the flag is stored as true by then.
        Splash splash = launch();
        assertTrue(started(splash, IntroScreens.class));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0)
                .getBoolean("isFirstInstalled", false));

        // The second and third launches see the stored flag, so both go to the sign-in and neither
        // starts the intro.
        Splash again = launch();
        assertTrue(started(again, LoginScreen.class));
        assertFalse(started(launch(), IntroScreens.class));
    }

    /**
     * Each started intent becomes its component's short class name relative to the package, for
     * example .ui.LoginScreen, or, when it has no component, as with a permission request, its
     * action.
     */
    private static List<String> starts(Splash splash) {
        List<String> screens = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(splash).getNextStartedActivity()) != null) {
            screens.add(i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName());
        }
        return screens;
    }

    @Test
    public void eachRunStartsOneScreenAndWaitsForThePermissionAnswer() {
        // A list of exactly one entry shows each run starts a single screen and nothing besides
        // it.
        assertEquals(Arrays.asList(".ui.IntroScreens"), starts(launch()));
        assertEquals(Arrays.asList(".ui.LoginScreen"), starts(launch()));

        // With the permissions denied, Splash asks for them, and Robolectric records that request
        // as a started intent carrying ACTION_REQUEST_PERMISSIONS and no component.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        Splash splash = launch();
        assertEquals("only the question", Arrays.asList(PackageManager.ACTION_REQUEST_PERMISSIONS), starts(splash));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Answering with every permission denied under Splash's own request code still moves on;
        // it is LoginScreen, not the intro, because the first launch of this test already stored
        // the flag.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals(Arrays.asList(".ui.LoginScreen"), starts(splash));
    }

    @Test
    public void introLeadsPageByPageToTheSignIn() {
        IntroScreens intro = Robolectric.buildActivity(IntroScreens.class).setup().get();
        CustomViewPager pager = intro.findViewById(R.id.pager_introduction);
        // Two clicks move the pager from page 0 to page 2, the last, where the same button now
        // reads Let's Go! and a third click opens the sign-in.
        intro.findViewById(R.id.btnLetsGo).performClick();
        intro.findViewById(R.id.btnLetsGo).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Let's Go!", ((TextView) intro.findViewById(R.id.btnLetsGo)).getText().toString());
        intro.findViewById(R.id.btnLetsGo).performClick();
        next(intro, LoginScreen.class);
    }

    @Test
    public void skipJumpsToTheLastPage() {
        IntroScreens intro = Robolectric.buildActivity(IntroScreens.class).setup().get();
        // Skip jumps from page 0 straight to the last page, index 2; the button is relabelled DONE
        // and a second click opens the sign-in.
        intro.findViewById(R.id.btnSkipDone).performClick();
        assertEquals(2, ((CustomViewPager) intro.findViewById(R.id.pager_introduction)).getCurrentItem());
        assertEquals("DONE", ((TextView) intro.findViewById(R.id.btnSkipDone)).getText().toString());
        intro.findViewById(R.id.btnSkipDone).performClick();
        next(intro, LoginScreen.class);
    }

    @Test
    public void memberSignsInAndSeesTheDashboard() throws Exception {
        // The asserts show the login reply fills static fields of Data: Data.cert, the dependents
        // in the order the reply lists them, and a dashboard grid of eight tiles.
        Dashboard dashboard = signIn("juan.delacruz@mail.example", "Secret123");
        assertEquals("Welcome, Juan S Dela Cruz",
                ((TextView) dashboard.findViewById(R.id.txtDisplayName)).getText().toString());
        assertEquals("100200300", Data.cert);
        assertEquals(2, Data.DEPENDENTS_LIST.size());
        assertEquals("Maria Dela Cruz", Data.DEPENDENTS_LIST.get(0).getName());
        GridView grid = dashboard.findViewById(R.id.gridDashboard);
        assertEquals(8, grid.getAdapter().getCount());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("juan.delacruz@mail.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // The toast appears only after the backend answers, so the test waits for it; the screen
        // then stays open and starts nothing.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefusedOnTheForm() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("juan.delacruz@mail.example");
        // With the password left empty the form itself refuses: the error lands on etPassword and
        // no request goes out, so nothing is waited for.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("This field must not be empty.",
                ((EditText) login.findViewById(R.id.etPassword)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unreachableBackendIsReported() throws Exception {
        // Stopping the backend before the click makes the login call fail, which the screen
        // reports with a generic server-error toast instead of a message from the backend.
        backend.stop();
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("juan.delacruz@mail.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Secret123");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Server error,Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
