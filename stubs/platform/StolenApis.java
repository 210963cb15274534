// Stand-in for the tracking platform's stolen-vehicle and volunteer APIs (see Platform): the stolen vehicles an owner
// registers and releases, the volunteer switch of a device and the clues volunteers send (with up to three photos),
// seeded from stolen.json. These APIs answer {code, msg, data}.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class StolenApis {

    /** What addStolenCar keeps of the form. */
    private static final String[] CAR_FIELDS = {"imei", "address", "stime", "dscribe", "caller", "phone", "type_color",
            "location"};

    /** What addClue keeps of the form. */
    private static final String[] CLUE_FIELDS = {"address", "stime", "dscribe", "caller", "caller_ph", "location"};

    static void register(Platform p) {
        p.seed("stolen.json");
        // the caller's stolen vehicles still tracked, newest first, page by page (page counts from 1)
        p.add("getStolenList", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.codedError("登录已失效,请重新登录");
            }
            List<JsonObject> cars = new ArrayList<>();
            for (JsonElement element : p.list("stolen_cars")) {
                JsonObject car = element.getAsJsonObject();
                if (Platform.str(car, "owner").equals(Platform.str(caller, "mobile"))
                        && "0".equals(Platform.str(car, "closed"))) {
                    cars.add(car);
                }
            }
            JsonArray page = page(r, cars);
            if (page == null) {
                return Platform.codedError("分页参数错误");
            }
            JsonObject data = new JsonObject();
            data.add("cars", page);
            return Platform.codedOk(data);
        });
        // registers one of the caller's devices as stolen
        p.add("addStolenCar", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.codedError("登录已失效,请重新登录");
            }
            String mobile = Platform.str(caller, "mobile");
            JsonObject device = p.find("devices", "imei", r.get("imei"));
            if (device == null || !mobile.equals(Platform.str(device, "owner"))) {
                return Platform.codedError("设备不存在");
            }
            if (!r.get("stime").matches("\\d+")) {
                return Platform.codedError("被盗时间不正确");
            }
            JsonObject car = new JsonObject();
            car.addProperty("id", String.valueOf(p.list("stolen_cars").size() + 1));
            car.addProperty("owner", mobile);
            car.addProperty("closed", "0");
            for (String field : CAR_FIELDS) {
                car.addProperty(field, r.get(field));
            }
            p.list("stolen_cars").add(car);
            return Platform.codedOk(car.deepCopy());
        });
        // stops tracking one of the caller's stolen vehicles (found again)
        p.add("closeStolenCar", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.codedError("登录已失效,请重新登录");
            }
            JsonObject car = p.find("stolen_cars", "id", r.get("stolen_car_id"));
            if (car == null || !Platform.str(car, "owner").equals(Platform.str(caller, "mobile"))
                    || !"0".equals(Platform.str(car, "closed"))) {
                return Platform.codedError("该被盗车辆不存在");
            }
            car.addProperty("closed", "1");
            return Platform.codedOk(new JsonObject());
        });
        // whether the caller's device takes part as a volunteer ("1") or not ("0")
        p.add("getVolunteer", r -> {
            JsonObject device = deviceOf(p, r);
            if (device == null) {
                return Platform.coded(p.noDevice(r, "设备不存在"));
            }
            JsonObject volunteer = p.find("volunteers", "imei", r.get("imei"));
            JsonObject data = new JsonObject();
            data.addProperty("is_set", volunteer == null ? "0" : Platform.str(volunteer, "is_set"));
            return Platform.codedOk(data);
        });
        // joins (status 1) or leaves (status 0): what the next getVolunteer answers
        p.add("setVolunteer", r -> {
            JsonObject device = deviceOf(p, r);
            if (device == null) {
                return Platform.coded(p.noDevice(r, "设备不存在"));
            }
            if (!"1".equals(r.get("status")) && !"0".equals(r.get("status"))) {
                return Platform.codedError("状态参数错误");
            }
            JsonObject volunteer = p.find("volunteers", "imei", r.get("imei"));
            if (volunteer == null) {
                volunteer = new JsonObject();
                volunteer.addProperty("imei", r.get("imei"));
                p.list("volunteers").add(volunteer);
            }
            volunteer.addProperty("is_set", r.get("status"));
            return Platform.codedOk(new JsonObject());
        });
        // the clues the caller sent, newest first, page by page (page counts from 1); photos are files of the platform
        p.add("getClues", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.codedError("登录已失效,请重新登录");
            }
            List<JsonObject> clues = new ArrayList<>();
            for (JsonElement element : p.list("clues")) {
                if (Platform.str(element.getAsJsonObject(), "owner").equals(Platform.str(caller, "mobile"))) {
                    JsonObject clue = element.getAsJsonObject().deepCopy();
                    JsonArray urls = new JsonArray();
                    for (JsonElement name : clue.getAsJsonArray("photos")) {
                        urls.add(p.url() + "upload/" + name.getAsString());
                    }
                    clue.add("photos", urls);
                    clues.add(clue);
                }
            }
            JsonArray page = page(r, clues);
            if (page == null) {
                return Platform.codedError("分页参数错误");
            }
            JsonObject data = new JsonObject();
            data.add("clues", page);
            return Platform.codedOk(data);
        });
        // a clue about a stolen vehicle, with the photos file1..file3 that were sent
        p.add("addClue", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.codedError("登录已失效,请重新登录");
            }
            if (r.get("address").isEmpty() || r.get("dscribe").isEmpty() || !r.get("stime").matches("\\d+")) {
                return Platform.codedError("请填写案发时间、地点和详细描述");
            }
            String id = String.valueOf(p.list("clues").size() + 1);
            JsonObject clue = new JsonObject();
            clue.addProperty("id", id);
            clue.addProperty("owner", Platform.str(caller, "mobile"));
            for (String field : CLUE_FIELDS) {
                clue.addProperty(field, r.get(field));
            }
            JsonArray photos = new JsonArray();
            for (String file : new String[]{"file1", "file2", "file3"}) {
                if (r.files.containsKey(file)) {
                    String name = "clue_" + id + "_" + file + ".jpg";
                    p.upload(name, r.files.get(file));
                    photos.add(name);
                }
            }
            clue.add("photos", photos);
            p.list("clues").add(clue);
            return Platform.codedOk(new JsonObject());
        });
    }

    /** The records newest first (by stime), cut to the page asked for (from 1); null if the page is not a number. */
    private static JsonArray page(Platform.Request r, List<JsonObject> records) {
        records.sort(Comparator.comparing((JsonObject record) -> Long.parseLong(Platform.str(record, "stime")))
                .reversed());
        return Platform.page(r, records, 1);
    }

    /** The caller's device with the posted imei, or null. */
    private static JsonObject deviceOf(Platform p, Platform.Request r) {
        JsonObject caller = p.user(r);
        JsonObject device = p.find("devices", "imei", r.get("imei"));
        if (caller == null || device == null || !Platform.str(device, "owner").equals(Platform.str(caller, "mobile"))) {
            return null;
        }
        return device;
    }
}
