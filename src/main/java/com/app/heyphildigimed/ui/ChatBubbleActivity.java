/*
 * Runs a chat with the assistant service. onCreate builds the client and starts getSession, which
 * opens one session and stores its id in sessionId; every later sendMessage runs in that session.
 * Each sendMessage shows the member's text, sends it on a background thread, then shows the reply
 * and may hand over to TelemedDocInfo. The chatMessages list backs the adapter and is changed only
 * in onPreExecute and onPostExecute, which run on the main thread, and each change is followed by
 * notifyDataSetChanged. Data.questions and Data.checkDoctorsClick are read once and cleared when
 * the session opens.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.app.heyphildigimed.ChatArrayAdapter;
import com.app.heyphildigimed.ChatMessage;
import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.ProductsResponse;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.TelemedDocInfo;
import com.ibm.cloud.sdk.core.security.IamAuthenticator;
import com.ibm.cloud.sdk.core.util.CredentialUtils;
import com.ibm.watson.assistant.v2.Assistant;
import com.ibm.watson.assistant.v2.model.CreateSessionOptions;
import com.ibm.watson.assistant.v2.model.MessageInput;
import com.ibm.watson.assistant.v2.model.MessageOptions;
import com.ibm.watson.assistant.v2.model.MessageOutput;
import com.ibm.watson.assistant.v2.model.RuntimeEntity;

import java.util.ArrayList;

/**
 * The assistant chat: the member types, Phil (Watson Assistant, reached as SampleChat reaches it)
 * answers. A question set by the caller in Data.questions is asked first; the answer to the chief
 * complaint opens TelemedDocInfo.
 */
public class ChatBubbleActivity extends Activity {

    ListView listView;
    EditText etMessage;
    Button btnSend;
    /**
     * Holds the messages in display order; the boolean passed to ChatMessage is true for the
     * member's own lines and false for the assistant's.
     */
    ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    ChatArrayAdapter adapter;

    Assistant service;
    /**
     * sessionId stays null until getSession succeeds, and onPostExecute takes a null there to mean
     * the session could not be opened.
     */
    String assistantId, sessionId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bubble);

        listView = (ListView) findViewById(R.id.listView);
        etMessage = (EditText) findViewById(R.id.etMessage);
        btnSend = (Button) findViewById(R.id.btnSend);

        adapter = new ChatArrayAdapter(this, chatMessages);
        listView.setAdapter(adapter);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = etMessage.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input counts as empty. The field
                // is cleared before the send starts, so the next message can be typed at once.
                if (message.isEmpty()) {
                    Toast.makeText(ChatBubbleActivity.this, "Please type your message.", Toast.LENGTH_SHORT).show();
                } else {
                    etMessage.setText("");
                    new sendMessage(message).execute();
                }
            }
        });

        IamAuthenticator authenticator = new IamAuthenticator.Builder().apikey("YOUR_API_KEY")
                .url(CredentialUtils.getServiceProperties("assistant").get("AUTH_URL")).build();
        service = new Assistant("2019-02-28", authenticator);
        assistantId = "YOUR_ASSISTANT_ID";
        // The session is requested last, once service and assistantId are set, because getSession
        // reads both on its background thread.
        new getSession().execute();
    }

    class getSession extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ChatBubbleActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any failure here, network or service, is only printed; sessionId then stays null
                // and onPostExecute reports Phil as unavailable.
                sessionId = service.createSession(new CreateSessionOptions.Builder(assistantId).build())
                        .execute().getResult().getSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (sessionId == null) {
                Toast.makeText(ChatBubbleActivity.this, "Phil is not available right now. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }
            // The caller's question is asked first; the doctors button asks for doctors; else Phil greets.
            String question = Data.questions;
            // Data.questions is cleared at once, so the question is asked in this session only;
            // the doctors flag, also cleared, replaces it. With neither set, an empty message is
            // still sent and brings back the assistant's reply without adding a member bubble.
            Data.questions = null;
            if (Data.checkDoctorsClick) {
                Data.checkDoctorsClick = false;
                question = "find a doctor";
            }
            new sendMessage(question == null ? "" : question).execute();
        }
    }

    class sendMessage extends AsyncTask<Void, Void, Void> {

        /**
         * intent and specialization start empty, so onPostExecute can compare intent without a
         * null check when the service returns no intent.
         */
        String message, reply, intent = "", specialization = "";

        sendMessage(String message) {
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            // An empty message, such as the opening one from getSession, is sent but not shown.
            if (!message.isEmpty()) {
                chatMessages.add(new ChatMessage(true, message));
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                MessageOptions options = new MessageOptions.Builder(assistantId, sessionId)
                        .input(new MessageInput.Builder().text(message).build()).build();
                MessageOutput output = service.message(options).execute().getResult().getOutput();
                // Only the first generic output's text and only the first intent are kept; when
                // there are several specialization entities, the last one wins.
                reply = output.getGeneric().get(0).text();
                if (!output.getIntents().isEmpty()) {
                    intent = output.getIntents().get(0).intent();
                }
                for (RuntimeEntity entity : output.getEntities()) {
                    if (entity.entity().equals("specialization")) specialization = entity.value();
                }
                // A topic that ProductsResponse has a method for takes that method's text.
                try {
                    // getMethod looks up a public no-argument method named exactly as the intent.
                    // When there is none, or the intent is empty, NoSuchMethodException keeps the
                    // service's own reply. Any other failure, such as a method that does not
                    // return a String, falls to the outer catch with reply already set from the
                    // service.
                    reply = (String) ProductsResponse.class.getMethod(intent).invoke(new ProductsResponse());
                } catch (NoSuchMethodException e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // reply stays null when the call failed before the first generic text was read, and
            // nothing is added to the chat then.
            if (reply == null) {
                Toast.makeText(ChatBubbleActivity.this, "Phil is not available right now. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }
            chatMessages.add(new ChatMessage(false, reply));
            adapter.notifyDataSetChanged();
            listView.setSelection(chatMessages.size() - 1);

            // On the chiefComplaint intent the member's own message becomes the complaint, and the
            // specialization found in it, or empty, is passed on. This screen then finishes, so
            // Back from TelemedDocInfo does not return to it.
            if (intent.equals("chiefComplaint")) {
                Data.Complaint = message;
                Data.specialization_new = specialization;
                Data.checkIfCancelAppear = true;
                startActivity(new Intent(ChatBubbleActivity.this, TelemedDocInfo.class));
                finish();
            }
        }
    }
}
