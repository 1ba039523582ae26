// Part of the app-server stand-in (not the app): the user's media accounts (the account tab).
package appserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.BAD_INPUT;
import static appserver.AppServer.REFUSED;
import static appserver.State.s;

final class AccountApi {

    private static final String GW = "/api/app-gateway";

    static void register(AppServer app) {
        State st = app.state;

        app.route(GW + "/account/v1/checkAccountExist", r ->
                Map.of("isExist", OrderApi.mine(st.accounts, r).isEmpty() ? "0" : "1"));

        app.route(GW + "/account/v1_2/queryAccountList", r -> {
            if (!State.hasPermission(r.user, "FAccount")) {
                throw new AppServer.Refusal(REFUSED, "您暂无账号管理权限");
            }
            String famous = r.str("isFamous"), platform = r.str("platformType");
            if (!famous.equals("1") && !famous.equals("2")) {
                throw new AppServer.Refusal(BAD_INPUT, "账号类型错误");
            }
            if (st.platform(platform) == null) {
                throw new AppServer.Refusal(BAD_INPUT, "平台类型错误");
            }
            List<JsonObject> mine = OrderApi.mine(st.accounts, r);
            List<JsonObject> hits = new ArrayList<>();
            int reserve = 0, dispatch = 0;
            for (JsonObject a : mine) {
                reserve += s(a, "isFamous").equals("1") ? 1 : 0;
                dispatch += s(a, "isFamous").equals("2") ? 1 : 0;
                if (s(a, "isFamous").equals(famous) && st.platformMatches(s(a, "platformId"), platform)) {
                    hits.add(listItem(st, a));
                }
            }
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("reserveCount", String.valueOf(reserve));
            count.put("dispatchCount", String.valueOf(dispatch));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("page", Map.of("list", State.page(r, hits, 10)));
            info.put("accountCount", count);
            return info;
        });
    }

    static JsonObject listItem(State st, JsonObject a) {
        JsonObject i = new JsonObject();
        for (String k : new String[]{"accountId", "platformId", "snsId", "snsName", "avatarUrl", "isFamous",
                "statusId", "businessHousekeeperCertificationLevel", "isExpire"}) {
            i.addProperty(k, s(a, k));
        }
        i.add("statusReason", a.has("statusReason") ? a.get("statusReason") : new com.google.gson.JsonArray());
        i.addProperty("statusName", s(st.seed.getAsJsonObject("accountStatusNames"), s(a, "statusId")));
        i.addProperty("platformIcon", st.platformIcon(s(a, "platformId")));
        return i;
    }

    private AccountApi() {
    }
}
