// Stand-in for the tracking platform's device APIs (see Platform): the devices and what their trackers last reported.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class DeviceApis {

    /** What WorkMode's UpdateDeviceInfo may change (an empty value leaves the field as it is). */
    private static final String[] WORK_FIELDS = {"working_mode", "name", "guarding", "buzz", "sim"};

    /** What UpdateDeviceInfoAndGetDeviceInfo's type "1" may change. */
    private static final String[] INFO_FIELDS = {"name", "phone", "frame_number", "plate_number", "l1", "l2", "l3",
            "l4", "device_type", "agent", "agent_phone", "working_mode"};

    static void register(Platform p) {
        // GetDeviceInfo reads the device's settings, UpdateDeviceInfo changes the ones posted
        p.add("WorkMode", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonObject device = p.find("devices", "id", r.get("device_id"));
            if (device == null) {
                return Platform.error("终端不存在");
            }
            if ("UpdateDeviceInfo".equals(r.get("api_type"))) {
                set(device, r, WORK_FIELDS);
            }
            return Platform.ok(device);
        });
        // type "0" reads the vehicle and device information of an IMEI, "1" changes it (and its photos p1..p3)
        p.add("UpdateDeviceInfoAndGetDeviceInfo", r -> {
            if (p.user(r) == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonObject device = p.find("devices", "imei", r.get("imei"));
            if (device == null) {
                return Platform.error("终端不存在");
            }
            if ("1".equals(r.get("type"))) {
                set(device, r, INFO_FIELDS);
                for (String photo : new String[]{"p1", "p2", "p3"}) {
                    if (r.files.containsKey(photo)) {
                        device.addProperty(photo, p.upload(r.get("imei") + "_" + photo + ".jpg", r.files.get(photo)));
                    }
                }
            }
            return Platform.ok(device);
        });
        // the devices bound to the caller, or (for customer service) to the user with that phone
        p.add("getDeviceList", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            String owner = r.get("phone").isEmpty() ? Platform.str(caller, "mobile") : r.get("phone");
            JsonArray devices = new JsonArray();
            for (JsonObject device : p.devicesOf(owner)) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "name", "imei", "online", "project_id", "phone", "plate_number",
                        "frame_number"}) {
                    row.add(field, device.get(field));
                }
                devices.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("devices", devices);
            return Platform.ok(data);
        });
        // the last report of each device asked for (comma-joined ids)
        p.add("getDeviceStatus", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            List<String> ids = Arrays.asList(r.get("device_ids").split(","));
            JsonArray infos = new JsonArray();
            for (JsonObject device : p.devicesOf(Platform.str(caller, "mobile"))) {
                if (ids.contains(Platform.str(device, "id"))) {
                    JsonObject info = device.deepCopy();
                    info.add("device_name", device.get("name"));
                    infos.add(info);
                }
            }
            JsonObject data = new JsonObject();
            data.add("device_infos", infos);
            return Platform.ok(data);
        });
    }

    private static void set(JsonObject record, Platform.Request r, String[] fields) {
        for (String field : fields) {
            if (!r.get(field).isEmpty()) {
                record.addProperty(field, r.get(field));
            }
        }
    }
}
