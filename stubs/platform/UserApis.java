// Stand-in for the tracking platform's account APIs (see Platform).
package platform;

import com.google.gson.JsonObject;

final class UserApis {

    private static final String[] PROFILE = {"real_name", "id_number", "real_phone", "l1", "l2", "l3", "l4"};

    static void register(Platform p) {
        // type "0" reads, "1" updates; flag "0" is the caller's own account, "1" the user with that phone
        p.add("UpdateUserInfoAndGetUserInfo", r -> {
            JsonObject caller = p.user(r);
            if (caller == null) {
                return Platform.error("登录已失效,请重新登录");
            }
            JsonObject user = "1".equals(r.get("flag")) ? p.find("users", "mobile", r.get("phone")) : caller;
            if (user == null) {
                return Platform.error("该用户不存在");
            }
            if ("1".equals(r.get("type"))) {
                for (String field : PROFILE) {
                    user.addProperty(field, r.get(field));
                }
            }
            return Platform.ok(profile(user));
        });
        // the organisation the caller belongs to (its alarm phone); this API answers with "code"
        p.add("getOrgInfo", r -> {
            JsonObject caller = p.user(r);
            JsonObject org = caller == null ? null : p.find("orgs", "id", Platform.str(caller, "org_id"));
            return Platform.coded(org == null ? Platform.error("未找到所属机构") : Platform.ok(org));
        });
    }

    /** What the platform shows of an account: all but its password and token. */
    static JsonObject profile(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.remove("tokenid");
        return data;
    }
}
