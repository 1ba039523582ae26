// Part of the app-server stand-in (not the app): adding and editing media accounts (create form,
// detail, capture, add, update, SKU prices), the MCN payment info asked for before adding, and the
// lists the account screens read (areas, industries, platforms, platform equities).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static appserver.AppServer.BAD_INPUT;
import static appserver.State.s;

final class AccountRoutes {

    private static final String GW = "/api/app-gateway";
    /** Account statuses whose account is on the shelf (see accountStatusNames in the seed). */
    private static final String ONLINE_STATUSES = "3,4,5";

    static void register(AppServer app) {
        State st = app.state;
        JsonObject forms = st.seed.getAsJsonObject("accountForms");
        // username -> {taxInPrice, invoiceType, taxRateKey}
        Map<String, JsonObject> payments = new HashMap<>();
        int[] seq = {0};

        app.route(GW + "/mcn/v1/checkPaymentInfo", r -> paymentInfo(forms, payments.get(s(r.user, "username"))));

        app.route(GW + "/mcn/v1/updateMcnPayment", r -> {
            JsonObject options = forms.getAsJsonObject("payment");
            String tax = r.str("taxInPrice"), invoice = r.str("invoiceType"), rate = r.str("taxRateKey");
            String frame = r.str("frameType");
            if (!hasKey(options, "paymentInfo", tax)) {
                throw new AppServer.Refusal(BAD_INPUT, "请选择支付信息");
            }
            if (tax.equals("1") && !hasKey(options, "invoiceType", invoice)) {
                throw new AppServer.Refusal(BAD_INPUT, "请选择回票类型");
            }
            if (tax.equals("1") && invoice.equals("1") && !hasKey(options, "taxRate", rate)) {
                throw new AppServer.Refusal(BAD_INPUT, "请选择发票税率");
            }
            if (!frame.equals("1") && !frame.equals("2")) {
                throw new AppServer.Refusal(BAD_INPUT, "来源错误");
            }
            JsonObject p = new JsonObject();
            p.addProperty("taxInPrice", tax);
            p.addProperty("invoiceType", tax.equals("1") ? invoice : "");
            p.addProperty("taxRateKey", tax.equals("1") && invoice.equals("1") ? rate : "");
            payments.put(s(r.user, "username"), p);
            return Map.of("message", frame.equals("2") ? s(forms, "paymentSavedForOrder") : "");
        });

        app.route(GW + "/common/v1/areas", r -> st.seed.get("areas"));
        app.route(GW + "/common/v1/industries", r -> st.seed.get("industries"));

        app.route(GW + "/common/v1/platformList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.platforms) {
                if (!e.getAsJsonObject().has("members")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    out.add(p);
                }
            }
            return out;
        });

        app.route(GW + "/sku/v1/getPlatformEquities", r -> {
            platform(st, r.str("platformId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : forms.getAsJsonArray("skuTypes")) {
                JsonObject t = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("skuTypeId", s(t, "skuTypeId"));
                o.addProperty("skuTypeName", s(t, "skuTypeName"));
                o.addProperty("isBasic", s(t, "isBasic"));
                o.add("skuEquitiesInfo", t.get("equities").deepCopy());
                out.add(o);
            }
            return out;
        });

        app.route(GW + "/account/v1/getCreateDetail", r -> createForm(st, forms, r.str("platformId")));

        app.route(GW + "/account/v1/getDetail", r -> {
            JsonObject a = mine(st, r, r.str("accountId"));
            JsonObject d = detail(st, forms, a).deepCopy();
            d.addProperty("isOnline", ONLINE_STATUSES.contains(s(a, "statusId")) ? "1" : "2");
            String reason = s(st.seed.getAsJsonObject("accountStatusNames"), s(a, "statusId"));
            if (a.has("statusReason") && a.get("statusReason").isJsonArray()) {
                for (JsonElement e : a.getAsJsonArray("statusReason")) {
                    reason += "\n" + e.getAsString();
                }
            }
            d.addProperty("offlineReason", reason);
            return d;
        });

        app.route(GW + "/account/v1/captureInfo", r -> {
            String platformId = r.str("platformId"), value = r.str("value").toLowerCase();
            if (r.str("isEditAccountPage").equals("1")) {
                mine(st, r, r.str("accountId"));
            }
            for (JsonElement e : forms.getAsJsonArray("snsProfiles")) {
                JsonObject p = e.getAsJsonObject();
                boolean hit = false;
                for (JsonElement k : p.getAsJsonArray("keys")) {
                    hit |= k.getAsString().toLowerCase().equals(value);
                }
                if (hit && s(p, "platformId").equals(platformId)) {
                    Map<String, String> flat = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> f : p.entrySet()) {
                        if (!f.getKey().equals("keys") && !f.getKey().equals("platformId")) {
                            flat.put(f.getKey(), f.getValue().getAsString());
                        }
                    }
                    return flat;
                }
            }
            throw new AppServer.Refusal(BAD_INPUT, "未抓取到该账号信息，请检查后重试");
        });

        app.route(GW + "/account/v1/addAccount", r -> {
            JsonObject m = model(r);
            JsonObject base = m.getAsJsonObject("base");
            String platformId = s(base, "platformId");
            JsonObject platform = platform(st, platformId);
            checkBase(m);
            for (JsonObject a : st.accounts) {
                JsonObject b = a.has("detail") ? a.getAsJsonObject("detail").getAsJsonObject("base") : a;
                if (s(a, "platformId").equals(platformId) && (s(a, "snsId").equals(s(base, "snsId")) && !s(base, "snsId").isEmpty()
                        || !s(base, "snsUniqueId").isEmpty() && s(b, "snsUniqueId").equals(s(base, "snsUniqueId")))) {
                    throw new AppServer.Refusal(BAD_INPUT, "该账号已被添加，请勿重复提交");
                }
            }
            JsonObject sku = m.getAsJsonObject("sku");
            checkPrices(sku, "costPriceRaw", false);
            String id = "a" + (2001 + seq[0]++);
            base.addProperty("accountId", id);
            base.addProperty("userId", s(r.user, "username"));
            base.addProperty("platformName", s(platform, "platformName"));
            base.addProperty("platformIcon", s(platform, "platformIcon"));
            sku.addProperty("productLineId", "1");
            String skuStatus = "1";
            if (overCap(forms, sku)) {
                skuStatus = "2";
                for (JsonElement e : sku.getAsJsonArray("skuList")) {
                    e.getAsJsonObject().addProperty("costPriceRaw", "0");
                }
                sku.addProperty("reviewStatus", "3");
                sku.addProperty("reviewFailReason", "报价超出平台上限");
            } else {
                sku.addProperty("reviewStatus", "1");
            }
            JsonObject a = new JsonObject();
            a.addProperty("accountId", id);
            a.addProperty("owner", s(r.user, "username"));
            a.addProperty("platformId", platformId);
            a.addProperty("isFamous", "1");
            a.addProperty("statusId", "1");
            a.addProperty("businessHousekeeperCertificationLevel", "0");
            a.addProperty("isExpire", "0");
            a.add("detail", m);
            listFields(a, base);
            st.accounts.add(0, a);
            return Map.of("accountId", id, "skuStatus", skuStatus);
        });

        app.route(GW + "/account/v1/updateAccount", r -> {
            JsonObject m = model(r);
            JsonObject a = mine(st, r, s(m.getAsJsonObject("base"), "accountId"));
            JsonObject old = detail(st, forms, a);
            checkBase(m);
            JsonObject sku = m.getAsJsonObject("sku"), oldSku = old.getAsJsonObject("sku");
            checkPrices(sku, "costPriceRaw", false);
            checkPrices(sku, "nextCostPriceRaw", true);
            if (overCap(forms, sku)) {
                throw new AppServer.Refusal(BAD_INPUT, "报价超出平台上限");
            }
            // what the account owner cannot change
            JsonObject base = m.getAsJsonObject("base"), oldBase = old.getAsJsonObject("base");
            for (String k : new String[]{"accountId", "userId", "platformId", "platformName", "platformIcon", "snsId"}) {
                base.add(k, oldBase.get(k));
            }
            sku.add("productLineId", oldSku.get("productLineId"));
            sku.add("reviewStatus", oldSku.get("reviewStatus"));
            sku.add("reviewFailReason", oldSku.get("reviewFailReason"));
            if (!pricesOf(sku).equals(pricesOf(oldSku))) {
                sku.addProperty("reviewStatus", "1");
                sku.addProperty("reviewFailReason", "");
            }
            if (m.has("feature") && old.has("feature")) {
                for (JsonElement e : m.getAsJsonArray("feature")) {
                    JsonObject f = e.getAsJsonObject();
                    for (JsonElement o : old.getAsJsonArray("feature")) {
                        if (s(o.getAsJsonObject(), "id").equals(s(f, "id")) && s(o.getAsJsonObject(), "isEdit").equals("2")) {
                            f.add("value", o.getAsJsonObject().get("value"));
                            f.add("valueName", o.getAsJsonObject().get("valueName"));
                        }
                    }
                }
            }
            m.remove("isOnline");
            m.remove("offlineReason");
            a.add("detail", m);
            listFields(a, base);
            return Map.of("accountId", s(a, "accountId"), "skuStatus", "1");
        });

        app.route(GW + "/sku/v1/updateSku", r -> {
            JsonObject a = mine(st, r, r.str("itemId"));
            JsonObject sent = new JsonObject();
            sent.add("skuList", r.info() != null && r.info().has("skuList") ? r.info().get("skuList") : new JsonArray());
            checkPrices(sent, "costPriceRaw", false);
            if (overCap(forms, sent)) {
                throw new AppServer.Refusal(BAD_INPUT, "报价超出平台上限");
            }
            JsonObject d = detail(st, forms, a);
            JsonObject sku = d.getAsJsonObject("sku");
            for (JsonElement e : sku.getAsJsonArray("skuList")) {
                for (JsonElement n : sent.getAsJsonArray("skuList")) {
                    if (s(n.getAsJsonObject(), "skuTypeId").equals(s(e.getAsJsonObject(), "skuTypeId"))) {
                        e.getAsJsonObject().addProperty("costPriceRaw", s(n.getAsJsonObject(), "costPriceRaw"));
                    }
                }
            }
            sku.addProperty("isAcceptHardAd", r.str("isAcceptHardAd"));
            sku.addProperty("reviewStatus", "1");
            sku.addProperty("reviewFailReason", "");
            a.add("detail", d);
            return null;
        });
    }

    // ---- payment info ----

    static JsonObject paymentInfo(JsonObject forms, JsonObject saved) {
        JsonObject options = forms.getAsJsonObject("payment");
        JsonObject out = new JsonObject();
        String[][] groups = {{"paymentInfo", "taxInPrice"}, {"invoiceType", "invoiceType"}, {"taxRate", "taxRateKey"}};
        for (String[] g : groups) {
            JsonObject o = new JsonObject();
            String key = saved == null ? "" : s(saved, g[1]);
            o.addProperty("selectedKey", key);
            String value = "";
            for (JsonElement e : options.getAsJsonArray(g[0])) {
                if (s(e.getAsJsonObject(), "key").equals(key)) {
                    value = s(e.getAsJsonObject(), "value");
                }
            }
            o.addProperty("selectedValue", value);
            o.add("optionList", options.get(g[0]).deepCopy());
            out.add(g[0], o);
        }
        out.addProperty("isShowPopout", saved == null ? "1" : "0");
        out.addProperty("tipAcceptReservation", s(options, "tipAcceptReservation"));
        out.addProperty("tipCreatePayment", s(options, "tipCreatePayment"));
        return out;
    }

    private static boolean hasKey(JsonObject options, String group, String key) {
        for (JsonElement e : options.getAsJsonArray(group)) {
            if (s(e.getAsJsonObject(), "key").equals(key)) {
                return true;
            }
        }
        return false;
    }

    // ---- accounts ----

    private static JsonObject platform(State st, String id) {
        JsonObject p = st.platform(id);
        if (p == null || p.has("members")) {
            throw new AppServer.Refusal(BAD_INPUT, "平台不存在");
        }
        return p;
    }

    private static JsonObject mine(State st, Request r, String accountId) {
        for (JsonObject a : OrderApi.mine(st.accounts, r)) {
            if (s(a, "accountId").equals(accountId)) {
                return a;
            }
        }
        throw new AppServer.Refusal(BAD_INPUT, "账号不存在");
    }

    private static JsonObject model(Request r) {
        JsonObject m = r.info();
        if (m == null || !m.has("base") || !m.get("base").isJsonObject() || !m.has("sku") || !m.get("sku").isJsonObject()) {
            throw new AppServer.Refusal(BAD_INPUT, "账号信息不完整");
        }
        return m.deepCopy();
    }

    /** The empty form for a new account on a platform. */
    static JsonObject createForm(State st, JsonObject forms, String platformId) {
        JsonObject platform = platform(st, platformId);
        JsonObject m = new JsonObject();
        JsonObject base = new JsonObject();
        base.addProperty("platformId", platformId);
        base.addProperty("platformName", s(platform, "platformName"));
        base.addProperty("platformIcon", s(platform, "platformIcon"));
        base.addProperty("introductionDescription", s(forms, "introductionDescription"));
        m.add("base", base);
        m.add("dataInfo", new JsonObject());
        m.add("audiencePortrait", new JsonObject());
        m.add("autoCatch", forms.get("autoCatch").deepCopy());
        m.add("feature", forms.get("feature").deepCopy());
        m.add("strategy", forms.get("strategy").deepCopy());
        JsonObject coop = new JsonObject();
        coop.addProperty("cooperationTips", "");
        JsonArray cases = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject c = forms.getAsJsonObject("cooperationCase").deepCopy();
            c.addProperty("cooperationCaseId", String.valueOf(i + 1));
            cases.add(c);
        }
        coop.add("cooperationCases", cases);
        m.add("cooperationInfo", coop);
        JsonObject sku = new JsonObject();
        sku.addProperty("productLineId", "1");
        sku.addProperty("notice", s(forms, "priceNotice"));
        sku.addProperty("isAcceptHardAd", "2");
        JsonArray list = new JsonArray();
        for (JsonElement e : forms.getAsJsonArray("skuTypes")) {
            JsonObject t = e.getAsJsonObject(), c = new JsonObject();
            for (String k : new String[]{"skuTypeId", "skuTypeName", "isBasic", "specialEquitiesId"}) {
                c.addProperty(k, s(t, k));
            }
            c.addProperty("skuId", "");
            c.addProperty("costPriceRaw", "0");
            c.addProperty("nextCostPriceRaw", "0");
            JsonArray required = new JsonArray();
            for (JsonElement q : t.getAsJsonArray("equities")) {
                if (s(q.getAsJsonObject(), "isRequired").equals("1")) {
                    required.add(q.deepCopy());
                }
            }
            c.add("equities", required);
            c.add("nextEquities", new JsonArray());
            list.add(c);
        }
        sku.add("skuList", list);
        m.add("sku", sku);
        return m;
    }

    /** The stored detail, or for a seeded account its create form filled from the seed. */
    private static JsonObject detail(State st, JsonObject forms, JsonObject a) {
        if (a.has("detail")) {
            return a.getAsJsonObject("detail");
        }
        JsonObject d = createForm(st, forms, s(a, "platformId"));
        d.add("autoCatch", new JsonArray());
        JsonObject base = d.getAsJsonObject("base");
        base.addProperty("accountId", s(a, "accountId"));
        base.addProperty("userId", s(a, "owner"));
        for (String k : new String[]{"snsId", "snsName", "avatarUrl"}) {
            base.addProperty(k, s(a, k));
        }
        base.addProperty("snsUniqueId", s(a, "platformId") + "_" + s(a, "snsId"));
        base.addProperty("url", "https://sns.example/" + s(a, "platformId") + "/" + s(a, "snsId"));
        d.getAsJsonObject("sku").addProperty("productLineId", s(a, "isFamous"));
        d.getAsJsonObject("sku").addProperty("reviewStatus", "2");
        JsonObject extra = forms.getAsJsonObject("seededDetails").getAsJsonObject(s(a, "accountId"));
        merge(d, extra != null ? extra : forms.getAsJsonObject("seededDetails").getAsJsonObject("default"));
        return d;
    }

    /** Copies `from` into `to`; objects merge, lists of sku rows merge by skuTypeId. */
    private static void merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement cur = to.get(e.getKey());
            if (cur != null && cur.isJsonObject() && e.getValue().isJsonObject()) {
                merge(cur.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else if (e.getKey().equals("skuList") && cur != null) {
                for (JsonElement row : cur.getAsJsonArray()) {
                    for (JsonElement f : e.getValue().getAsJsonArray()) {
                        if (s(f.getAsJsonObject(), "skuTypeId").equals(s(row.getAsJsonObject(), "skuTypeId"))) {
                            merge(row.getAsJsonObject(), f.getAsJsonObject());
                        }
                    }
                }
            } else {
                to.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    private static void listFields(JsonObject a, JsonObject base) {
        for (String k : new String[]{"snsId", "snsName", "avatarUrl"}) {
            a.addProperty(k, s(base, k));
        }
    }

    private static void checkBase(JsonObject m) {
        JsonObject base = m.getAsJsonObject("base");
        if (s(base, "snsName").isEmpty()) {
            throw new AppServer.Refusal(BAD_INPUT, "账号名称不可为空");
        }
        if (!s(base, "avatarUrl").startsWith("http")) {
            throw new AppServer.Refusal(BAD_INPUT, "头像不能为空");
        }
        JsonObject data = m.has("dataInfo") && m.get("dataInfo").isJsonObject() ? m.getAsJsonObject("dataInfo") : new JsonObject();
        if (!s(data, "followerCount").matches("\\d+")) {
            throw new AppServer.Refusal(BAD_INPUT, "粉丝数格式错误");
        }
    }

    /** A price is empty or a whole number; unless `optional`, some basic row needs one above 0. */
    private static void checkPrices(JsonObject sku, String field, boolean optional) {
        boolean basic = false;
        if (!sku.has("skuList") || !sku.get("skuList").isJsonArray()) {
            throw new AppServer.Refusal(BAD_INPUT, "报价信息不完整");
        }
        for (JsonElement e : sku.getAsJsonArray("skuList")) {
            String p = s(e.getAsJsonObject(), field);
            if (!p.isEmpty() && !p.matches("\\d+(\\.0+)?")) {
                throw new AppServer.Refusal(BAD_INPUT, s(e.getAsJsonObject(), "skuTypeName") + "请输入正整数报价");
            }
            basic |= s(e.getAsJsonObject(), "isBasic").equals("1") && !p.isEmpty() && Double.parseDouble(p) > 0;
        }
        if (!optional && !basic) {
            throw new AppServer.Refusal(BAD_INPUT, "请至少添加一条基础类报价项的价格");
        }
    }

    private static boolean overCap(JsonObject forms, JsonObject sku) {
        for (JsonElement e : sku.getAsJsonArray("skuList")) {
            for (JsonElement t : forms.getAsJsonArray("skuTypes")) {
                if (s(t.getAsJsonObject(), "skuTypeId").equals(s(e.getAsJsonObject(), "skuTypeId"))) {
                    double cap = Double.parseDouble(s(t.getAsJsonObject(), "maxPrice"));
                    for (String f : new String[]{"costPriceRaw", "nextCostPriceRaw"}) {
                        String p = s(e.getAsJsonObject(), f);
                        if (!p.isEmpty() && Double.parseDouble(p) > cap) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static String pricesOf(JsonObject sku) {
        StringBuilder b = new StringBuilder(s(sku, "nextPriceValidTo"));
        for (JsonElement e : sku.getAsJsonArray("skuList")) {
            JsonObject row = e.getAsJsonObject();
            b.append('|').append(s(row, "costPriceRaw")).append(',').append(s(row, "nextCostPriceRaw"));
            if (row.has("nextEquities") && row.get("nextEquities").isJsonArray()) {
                for (JsonElement q : row.getAsJsonArray("nextEquities")) {
                    b.append(',').append(s(q.getAsJsonObject(), "equityId"));
                }
            }
        }
        return b.toString();
    }

    private AccountRoutes() {
    }
}
