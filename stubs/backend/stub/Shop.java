package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the vendor shop's product API that the assistant chat's product links call
 * (Data.MARKET_PLACE_LINK + "tuts_rest/..."): the products of shop.json, one by model or a list by
 * type. Their pictures are PNGs of stubs/backend/images (see Images).
 */
public class Shop {

    Shop(Backend b) throws Exception {
        JSONArray products = new JSONArray(Backend.seed("shop.json"));
        b.on("/MarketPlace/tuts_rest/info.php", call -> find(products, "model", call.q("model")));
        b.on("/MarketPlace/tuts_rest/type.php", call -> find(products, "type", call.q("type")));
    }

    static Backend.Reply find(JSONArray products, String key, String value) throws Exception {
        JSONArray info = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString(key).equals(value)) info.put(products.getJSONObject(i));
        }
        return new Backend.Reply(new JSONObject().put("info", info).toString());
    }
}
