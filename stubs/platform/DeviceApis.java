// Stand-in for the tracking platform's device APIs (see Platform): the devices and what their trackers last reported.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class DeviceApis {

    static void register(Platform p) {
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
                for (String field : new String[]{"id", "name", "imei", "online", "project_id"}) {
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
}
