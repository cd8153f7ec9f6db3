/*
 * Exercises the assistant chat screens against the Backend: opening the chat, sending messages,
 * following answer buttons to product, help and doctor screens, and reporting an assistant that
 * cannot be reached. chat signs in and builds ChatBubbleActivity directly, then waits for the
 * greeting row; say sends a message and waits for two new rows, the member's and the reply. Three
 * static Data fields are cleared before each test so that values left by an earlier test do not
 * change the flow.
 */
package com.app.heyphildigimed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.heyphildigimed.ui.ChatBubbleActivity;
import com.app.heyphildigimed.ui.MainActivityHow;
import com.app.heyphildigimed.ui.ProductBuy;
import com.app.heyphildigimed.ui.ProductList;
import com.app.heyphildigimed.ui.SampleChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant chat (ChatBubbleActivity and SampleChat, Watson Assistant v2 against its stand-in) and
 * the product pages and help page that its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest extends AppTest {

    @Before
    public void noCaller() {
        // These Data fields are static and outlive a single test, so each is reset here before the
        // screens read it.
        Data.questions = null;
        Data.checkDoctorsClick = false;
        Data.MOBILE_NO = null;
    }

    /** Signs in and opens the chat as a chat row's buttons do. */
    private ChatBubbleActivity chat() throws Exception {
        signIn("juan.delacruz@mail.example", "Secret123");
        ChatBubbleActivity chat = Robolectric.buildActivity(ChatBubbleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatBubbleActivity.class)).setup().get();
        // One row means the greeting has arrived.
        waitFor(() -> rows(chat) == 1);
        return chat;
    }

    private static int rows(ChatBubbleActivity chat) {
        return ((ListView) chat.findViewById(R.id.listView)).getAdapter().getCount();
    }

    private static String said(ChatBubbleActivity chat, int row) {
        // Reads the adapter item rather than a view, so the text is checked without any layout.
        return ((ChatMessage) ((ListView) chat.findViewById(R.id.listView)).getAdapter().getItem(row)).getContent();
    }

    private static View row(ChatBubbleActivity chat, int row) {
        ListView list = chat.findViewById(R.id.listView);
        // Builds a fresh row view on each call; clicks on its buttons reach the listeners that the
        // adapter sets on it.
        return list.getAdapter().getView(row, null, list);
    }

    private static void say(ChatBubbleActivity chat, String message) throws Exception {
        int before = rows(chat);
        ((EditText) chat.findViewById(R.id.etMessage)).setText(message);
        chat.findViewById(R.id.btnSend).performClick();
        // The row count grows by two per exchange, so after the greeting at 0 the first exchange
        // fills rows 1 and 2 and the second fills 3 and 4.
        waitFor(() -> rows(chat) == before + 2);
    }

    private static Intent started(Activity from) throws Exception {
        // peek leaves the intent in place, so next can still take it afterwards.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }

    @Test
    public void memberChatsWithPhilAndIsSentToADoctor() throws Exception {
        ChatBubbleActivity chat = chat();
        assertTrue(said(chat, 0).startsWith("Hi! I am Phil"));
        say(chat, "What products do you offer?");
        // Row 2 is the reply to the first question and must equal the product text built locally.
        assertEquals(new ProductsResponse().searchTypeProduct(), said(chat, 2));
        say(chat, "I have a fever since yesterday");
        assertTrue(said(chat, 4).contains("consult a doctor"));

        View answer = row(chat, 4);
        assertEquals(View.VISIBLE, answer.findViewById(R.id.btn_telemeddoctors).getVisibility());
        answer.findViewById(R.id.btn_telemeddoctors).performClick();
        // The doctor button restarts the same chat screen, which opens with two rows: the request
        // and the question about the complaint.
        ChatBubbleActivity consult = next(chat, ChatBubbleActivity.class);
        waitFor(() -> rows(consult) == 2);
        assertEquals("consultation online", said(consult, 0));
        assertEquals("Sure. What is your chief complaint?", said(consult, 1));

        ((EditText) consult.findViewById(R.id.etMessage)).setText("Rash on my son's arm");
        consult.findViewById(R.id.btnSend).performClick();
        // Sending the complaint finishes the consult chat and stores the complaint and a
        // specialization in Data.
        waitFor(consult::isFinishing);
        TelemedDocInfo telemed = next(consult, TelemedDocInfo.class);
        assertEquals("Rash on my son's arm", Data.Complaint);
        assertEquals("Pediatrics", Data.specialization_new);

        // The doctor for the complaint: a pediatrician.
        telemed.findViewById(R.id.btn_call).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Waits for the doctor's name to appear after the call is confirmed.
        waitFor(() -> "Dr. Jose Reyes".contentEquals(((TextView) telemed.findViewById(R.id.docname)).getText()));
    }

    @Test
    public void productLinksOpenTheProductPages() throws Exception {
        ChatBubbleActivity chat = chat();
        row(chat, 0).findViewById(R.id.ershield).performClick();
        started(chat);
        ProductBuy product = next(chat, ProductBuy.class);
        assertEquals("ER Shield", ((TextView) product.findViewById(R.id.txtProduct)).getText().toString());
        assertEquals("PHP 800.00", ((TextView) product.findViewById(R.id.txtPrice)).getText().toString());
        assertEquals("One emergency room visit up to 10,000.", ((TextView) product.findViewById(R.id.txtContent)).getText().toString().trim());

        row(chat, 0).findViewById(R.id.ervantage).performClick();
        started(chat);
        ProductList list = next(chat, ProductList.class);
        ListView products = list.findViewById(R.id.listProducts);
        // Six products are listed; the buy button at index 1 passes that product's name and price
        // as extras.
        assertEquals(6, products.getAdapter().getCount());
        products.getAdapter().getView(1, null, products).findViewById(R.id.btn_buy).performClick();
        Intent buy = shadowOf(list).getNextStartedActivity();
        assertEquals("ER Vantage 40 Kids", buy.getStringExtra("Product"));
        assertEquals("850", buy.getStringExtra("Price"));
    }

    @Test
    public void refreshButtonOpensHowToChat() throws Exception {
        ChatBubbleActivity chat = chat();
        row(chat, 0).findViewById(R.id.btn_refresh).performClick();
        MainActivityHow how = next(chat, MainActivityHow.class);
        assertTrue(((TextView) how.findViewById(R.id.txtHow)).getText().toString().startsWith("1. Type your question"));
    }

    @Test
    public void emptyMessageIsRefusedAndAnUnreachableAssistantIsReported() throws Exception {
        ChatBubbleActivity chat = chat();
        ((EditText) chat.findViewById(R.id.etMessage)).setText("   ");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("Please type your message.", ShadowToast.getTextOfLatestToast());
        // A blank message is refused locally: a toast is shown and no row is added.
        assertEquals(1, rows(chat));

        backend.stop();
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Hello");
        chat.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "Phil is not available right now. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // With the backend stopped, only the member's row is added, making two, and no reply row
        // follows.
        assertEquals(2, rows(chat));
    }

    @Test
    public void sampleChatRepliesToEachMessage() throws Exception {
        SampleChat sample = Robolectric.buildActivity(SampleChat.class).setup().get();
        TextView phil = sample.findViewById(R.id.txtPhil);
        waitFor(() -> phil.getText().toString().startsWith("Hi! I am Phil"));
        ((EditText) sample.findViewById(R.id.etChat)).setText("Hello there");
        sample.findViewById(R.id.btnSend).performClick();
        waitFor(() -> phil.getText().toString().equals("Hello! How can I help you today?"));
        ((EditText) sample.findViewById(R.id.etChat)).setText("Is there a gift card?");
        sample.findViewById(R.id.btnSend).performClick();
        waitFor(() -> phil.getText().toString().equals("Our prepaid cards make good gifts."));

        backend.stop();
        // A new sample chat with the backend stopped reports the assistant as unavailable when it
        // requests the greeting.
        Robolectric.buildActivity(SampleChat.class).setup();
        waitFor(() -> "Phil is not available right now. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
