package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the telemedicine services under Data.TELEMED_LINK: the requests for a doctor, kept in
 * memory with their RequestRowID. A member asks by cert; a non-member by reference no., once, when paid.
 */
public class Telemed {

    public final JSONArray requests = new JSONArray();

    Telemed(Backend b) {
        b.on("/Telemed/ReverseCall.svc/Request", call -> {
            String cert = call.q("CertNo");
            JSONObject nonMember = b.nonMembers.byId(cert);
            String refusal = null;
            if (nonMember != null && !nonMember.getString("Paid").equals("Y")) {
                refusal = "The payment for this Reference No. is still pending.";
            } else if (nonMember != null && !nonMember.getString("SingleTran").equals("Y")) {
                refusal = "Unsuccessful. Digimed Reference No. has already been used.";
            } else if (nonMember == null && b.members.byCert(cert) == null) {
                refusal = "Invalid Certificate No.";
            } else if (call.q("ChiefComplaint").trim().isEmpty()) {
                refusal = "Please state your chief complaint.";
            }
            JSONObject result = new JSONObject();
            if (refusal != null) {
                result.put("RequestRowID", "0").put("SuccessFlag", "1").put("ReturnMessage", refusal);
            } else {
                if (nonMember != null) nonMember.put("SingleTran", "N");
                String id = String.valueOf(requests.length() + 1);
                requests.put(new JSONObject().put("RequestRowID", id).put("CertNo", cert)
                        .put("ChiefComplaint", call.q("ChiefComplaint")).put("ImageFileName", call.q("ImageFileName"))
                        .put("TelemedUserName", call.q("TelemedUserName")).put("Status", "waiting"));
                result.put("RequestRowID", id).put("SuccessFlag", "0")
                        .put("ReturnMessage", "Request No. " + id + " is sent. A doctor will call you shortly.");
            }
            return new Backend.Reply(new JSONObject().put("RequestResult", result).toString());
        });
    }
}
