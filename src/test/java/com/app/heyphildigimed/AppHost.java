/*
 * Runs the app screen by screen against a Backend on a fixed port, following each started activity
 * until none is started. Each screen is built with its intent, the main looper is run for three
 * seconds so that loads can finish, and its visible texts are printed. With a signin property
 * holding a colon, it skips the intro and logs in. The next screen is the first started intent
 * that names a component.
 */
package com.app.heyphildigimed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.Backend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would (README): the backend stand-in, then the launcher activity
 * under Robolectric, printing each screen that shows and its texts. With -Dsignin=user:password
 * it skips the intro and signs in on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // The port comes from the port property, or 8089 when it is unset, and the backend's base
        // address is handed to Data.
        Backend backend = new Backend(Integer.parseInt(System.getProperty("port", "8089")));
        Data.setBackend(backend.base());
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The user accepts the permissions that Splash asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppTest.PERMISSIONS);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.heyphildigimed");
        String signin = System.getProperty("signin", "");
        // Ends when a screen starts no activity that names a component.
        while (intent != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Three seconds of main-looper time let delayed posts and quick replies show before
            // the texts are printed.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(activity);
            if (activity instanceof com.app.heyphildigimed.ui.IntroScreens && signin.contains(":")) {
                activity.findViewById(R.id.btnSkipDone).performClick(); // SKIP, then DONE
                activity.findViewById(R.id.btnSkipDone).performClick();
            }
            if (activity instanceof com.app.heyphildigimed.ui.LoginScreen && signin.contains(":")) {
                ((EditText) activity.findViewById(R.id.etUserName)).setText(signin.split(":", 2)[0]);
                ((EditText) activity.findViewById(R.id.etPassword)).setText(signin.split(":", 2)[1]);
                // Cleared so that only the first sign-in screen is filled in; a later return to it
                // is just printed.
                signin = "";
                activity.findViewById(R.id.btnLogin).performClick();
                // Waits at most 100 rounds of 50 ms, five seconds in all, for the login reply to
                // start the next screen.
                for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                    Thread.sleep(50);
                    shadowOf(getMainLooper()).idle();
                }
            }
            Intent next = null, i;
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                // the most recent comes first
                if (i.getComponent() != null && next == null) next = i;
            }
            intent = next;
        }
        backend.stop();
    }

    static void show(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView());
    }

    static void texts(View v) {
        // An invisible view is skipped along with all its children, so hidden layouts print
        // nothing.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint in brackets, so an empty field with the hint
            // Password prints [Password]; with neither, nothing is printed.
            String text = t.getText().length() > 0 ? t.getText().toString()
                    : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!text.trim().isEmpty()) System.out.println("   " + text.trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
