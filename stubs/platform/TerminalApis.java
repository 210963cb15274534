// Stand-in for the tracking platform's terminal APIs (see Platform): the device's messages, its SIM card's balance, and the shop (products, orders paid through WeChat, the shipping address).
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class TerminalApis {

    static void register(Platform p) {
        p.seed("terminal.json");
        // the device's messages, newest first, page by page (page counts from "0")
        p.add("getMessageList", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            if (p.find("devices", "id", r.get("device_id")) == null) {
                return Platform.error("终端不存在");
            }
            List<JsonObject> messages = new ArrayList<>();
            for (JsonElement element : p.list("messages")) {
                if (Platform.str(element.getAsJsonObject(), "device_id").equals(r.get("device_id"))) {
                    messages.add(element.getAsJsonObject());
                }
            }
            messages.sort(Comparator.comparing((JsonObject m) -> Platform.str(m, "ctime")).reversed());
            JsonArray data = Platform.page(r, messages, 0);
            if (data == null) {
                return Platform.error("分页参数错误");
            }
            return Platform.ok(data);
        });
        // asks the terminal for the balance of its SIM card (only cards the platform knows a balance of)
        p.add("GetSimBalance", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonObject device = p.find("devices", "id", r.get("device_id"));
            if (device == null) {
                return Platform.error("终端不存在");
            }
            JsonObject card = p.find("sim_cards", "sim", Platform.str(device, "sim"));
            if (card == null) {
                return Platform.error("该终端SIM卡不支持余额查询");
            }
            return Platform.ok(card.deepCopy());
        });
        // the products of the shop; their pictures are files of the platform
        p.add("getProductList", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonArray data = new JsonArray();
            for (JsonElement element : p.list("products")) {
                JsonObject product = element.getAsJsonObject().deepCopy();
                JsonArray urls = new JsonArray();
                for (JsonElement name : product.getAsJsonArray("img_url")) {
                    urls.add(p.url() + "upload/" + name.getAsString());
                }
                product.add("img_url", urls);
                data.add(product);
            }
            return Platform.ok(data);
        });
        // places an unpaid order and answers what WeChat needs to pay it
        p.add("telecontrollerPay", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonObject product = p.find("products", "product_id", r.get("product_id"));
            if (product == null) {
                return Platform.error("产品不存在");
            }
            int quantity;
            try {
                quantity = Integer.parseInt(r.get("quantity"));
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (quantity < 1) {
                return Platform.error("购买数量不正确");
            }
            String tradeNo = "XM" + System.currentTimeMillis() + p.list("orders").size();
            JsonObject order = new JsonObject();
            order.addProperty("trade_no", tradeNo);
            order.addProperty("mobile", Platform.str(caller, "mobile"));
            order.addProperty("product_id", r.get("product_id"));
            order.addProperty("quantity", String.valueOf(quantity));
            order.addProperty("total_fee", String.format(java.util.Locale.US, "%.2f",
                    Double.parseDouble(Platform.str(product, "prize")) * quantity));
            // The prepay_id is a random value made here. WeChat Pay issues a prepay_id only from
            // its unified order call, so WeChat holds no order for this one.
            order.addProperty("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("paid", "0");
            p.list("orders").add(order);

            JsonObject pay = new JsonObject();
            pay.addProperty("partnerid", InsuranceApis.PARTNER_ID);
            pay.addProperty("prepayid", Platform.str(order, "prepay_id"));
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("package", "Sign=WXPay");
            // The sign here is the upper-case hex of String.hashCode over prepayid, noncestr and
            // timestamp. WeChat Pay signs an app payment request with MD5 or HMAC-SHA256 over all
            // its sorted key=value fields plus the merchant's API key, so it would not accept this
            // sign.
            pay.addProperty("sign", Integer.toHexString((Platform.str(pay, "prepayid") + Platform.str(pay, "noncestr")
                    + Platform.str(pay, "timestamp")).hashCode()).toUpperCase());
            JsonObject data = new JsonObject();
            data.addProperty("trade_no", tradeNo);
            data.add("pay_request", pay);
            return Platform.ok(data);
        });
        // the caller's shipping address
        p.add("getFetchAddress", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonObject address = p.find("addresses", "mobile", Platform.str(caller, "mobile"));
            if (address == null) {
                return Platform.error("您还没有收货地址");
            }
            return Platform.ok(address.deepCopy());
        });
        // saves the caller's shipping address (the one the next getFetchAddress answers)
        p.add("updateAddress", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            if (r.get("name").isEmpty() || r.get("phone").isEmpty() || r.get("address").isEmpty()) {
                return Platform.error("请填写完整的收货信息");
            }
            String mobile = Platform.str(caller, "mobile");
            JsonObject address = p.find("addresses", "mobile", mobile);
            if (address == null) {
                address = new JsonObject();
                address.addProperty("mobile", mobile);
                p.list("addresses").add(address);
            }
            for (String field : new String[]{"name", "phone", "address", "region"}) {
                address.addProperty(field, r.get(field));
            }
            return Platform.ok(address.deepCopy());
        });
    }
}
