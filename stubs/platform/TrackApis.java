// Stand-in for the tracking platform's history-track API (see Platform): the positions each tracker reported,
// seeded from track.json; their times are kept as "yyyy-MM-dd HH:mm:ss" in the platform's zone, like the events.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TrackApis {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Platform p) {
        p.seed("track.json");
        // the positions a device reported in [begin, end] (unix seconds), oldest first, GPS and others alike (the
        // screens filter); type "0" asks for the track playback, "1" for an event's details. This API answers
        // with "result" and the points in "pos".
        p.add("getTerminalHistoryTrack", r -> {
            long begin;
            long end;
            try {
                begin = Long.parseLong(r.get("begin"));
                end = Long.parseLong(r.get("end"));
            } catch (NumberFormatException e) {
                return track(Platform.error("时间参数错误"));
            }
            if (p.find("devices", "imei", r.get("imei")) == null) {
                return track(Platform.error("终端不存在"));
            }
            if (!"0".equals(r.get("type")) && !"1".equals(r.get("type"))) {
                return track(Platform.error("类型参数错误"));
            }
            if (begin > end) {
                return track(Platform.error("开始时间不能晚于结束时间"));
            }
            List<JsonObject> positions = new ArrayList<>();
            for (JsonElement element : p.list("positions")) {
                JsonObject position = element.getAsJsonObject();
                long time = seconds(Platform.str(position, "time"));
                if (Platform.str(position, "imei").equals(r.get("imei")) && time >= begin && time <= end) {
                    JsonObject point = position.deepCopy();
                    point.remove("imei");
                    point.addProperty("time", String.valueOf(time));
                    positions.add(point);
                }
            }
            positions.sort(Comparator.comparing((JsonObject point) -> Long.parseLong(Platform.str(point, "time"))));
            JsonArray pos = new JsonArray();
            positions.forEach(pos::add);
            JsonObject answer = Platform.ok(new JsonObject());
            answer.remove("data");
            answer.add("pos", pos);
            return track(answer);
        });
    }

    /** The answer with "result" in place of "status". */
    private static JsonObject track(JsonObject answer) {
        answer.add("result", answer.remove("status"));
        return answer;
    }

    private static long seconds(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
