/*
 * Covers what the Results & Utilization tile leads to: member feedback, the BMI and calorie
 * calculators under My Tools, and the header and drawer of two screens. open signs in afresh for
 * each call, opens the tile, picks a row by its title and returns the screen that row started, and
 * send builds on it to submit feedback. Input goes through type and text from AccountTest, and
 * results are read from views, from dialogs via ShadowDialog, and from the member record the
 * backend keeps.
 */
package com.app.heyphildigimed;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.heyphildigimed.model.NavDrawerItem;
import com.app.heyphildigimed.ui.BMICalculator;
import com.app.heyphildigimed.ui.CalorieCalculator;
import com.app.heyphildigimed.ui.Dashboard;
import com.app.heyphildigimed.ui.MemberFeedback;
import com.app.heyphildigimed.ui.MyBookmarks;
import com.app.heyphildigimed.ui.MyTools;
import com.app.heyphildigimed.ui.ResultsUtilization;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.app.heyphildigimed.AccountTest.text;
import static com.app.heyphildigimed.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Member feedback, My Tools with its calculators, and the two screens that hold only header and drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends AppTest {

    private <T extends android.app.Activity> T open(String row, Class<T> screen) throws Exception {
        // Each call signs in again, so every screen opened this way starts from a new Dashboard.
        ResultsUtilization results = AccountTest.tile(signIn("juan.delacruz@mail.example", "Secret123"),
                "Results & Utilization", ResultsUtilization.class);
        AccountTest.row(results, row);
        return next(results, screen);
    }

    private MemberFeedback send(String feedback) throws Exception {
        MemberFeedback screen = open("Member Feedback", MemberFeedback.class);
        type(screen, R.id.etFeedback, feedback);
        screen.findViewById(R.id.btnSubmitFeed).performClick();
        return screen;
    }

    @Test
    public void feedbackIsKeptAndThanked() throws Exception {
        // The text holds & and #, and the backend keeps it unchanged in FeedBack with Category
        // Heyphil, as the joined check shows.
        MemberFeedback screen = send("Quick & friendly #service");
        // The thanks appear only after the backend answers, so the test waits for a dialog holding
        // txtMessage.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for your feedback, Juan.", ((android.widget.TextView) thanks.findViewById(R.id.txtMessage)).getText().toString());
        JSONObject kept = backend.members.byCert("100200300").getJSONArray("Feedback").getJSONObject(0);
        assertEquals("Heyphil Quick & friendly #service", kept.getString("Category") + " " + kept.getString("FeedBack"));
        thanks.findViewById(R.id.btnOkay).performClick();
        assertFalse(thanks.isShowing());

        screen.findViewById(R.id.btnSurvey).performClick();
        // The survey opens in a dialog holding a WebView.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.webGoogleDocs) instanceof WebView);
    }

    @Test
    public void emptyBlankAndFailedFeedbackShowNoThanks() throws Exception {
        // Empty text is caught on the form with an error on etFeedback, and nothing is sent.
        MemberFeedback screen = send("");
        assertEquals("Please enter your feedback.", ((EditText) screen.findViewById(R.id.etFeedback)).getError().toString());

        // Spaces are refused on the form: nothing is sent and the screen shows nothing.
        type(screen, R.id.etFeedback, "   ");
        screen.findViewById(R.id.btnSubmitFeed).performClick();
        // The dialog shown by the click is captured at once; after it hides, assertSame shows that
        // no thanks dialog or any other followed.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertSame(progress, ShadowDialog.getLatestDialog());
        // The record has no Feedback array, so the spaces never reached the backend.
        assertFalse(backend.members.byCert("100200300").has("Feedback"));

        // With the backend stopped the send fails, and again nothing follows the dialog the click
        // showed.
        backend.stop();
        type(screen, R.id.etFeedback, "Great app");
        screen.findViewById(R.id.btnSubmitFeed).performClick();
        Dialog failing = ShadowDialog.getLatestDialog();
        waitFor(() -> !failing.isShowing());
        assertSame(failing, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bmiCalculatorShowsTheIndexAndItsBand() throws Exception {
        MyTools tools = open("My Tools", MyTools.class);
        tools.findViewById(R.id.llBmiCalcu).performClick();
        BMICalculator bmi = next(tools, BMICalculator.class);
        // 5.5 ft is 1.6764 m, and 70 / 1.6764² ≈ 24.91, which the screen bands as OVERWEIGHT and
        // marks with the active overweight image.
        type(bmi, R.id.etWeight, "70");
        type(bmi, R.id.etHeight, "5.5");
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.llBmi).getVisibility());
        assertEquals("Body Mass Index (BMI): 24.91 OVERWEIGHT", text(bmi, R.id.txtBMIResult) + " " + text(bmi, R.id.txtWeightStatus));
        assertEquals(R.drawable.asset_bmi_overweight_active,
                shadowOf(((ImageView) bmi.findViewById(R.id.imgOverWeight)).getDrawable()).getCreatedFromResId());

        ((Spinner) bmi.findViewById(R.id.dropdownWeight)).setSelection(1);
        ((Spinner) bmi.findViewById(R.id.dropDownHeight)).setSelection(1);
        // With the second unit in each dropdown, 150 lb ≈ 68.04 kg over 66 in = 1.6764 m gives
        // 68.04 / 2.8103 ≈ 24.21, NORMAL; 100 lb ≈ 45.36 kg then gives ≈ 16.14, UNDERWEIGHT.
        type(bmi, R.id.etWeight, "150");
        type(bmi, R.id.etHeight, "66");
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Body Mass Index (BMI): 24.21 NORMAL", text(bmi, R.id.txtBMIResult) + " " + text(bmi, R.id.txtWeightStatus));
        type(bmi, R.id.etWeight, "100");
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Body Mass Index (BMI): 16.14 UNDERWEIGHT", text(bmi, R.id.txtBMIResult) + " " + text(bmi, R.id.txtWeightStatus));

        bmi.findViewById(R.id.btnReset).performClick();
        // Reset hides the result, and calculating with both fields then empty sets an error on
        // each.
        assertEquals(View.GONE, bmi.findViewById(R.id.llBmi).getVisibility());
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Please input weight", ((EditText) bmi.findViewById(R.id.etWeight)).getError().toString());
        assertEquals("Please input height", ((EditText) bmi.findViewById(R.id.etHeight)).getError().toString());
        // A lone decimal point is not a number either.
        type(bmi, R.id.etWeight, ".");
        type(bmi, R.id.etHeight, "5.5");
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Please input weight", ((EditText) bmi.findViewById(R.id.etWeight)).getError().toString());
        // llBmi stays GONE, so no earlier result shows alongside the refused input.
        assertEquals(View.GONE, bmi.findViewById(R.id.llBmi).getVisibility());
    }

    @Test
    public void calorieCalculatorShowsTheDailyNeed() throws Exception {
        MyTools tools = open("My Tools", MyTools.class);
        tools.findViewById(R.id.llCalorieCalcu).performClick();
        CalorieCalculator calories = next(tools, CalorieCalculator.class);
        type(calories, R.id.etAge, "30");
        calories.findViewById(R.id.btnCalculate).performClick();
        // Only the age is filled, and the check reports the missing weight.
        assertEquals("Please provide weight", ((EditText) calories.findViewById(R.id.etWeight)).getError().toString());

        ((Spinner) calories.findViewById(R.id.spinnerSex)).setSelection(1);
        ((Spinner) calories.findViewById(R.id.spinnerExercise)).setSelection(2);
        // The sex and exercise picks, indexes 1 and 2, stay in place for both calculations below.
        type(calories, R.id.etWeight, ".");
        calories.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Please provide weight", ((EditText) calories.findViewById(R.id.etWeight)).getError().toString());

        // 60 kg and 5.5 ft (167.64 cm); then 150 lbs (68.04 kg) and 66 in, the same height.
        type(calories, R.id.etWeight, "60");
        type(calories, R.id.etHeight, "5.5");
        calories.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Calorie Result You need: 2157.22 Calories", text(calories, R.id.txtTitle) + " " + text(calories, R.id.txtCalorieResult));
        // The result replaces the form: llCalculations is hidden while the result shows.
        assertEquals(View.GONE, calories.findViewById(R.id.llCalculations).getVisibility());

        // Back from the result returns to the form without finishing; only a back from the form
        // finishes the activity, as the two presses at the end show.
        calories.onBackPressed();
        assertEquals(View.VISIBLE, calories.findViewById(R.id.llCalculations).getVisibility());
        assertFalse(calories.isFinishing());
        ((Spinner) calories.findViewById(R.id.dropdownWeight)).setSelection(1);
        ((Spinner) calories.findViewById(R.id.dropDownHeight)).setSelection(1);
        type(calories, R.id.etWeight, "150");
        type(calories, R.id.etHeight, "66");
        calories.findViewById(R.id.btnCalculate).performClick();
        // The same height with 150 lb, about 68.04 kg against 60 kg, gives a higher daily need.
        assertEquals("You need: 2276.85 Calories", text(calories, R.id.txtCalorieResult));
        calories.onBackPressed();
        calories.onBackPressed();
        assertTrue(calories.isFinishing());
    }

    @Test
    public void resultsAndBookmarksShowTheHeaderAndDrawer() throws Exception {
        Dashboard dashboard = signIn("juan.delacruz@mail.example", "Secret123");
        // Both screens are opened from one Dashboard, each through its own tile.
        android.app.Activity[] screens = {AccountTest.tile(dashboard, "Results & Utilization", ResultsUtilization.class),
                AccountTest.tile(dashboard, "My Bookmarks", MyBookmarks.class)};
        int[] rows = {11, 8}; // MyBookmarks builds its own shorter drawer
        for (int i = 0; i < screens.length; i++) {
            // Each screen shows the member's display name in its header, and its drawer holds the
            // expected number of rows.
            assertEquals("Juan S Dela Cruz", text(screens[i], R.id.txtDisplayName));
            assertEquals(rows[i], ((ListView) screens[i].findViewById(R.id.lvOptions)).getAdapter().getCount());
        }
        // MyBookmarks routes its third row to Member Feedback, and titles it so.
        ListView drawer = screens[1].findViewById(R.id.lvOptions);
        assertEquals("Member Feedback", ((NavDrawerItem) drawer.getAdapter().getItem(2)).getTitle());
        // getView builds a real row for the click; the click must start MemberFeedback, matching
        // the title at position 2.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        next(screens[1], MemberFeedback.class);
    }
}
