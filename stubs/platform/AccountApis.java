// Stand-in for the tracking platform's login, registration and password APIs, and its SMS gateway (see Platform).
package platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

final class AccountApis {

    /** What login hands the app of the account (LoginBean.DataBean). */
    private static final String[] LOGIN_FIELDS = {"tokenid", "user_id", "is_customer_service_admin",
            "is_customer_service_user", "level", "l1", "l2", "l3", "l4"};

    private static final Random RANDOM = new Random();

    static void register(Platform p) {
        // the account is the phone (the app strips a "kf"/"gl" prefix); the answer hands out the account's token
        p.add("login", r -> {
            JsonObject user = p.find("users", "mobile", r.get("mobile"));
            if (user == null) {
                return Platform.error("该账号不存在");
            }
            if (!Platform.str(user, "password").equals(r.get("password"))) {
                return Platform.error("密码错误");
            }
            if (Platform.str(user, "tokenid").isEmpty()) {
                user.addProperty("tokenid", "token-" + Platform.str(user, "user_id") + "-" + (RANDOM.nextInt(900000) + 100000));
            }
            JsonObject data = new JsonObject();
            for (String field : LOGIN_FIELDS) {
                data.addProperty(field, Platform.str(user, field));
            }
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("im_token", Platform.str(user, "im_token"));
            return Platform.ok(data);
        });
        // sends a 6-digit code by SMS: the gateway keeps what it sent (kind "sms") and logs it
        p.add("GetVerification", r -> {
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return Platform.error("手机号码不正确");
            }
            String code = String.valueOf(RANDOM.nextInt(900000) + 100000);
            JsonObject sms = p.find("sms", "mobile", mobile);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("mobile", mobile);
                p.list("sms").add(sms);
            }
            sms.addProperty("code", code);
            System.out.println("[sms] " + mobile + ": 您的验证码是" + code);
            return Platform.ok(new JsonObject());
        });
        // forgotten password: the code sent to the phone sets a new password
        p.add("setNewPasswd", r -> {
            JsonObject user = p.find("users", "mobile", r.get("mobile"));
            if (user == null) {
                return Platform.error("该账号不存在");
            }
            if (!useCode(p, r.get("mobile"), r.get("verification"))) {
                return Platform.error("验证码错误");
            }
            user.addProperty("password", r.get("password"));
            return Platform.ok(new JsonObject());
        });
        // registration: the code sent to the phone creates an ordinary account
        p.add("Submitregister", r -> {
            String mobile = r.get("mobile");
            if (p.find("users", "mobile", mobile) != null) {
                return Platform.error("该手机号已注册");
            }
            if (!useCode(p, mobile, r.get("verification"))) {
                return Platform.error("验证码错误");
            }
            newUser(p, r, mobile, r.get("password"), "").addProperty("nickname", r.get("nickname"));
            return Platform.ok(new JsonObject());
        });
        // a logged-in user changes the password, giving the current one
        p.add("setModifyPasswd", r -> {
            JsonObject user = p.user(r);
            if (user == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            if (!Platform.str(user, "password").equals(r.get("oldpasswd"))) {
                return Platform.error("当前密码错误");
            }
            if (!r.get("newpasswd").equals(r.get("renewpasswd"))) {
                return Platform.error("两次密码不一致");
            }
            user.addProperty("password", r.get("newpasswd"));
            return Platform.ok(new JsonObject());
        });
    }

    /**
     * A new ordinary account with the next user id, that phone, password and real name and the region l1..l4 posted;
     * the caller sets what differs.
     */
    static JsonObject newUser(Platform p, Platform.Request r, String mobile, String password, String realName) {
        int id = 0;
        for (JsonElement element : p.list("users")) {
            id = Math.max(id, Integer.parseInt(Platform.str(element.getAsJsonObject(), "user_id")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(id + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("tokenid", "");
        for (String field : new String[]{"nickname", "avatar", "id_number", "address"}) {
            user.addProperty(field, "");
        }
        user.addProperty("real_name", realName);
        user.addProperty("real_phone", mobile);
        for (String field : new String[]{"l1", "l2", "l3", "l4"}) {
            user.addProperty(field, r.get(field));
        }
        user.addProperty("is_customer_service_admin", "0");
        user.addProperty("is_customer_service_user", "0");
        user.addProperty("level", "0");
        p.list("users").add(user);
        return user;
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    private static boolean useCode(Platform p, String mobile, String code) {
        JsonObject sms = p.find("sms", "mobile", mobile);
        if (sms == null || code.isEmpty() || !Platform.str(sms, "code").equals(code)) {
            return false;
        }
        sms.addProperty("code", "");
        return true;
    }
}
