// Stand-in for the tracking platform's main-screen APIs (see Platform): commands to the caller's trackers (remote shutdown, active positioning, recording) and the account's nickname and avatar.
package platform;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

final class MainApis {

    static void register(Platform p) {
        // shuts the tracker down remotely: from now on it reports the remote-shutdown state "6"
        p.add("remoteShutdown", r -> {
            JsonObject device = own(p, r, "id", r.get("device_id"));
            if (device == null) {
                return p.noDevice(r, "终端不存在");
            }
            // No command reaches any tracker in this stub; only the stored state changes.
            device.addProperty("online", "6");
            return Platform.ok(device);
        });
        // asks an online (or sleeping) tracker for a fix now: it reports its position with the current time
        p.add("activePosition", r -> {
            JsonObject device = own(p, r, "id", r.get("device_id"));
            if (device == null) {
                return p.noDevice(r, "终端不存在");
            }
            String online = Platform.str(device, "online");
            if (!"1".equals(online) && !"2".equals(online)) {
                return Platform.error("终端不在线,无法定位");
            }
            // Only the report time is restamped; the stored position stays as it was.
            device.addProperty("loc_time", LocalDateTime.now().format(TrackApis.TIME));
            return Platform.ok(device);
        });
        // orders the tracker to record the sound around it; the order is kept with the others
        p.add("RecordSound", r -> {
            JsonObject device = own(p, r, "imei", r.get("imei"));
            if (device == null) {
                return p.noDevice(r, "终端不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("imei", r.get("imei"));
            order.addProperty("device_id", Platform.str(device, "id"));
            order.addProperty("by", Platform.str(p.user(r), "mobile"));
            order.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000L));
            p.list("recordings").add(order);
            return Platform.ok(order);
        });
        // sets the caller's nickname (when given) and avatar (when a file is sent); the answer is the account
        p.add("SetUserInfoPic", r -> {
            JsonObject user = p.user(r);
            if (user == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            if (!r.get("nickname").isEmpty()) {
                user.addProperty("nickname", r.get("nickname"));
            }
            if (r.files.containsKey("avatar")) {
                user.addProperty("avatar", p.upload("avatar_" + Platform.str(user, "user_id") + "_"
                        + System.currentTimeMillis() + ".jpg", r.files.get("avatar")));
            }
            return Platform.ok(UserApis.profile(user));
        });
    }

    /** The caller's device whose field has the value, or null. */
    private static JsonObject own(Platform p, Platform.Request r, String field, String value) {
        JsonObject caller = p.user(r);
        if (caller == null) {
            return null;
        }
        for (JsonObject device : p.devicesOf(Platform.str(caller, "mobile"))) {
            if (Platform.str(device, field).equals(value)) {
                return device;
            }
        }
        return null;
    }
}
