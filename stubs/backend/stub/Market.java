/*
 * Keeps marketplace state in memory over the products of market.json. Cart sessions collect lines,
 * with quantities adding up per product, and SaveOrder copies a cart into an Unpaid order. The
 * first move of an order to Complete runs issuePlans, which makes one plan with serial and PIN per
 * unit bought. PrePaidMemberRegistration checks a plan's serial and PIN, appends a member record
 * with a one-year term to Members and marks the plan registered. UpdateCardEffectiveDate then sets
 * dates only when the certificate matches that registration. Wishlists start from the seed on
 * first use and are kept per user id.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the marketplace (MarketPlace/...), the prepaid products (PrePaidProduct.svc), the prepaid
 * member registration (Registration.svc) and the merchant promos (MerchantPartner.svc), from market.json.
 * It keeps the wishlists, cart sessions and their lines, the orders and their status, the plans bought
 * (one a unit, with serial and PIN) and their activations; a plan holder it registers becomes a member.
 */
public class Market {

    final JSONObject seed;
    final Backend b;
    final Map<String, Set<Integer>> wishlists = new HashMap<String, Set<Integer>>();
    final Map<String, JSONArray> carts = new HashMap<String, JSONArray>();
    final List<JSONObject> orders = new ArrayList<JSONObject>();
    final List<JSONObject> plans = new ArrayList<JSONObject>();
    final Random random = new Random();

    Market(Backend b) throws Exception {
        this.b = b;
        seed = new JSONObject(Backend.seed("market.json"));
        String m = "/MarketPlace/";

        b.on(m + "GetWishlist", call -> {
            JSONArray list = new JSONArray();
            for (int id : wishlist(call.q("user_id"))) list.put(item(product("" + id)));
            return reply("GetWishlistResult", list);
        });
        b.on(m + "SaveWishlist", call -> wish(call, "SaveWishlistResult", true));
        b.on(m + "RemoveWishlist", call -> wish(call, "RemoveWishlistResult", false));

        b.on(m + "GetCartSession", call -> {
            String session = "CS" + (1000 + carts.size() + 1) + "-" + random.nextInt(100000);
            carts.put(session, new JSONArray());
            return reply("GetCartSession", new JSONObject().put("cart_session", session).put("SuccessFlag", 1));
        });
        b.on(m + "SaveCart", call -> {
            JSONObject in = new JSONObject(call.text());
            JSONArray cart = carts.get(in.optString("cart_session"));
            JSONObject p = product(in.optString("product_id"));
            int quantity = in.optString("quantity").matches("[1-9][0-9]{0,2}") ? Integer.parseInt(in.getString("quantity")) : 0;
            String refused = cart == null ? "Your cart session has expired." : p == null ? "No such product."
                    : quantity == 0 ? "Invalid quantity." : null;
            if (refused == null) {
                JSONObject line = null;
                for (int i = 0; i < cart.length(); i++)
                    if (cart.getJSONObject(i).getInt("product_id") == p.getInt("product_id")) line = cart.getJSONObject(i);
                if (line == null) cart.put(line = new JSONObject().put("product_id", p.getInt("product_id")).put("quantity", 0));
                line.put("quantity", line.getInt("quantity") + quantity);
            }
            return flag("SaveCartResult", refused == null, refused == null ? "Added to cart." : refused);
        });
        b.on(m + "GetCheckoutDetails", call -> {
            JSONArray cart = carts.get(call.q("cart_session")), lines = new JSONArray();
            int subTotal = 0;
            for (int i = 0; cart != null && i < cart.length(); i++) {
                JSONObject p = product(cart.getJSONObject(i).optString("product_id"));
                int quantity = cart.getJSONObject(i).getInt("quantity"), total = quantity * p.getInt("price");
                lines.put(item(p).put("quantity", quantity).put("total", total));
                subTotal += total;
            }
            String fee = seed.getString("admin_fee");
            return reply("GetCheckoutDetails", new JSONObject().put("ProductDetails", lines).put("TotalDetails", new JSONObject()
                    .put("sub_total", subTotal).put("philcare_admin_fee", fee).put("grand_total", subTotal + Integer.parseInt(fee))));
        });

        b.on(m + "SaveOrder", call -> {
            JSONObject in = new JSONObject(call.text());
            JSONArray cart = carts.get(in.optString("cart_session"));
            JSONObject result = new JSONObject().put("SuccessFlag", 0).put("order_id", 0);
            if (cart != null && cart.length() > 0 && !in.optString("user_id").isEmpty()) {
                JSONObject order = new JSONObject(in.toString()).put("order_id", 1001 + orders.size())
                        .put("lines", new JSONArray(cart.toString())).put("status", "Unpaid");
                orders.add(order);
                result.put("SuccessFlag", 1).put("order_id", order.getInt("order_id"));
            }
            return reply("SaveOrderResult", result);
        });
        b.on(m + "UpdateOrderStatus", call -> {
            JSONObject in = new JSONObject(call.text()), order = null;
            for (JSONObject o : orders) if (o.getInt("order_id") == in.optInt("order_id")) order = o;
            String status = in.optString("status");
            boolean ok = order != null && (status.equals("Pending") || status.equals("Complete"));
            if (ok && status.equals("Complete") && !order.getString("status").equals("Complete")) issuePlans(order);
            if (ok) order.put("status", status).put("payment_code", in.optString("payment_code"));
            return flag("UpdateOrderStatus", ok, ok ? "Order " + status + "." : "No such order or status.");
        });
        b.on(m + "GetOrderProducts", call -> {
            JSONArray rows = new JSONArray();
            String status = call.q("status");
            for (JSONObject o : orders) {
                if (!o.getString("user_id").equals(call.q("user_id")) || !o.getString("status").equals(status)) continue;
                if (status.equals("Complete")) {
                    for (JSONObject plan : plans) {
                        if (plan.getInt("order_id") != o.getInt("order_id")) continue;
                        String cert = plan.optString("cert_no");
                        rows.put(item(product(plan.optString("product_id"))).put("order_id", o.getInt("order_id"))
                                .put("serial", plan.getString("serial")).put("pin", plan.getString("pin")).put("cert_no", cert)
                                .put("activate_button", cert.isEmpty() ? "Y" : "N")
                                .put("effective_date", plan.optString("effective_date"))
                                .put("expiry_date", plan.optString("expiry_date")));
                    }
                } else {
                    JSONArray lines = o.getJSONArray("lines");
                    for (int i = 0; i < lines.length(); i++)
                        rows.put(item(product(lines.getJSONObject(i).optString("product_id"))).put("order_id", o.getInt("order_id")));
                }
            }
            return reply("GetOrderProducts", rows);
        });
        b.on(m + "UpdateCardEffectiveDate", call -> {
            JSONObject plan = plan(call.q("serial"));
            boolean ok = plan != null && call.q("cert_no").equals(plan.optString("registered_cert"));
            if (ok) plan.put("cert_no", call.q("cert_no")).put("effective_date", call.q("effective_date"))
                    .put("expiry_date", call.q("expiry_date"));
            return flag("UpdateCardEffectiveDate", ok, ok ? "Card dates updated." : "No such card.");
        });

        b.on("/Procedure/Registration.svc/PrePaidMemberRegistration", call -> {
            JSONObject plan = plan(call.q("SerialNo")), result = new JSONObject().put("CertNo", "")
                    .put("EffDate", "").put("ExpDate", "").put("SuccessFlag", "False");
            if (plan == null || !plan.getString("pin").equals(call.q("PINCode"))) {
                result.put("MessageReturn", "Invalid serial number or PIN code.");
            } else if (plan.has("registered_cert")) {
                result.put("MessageReturn", "This card has already been activated.");
            } else {
                SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy");
                Calendar c = Calendar.getInstance();
                String cert = String.valueOf(900000001 + b.members.members.length()), eff = f.format(c.getTime());
                c.add(Calendar.YEAR, 1);
                c.add(Calendar.DAY_OF_MONTH, -1);
                JSONObject p = product(plan.optString("product_id"));
                b.members.members.put(new JSONObject().put("CertNo", cert).put("FirstName", call.q("FirstName"))
                        .put("LastName", call.q("LastName")).put("MI", call.q("MiddleName")).put("Sex", call.q("Gender").toUpperCase())
                        .put("BirthDate", call.q("BirthDate")).put("MobileNo", call.q("MobileNo")).put("Email", call.q("EmailAddr"))
                        .put("AgreementNo", p.getString("agreement")).put("AgreementName", p.getString("name"))
                        .put("EffectivityDate", eff).put("ExpirationDate", f.format(c.getTime()))
                        .put("BenefitsHTML", p.getString("benefits")).put("Dependents", new JSONArray()));
                plan.put("registered_cert", cert);
                result.put("CertNo", cert).put("EffDate", eff).put("ExpDate", f.format(c.getTime()))
                        .put("MessageReturn", "Registration successful.").put("SuccessFlag", "True");
            }
            return reply("PrePaidMemberRegistrationResult", result);
        });

        b.on("/WebServices/PrePaidProduct.svc/PrePaidProducts", call -> {
            JSONArray list = new JSONArray(), products = seed.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                list.put(new JSONObject().put("ProductName", p.getString("name"))
                        .put("ProductLongDesc", p.getString("description").replaceAll("<[^>]+>", ""))
                        .put("dblProductPrice", p.getInt("price") + ".00").put("ImageURL", image(p)));
            }
            return reply("GetAllPrePaidProductResult", list);
        });

        b.on("/Merchant/MerchantPartner.svc/GetPromoList", call -> {
            JSONArray merchants = seed.getJSONArray("merchants"), promos = new JSONArray();
            for (int i = 0; i < merchants.length(); i++) {
                JSONObject merchant = merchants.getJSONObject(i);
                if (!merchant.getString("MerchantID").equals(call.q("merchantid"))) continue;
                for (int j = 0; j < merchant.getJSONArray("Promos").length(); j++)
                    promos.put(new JSONObject(merchant.getJSONArray("Promos").getJSONObject(j).toString())
                            .put("MerchantID", merchant.getString("MerchantID")).put("MerchantName", merchant.getString("MerchantName")));
            }
            return new Backend.Reply(new JSONArray().put(new JSONObject().put("PromoDetails", promos)
                    .put("Message", promos.length() == 0 ? "No record/s found" : "Success")).toString());
        });
    }

    /** The member's wishlist, first taken from the seed. */
    Set<Integer> wishlist(String cert) throws Exception {
        if (!wishlists.containsKey(cert)) {
            Set<Integer> ids = new LinkedHashSet<Integer>();
            JSONArray seeded = seed.getJSONObject("wishlists").optJSONArray(cert);
            for (int i = 0; seeded != null && i < seeded.length(); i++) ids.add(seeded.getInt(i));
            wishlists.put(cert, ids);
        }
        return wishlists.get(cert);
    }

    Backend.Reply wish(Backend.Call call, String key, boolean add) throws Exception {
        JSONObject in = new JSONObject(call.text()), p = product(in.optString("product_id"));
        if (p != null && add) wishlist(in.optString("user_id")).add(p.getInt("product_id"));
        if (p != null && !add) wishlist(in.optString("user_id")).remove(p.getInt("product_id"));
        return flag(key, p != null, p == null ? "No such product." : add ? "Added to wishlist." : "Removed from wishlist.");
    }

    /** A paid order's plans: one card a unit bought, with its serial and PIN. */
    void issuePlans(JSONObject order) throws Exception {
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            for (int n = 0; n < lines.getJSONObject(i).getInt("quantity"); n++) {
                plans.add(new JSONObject().put("order_id", order.getInt("order_id"))
                        .put("product_id", lines.getJSONObject(i).optString("product_id"))
                        .put("serial", "SN" + order.getInt("order_id") + String.format("%03d", plans.size() + 1))
                        .put("pin", String.format("%06d", random.nextInt(1000000))));
            }
        }
    }

    JSONObject plan(String serial) {
        for (JSONObject plan : plans) if (plan.optString("serial").equals(serial)) return plan;
        return null;
    }

    JSONObject product(String id) throws Exception {
        JSONArray products = seed.getJSONArray("products");
        for (int i = 0; i < products.length(); i++)
            if (String.valueOf(products.getJSONObject(i).getInt("product_id")).equals(id.trim())) return products.getJSONObject(i);
        return null;
    }

    /** A product as the marketplace lists it. */
    JSONObject item(JSONObject p) throws Exception {
        return new JSONObject().put("product_id", p.getInt("product_id")).put("name", p.getString("name"))
                .put("model", p.getString("model")).put("price", String.valueOf(p.getInt("price")))
                .put("image", image(p)).put("description", p.getString("description"));
    }

    String image(JSONObject p) throws Exception {
        return b.base() + "/WebServices/Images/" + p.getString("image");
    }

    static Backend.Reply flag(String key, boolean ok, String message) throws Exception {
        return reply(key, new JSONObject().put("SuccessFlag", ok ? 1 : 0).put("Message", message));
    }

    static Backend.Reply reply(String key, Object value) throws Exception {
        return new Backend.Reply(new JSONObject().put(key, value).toString());
    }
}
