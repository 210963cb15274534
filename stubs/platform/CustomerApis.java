// Stand-in for the tracking platform's customer-service APIs (see Platform): end users entered by customer service,
// binding and unbinding their devices, the bindings of a day, and the accounts an admin created.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

final class CustomerApis {

    static void register(Platform p) {
        p.seed("customer.json");
        // customer service enters a new end user: an account with that phone and the default password
        p.add("CSCUser", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            if (p.find("users", "mobile", r.get("phone")) != null) {
                return Platform.error("该手机号已注册");
            }
            JsonObject user = AccountApis.newUser(p, r, r.get("phone"), "123456", r.get("real_name"));
            user.addProperty("id_number", r.get("id_number"));
            return Platform.ok(UserApis.profile(user));
        });
        // binds an unbound device to the user with that phone (the caller's own account when phone is empty)
        p.add("bindDevice", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            String phone = r.get("phone").isEmpty() ? Platform.str(caller, "mobile") : r.get("phone");
            if (p.find("users", "mobile", phone) == null) {
                return Platform.error("该用户不存在");
            }
            JsonObject device = p.find("devices", "imei", r.get("imei"));
            if (device == null) {
                return Platform.error("终端不存在");
            }
            if (!Platform.str(device, "owner").isEmpty()) {
                return Platform.error("该设备已被绑定");
            }
            device.addProperty("owner", phone);
            JsonObject binding = new JsonObject();
            binding.addProperty("phone", phone);
            binding.addProperty("imei", r.get("imei"));
            binding.addProperty("binder", Platform.str(caller, "mobile"));
            binding.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000L));
            p.list("bindings").add(binding);
            JsonObject answer = Platform.ok(device);
            answer.add("device_id", device.get("id"));
            return answer;
        });
        // type "1" unbinds all devices of the user with that phone, otherwise the one device_id
        p.add("UnbindDevice", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            String phone = r.get("phone").isEmpty() ? Platform.str(caller, "mobile") : r.get("phone");
            for (JsonObject device : p.devicesOf(phone)) {
                if ("1".equals(r.get("type")) || Platform.str(device, "id").equals(r.get("device_id"))) {
                    device.addProperty("owner", "");
                    if (!"1".equals(r.get("type"))) {
                        return Platform.ok(device);
                    }
                }
            }
            return "1".equals(r.get("type")) ? Platform.ok(new JsonObject()) : Platform.error("终端不存在");
        });
        // the users the calling customer-service account bound devices to on that date
        p.add("GetBindingUser", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            LocalDate day;
            try {
                day = LocalDate.of(Integer.parseInt(r.get("year")), Integer.parseInt(r.get("month")),
                        Integer.parseInt(r.get("day")));
            } catch (RuntimeException e) {
                return Platform.error("日期不正确");
            }
            JsonArray users = new JsonArray();
            for (JsonElement element : p.list("bindings")) {
                JsonObject binding = element.getAsJsonObject();
                LocalDate bound = Instant.ofEpochSecond(Long.parseLong(Platform.str(binding, "time")))
                        .atZone(ZoneId.systemDefault()).toLocalDate();
                JsonObject user = p.find("users", "mobile", Platform.str(binding, "phone"));
                if (user == null || !bound.equals(day)
                        || !Platform.str(binding, "binder").equals(Platform.str(caller, "mobile"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("real_name", user.get("real_name"));
                row.add("phone", user.get("mobile"));
                row.add("nickname", user.get("nickname"));
                row.add("l4", user.get("l4"));
                if (!users.contains(row)) {
                    users.add(row);
                }
            }
            return Platform.ok(users);
        });
        // the accounts the calling admin created
        p.add("GetCSUserList", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonArray accounts = new JsonArray();
            for (JsonElement element : p.list("users")) {
                JsonObject user = element.getAsJsonObject();
                if (Platform.str(user, "creator").equals(Platform.str(caller, "mobile"))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"user_id", "level", "l1", "l2", "l3", "l4", "creation_time",
                            "company"}) {
                        row.add(field, user.get(field));
                    }
                    row.add("name", user.get("real_name"));
                    row.add("phone", user.get("mobile"));
                    accounts.add(row);
                }
            }
            return Platform.ok(accounts);
        });
        // deletes an account the calling admin created
        p.add("DeleteCSUser", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonObject user = p.find("users", "user_id", r.get("user_id"));
            if (user == null || !Platform.str(user, "creator").equals(Platform.str(caller, "mobile"))) {
                return Platform.error("该账号不存在");
            }
            p.list("users").remove(user);
            return Platform.ok(new JsonObject());
        });
    }
}
