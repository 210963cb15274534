// Stand-in for the tracking platform's management APIs (see Platform): a customer-service admin creates the accounts
// one level below its own, which log in with the platform's default password.
package platform;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

final class ManagementApis {

    static void register(Platform p) {
        // levels: 0 super, 1 province, 2 city, 3 district. Levels 0 and 1 create the admin of the next level (its
        // account "GL" + phone), levels 2 and 3 create customer service of level 3 (its account "KF" + phone)
        p.add("CreateCSAdmin", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            if (!"1".equals(Platform.str(caller, "is_customer_service_admin"))) {
                return Platform.error("您不是客服管理员,无权创建账号");
            }
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                return Platform.error("手机号码不正确");
            }
            if (p.find("users", "mobile", phone) != null) {
                return Platform.error("该手机号已注册");
            }
            int callerLevel = Integer.parseInt(Platform.str(caller, "level"));
            JsonObject user = AccountApis.newUser(p, r, phone, "123456", r.get("name"));
            user.addProperty("is_customer_service_admin", callerLevel < 2 ? "1" : "0");
            user.addProperty("is_customer_service_user", "1");
            user.addProperty("level", String.valueOf(Math.min(callerLevel + 1, 3)));
            user.addProperty("company", r.get("company"));
            user.addProperty("creator", Platform.str(caller, "mobile"));
            user.addProperty("creation_time", LocalDateTime.now().format(TrackApis.TIME));
            return Platform.ok(UserApis.profile(user));
        });
    }
}
