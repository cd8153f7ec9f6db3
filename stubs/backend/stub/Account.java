/*
 * Registers five account endpoints on the Backend that read or change the member records held by
 * Members. Each endpoint finds its member by the certificate number in the query. Changes are made
 * on those shared JSON records themselves, so later calls see them. Replies are JSON, or the small
 * XML body that xml builds.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the member's account services: a dependent's card details, the address and mobile
 * number updates, the reimbursement request and the member feedback. Changes go to the members of
 * members.json (held by Members), so the next sign-in and listing show them.
 */
public class Account {

    Account(Backend b) {
        Members members = b.members;

        // A dependent's card: the principal's agreement and dates, the dependent's own benefits.
        b.on("/WebServices/Members.svc/MembersInfoJsn", call -> {
            JSONObject info = null;
            for (int i = 0; i < members.members.length() && info == null; i++) {
                JSONObject m = members.members.getJSONObject(i);
                JSONArray deps = m.getJSONArray("Dependents");
                JSONObject who = m.getString("CertNo").equals(call.q("Certno")) ? m : null;
                for (int j = 0; j < deps.length(); j++) {
                    if (deps.getJSONObject(j).getString("CertNo").equals(call.q("Certno"))) who = deps.getJSONObject(j);
                }
                if (who != null) info = new JSONObject().put("AgreementNo", m.getString("AgreementNo"))
                        .put("EffectiveDate", m.getString("EffectivityDate")).put("ExpiryDate", m.getString("ExpirationDate"))
                        .put("BenefitsHTML", who.getString("BenefitsHTML"));
            }
            return new Backend.Reply(new JSONObject().put("MembersInfoJsnResult", info == null ? JSONObject.NULL : info).toString());
        });

        // The address is kept as the app shows it: the five parts joined by spaces.
        b.on("/WebServices/Members.svc/UpdateInfo", call -> {
            JSONObject m = members.byCert(call.q("Certno"));
            String address = String.join(" ", call.q("HouseNo"), call.q("Street"), call.q("Barangay"),
                    call.q("City"), call.q("Province"));
            if (m == null) return xml("UpdateInfoResult", "False", "Member not found.");
            if (address.trim().isEmpty()) return xml("UpdateInfoResult", "False", "Please enter your address.");
            m.put("HomeAddress", address);
            return xml("UpdateInfoResult", "True", "Your address has been updated.");
        });

        b.on("/Telemed/UserAccount.svc/UpdateMemberMobileNo", call -> {
            JSONObject m = members.byCert(call.q("CertNo"));
            String mobile = call.q("NewMobileNo").replace(" ", "");
            String message;
            if (m == null) message = "Member not found.";
            else if (!mobile.matches("(09|\\+639)\\d{9}")) message = "Invalid mobile number.";
            else {
                m.put("MobileNo", mobile);
                message = "Your mobile number has been updated.";
            }
            return new Backend.Reply(new JSONObject().put("UpdateMemberMobileNoResult",
                    new JSONArray().put(new JSONObject().put("ReturnMessage", message))).toString());
        });

        // A request joins the member's Reimbursements, which the history page lists.
        b.on("/WebServices/Members.svc/RequestReimbursement", call -> {
            JSONObject m = members.byCert(call.q("CertNo"));
            JSONObject result = new JSONObject().put("AgreementNo", m == null ? "" : m.getString("AgreementNo"));
            double amount = call.q("Amount").matches("\\d+(\\.\\d{1,2})?") ? Double.parseDouble(call.q("Amount")) : 0;
            String message;
            if (m == null || !m.getString("AllowedReimburse").equals("Y")) message = "Your plan does not cover reimbursements.";
            else if (!call.q("DateAvailed").matches("\\d\\d-\\d\\d-\\d{4}")) message = "Please enter the date as MM-DD-YYYY.";
            else if (amount <= 0) message = "Please enter a valid amount.";
            else if (call.q("Provider").trim().isEmpty()) message = "Please enter the provider.";
            else {
                String formatted = String.format("%,.2f", amount);
                m.getJSONArray("Reimbursements").put(new JSONObject().put("Date", call.q("DateAvailed"))
                        .put("Provider", call.q("Provider").trim()).put("Amount", formatted).put("Status", "For evaluation"));
                return new Backend.Reply(new JSONObject().put("RequestReimbursementResult", result.put("SuccessFlag", "1")
                        .put("MessageReturn", "Your request for " + formatted + " has been received.")).toString());
            }
            return new Backend.Reply(new JSONObject().put("RequestReimbursementResult",
                    result.put("SuccessFlag", "0").put("MessageReturn", message)).toString());
        });

        b.on("/PcareWebServices/Members.svc/SendMembersFeedBack", call -> {
            JSONObject m = members.byCert(call.q("CertNo"));
            if (m == null) return xml("SendMembersFeedBackResult", "False", "Member not found.");
            if (call.q("FeedBack").trim().isEmpty()) return xml("SendMembersFeedBackResult", "False", "Please enter your feedback.");
            m.append("Feedback", new JSONObject().put("Category", call.q("Category"))
                    .put("SubCategory", call.q("SubCategory")).put("FeedBack", call.q("FeedBack")));
            return xml("SendMembersFeedBackResult", "True", "Thank you for your feedback, " + m.getString("FirstName") + ".");
        });
    }

    /** The services' XML reply (a WCF data contract). */
    static Backend.Reply xml(String root, String flag, String message) {
        String body = "<" + root + " xmlns:a=\"http://schemas.datacontract.org/2004/07/PhilcareWebServices\""
                + " xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><a:MessageReturn>" + message
                + "</a:MessageReturn><a:SuccessFlag>" + flag + "</a:SuccessFlag></" + root + ">";
        return new Backend.Reply(200, "application/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
