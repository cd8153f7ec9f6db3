/*
 * Polls the chat server for the current conversation while the ChatFacility screen is alive. Each
 * start clears any queued poll and schedules one after INTERVAL; the fetch runnable either stops
 * the service or launches getNewMessages. That task swaps in a new adapter when the reply holds
 * more messages than are shown, then schedules the next poll, so one fetch runs at a time. State
 * is shared with ChatFacility through its static listView, chatAdapter and chatID.
 */
package com.app.heyphildigimed.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.adapter.ChatFacilityAdapter;
import com.app.heyphildigimed.model.ChatFacilityMessage;
import com.app.heyphildigimed.ui.ChatFacility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Runs while the chat facility is open: every few seconds it fetches the chat's messages and shows
 * them in ChatFacility's list when new ones have come. It stops once the chat has closed.
 */
public class MyServices extends Service {
    /**
     * Milliseconds from the end of one fetch to the start of the next, so a slow server stretches
     * the cycle rather than stacking requests.
     */
    public static final long INTERVAL = 5000;
    Handler handler = new Handler();
    Runnable fetch = new Runnable() {
        @Override
        public void run() {
            // The activity is reached through the list's context; a null list, or an activity that
            // is finishing or destroyed, ends the service instead of polling.
            Activity chat = ChatFacility.listView == null ? null : (Activity) ChatFacility.listView.getContext();
            if (chat == null || chat.isFinishing() || chat.isDestroyed()) {
                stopSelf();
            } else {
                new getNewMessages().execute();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ChatFacility starts the service on every onCreate: one fetch loop at a time.
        handler.removeCallbacks(fetch);
        handler.postDelayed(fetch, INTERVAL);
        // If the process is killed, the system does not recreate the service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes a queued poll so the handler does not run fetch after the service has stopped.
        handler.removeCallbacks(fetch);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The conversation of ChatFacility.chatID; null when the server does not give it. */
    public class getNewMessages extends AsyncTask<String, Void, ArrayList<ChatFacilityMessage>> {
        @Override
        protected ArrayList<ChatFacilityMessage> doInBackground(String... strings) {
            ServiceHandler1 sh = new ServiceHandler1();
            String jsonStr = sh.makeServiceCall(Data.CHAT_SUPPORT_LINK + "/api/member/message/?chatId=" + ChatFacility.chatID, ServiceHandler1.GET);
            if (jsonStr == null) {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
                return null;
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A false "successful" flag is treated like no reply: null makes onPostExecute
                // leave the list as it is.
                if (!jsonObj.getBoolean("successful")) return null;
                JSONArray jsonArray = jsonObj.getJSONArray("response");
                ArrayList<ChatFacilityMessage> messages = new ArrayList<ChatFacilityMessage>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jj = jsonArray.getJSONObject(i);
                    messages.add(new ChatFacilityMessage(jj.getInt("id"), jj.getString("chatId"), jj.getString("cxName"),
                            jj.getString("msg"), jj.getString("sentDateTime"), jj.getString("senderType"),
                            jj.getString("attachment"), jj.getString("urlPath"), jj.getString("messageType")));
                }
                return messages;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ChatFacilityMessage> messages) {
            // Only a longer conversation replaces the list, as ChatFacility's own load does.
            if (messages != null && ChatFacility.listView != null
                    && (ChatFacility.chatAdapter == null || messages.size() > ChatFacility.chatAdapter.getCount())) {
                ChatFacility.chatAdapter = new ChatFacilityAdapter(ChatFacility.listView.getContext(), messages);
                ChatFacility.listView.setAdapter(ChatFacility.chatAdapter);
            }
            // Rescheduled on every outcome, null replies included, so a failed fetch is retried
            // after INTERVAL; only the check in fetch ends the loop.
            handler.postDelayed(fetch, INTERVAL);
        }
    }
}
