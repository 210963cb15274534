// Stand-in for the tracking platform's device-setting and event APIs (see Platform): alarm switches, WeChat push,
// fences and the event log (事记) of each device, seeded from settings.json.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SettingsApis {

    /** The alarm switches of a device ("1" on, "0" off). */
    private static final String[] ALARMS = {"alarmonlowbattery", "alarmonshaking", "alarmoncrossingborder",
            "alarmonmoving", "alarmonstopping"};

    /** What addDeviceFence and setDeviceFence store of a fence. */
    private static final String[] FENCE_FIELDS = {"name", "radius", "address", "lat", "lng"};

    static void register(Platform p) {
        p.seed("settings.json");
        // the alarm switches of a device (the five posted values are ignored when reading)
        p.add("getAlarmingMode", r -> {
            JsonObject settings = settingsOf(p, r);
            if (settings == null) {
                return p.noDevice(r, "终端不存在");
            }
            JsonObject data = new JsonObject();
            for (String alarm : ALARMS) {
                data.add(alarm, settings.get(alarm));
            }
            return Platform.ok(data);
        });
        // sets all five switches at once
        p.add("SetAlarmingMode", r -> {
            JsonObject settings = settingsOf(p, r);
            if (settings == null) {
                return p.noDevice(r, "终端不存在");
            }
            for (String alarm : ALARMS) {
                if (!isSwitch(r.get(alarm))) {
                    return Platform.error("报警设置参数错误");
                }
            }
            for (String alarm : ALARMS) {
                settings.addProperty(alarm, r.get(alarm));
            }
            return Platform.ok(new JsonObject());
        });
        // type "0" reads the device's alarm settings with its WeChat push switch, "1" sets wechat_alarming
        p.add("SetWeChat", r -> {
            JsonObject settings = settingsOf(p, r);
            if (settings == null) {
                return p.noDevice(r, "终端不存在");
            }
            if ("1".equals(r.get("type"))) {
                if (!isSwitch(r.get("wechat_alarming"))) {
                    return Platform.error("微信推送参数错误");
                }
                settings.addProperty("wechat_alarming", r.get("wechat_alarming"));
                return Platform.ok(new JsonObject());
            }
            JsonObject data = settings.deepCopy();
            data.remove("device_id");
            return Platform.ok(data);
        });
        // the fences of a device
        p.add("getDeviceFence", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            if (p.find("devices", "id", r.get("device_id")) == null) {
                return Platform.error("终端不存在");
            }
            JsonArray fences = new JsonArray();
            for (JsonElement element : p.list("fences")) {
                JsonObject fence = element.getAsJsonObject();
                if (Platform.str(fence, "device_id").equals(r.get("device_id"))) {
                    fences.add(fence);
                }
            }
            JsonObject data = new JsonObject();
            data.add("fence_list", fences);
            return Platform.ok(data);
        });
        // a new fence of a device, switched on
        p.add("addDeviceFence", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            if (p.find("devices", "id", r.get("device_id")) == null) {
                return Platform.error("终端不存在");
            }
            String problem = fenceProblem(r);
            if (problem != null) {
                return Platform.error(problem);
            }
            int id = 0;
            for (JsonElement element : p.list("fences")) {
                id = Math.max(id, Integer.parseInt(Platform.str(element.getAsJsonObject(), "id")));
            }
            JsonObject fence = new JsonObject();
            fence.addProperty("id", String.valueOf(id + 1));
            fence.addProperty("device_id", r.get("device_id"));
            for (String field : FENCE_FIELDS) {
                fence.addProperty(field, r.get(field));
            }
            fence.addProperty("status", "1");
            p.list("fences").add(fence);
            return Platform.ok(fence);
        });
        // changes a fence and switches it on ("1") or off ("0")
        p.add("setDeviceFence", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonObject fence = p.find("fences", "id", r.get("fence_id"));
            if (fence == null) {
                return Platform.error("围栏不存在");
            }
            String problem = fenceProblem(r);
            if (problem != null) {
                return Platform.error(problem);
            }
            if (!isSwitch(r.get("status"))) {
                return Platform.error("围栏状态参数错误");
            }
            for (String field : FENCE_FIELDS) {
                fence.addProperty(field, r.get(field));
            }
            fence.addProperty("status", r.get("status"));
            return Platform.ok(fence);
        });
        p.add("delDeviceFence", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonObject fence = p.find("fences", "id", r.get("fence_id"));
            if (fence == null) {
                return Platform.error("围栏不存在");
            }
            p.list("fences").remove(fence);
            return Platform.ok(new JsonObject());
        });
        // one page (from "0") of a device's events, newest first
        p.add("GetDeviceEvent", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            if (p.find("devices", "imei", r.get("imei")) == null) {
                return Platform.error("终端不存在");
            }
            List<JsonObject> events = new ArrayList<>();
            for (JsonElement element : p.list("events")) {
                if (Platform.str(element.getAsJsonObject(), "imei").equals(r.get("imei"))) {
                    JsonObject event = element.getAsJsonObject().deepCopy();
                    event.remove("imei");
                    events.add(event);
                }
            }
            events.sort(Comparator.comparing((JsonObject e) -> Platform.str(e, "time")).reversed());
            JsonArray data = Platform.page(r, events, 0);
            if (data == null) {
                return Platform.error("分页参数错误");
            }
            return Platform.ok(data);
        });
    }

    /** The alarm and push settings of the posted device_id (made, all off, on first use), or null if the call fails. */
    private static JsonObject settingsOf(Platform p, Platform.Request r) {
        if (p.user(r) == null || p.find("devices", "id", r.get("device_id")) == null) {
            return null;
        }
        JsonObject settings = p.find("alarm_settings", "device_id", r.get("device_id"));
        if (settings == null) {
            settings = new JsonObject();
            settings.addProperty("device_id", r.get("device_id"));
            for (String alarm : ALARMS) {
                settings.addProperty(alarm, "0");
            }
            settings.addProperty("wechat_alarming", "0");
            p.list("alarm_settings").add(settings);
        }
        return settings;
    }

    /** What is wrong with a posted fence (its address may be empty: the map found none), or null. */
    private static String fenceProblem(Platform.Request r) {
        if (r.get("name").isEmpty()) {
            return "围栏名称不能为空";
        }
        try {
            Double.parseDouble(r.get("lat"));
            Double.parseDouble(r.get("lng"));
            if (Double.parseDouble(r.get("radius")) <= 0) {
                return "围栏半径错误";
            }
        } catch (NumberFormatException e) {
            return "围栏信息格式错误";
        }
        return null;
    }

    private static boolean isSwitch(String value) {
        return "0".equals(value) || "1".equals(value);
    }
}
