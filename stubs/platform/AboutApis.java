// Stand-in for the tracking platform's app version API (see Platform).
package platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AboutApis {

    static void register(Platform p) {
        p.seed("about.json");
        // the latest version (the greatest version_code), its fields at the top level as the app reads them
        p.add("GetVersionUpdate", r -> {
            JsonObject latest = null;
            for (JsonElement element : p.list("versions")) {
                JsonObject version = element.getAsJsonObject();
                if (latest == null || Integer.parseInt(Platform.str(version, "version_code"))
                        > Integer.parseInt(Platform.str(latest, "version_code"))) {
                    latest = version;
                }
            }
            JsonObject answer = latest == null ? new JsonObject() : latest.deepCopy();
            if (latest == null) {
                answer.addProperty("is_broadcast", "0");
            }
            answer.addProperty("status", "0");
            return answer;
        });
    }
}
