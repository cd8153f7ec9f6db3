/*
 * Keeps chats in memory, keyed by "CH" plus the certificate number, and creates each one with the
 * agent's greeting on the first access call. Every access issues a fresh token that replaces the
 * previous one, and posts are refused unless their bearer header matches it. Each accepted member
 * message or attachment is stored by add and followed by one agent message from answer. Stored
 * files get their own route through store.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the chat-support server (Data.CHAT_SUPPORT_LINK): issues a token and chat id per
 * member, keeps each chat's messages, answers each member message with the support agent's reply
 * picked by the keywords of chat.json, and takes attachments and uploads (multipart).
 */
public class Chat {

    /** The time format ChatFacilityAdapter parses. */
    static final String TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    final Backend backend;
    final JSONObject agent;
    /** Chats by chat id: "cert", "token" and "messages". */
    final Map<String, JSONObject> chats = new HashMap<String, JSONObject>();

    Chat(Backend b) throws Exception {
        backend = b;
        agent = new JSONObject(Backend.seed("chat.json"));

        b.on("/ChatSupport/api/member/access", call -> {
            JSONObject m = b.members.byCert(call.q("certNo"));
            String chatId = "", token = "";
            if (m != null) {
                chatId = "CH" + m.getString("CertNo");
                token = UUID.randomUUID().toString();
                JSONObject chat = chats.get(chatId);
                if (chat == null) {
                    chat = new JSONObject().put("cert", m.getString("CertNo")).put("messages", new JSONArray());
                    chats.put(chatId, chat);
                    add(chat, chatId, agent.getString("agent"), "Agent", fill(agent.getString("greeting"), m, ""), "", "text");
                }
                chat.put("token", token);
            }
            return reply(result(m != null, m != null ? null : "No chat support for this member.").put("response", new JSONObject()
                    .put("chatId", chatId).put("token", token)
                    .put("expiryDate", new SimpleDateFormat(TIME).format(new Date(System.currentTimeMillis() + 86400000L)))));
        });

        b.on("/ChatSupport/api/member/message", call -> {
            if (call.method.equals("GET")) {
                JSONObject chat = chats.get(call.q("chatId"));
                return reply(result(chat != null, chat != null ? null : "Chat not found.")
                        .put("response", chat != null ? chat.getJSONArray("messages") : new JSONArray()));
            }
            JSONObject sent = new JSONObject(call.text());
            String error = refusal(call, sent.optString("ChatId"));
            if (error == null && sent.optString("Msg").trim().isEmpty()) error = "Please type a message.";
            if (error == null) answer(sent.getString("ChatId"), sent.getString("Msg"), "", "text");
            return reply(result(error == null, error));
        });

        b.on("/ChatSupport/api/member/attachment", call -> {
            Map<String, String> names = new HashMap<String, String>();
            Map<String, byte[]> parts = parts(call, names);
            String chatId = new String(parts.get("ChatId"), StandardCharsets.UTF_8);
            String error = refusal(call, chatId);
            if (error == null && names.get("Attachment") == null) error = "No file attached.";
            if (error == null) {
                String file = chatId + "-" + names.get("Attachment");
                answer(chatId, file, store(file, parts.get("Attachment")), "file");
            }
            return reply(result(error == null, error));
        });

        // The upload script that ChatFacility.uploadMultipart posts to (file part "image").
        b.on("/ChatSupport/app/upload_attachment.php", call -> {
            Map<String, String> names = new HashMap<String, String>();
            Map<String, byte[]> parts = parts(call, names);
            boolean ok = names.get("image") != null;
            return reply(result(ok, ok ? null : "No file attached.")
                    .put("urlPath", ok ? store(names.get("image"), parts.get("image")) : ""));
        });
    }

    /** The reply's flag and its error message, keys spelled as the app reads them. */
    static JSONObject result(boolean ok, String error) throws Exception {
        return new JSONObject().put("successful", ok).put("errorMesssage", error == null ? "" : error);
    }

    static Backend.Reply reply(JSONObject result) {
        return new Backend.Reply(result.toString());
    }

    /** Why a member's post to chatId is refused: an unknown chat or a bearer token not its own. */
    String refusal(Backend.Call call, String chatId) throws Exception {
        JSONObject chat = chats.get(chatId);
        if (chat == null) return "Chat not found.";
        if (!("Bearer " + chat.getString("token")).equals(call.headers.get("authorization"))) return "Your chat session has expired.";
        return null;
    }

    /** Keeps the member's message and the agent's answer to it. */
    void answer(String chatId, String msg, String urlPath, String type) throws Exception {
        JSONObject chat = chats.get(chatId);
        JSONObject m = backend.members.byCert(chat.getString("cert"));
        add(chat, chatId, m.getString("FirstName") + " " + m.getString("LastName"), "Member", msg, urlPath, type);
        // The first reply one of whose keywords begins a word of the message.
        String answer = null;
        JSONArray replies = agent.getJSONArray("replies");
        for (int i = 0; type.equals("text") && answer == null && i < replies.length(); i++) {
            JSONArray keywords = replies.getJSONObject(i).getJSONArray("keywords");
            for (int k = 0; k < keywords.length(); k++) {
                if (Pattern.compile("\\b" + Pattern.quote(keywords.getString(k))).matcher(msg.toLowerCase()).find()) {
                    answer = replies.getJSONObject(i).getString("reply");
                }
            }
        }
        if (answer == null) answer = agent.getString(type.equals("file") ? "file" : "fallback");
        add(chat, chatId, agent.getString("agent"), "Agent", fill(answer, m, msg), "", "text");
    }

    void add(JSONObject chat, String chatId, String name, String sender, String msg, String urlPath, String type) throws Exception {
        JSONArray messages = chat.getJSONArray("messages");
        messages.put(new JSONObject().put("id", messages.length() + 1).put("chatId", chatId).put("cxName", name)
                .put("msg", msg).put("sentDateTime", new SimpleDateFormat(TIME).format(new Date()))
                .put("senderType", sender).put("attachment", type.equals("file") ? msg : "")
                .put("urlPath", urlPath).put("messageType", type));
    }

    static String fill(String text, JSONObject m, String msg) throws Exception {
        return text.replace("{first}", m.getString("FirstName"))
                .replace("{name}", m.getString("FirstName") + " " + m.getString("LastName"))
                .replace("{msg}", msg);
    }

    /** Serves the file under /ChatSupport/Attachment/ and returns its address. */
    String store(String name, byte[] bytes) {
        backend.on("/ChatSupport/Attachment/" + name, call -> new Backend.Reply(200, "image/png", bytes));
        return backend.base() + "/ChatSupport/Attachment/" + name;
    }

    /** The parts of a multipart/form-data body by name; the file parts' file names go into names. */
    static Map<String, byte[]> parts(Backend.Call call, Map<String, String> names) {
        String type = call.headers.get("content-type");
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (start < 0 || !name.find() || name.start() > start) continue;
            parts.put(name.group(1), part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, start));
            if (file.find()) names.put(name.group(1), file.group(1));
        }
        return parts;
    }
}
