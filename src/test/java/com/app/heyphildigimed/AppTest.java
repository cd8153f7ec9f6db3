package com.app.heyphildigimed;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Runs each test against the backend stand-in on a free port of this machine.
 */
public abstract class AppTest {

    /** What Splash asks for. */
    static final String[] PERMISSIONS = {android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE};

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0);
        Data.setBackend(backend.base());
        // The system creates the app's content providers as the app starts.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets the main looper run until the condition holds (an AsyncTask's reply has been shown). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** The next screen that the activity started, as the app asked for it, started in turn. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The sign-in screen of the last sign-in. */
    protected com.app.heyphildigimed.ui.LoginScreen login;

    /** Signs the seeded member in from the sign-in screen and returns the Dashboard. */
    protected com.app.heyphildigimed.ui.Dashboard signIn(String user, String password) throws Exception {
        final com.app.heyphildigimed.ui.LoginScreen login =
                Robolectric.buildActivity(com.app.heyphildigimed.ui.LoginScreen.class).setup().get();
        this.login = login;
        while (shadowOf(login).getNextStartedActivity() != null) ; // what the screens before asked for
        ((android.widget.EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, com.app.heyphildigimed.ui.Dashboard.class);
    }
}
