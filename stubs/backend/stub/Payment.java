package stub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the payment gateway behind Data.HEYPHIL_PAYMENT, a billing service: no payment is made
 * here, so index.php (any RefNo and Amount) leads to the return page of an unpaid over-the-counter
 * payment, return.php?status=pending.
 */
public class Payment {

    Payment(Backend b) {
        b.on("/Payment/index.php", call -> page("<meta http-equiv=\"refresh\" content=\"0; url=return.php?status=pending&amp;RefNo="
                + URLEncoder.encode(call.q("RefNo"), "UTF-8") + "&amp;channel=dragonpay\">",
                "Reference " + call.q("RefNo") + ": P" + call.q("Amount") + " to pay over the counter."));
        b.on("/Payment/return.php", call -> page("", "Payment " + call.q("status") + " for reference " + call.q("RefNo") + "."));
    }

    static Backend.Reply page(String head, String text) {
        String html = "<html><head>" + head + "</head><body><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        return new Backend.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
