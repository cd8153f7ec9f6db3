package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the non-member services (NonMember.svc, Search.svc/DigiConsultFYI under Telemed, and
 * Members.svc/GenerateGUID): the non-members of nonmembers.json and those who register, each with a
 * reference no., whether paid, and what is left of the single consult ("SingleTran") and MindCare.
 */
public class NonMembers {

    public final JSONObject seed;
    public final JSONArray nonMembers;

    NonMembers(Backend b) throws Exception {
        seed = new JSONObject(Backend.seed("nonmembers.json"));
        nonMembers = seed.getJSONArray("NonMembers");

        b.on("/Telemed/NonMember.svc/SaveNonMember", call -> {
            JSONObject result = new JSONObject().put("NonMemberID", "").put("Amount", "");
            if (byEmail(call.q("EmailAddr")) != null) {
                result.put("SuccessFlag", "1").put("ReturnMessage",
                        "This e-mail address is already registered. Please use your Reference No.");
            } else {
                JSONObject n = new JSONObject();
                n.put("NonMemberID", String.format("NM-%05d", nonMembers.length() + 1));
                for (String k : new String[]{"LastName", "FirstName", "MiddleInitial", "BirthDate", "MobileNo",
                        "EmailAddr", "BillingAddress"}) {
                    n.put(k, call.q(k).trim());
                }
                n.put("Paid", "N");
                n.put("SingleTran", seed.getString("SingleTran"));
                n.put("MindCareTran", seed.getString("MindCareTran"));
                nonMembers.put(n);
                result.put("NonMemberID", n.getString("NonMemberID")).put("Amount", seed.getString("Amount"));
                result.put("SuccessFlag", "0").put("ReturnMessage", "Your Reference No. is " + n.getString("NonMemberID") + ".");
            }
            return new Backend.Reply(new JSONObject().put("SaveNonMemberResult", result).toString());
        });

        b.on("/Telemed/NonMember.svc/GetNonMemberIDEligiblity", call -> {
            JSONObject n = byId(call.q("NonMemberID"));
            JSONObject result = new JSONObject().put("Eligible", "N").put("SingleTran", "N")
                    .put("MindCareTran", "N").put("AllowupdtInfo", "N");
            if (refused(n, result) == null) {
                result.put("SuccessFlag", "0").put("ReturnMessage", message(n));
                result.put("SingleTran", n.getString("SingleTran")).put("MindCareTran", n.getString("MindCareTran"));
                result.put("Eligible", n.getString("SingleTran").equals("Y") || n.getString("MindCareTran").equals("Y") ? "Y" : "N");
                // The profile may be completed while it lacks the birth date.
                result.put("AllowupdtInfo", n.getString("BirthDate").isEmpty() ? "Y" : "N");
            }
            return new Backend.Reply(new JSONObject().put("NonMemberIDEligiblityResult", result).toString());
        });

        b.on("/Telemed/NonMember.svc/UpdateNonMember", call -> {
            JSONObject n = byId(call.q("NonMemberID"));
            JSONObject result = new JSONObject().put("NonMbrPaymentTranID", "").put("NonMemberID", call.q("NonMemberID"))
                    .put("RequestRowID", "");
            if (refused(n, result) == null) {
                if (call.q("BirthDate").trim().isEmpty()) {
                    result.put("SuccessFlag", "1").put("ReturnMessage", "Please fill up your birth date.");
                } else {
                    String[][] keys = {{"LastName", "LastName"}, {"FirstName", "FirstName"}, {"MiddleInitial", "MiddleInitial"},
                            {"BirthDate", "BirthDate"}, {"MobileNo", "MobileNo"}, {"EmailAdd", "EmailAddr"}};
                    for (String[] k : keys) {
                        if (!call.q(k[0]).trim().isEmpty()) n.put(k[1], call.q(k[0]).trim());
                    }
                    result.put("SuccessFlag", "0").put("ReturnMessage", message(n));
                }
            }
            return new Backend.Reply(new JSONObject().put("UpdateNonMemberResult", result).toString());
        });

        // The MindCare site takes a GUID; issuing it uses up the non-member's MindCare.
        b.on("/WebServices/Members.svc/GenerateGUID", call -> {
            JSONObject n = byId(call.q("Certno"));
            JSONObject result = new JSONObject().put("GUID", "");
            if (n == null || !n.getString("MindCareTran").equals("Y")) {
                result.put("SuccessFlag", "1").put("MessageReturn",
                        n == null ? "Invalid Reference No." : "Mind Care has already been used.");
            } else {
                n.put("MindCareTran", "N");
                n.put("GUID", UUID.randomUUID().toString());
                result.put("GUID", n.getString("GUID")).put("SuccessFlag", "0").put("MessageReturn", "");
            }
            return new Backend.Reply(new JSONObject().put("GenerateGUIDResult", result).toString());
        });

        // What an unpaid non-member is told after the payment page.
        b.on("/Telemed/Search.svc/DigiConsultFYI", call -> new Backend.Reply(new JSONObject().put("DigiConsultFYIResult",
                new JSONArray().put(new JSONObject().put("DragonpayOTCMessage", seed.getString("OTCMessage"))
                        .put("ReturnMessage", "").put("SuccessFlag", "0"))).toString()));
    }

    /** Answers an unknown or unpaid reference no. into result; null when it may go on. */
    static JSONObject refused(JSONObject n, JSONObject result) throws Exception {
        if (n == null) return result.put("SuccessFlag", "1").put("ReturnMessage", "Invalid Reference No.");
        if (!n.getString("Paid").equals("Y")) {
            return result.put("SuccessFlag", "1").put("ReturnMessage", "The payment for this Reference No. is still pending.");
        }
        return null;
    }

    static String message(JSONObject n) throws Exception {
        if (!n.getString("SingleTran").equals("Y")) return "Unsuccessful. Digimed Reference No. has already been used.";
        if (!n.getString("MindCareTran").equals("Y")) return "You have exhausted your limit for Mind Care.";
        return "Your Reference No. is eligible.";
    }

    public JSONObject byId(String id) throws Exception {
        for (int i = 0; i < nonMembers.length(); i++) {
            JSONObject n = nonMembers.getJSONObject(i);
            if (n.getString("NonMemberID").equalsIgnoreCase(id.trim()) && !id.trim().isEmpty()) return n;
        }
        return null;
    }

    JSONObject byEmail(String email) throws Exception {
        for (int i = 0; i < nonMembers.length(); i++) {
            JSONObject n = nonMembers.getJSONObject(i);
            if (n.getString("EmailAddr").equalsIgnoreCase(email.trim())) return n;
        }
        return null;
    }
}
