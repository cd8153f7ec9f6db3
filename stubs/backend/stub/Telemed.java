package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the telemedicine services under Data.TELEMED_LINK (UserAccount.svc, ReverseCall.svc,
 * ConCall.svc and the image upload): the doctors of telemed.json, and the requests for a doctor with
 * their images, kept in memory. A member asks by cert; another asker (a non-member) by its id.
 */
public class Telemed {

    public final JSONArray doctors;
    public final JSONArray requests = new JSONArray();
    /** Uploaded images by name, and when they came. */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final Map<String, String> uploaded = new HashMap<String, String>();

    Telemed(Backend b) throws Exception {
        doctors = new JSONObject(Backend.seed("telemed.json")).getJSONArray("doctors");

        b.on("/Telemed/UserAccount.svc/GetOnlineDoctors", call -> {
            JSONObject d = online(call.q("Specialization"), call.q("TelemedUserName"));
            JSONObject r = new JSONObject();
            for (String k : new String[]{"DoctorName", "Email", "MobileNo", "PRCNo", "Specialization", "UserName", "Status", "RedirectSec"}) {
                r.put(k, d == null ? "" : d.getString(k));
            }
            r.put("WaitingCount", d == null ? "0" : String.valueOf(waiting(d.getString("UserName"), Integer.MAX_VALUE)));
            r.put("RequestRowID", "0").put("SuccessFlag", d == null ? "1" : "0");
            r.put("ReturnMessage", d == null ? "No doctor is online at the moment." : d.getString("DoctorName") + " is online.");
            return reply("GetOnlineDoctorsResult", new JSONArray().put(r));
        });

        b.on("/Telemed/ReverseCall.svc/Request", call -> {
            String cert = call.q("CertNo");
            boolean member = b.members.byCert(cert) != null;
            // A non-member asks by reference no., once, when paid.
            JSONObject nonMember = b.nonMembers.byId(cert);
            JSONObject d = doctor(call.q("TelemedUserName"));
            // A member picks an online doctor first; a non-member waits for the least busy one.
            if (d == null && !member) d = online("", "");
            JSONObject r = new JSONObject().put("RequestRowID", "0").put("SuccessFlag", "1");
            if (nonMember != null && !nonMember.getString("Paid").equals("Y")) {
                r.put("ReturnMessage", "The payment for this Reference No. is still pending.");
            } else if (nonMember != null && !nonMember.getString("SingleTran").equals("Y")) {
                r.put("ReturnMessage", "Unsuccessful. Digimed Reference No. has already been used.");
            } else if (!member && nonMember == null) {
                r.put("ReturnMessage", "Invalid Certificate No.");
            } else if (d == null) {
                r.put("ReturnMessage", member ? "Invalid Telemed Doctor Username!" : "No doctor is online at the moment.");
            } else {
                if (nonMember != null) nonMember.put("SingleTran", "N");
                String id = String.valueOf(requests.length() + 1);
                JSONArray images = new JSONArray();
                for (String name : call.q("ImageFileName").split(";")) {
                    if (!name.isEmpty() && !name.equals("null")) images.put(name);
                }
                requests.put(new JSONObject().put("RequestRowID", id).put("CertNo", cert)
                        .put("ChiefComplaint", call.q("ChiefComplaint")).put("TelemedUserName", d.getString("UserName"))
                        .put("Images", images).put("Status", "Waiting").put("Message", ""));
                r.put("RequestRowID", id).put("SuccessFlag", "0")
                        .put("ReturnMessage", "Request No. " + id + " is sent to " + d.getString("DoctorName") + ".");
            }
            return new Backend.Reply(new JSONObject().put("RequestResult", r).toString());
        });

        b.on("/Telemed/ConCall.svc/RequestCall", call -> {
            JSONObject m = b.members.byUserName(call.q("MemberUserName"));
            JSONObject req = null;
            for (int i = 0; m != null && i < requests.length(); i++) {
                JSONObject q = requests.getJSONObject(i);
                if (q.getString("CertNo").equals(m.getString("CertNo")) && q.getString("Status").equals("Waiting")
                        && q.getString("TelemedUserName").equals(call.q("DoctorsUserName"))) req = q;
            }
            JSONObject r = new JSONObject().put("RequestRowID", req == null ? "0" : req.getString("RequestRowID")).put("SuccessFlag", "1");
            int ahead = req == null ? 0 : ahead(req);
            if (req == null) {
                r.put("ReturnMessage", "You have no waiting request for this doctor.");
            } else if (ahead > 0) {
                r.put("ReturnMessage", ahead + " request(s) ahead of you.");
            } else {
                // The doctor is free and takes the call at once.
                String called = doctor(call.q("DoctorsUserName")).getString("DoctorName") + " called " + call.q("MemberMobileNo") + ".";
                req.put("Status", "Completed").put("Message", called);
                r.put("SuccessFlag", "0").put("ReturnMessage", called);
            }
            return reply("RequestCallResult", new JSONArray().put(r));
        });

        b.on("/Telemed/ReverseCall.svc/RequestDetails", call -> {
            JSONObject req = request(call.q("RequestRowID"));
            JSONArray list = new JSONArray();
            if (req != null) {
                String status = req.getString("Status");
                list.put(new JSONObject().put("Status", status)
                        .put("Message", status.equals("Waiting") ? ahead(req) + " request(s) ahead of you." : req.getString("Message")));
            }
            return reply("RequestDetailsResult", list);
        });

        b.on("/Telemed/ReverseCall.svc/UpdateRequest", call -> {
            JSONObject req = request(call.q("RequestRowID"));
            JSONObject r = new JSONObject().put("RequestRowID", call.q("RequestRowID"));
            if (req == null || !call.q("UpdateType").equalsIgnoreCase("Cancel")) {
                r.put("ReturnMessage", "Request not found.");
            } else {
                req.put("Status", "Cancelled").put("Message", "You cancelled the request.");
                r.put("ReturnMessage", "Request " + req.getString("RequestRowID") + " is cancelled.");
            }
            return new Backend.Reply(new JSONObject().put("UpdateRequestResult", r).toString());
        });

        b.on("/Telemed/ReverseCall.svc/RequestImages", call -> {
            JSONObject req = request(call.q("RequestRowID"));
            JSONArray list = new JSONArray();
            for (int i = 0; req != null && i < req.getJSONArray("Images").length(); i++) {
                String name = req.getJSONArray("Images").getString(i);
                list.put(new JSONObject().put("DateSaved", uploaded.containsKey(name) ? uploaded.get(name) : "")
                        .put("ImageFileName", name).put("RequestRowID", req.getString("RequestRowID")).put("UploadedBy", "member"));
            }
            return reply("RequestImagesResult", list);
        });

        b.on("/Telemed/ReverseCall.svc/UpdateImage", call -> {
            JSONObject req = request(call.q("RequestRowID"));
            String message = "Request not found.";
            if (req != null) {
                for (String name : call.q("ImageFileName").split(";")) {
                    if (!name.isEmpty() && !req.getJSONArray("Images").toString().contains("\"" + name + "\"")) req.getJSONArray("Images").put(name);
                }
                message = "The images are added to request " + req.getString("RequestRowID") + ".";
            }
            return new Backend.Reply(new JSONObject().put("UpdateImageResult", new JSONObject().put("ReturnMessage", message)).toString());
        });

        b.on("/Telemed/uploads/upload_attachment.php", call -> {
            Map<String, byte[]> parts = multipart(call);
            if (!parts.containsKey("name") || !parts.containsKey("image")) {
                return new Backend.Reply(400, "text/plain", "A name and an image are needed.".getBytes());
            }
            String name = new String(parts.get("name"), StandardCharsets.UTF_8);
            uploads.put(name, parts.get("image"));
            uploaded.put(name, new Date().toString());
            return new Backend.Reply(new JSONObject().put("ReturnMessage", name + " is uploaded.").toString());
        });
    }

    static Backend.Reply reply(String key, JSONArray list) throws Exception {
        return new Backend.Reply(new JSONObject().put(key, list).toString());
    }

    JSONObject doctor(String userName) throws Exception {
        for (int i = 0; i < doctors.length(); i++) {
            if (doctors.getJSONObject(i).getString("UserName").equals(userName)) return doctors.getJSONObject(i);
        }
        return null;
    }

    /** The least busy online doctor of the specialization (any when empty), another than the one named if there is one. */
    JSONObject online(String specialization, String other) throws Exception {
        JSONObject best = null;
        for (int i = 0; i < doctors.length(); i++) {
            JSONObject d = doctors.getJSONObject(i);
            if (!d.getString("Status").equals("Online")) continue;
            if (!specialization.isEmpty() && !d.getString("Specialization").equalsIgnoreCase(specialization)) continue;
            if (best == null || rank(d, other) < rank(best, other)) best = d;
        }
        return best;
    }

    int rank(JSONObject d, String other) throws Exception {
        return (d.getString("UserName").equals(other) ? 1000 : 0) + waiting(d.getString("UserName"), Integer.MAX_VALUE);
    }

    /** The doctor's waiting requests made before the given row. */
    int waiting(String doctor, int before) throws Exception {
        int n = 0;
        for (int i = 0; i < requests.length() && i + 1 < before; i++) {
            JSONObject q = requests.getJSONObject(i);
            if (q.getString("TelemedUserName").equals(doctor) && q.getString("Status").equals("Waiting")) n++;
        }
        return n;
    }

    int ahead(JSONObject req) throws Exception {
        return waiting(req.getString("TelemedUserName"), Integer.parseInt(req.getString("RequestRowID")));
    }

    JSONObject request(String id) throws Exception {
        for (int i = 0; i < requests.length(); i++) {
            if (requests.getJSONObject(i).getString("RequestRowID").equals(id)) return requests.getJSONObject(i);
        }
        return null;
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Backend.Call call) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String type = call.headers.containsKey("content-type") ? call.headers.get("content-type") : "";
        if (!type.contains("boundary=")) return parts;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(call.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head || part.length() < head + 6) continue;
            parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
