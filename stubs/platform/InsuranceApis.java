// Stand-in for the tracking platform's theft-insurance APIs (see Platform): the products, the policies users submit
// and the WeChat Pay order of a policy. These APIs answer {code, msg, data}. A policy stays unpaid: only WeChat's
// paid notice would change it, and no payment is ever made here.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class InsuranceApis {

    /** The merchant number of the platform's WeChat Pay account. */
    static final String PARTNER_ID = "1900000109";

    /** What submitPolicy keeps of the form. */
    private static final String[] POLICY_FIELDS = {"productCategory", "plateNumber", "chassisNumber", "identifyNumber",
            "dataCardNumber", "customerName", "customerPhone", "customerIdType", "customerIdno", "customerAddress"};

    /** What the app reads of a policy. */
    private static final String[] POLICY_VIEW = {"id", "status", "customerName", "productSerialNo", "fee", "title",
            "trade_no", "ctime", "utime"};

    static void register(Platform p) {
        p.seed("insurance.json");
        // the insurance products on sale
        p.add("getInsurances", r -> {
            if (p.user(r) == null) {
                return Platform.codedError("登录已失效,请重新登录");
            }
            return Platform.codedOk(p.list("insurances").deepCopy());
        });
        // a new unpaid policy of the caller for the product ins_id
        p.add("submitPolicy", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.codedError("登录已失效,请重新登录");
            }
            JsonObject product = p.find("insurances", "id", r.get("ins_id"));
            if (product == null) {
                return Platform.codedError("保险商品不存在");
            }
            String mobile = Platform.str(caller, "mobile");
            JsonObject device = p.find("devices", "imei", r.get("identifyNumber"));
            if (device == null || !mobile.equals(Platform.str(device, "owner"))) {
                return Platform.codedError("设备识别号不存在");
            }
            String id = String.valueOf(p.list("policies").size() + 1);
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject policy = new JsonObject();
            policy.addProperty("id", id);
            policy.addProperty("owner", mobile);
            policy.addProperty("ins_id", r.get("ins_id"));
            policy.addProperty("status", "0");
            for (String field : POLICY_FIELDS) {
                policy.addProperty(field, r.get(field));
            }
            policy.addProperty("productSerialNo", r.get("identifyNumber"));
            policy.add("fee", product.get("fee"));
            policy.add("title", product.get("title"));
            policy.addProperty("trade_no", "ins" + now + id);
            policy.addProperty("ctime", now);
            policy.addProperty("utime", "");
            p.list("policies").add(policy);
            return Platform.codedOk(view(policy));
        });
        // the WeChat Pay order (the PayReq fields) of an unpaid policy of the caller
        p.add("submitPolicyPay", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.codedError("登录已失效,请重新登录");
            }
            JsonObject policy = p.find("policies", "id", r.get("policy_id"));
            if (policy == null || !Platform.str(policy, "owner").equals(Platform.str(caller, "mobile"))
                    || !Platform.str(policy, "trade_no").equals(r.get("trade_no"))) {
                return Platform.codedError("保单不存在");
            }
            if ("1".equals(Platform.str(policy, "status"))) {
                return Platform.codedError("该保单已支付");
            }
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The prepay id is made up here from the trade number and the current time, whereas
            // with WeChat Pay it is issued by WeChat's unified-order call and is not built from
            // the merchant's own data.
            policy.addProperty("prepay_id", "wx" + Platform.str(policy, "trade_no") + timestamp);
            JsonObject order = new JsonObject();
            order.addProperty("partnerid", PARTNER_ID);
            order.addProperty("prepayid", Platform.str(policy, "prepay_id"));
            order.addProperty("noncestr", md5(Platform.str(policy, "prepay_id")).substring(0, 16));
            order.addProperty("timestamp", timestamp);
            order.addProperty("package", "Sign=WXPay");
            // The sign is the uppercase MD5 of just these five fields. WeChat Pay's own
            // app-payment sign also covers the appid and appends the merchant's API key before
            // hashing.
            order.addProperty("sign", md5("noncestr=" + Platform.str(order, "noncestr") + "&package=Sign=WXPay"
                    + "&partnerid=" + PARTNER_ID + "&prepayid=" + Platform.str(order, "prepayid")
                    + "&timestamp=" + timestamp).toUpperCase());
            return Platform.codedOk(order);
        });
        // the caller's policies with their paid state (status "0" unpaid, "1" paid)
        p.add("getPolicies", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.codedError("登录已失效,请重新登录");
            }
            JsonArray policies = new JsonArray();
            for (JsonElement element : p.list("policies")) {
                if (Platform.str(element.getAsJsonObject(), "owner").equals(Platform.str(caller, "mobile"))) {
                    policies.add(view(element.getAsJsonObject()));
                }
            }
            return Platform.codedOk(policies);
        });
    }

    private static JsonObject view(JsonObject policy) {
        JsonObject data = new JsonObject();
        for (String field : POLICY_VIEW) {
            data.add(field, policy.get(field));
        }
        return data;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
