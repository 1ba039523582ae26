// Part of the app-server stand-in (not the app): reservation (RO) and activity (EO) order lists,
// their status tabs and tab badges. Tabs come from seed.json roTabs/eoTabs: the app's tab index is
// the `type` it sends; a tab holds the order status codes it shows (RO `status`, EO `appStatusId`)
// and the permission code it needs, if any.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.BAD_INPUT;
import static appserver.AppServer.REFUSED;
import static appserver.State.s;

final class OrderApi {

    private static final String GW = "/api/app-gateway";
    static final String EO_PERMISSION = "FOrderActivityOrder";

    static void register(AppServer app) {
        State st = app.state;

        app.route(GW + "/order/querySmallPointByOrderType", r -> {
            boolean ro = switch (r.str("type")) {
                case "2" -> true;
                case "1" -> false;
                default -> throw new AppServer.Refusal(BAD_INPUT, "订单类型错误");
            };
            if (!ro) {
                needEo(r);
            }
            JsonArray tabs = ro ? st.roTabs : st.eoTabs;
            List<JsonObject> mine = mine(ro ? st.roOrders : st.eoOrders, r);
            List<Map<String, Object>> counts = new ArrayList<>();
            for (int i = 1; i < tabs.size(); i++) {
                JsonObject tab = tabs.get(i).getAsJsonObject();
                if (tab.has("permission") && !State.hasPermission(r.user, s(tab, "permission"))) {
                    continue;
                }
                int n = 0;
                for (JsonObject o : mine) {
                    n += inTab(tab, status(o, ro)) ? 1 : 0;
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("count", n);
                c.put("statusMsg", s(tab, "title"));
                counts.add(c);
            }
            return counts;
        });

        app.route(GW + "/order/queryReserveOrderListByCondition", r -> list(st, r, true));

        app.route(GW + "/campaign/v1/getDispatchList", r -> {
            needEo(r);
            return list(st, r, false);
        });
    }

    private static Object list(State st, Request r, boolean ro) {
        JsonArray tabs = ro ? st.roTabs : st.eoTabs;
        int type = r.num("type", 0);
        if (type < 0 || type >= tabs.size()) {
            throw new AppServer.Refusal(BAD_INPUT, "订单状态错误");
        }
        JsonObject tab = tabs.get(type).getAsJsonObject();
        if (tab.has("permission") && !State.hasPermission(r.user, s(tab, "permission"))) {
            throw new AppServer.Refusal(REFUSED, "您暂无查看" + s(tab, "title") + "订单的权限");
        }
        String searchType = r.str("searchtype"), keyword = r.str("keyword");
        if (!searchType.isEmpty() && keyword.isEmpty()) {
            throw new AppServer.Refusal(BAD_INPUT, "请输入搜索内容");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : mine(ro ? st.roOrders : st.eoOrders, r)) {
            if (inTab(tab, status(o, ro)) && (searchType.isEmpty() || searchField(o, ro, searchType).toLowerCase().contains(keyword.toLowerCase()))) {
                hits.add(ro ? roItem(st, o) : eoItem(st, o));
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("total", String.valueOf(hits.size()));
        info.put("list", State.page(r, hits, 20));
        return info;
    }

    /** The text a search type looks in: 1 order id, 2 order name, 3 account name, 4 phone. */
    private static String searchField(JsonObject o, boolean ro, String searchType) {
        return switch (searchType) {
            case "1" -> ro ? s(o, "id") : s(o, "orderId");
            case "2" -> ro ? s(o.getAsJsonObject("requirement"), "name") : s(o, "campaignName");
            case "3" -> ro ? s(o.getAsJsonObject("account"), "weiboName") : s(o, "weiboName");
            case "4" -> s(o, "companyContactPhone");
            default -> throw new AppServer.Refusal(BAD_INPUT, "搜索类型错误");
        };
    }

    static JsonObject roItem(State st, JsonObject o) {
        JsonObject a = o.getAsJsonObject("account");
        JsonObject i = new JsonObject();
        i.addProperty("orderId", s(o, "id"));
        i.addProperty("orderName", s(o.getAsJsonObject("requirement"), "name"));
        i.addProperty("amount", s(o, "payment_amount"));
        i.addProperty("faceUrl", s(a, "faceUrl"));
        i.addProperty("weiboName", s(a, "weiboName"));
        i.addProperty("weiboType", s(a, "weiboType"));
        i.addProperty("weiboTypeUrl", st.platformIcon(s(a, "weiboType")));
        i.addProperty("statusCode", s(o, "status"));
        i.addProperty("statusMsg", s(o, "statusMsg"));
        i.addProperty("isTax", s(o, "serviceProvider"));
        i.addProperty("isTrinity", s(o, "isTrinity"));
        i.addProperty("trinityPlatformName", s(o, "trinityPlatformName"));
        return i;
    }

    static JsonObject eoItem(State st, JsonObject o) {
        JsonObject i = new JsonObject();
        i.addProperty("orderId", s(o, "orderId"));
        i.addProperty("orderName", s(o, "campaignName"));
        i.addProperty("amount", s(o, "payment_amount"));
        i.addProperty("faceUrl", s(o, "faceUrl"));
        i.addProperty("weiboName", s(o, "weiboName"));
        i.addProperty("weiboTypeUrl", st.platformIcon(s(o, "weiboType")));
        i.addProperty("statusCode", s(o, "status"));
        i.addProperty("statusMsg", s(o, "appStatusName"));
        i.addProperty("isTax", s(o, "serviceProvider"));
        return i;
    }

    static void needEo(Request r) {
        if (!State.hasPermission(r.user, EO_PERMISSION)) {
            throw new AppServer.Refusal(REFUSED, "您暂无参与活动订单的权限");
        }
    }

    static List<JsonObject> mine(List<JsonObject> orders, Request r) {
        String me = s(r.user, "username");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (s(o, "owner").equals(me)) {
                out.add(o);
            }
        }
        return out;
    }

    private static String status(JsonObject o, boolean ro) {
        return ro ? s(o, "status") : s(o, "appStatusId");
    }

    private static boolean inTab(JsonObject tab, String status) {
        JsonArray codes = tab.getAsJsonArray("codes");
        if (codes.size() == 0) {
            return true;
        }
        for (JsonElement c : codes) {
            if (c.getAsString().equals(status)) {
                return true;
            }
        }
        return false;
    }

    private OrderApi() {
    }
}
