/*
 * Answers IAM token requests and Watson Assistant v2 session and message calls in memory. Each
 * token issued goes into tokens, and each new session registers its own message route. Each reply
 * is picked by keyword matching against the assistant.json dialog, with asked carrying one pending
 * follow-up per session.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for IBM Watson Assistant v2 (sessions and messages, under ASSISTANT_URL = base+"/Assistant")
 * and for IBM's IAM token service (ASSISTANT_AUTH_URL = base+"/IAM"): a token for any API key, asked
 * for on every call, and a reply computed from each message with the dialog of assistant.json.
 */
public class Assistant {

    final JSONObject dialog;
    final Set<String> tokens = new HashSet<String>();
    /** What each session's last reply asked for. */
    final Map<String, String> asked = new HashMap<String, String>();

    Assistant(Backend b) throws Exception {
        dialog = new JSONObject(Backend.seed("assistant.json"));

        b.on("/IAM/identity/token", call -> {
            String apikey = "";
            for (String pair : call.text().split("&")) {
                if (pair.startsWith("apikey=")) apikey = URLDecoder.decode(pair.substring(7), "UTF-8");
            }
            // Any non-empty API key gets a token here and grant_type is ignored, whereas IAM
            // checks the key.
            if (apikey.isEmpty()) {
                return new Backend.Reply(400, "application/json", "{\"errorMessage\":\"Provided API key could not be found.\"}".getBytes());
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return new Backend.Reply(new JSONObject().put("access_token", token).put("refresh_token", "").put("token_type", "Bearer")
                    .put("expires_in", 3600).put("expiration", System.currentTimeMillis() / 1000 + 3600).toString());
        });

        String sessions = "/Assistant/v2/assistants/" + dialog.getString("assistant_id") + "/sessions";
        b.on(sessions, call -> {
            if (!signedIn(call)) return unauthorized();
            String session = UUID.randomUUID().toString();
            b.on(sessions + "/" + session + "/message", c -> !signedIn(c) ? unauthorized()
                    : message(session, new JSONObject(c.text()).getJSONObject("input").optString("text")));
            return new Backend.Reply(new JSONObject().put("session_id", session).toString());
        });
    }

    boolean signedIn(Backend.Call call) {
        String auth = call.headers.get("authorization");
        return auth != null && tokens.contains(auth.replace("Bearer ", ""));
    }

    static Backend.Reply unauthorized() {
        return new Backend.Reply(401, "application/json", "{\"error\":\"Unauthorized\",\"code\":401}".getBytes());
    }

    Backend.Reply message(String session, String text) throws Exception {
        String said = " " + text.toLowerCase().replaceAll("[^a-z0-9 ]", " ") + " ";
        String intent = "", reply = dialog.getString("anything_else");
        JSONArray entities = new JSONArray();
        if (text.trim().isEmpty()) {
            reply = dialog.getString("welcome");
        } else if ("complaint".equals(asked.remove(session))) {
            // The answer to "What is your chief complaint?" picks the specialization.
            JSONObject c = dialog.getJSONObject("complaint");
            String specialization = c.getString("specialization");
            for (int i = c.getJSONArray("specializations").length() - 1; i >= 0; i--) {
                JSONObject s = c.getJSONArray("specializations").getJSONObject(i);
                if (says(said, s.getJSONArray("keywords"))) specialization = s.getString("value");
            }
            intent = c.getString("intent");
            reply = String.format(c.getString("text"), specialization);
            entities.put(new JSONObject().put("entity", "specialization").put("value", specialization).put("confidence", 1));
        } else {
            for (int i = 0; i < dialog.getJSONArray("intents").length(); i++) {
                JSONObject node = dialog.getJSONArray("intents").getJSONObject(i);
                if (!says(said, node.getJSONArray("keywords"))) continue;
                intent = node.getString("intent");
                reply = node.getString("text");
                if (node.has("asks")) asked.put(session, node.getString("asks"));
                break;
            }
        }
        JSONArray intents = new JSONArray();
        // Confidence is fixed at 1 here, where Watson reports a computed score.
        if (!intent.isEmpty()) intents.put(new JSONObject().put("intent", intent).put("confidence", 1));
        return new Backend.Reply(new JSONObject().put("output", new JSONObject()
                .put("generic", new JSONArray().put(new JSONObject().put("response_type", "text").put("text", reply)))
                .put("intents", intents).put("entities", entities)).toString());
    }

    /** Whether one of the keywords starts at a word of the message. */
    static boolean says(String said, JSONArray keywords) throws Exception {
        for (int i = 0; i < keywords.length(); i++) {
            if (said.contains(" " + keywords.getString(i))) return true;
        }
        return false;
    }
}
