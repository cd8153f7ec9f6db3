/*
 * Runs a one-screen chat with the IBM Watson Assistant v2 service. onCreate builds the
 * authenticated Assistant client and starts getSession, which opens a session off the main thread
 * and prepares a message with empty text. When getSession finishes, it launches getStarted with an
 * empty string, so the prepared empty message is sent and the assistant's opening reply is shown.
 * Each Send tap then launches a new getStarted with the typed text. Both tasks share the activity
 * fields service, sessionId, messageOptions and response, so getStarted depends on getSession
 * having set sessionId and messageOptions first.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.R;
import com.ibm.cloud.sdk.core.security.IamAuthenticator;
import com.ibm.watson.assistant.v2.Assistant;
import com.ibm.watson.assistant.v2.model.CreateSessionOptions;
import com.ibm.watson.assistant.v2.model.MessageInput;
import com.ibm.watson.assistant.v2.model.MessageOptions;
import com.ibm.watson.assistant.v2.model.MessageResponse;
import com.ibm.watson.assistant.v2.model.RuntimeResponseGeneric;
import com.ibm.watson.assistant.v2.model.SessionResponse;

import java.util.List;

public class SampleChat extends Activity {

    Button btnSend;
    EditText etChat;
    TextView txtPhil;

    /**
     * Shared by both tasks: getSession fills session, sessionId and messageOptions; each non-empty
     * send overwrites input, messageOptions and response, and getStarted's onPostExecute reads
     * response afterwards.
     */
    Assistant service;
    SessionResponse session;
    CreateSessionOptions createSessionOptions;
    MessageOptions messageOptions;
    String assistantId, sessionId;
    MessageInput input;
    MessageResponse response;
    IamAuthenticator authenticator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_activity);

        txtPhil = findViewById(R.id.txtPhil);
        etChat = findViewById(R.id.etChat);
        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is read at tap time. An empty box takes getStarted's else branch, which
                // resends whatever messageOptions last held: the empty greeting request, or the
                // previous typed message.
                new getStarted(etChat.getText().toString()).execute();
            }
        });

        // The auth URL comes from the service properties stored under the name "assistant"; the
        // Assistant client on the next line is built from this authenticator.
        authenticator = new IamAuthenticator.Builder().apikey("YOUR_API_KEY").url(com.ibm.cloud.sdk.core.util.CredentialUtils.getServiceProperties("assistant").get("AUTH_URL")).build();
        service = new Assistant("2019-02-28", authenticator);
        assistantId = "YOUR_ASSISTANT_ID";
        // getSession is started last because it needs both service and assistantId set above.
        new getSession().execute();

    }

    public class getSession extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SampleChat.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                createSessionOptions = new CreateSessionOptions.Builder(assistantId).build();

                session = service.createSession(createSessionOptions).execute().getResult();
                sessionId = session.getSessionId();

                // An empty-text input is prepared here so that getStarted("") can send it and
                // fetch the assistant's opening reply.
                input = new MessageInput.Builder()
                        .text("")
                        .build();

                messageOptions = new MessageOptions.Builder(assistantId, sessionId)
                        .input(input)
                        .build();
            } catch (Exception e) {
                // No session: the first message fails too and says so.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The isDestroyed check avoids dismissing a dialog whose activity has already gone,
            // for example when the screen was closed during the network call.
            if(pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }
            // The first message is chained here rather than started in onCreate, so it runs only
            // after sessionId and messageOptions exist.
            new getStarted("").execute();
        }
    }

    public class getStarted extends AsyncTask<String, Void, String> {

        ProgressDialog pDialog;
        String message;
        List<RuntimeResponseGeneric> responseGeneric;

        public getStarted(String message) {
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SampleChat.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String[] objects) {

            try {
                // Non-empty text gets fresh options built with the current sessionId; empty text
                // reuses messageOptions as left by getSession or the last send.
                if (!message.isEmpty() && !message.contentEquals("")){

                    input = new MessageInput.Builder()
                            .text(message)
                            .build();

                    messageOptions = new MessageOptions.Builder(assistantId, sessionId)
                            .input(input)
                            .build();

                    response = service.message(messageOptions).execute().getResult();
                    responseGeneric = response.getOutput().getGeneric();
                }else{
                    response = service.message(messageOptions).execute().getResult();
                    responseGeneric = response.getOutput().getGeneric();
                }
                // Only the first generic item is read, and only if its type is "text". For
                // example, a reply whose first item is of another type returns null, and the user
                // sees the unavailable toast.
                if ( responseGeneric.size() > 0 && responseGeneric.get(0).responseType().equals("text")){
                    return responseGeneric.get(0).text();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The call failed or the reply holds no text.
            return null;
        }

        @Override
        protected void onPostExecute(String reply) {
            System.out.println(reply+"========response watson new");
            // null covers both a failed call and a reply with no text. The early return keeps the
            // logging lines below from reading a response that may be missing.
            if (reply == null) {
                if (!isDestroyed()) pDialog.dismiss();
                Toast.makeText(SampleChat.this, "Phil is not available right now. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }
            System.out.println(response.getOutput().getGeneric().get(0).text()+"========response watson whole1");
            System.out.println(response.getOutput().getIntents()+"========response watson whole2");
            if(pDialog.isShowing() && !isDestroyed()) {
                pDialog.dismiss();
            }
            txtPhil.setText(reply);
        }
    }
}
