package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the member services (Members.svc and friends): the members of members.json, the
 * accounts that register, and their sign-in.
 */
public class Members {

    public final JSONArray members;

    Members(Backend b) throws Exception {
        members = new JSONArray(Backend.seed("members.json"));

        b.on("/WebServices/Members.svc/PhilcareWatsonMemberLogin", call -> {
            JSONObject result = new JSONObject();
            JSONObject m = byUserName(call.q("userName"));
            if (m == null || !m.getString("Password").equals(call.q("password"))) {
                result.put("SuccessFlag", "0");
                result.put("MessageReturn", "Invalid username or password.");
            } else {
                for (Iterator<String> keys = m.keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    if (!k.equals("Password")) result.put(k, m.get(k));
                }
                result.put("SuccessFlag", "1");
                result.put("MessageReturn", "Welcome!");
            }
            return new Backend.Reply(new JSONObject().put("PhilcareWatsonMemberLoginResult", result).toString());
        });

        // A principal's or a dependent's plan: the agreement and dates are the principal's.
        b.on("/WebServices/Members.svc/MembersInfoJsn", call -> {
            JSONObject result = new JSONObject();
            for (int i = 0; i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i), holder = m.getString("CertNo").equals(call.q("Certno")) ? m : null;
                JSONArray dependents = m.getJSONArray("Dependents");
                for (int j = 0; j < dependents.length(); j++)
                    if (dependents.getJSONObject(j).getString("CertNo").equals(call.q("Certno"))) holder = dependents.getJSONObject(j);
                if (holder != null) result.put("AgreementNo", m.getString("AgreementNo")).put("EffectiveDate", m.getString("EffectivityDate"))
                        .put("ExpiryDate", m.getString("ExpirationDate")).put("BenefitsHTML", holder.getString("BenefitsHTML"));
            }
            return new Backend.Reply(new JSONObject().put("MembersInfoJsnResult", result).toString());
        });

        b.on("/WebServices/Members.svc/MemberReimbursmentHTML", call -> new Backend.Reply(new JSONObject()
                .put("MemberReimbursementHTMLResult", new JSONObject()
                        .put("ReimbursmentHTML", reimbursementHtml(byCert(call.q("CertNo"))))).toString()));
    }

    /** The member's reimbursement requests as the history page shows them. */
    static String reimbursementHtml(JSONObject m) throws Exception {
        JSONArray list = m == null ? new JSONArray() : m.getJSONArray("Reimbursements");
        if (list.length() == 0) return "<html><body><p>No reimbursement requests.</p></body></html>";
        StringBuilder html = new StringBuilder("<html><body><table><tr><th>Date</th><th>Provider</th><th>Amount</th><th>Status</th></tr>");
        for (int i = 0; i < list.length(); i++) {
            JSONObject r = list.getJSONObject(i);
            html.append("<tr><td>").append(r.getString("Date")).append("</td><td>").append(r.getString("Provider"))
                    .append("</td><td>").append(r.getString("Amount")).append("</td><td>").append(r.getString("Status"))
                    .append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    public JSONObject byUserName(String userName) throws Exception {
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (m.optString("UserName").equalsIgnoreCase(userName.trim()) && !userName.trim().isEmpty()) return m;
        }
        return null;
    }

    public JSONObject byCert(String cert) throws Exception {
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (m.getString("CertNo").equals(cert)) return m;
        }
        return null;
    }
}
