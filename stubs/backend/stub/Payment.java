package stub;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the payment gateway behind Data.HEYPHIL_PAYMENT (a billing service): index.php shows
 * what is to be paid for any RefNo and Amount, and its only way on is the over-the-counter return,
 * return.php?status=pending. It never answers paid.
 */
public class Payment {

    Payment(Backend b) {
        b.on("/Payment/index.php", call -> page("Payment",
                "<p>Reference No. " + esc(call.q("RefNo")) + "</p>"
                        + "<p>Amount: PHP " + esc(call.q("Amount")) + "</p>"
                        + "<p>" + esc(call.q("FirstName") + " " + call.q("LastName")) + ", " + esc(call.q("Email"))
                        + ", " + esc(call.q("Contact")) + "</p>"
                        + "<a href=\"return.php?status=pending&amp;RefNo=" + esc(call.q("RefNo"))
                        + "&amp;channel=dragonpay\">Pay over the counter</a>"));

        // Whatever the page was asked, the payment stays pending.
        b.on("/Payment/return.php", call -> page("Payment pending",
                "<p>Reference No. " + esc(call.q("RefNo")) + ": your payment is pending.</p>"));
    }

    static Backend.Reply page(String title, String body) {
        String html = "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new Backend.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
