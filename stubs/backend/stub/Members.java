package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.Iterator;

/**
 * Stand-in for the member services (Members.svc and friends): the members of members.json, the
 * accounts that register, and their sign-in. A member without "UserName" has no account yet; one with
 * a "Status" (DEACTIVATED, TERMINATED) may not sign up.
 */
public class Members {

    public final JSONArray members;

    Members(Backend b) throws Exception {
        members = new JSONArray(Backend.seed("members.json"));

        // Sign-in: the password comes in the POST body (a form), the user name in the query.
        b.on("/WebServices/Members.svc/PhilcareWatsonMemberLogin", call -> {
            JSONObject result = new JSONObject();
            JSONObject m = byUserName(call.q("userName"));
            if (m == null || !m.getString("Password").equals(form(call, "password"))) {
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

        b.on("/WebServices/Members.svc/MemberReimbursmentHTML", call -> new Backend.Reply(new JSONObject()
                .put("MemberReimbursementHTMLResult", new JSONObject()
                        .put("ReimbursmentHTML", reimbursementHtml(byCert(call.q("CertNo"))))).toString()));

        // Sign-up, step 1: is the cert a member of the plan, born on that day, still active, without an account?
        b.on("/WebServices/Search.svc/PhilcareWatsonMemberVerification", call -> {
            JSONObject m = byCert(call.q("certNo"));
            JSONObject result = new JSONObject();
            String status = m == null ? "" : m.optString("Status");
            result.put("FirstName", m == null ? "" : m.getString("FirstName"));
            result.put("LastName", m == null ? "" : m.getString("LastName"));
            result.put("DuplicateFlag", flag(hasAccount(call.q("certNo"))));
            result.put("MismatchFlag", flag(m != null && !m.getString("BirthDate").equals(call.q("birthDate"))));
            result.put("DeactivatedFlag", flag(status.equals("DEACTIVATED")));
            result.put("TerminatedFlag", flag(status.equals("TERMINATED")));
            result.put("SuccessFlag", flag(m != null && canRegister(m, call.q("certNo"), call.q("birthDate"))));
            return new Backend.Reply(new JSONObject().put("PhilcareWatsonMemberVerificationResult",
                    new JSONArray().put(result)).toString());
        });

        // Sign-up, step 2: the account is kept with the member's details and signs in with its e-mail;
        // the password comes in the POST body (a form), the rest in the query.
        b.on("/WebServices/Members.svc/PhilcareWatsonMemberRegistration", call -> {
            JSONObject m = byCert(call.q("certNo"));
            JSONObject result = new JSONObject();
            boolean duplicate = hasAccount(call.q("certNo")) || byUserName(call.q("userName")) != null;
            boolean success = !duplicate && m != null && canRegister(m, call.q("certNo"), call.q("birthDate"));
            if (success) {
                JSONObject account = new JSONObject(m.toString());
                account.put("UserName", call.q("userName"));
                account.put("Password", form(call, "password"));
                account.put("Email", call.q("email"));
                account.put("MobileNo", call.q("mobileNo"));
                members.put(account);
            }
            result.put("DuplicateFlag", flag(duplicate));
            result.put("SuccessFlag", flag(success));
            return new Backend.Reply(new JSONObject().put("PhilcareWatsonMemberRegistrationResult",
                    new JSONArray().put(result)).toString());
        });
    }

    /** A value of the call's form body (application/x-www-form-urlencoded), or "". */
    static String form(Backend.Call call, String name) throws Exception {
        for (String pair : call.text().split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return "";
    }

    static String flag(boolean set) {
        return set ? "1" : "0";
    }

    boolean canRegister(JSONObject m, String cert, String birthDate) throws Exception {
        return m.getString("BirthDate").equals(birthDate) && m.optString("Status").isEmpty() && !hasAccount(cert);
    }

    boolean hasAccount(String cert) throws Exception {
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (m.getString("CertNo").equals(cert) && !m.optString("UserName").isEmpty()) return true;
        }
        return false;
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
