// Part of the app-server stand-in (not the app): one reservation (RO) or activity (EO) order and
// what the app does with it - detail, accept (prices, payment checks), refuse, lost reason, WEIQ /
// data / execution uploads, phone meeting, quality check and appeal. The orders are seed.json's
// roOrders/eoOrders; seed key "orderDetails" adds per order the fields the detail shows (and, under
// the keys in SERVER_ONLY, what only the server keeps: QC result, appeal form, call members) and
// the ordering companies' payment settings. Every action checks the order's op* flag and changes
// the order as the app then shows it.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static appserver.AppServer.BAD_INPUT;
import static appserver.AppServer.REFUSED;
import static appserver.State.s;

final class OrderRoutes {

    private static final String FRED = "/fred";
    private static final Set<String> SERVER_ONLY = Set.of("qc", "appealForm", "appeal", "callMembers", "incomeRatio");
    /** The refusal reasons the app offers, by id. */
    private static final Map<String, String> REJECT_REASONS = Map.of("1", "文案", "2", "图片", "3", "品牌", "4", "整体方案",
            "5", "时间", "6", "无法在%s平台下单", "8888", "其他");
    /** errorCode the appeal detail answers when there is no appeal; the app shows its text in place. */
    static final int NO_APPEAL = 9999;

    static void register(AppServer app) {
        State st = app.state;
        JsonObject details = st.seed.has("orderDetails") ? st.seed.getAsJsonObject("orderDetails") : new JsonObject();
        merge(st.roOrders, "id", details.getAsJsonObject("ro"));
        merge(st.eoOrders, "orderId", details.getAsJsonObject("eo"));
        JsonObject companies = details.has("companies") ? details.getAsJsonObject("companies") : new JsonObject();
        // The files the ordering companies attached (seeded as /files/ URLs) are kept like uploads.
        for (JsonObject o : st.roOrders) {
            for (JsonElement a : o.has("attachmentList") ? o.getAsJsonArray("attachmentList") : new JsonArray()) {
                String url = s(a.getAsJsonObject(), "url");
                if (url.contains("/files/")) {
                    String name = url.substring(url.indexOf("/files/") + 7);
                    st.files.putIfAbsent(name, new AppServer.Raw(URLConnection.guessContentTypeFromName(name),
                            ("placeholder " + s(a.getAsJsonObject(), "name")).getBytes(StandardCharsets.UTF_8)));
                }
            }
        }

        // ---- RO detail
        app.route(FRED + "/reservation/getReservationOrderList", r -> {
            String id = r.str("orderId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : OrderApi.mine(st.roOrders, r)) {
                if (id.isEmpty() || s(o, "id").equals(id)) {
                    out.add(view(o));
                }
            }
            return State.page(r, out, 10);
        });
        app.route(FRED + "/user/operateorder", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            JsonObject info = new JsonObject();
            info.addProperty("isReservationOrder", s(o, "status").equals("1") ? "1" : "0");
            return info;
        });

        // ---- refuse, lost reason
        app.route(FRED + "/reservation/rejectReservation", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            need(o, "opCanRejectReservation", "1", "该订单不能拒约");
            String reasons = r.str("rejectReason"), comment = r.str("comment");
            if (reasons.replace(",", "").isEmpty() || comment.isEmpty()) {
                throw new AppServer.Refusal(BAD_INPUT, "请选择拒约原因并填写备注");
            }
            List<String> names = new ArrayList<>();
            for (String id : reasons.split(",")) {
                if (!id.isEmpty()) {
                    String name = REJECT_REASONS.get(id);
                    if (name == null) {
                        throw new AppServer.Refusal(BAD_INPUT, "拒约原因错误");
                    }
                    names.add(name.contains("%s") ? String.format(name, s(o, "trinityPlatformName")) : name);
                }
            }
            JsonObject doc = new JsonObject();
            doc.addProperty("options", String.join(",", names));
            doc.addProperty("comment", comment);
            doc.addProperty("rejectTime", now());
            o.add("rejectReservationDoc", doc);
            setStatus(o, "3", "已拒约");
            off(o, "opCanAcceptReservation", "opCanRejectReservation");
            return answer(o, "");
        });
        app.route(FRED + "/reservation/updateLostReason", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            need(o, "opCanAddLostReason", "1", "该订单不能填写流约原因");
            if (r.str("comment").isEmpty()) {
                throw new AppServer.Refusal(BAD_INPUT, "请输入流约原因");
            }
            o.addProperty("lostReason", r.str("comment"));
            off(o, "opCanAddLostReason");
            return answer(o, "");
        });

        // ---- accept
        app.route(FRED + "/payment/getisspecialpoolcompany", r -> company(companies, r.str("companyId")));
        app.route(FRED + "/payment/checkuserpaymentInfo", r -> {
            JsonObject c = company(companies, r.str("companyId"));
            if (c.has("refusal")) {
                throw new AppServer.Refusal(REFUSED, s(c, "refusal"));
            }
            return c;
        });
        app.route(FRED + "/reservation/getRealtimePrice", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            long price = positive(r.str("price"), "报价");
            double ratio = srv(o).has("incomeRatio") ? srv(o).get("incomeRatio").getAsDouble() : 0.85;
            JsonObject info = new JsonObject();
            info.addProperty("income", String.valueOf(Math.round(price * ratio)));
            return info;
        });
        app.route(FRED + "/reservation/acceptreservationforweibo", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            need(o, "opCanAcceptReservation", "1", "该订单不能应约");
            String type = r.str("trinityType");
            if (!type.equals("2") && !type.equals("3")) {
                throw new AppServer.Refusal(BAD_INPUT, "下单方式错误");
            }
            JsonObject will = o.getAsJsonObject("willAccept");
            will.addProperty("trinityType", type);
            will.addProperty("isShielding", r.str("isPreventShielding"));
            JsonObject part = new JsonObject();
            for (String k : new String[]{"arrPriceItems", "isShielding", "trinityPlatformName", "trinityType"}) {
                part.add(k, will.get(k));
            }
            JsonObject info = new JsonObject();
            info.add("willAccept", part);
            return info;
        });
        app.route(FRED + "/reservation/acceptReservationOrderTip", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            need(o, "opCanAcceptReservation", "1", "该订单不能应约");
            JsonArray over = new JsonArray();
            for (JsonObject item : selected(r)) {
                JsonObject seeded = priceItem(o, s(item, "id"));
                if (!s(seeded, "maxCost").isEmpty() && positive(s(item, "quote"), "报价") > Long.parseLong(s(seeded, "maxCost"))) {
                    over.add(s(seeded, "skuTypeName"));
                }
            }
            JsonObject info = new JsonObject();
            info.add("maxStandardOptions", over);
            info.addProperty("maxStandardString", over.size() > 0 ? "报价高于客户预算，客户确认的可能性较低" : "");
            return info;
        });
        app.route(FRED + "/reservation/acceptReservationOrder", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            need(o, "opCanAcceptReservation", "1", "该订单不能应约");
            JsonObject accept = JsonParser.parseString(r.str("acceptParams")).getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonObject item : selected(r)) {
                positive(s(item, "quote"), "【" + s(item, "skuTypeName") + "】报价");
                items.add(item);
            }
            accept.add("arrPriceItems", items);
            JsonArray files = new JsonArray();
            if (accept.has("arrAttachment") && accept.get("arrAttachment").isJsonArray()) {
                for (JsonElement a : accept.getAsJsonArray("arrAttachment")) {
                    files.add(attachment(st, r, s(a.getAsJsonObject(), "id")));
                }
            }
            accept.add("arrAttachment", files);
            accept.addProperty("needAddNextQuoteIndate", "0");
            if (!s(accept, "content").isEmpty()) {
                // the reply as the detail's 应约回复内容 page shows it
                accept.addProperty("contentFull", "<p>" + s(accept, "content").replace("&", "&amp;").replace("<", "&lt;") + "</p>");
            }
            o.add("didAccept", accept);
            setStatus(o, "2", "待沟通");
            off(o, "opCanAcceptReservation", "opCanRejectReservation");
            o.addProperty("toIM", "1");
            return answer(o, "应约成功，请等待客户确认");
        });

        // ---- execution: WEIQ screenshot, data screenshots, execution results
        app.route(FRED + "/reservation/addWeiExecutionImg", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            needAny(o, "opCanWeiQScreenShot", "该订单不能上传微任务/WEIQ下单截图");
            o.addProperty("weiQScreenShot", fileUrl(st, r, r.str("image")));
            o.addProperty("opCanWeiQScreenShot", "2");
            return answer(o, "");
        });
        app.route(FRED + "/reservation/addDataScreenshot", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            need(o, "opCanAddDataScreenShot", "1", "该订单不能上传数据截图");
            for (JsonElement e : JsonParser.parseString(r.str("dataImages")).getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject mine = byId(o.getAsJsonArray("dataImages"), s(sent, "id"));
                if (mine == null || !s(mine, "enable").equals("1")) {
                    throw new AppServer.Refusal(BAD_INPUT, "【" + s(sent, "name") + "】不能上传数据截图");
                }
                JsonArray images = images(st, r, sent.getAsJsonArray("images"));
                if (images.size() == 0 || images.size() > Integer.parseInt(s(mine, "count"))) {
                    throw new AppServer.Refusal(BAD_INPUT, "【" + s(mine, "name") + "】数据截图数量不符");
                }
                if (mine.has("fields")) {
                    for (JsonElement f : mine.getAsJsonArray("fields")) {
                        JsonObject field = f.getAsJsonObject();
                        JsonObject value = sent.has("fields") ? byId(sent.getAsJsonArray("fields"), s(field, "id")) : null;
                        String v = value == null ? "" : s(value, "value");
                        if (v.isEmpty() && s(field, "require").equals("1")) {
                            throw new AppServer.Refusal(BAD_INPUT, "请输入【" + s(field, "name") + "】");
                        }
                        field.addProperty("value", v);
                    }
                }
                mine.add("images", images);
            }
            o.addProperty("opCanAddDataScreenShot", "2");
            return answer(o, "");
        });
        app.route(FRED + "/reservation/addExecutionResult", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            needAny(o, "opCanAddExecutionResult", "该订单不能回填执行结果");
            for (JsonElement e : JsonParser.parseString(r.str("executionResults")).getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject mine = byId(o.getAsJsonArray("executionImages"), s(sent, "id"));
                if (mine == null) {
                    throw new AppServer.Refusal(BAD_INPUT, "执行平台错误");
                }
                String type = s(mine, "type");
                JsonArray images = images(st, r, sent.getAsJsonArray("images"));
                if (!type.equals("2") && s(sent, "link").isEmpty() || !type.equals("1") && images.size() == 0) {
                    throw new AppServer.Refusal(BAD_INPUT, "【" + s(mine, "name") + "】执行结果不完整");
                }
                mine.addProperty("link", s(sent, "link"));
                mine.add("images", images);
            }
            o.addProperty("opCanAddExecutionResult", "2");
            return answer(o, "");
        });

        // ---- phone meeting
        app.route(FRED + "/reservation/getConferenceCallMemberList", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            need(o, "opCanStartConferenceCall", "1", "该订单不能发起电话会议");
            return srv(o).get("callMembers");
        });
        app.route(FRED + "/reservation/startConferenceCall", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            need(o, "opCanStartConferenceCall", "1", "该订单不能发起电话会议");
            JsonObject members = srv(o).getAsJsonObject("callMembers");
            int callers = 0, callees = 0;
            for (JsonElement id : JsonParser.parseString(r.str("roleId")).getAsJsonArray()) {
                callers += byKey(members.getAsJsonArray("caller"), "roleId", id.getAsString()) != null ? 1 : 0;
                callees += byKey(members.getAsJsonArray("callee"), "roleId", id.getAsString()) != null ? 1 : 0;
            }
            if (callers != 1 || callees < 1 || callees > 2) {
                throw new AppServer.Refusal(BAD_INPUT, "请选择一个本人号码和1-2名通话人");
            }
            String callId = "cc" + o.get("id").getAsString() + System.currentTimeMillis() % 100000;
            o.addProperty("conferenceCallId", callId);
            o.addProperty("opCanStartConferenceCall", "2");
            JsonObject info = new JsonObject();
            info.addProperty("conferenceCallStatus", "2");
            info.addProperty("conferenceCallId", callId);
            info.addProperty("message", "已发起电话会议，请留意" + s(members, "conferenceCallNumber") + "的来电");
            return info;
        });
        app.route(FRED + "/reservation/cancelConferenceCall", r -> {
            JsonObject o = ro(st, r, r.str("orderId"));
            need(o, "opCanStartConferenceCall", "2", "当前没有进行中的电话会议");
            if (!s(o, "conferenceCallId").equals(r.str("conferenceCallId"))) {
                throw new AppServer.Refusal(BAD_INPUT, "电话会议不存在");
            }
            o.addProperty("conferenceCallId", "");
            o.addProperty("opCanStartConferenceCall", "1");
            JsonObject info = new JsonObject();
            info.addProperty("conferenceCallStatus", "1");
            info.addProperty("message", "通话已结束");
            return info;
        });

        // ---- quality check and appeal
        app.route(FRED + "/reservationorderqc/getunqualifiedreason", r -> qc(st, r));
        app.route(FRED + "/reservationorderqc/getqcresult", r -> qc(st, r));
        app.route(FRED + "/reservationorderqc/waiveappeal", r -> {
            JsonObject o = ro(st, r, r.str("order_id"));
            need(o, "opCanShowAppealAndAgreeBtn", "1", "该订单不能处理质检结果");
            o.addProperty("opCanShowAppealAndAgreeBtn", "0");
            o.addProperty("qcStatus", "3");
            srv(o).getAsJsonObject("qc").addProperty("statusId", "3");
            return null;
        });
        app.route(FRED + "/reservationorderqc/getappealform", r -> {
            JsonObject o = ro(st, r, r.str("order_id"));
            need(o, "opCanShowAppealAndAgreeBtn", "1", "该订单不能申诉");
            return srv(o).get("appealForm");
        });
        app.route(FRED + "/reservationorderqc/createappeal", r -> {
            JsonObject o = ro(st, r, r.str("order_id"));
            need(o, "opCanShowAppealAndAgreeBtn", "1", "该订单不能申诉");
            JsonObject appeal = JsonParser.parseString(r.str("appealInfo")).getAsJsonObject();
            if (s(appeal, "reason").isEmpty()) {
                throw new AppServer.Refusal(BAD_INPUT, "请输入申诉理由");
            }
            appeal.addProperty("created_at", State.date(System.currentTimeMillis() / 1000));
            if (appeal.has("content")) {
                for (JsonElement c : appeal.getAsJsonArray("content")) {
                    for (String part : new String[]{"execution_result", "data_screenshot"}) {
                        JsonObject p = c.getAsJsonObject().getAsJsonObject(part);
                        // imgs hold the uploaded files; mUrls is the app's own list of local picks
                        if (p != null) {
                            p.add("imgs", images(st, r, p.has("imgs") && p.get("imgs").isJsonArray() ? p.getAsJsonArray("imgs") : null));
                            p.remove("mUrls");
                        }
                    }
                }
            }
            srv(o).add("appeal", appeal);
            o.addProperty("opCanShowAppealAndAgreeBtn", "0");
            o.addProperty("qcStatus", "2");
            srv(o).getAsJsonObject("qc").addProperty("statusId", "2");
            return null;
        });
        app.route(FRED + "/reservationorderqc/getappealdetail", r -> {
            JsonObject o = ro(st, r, r.str("order_id"));
            if (!srv(o).has("appeal")) {
                throw new AppServer.Refusal(NO_APPEAL, "该订单暂无申诉内容");
            }
            return srv(o).get("appeal");
        });

        // ---- EO
        app.route(FRED + "/campaign/getOrderList", r -> {
            OrderApi.needEo(r);
            List<String> ids = List.of(r.str("orderIds").split(","));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : OrderApi.mine(st.eoOrders, r)) {
                if (ids.contains(s(o, "orderId"))) {
                    out.add(view(o));
                }
            }
            return out;
        });
        app.route(FRED + "/campaign/campaignOrderAccept", r -> {
            JsonObject o = eo(st, r);
            need(o, "opCanAccept", "1", "该订单不能接单");
            eoStatus(o, "101", "已接单");
            off(o, "opCanAccept");
            return view(o);
        });
        app.route(FRED + "/campaign/campaignOrderReject", r -> {
            JsonObject o = eo(st, r);
            need(o, "opCanReject", "1", "该订单不能拒单");
            if (r.str("reason").isEmpty() || r.str("otherReason").isEmpty()) {
                throw new AppServer.Refusal(BAD_INPUT, "请选择拒单原因并填写备注");
            }
            o.addProperty("status", "4");
            eoStatus(o, "4", "已拒单");
            o.addProperty("cancelReason", r.str("otherReason"));
            off(o, "opCanAccept", "opCanReject", "opCanFillLink", "opCanUploadExecImg");
            return view(o);
        });
        app.route(FRED + "/campaign/campaignOrderConfirm", r -> {
            JsonObject o = eo(st, r);
            switch (r.str("execType")) {
                case "link" -> {
                    boolean started = s(o, "appStatusId").equals("101") && Long.parseLong(s(o, "execStartTime")) <= Long.parseLong(now());
                    if (!started && !s(o, "opCanFillLink").matches("[12]") && !s(o, "opCanUploadExecImg").matches("[12]")) {
                        throw new AppServer.Refusal(REFUSED, "该订单不能填回执行结果");
                    }
                    String type = s(o, "execType");
                    if (!type.equals("2") && r.str("execLink").isEmpty() || !type.equals("1") && r.str("execImg").isEmpty()) {
                        throw new AppServer.Refusal(BAD_INPUT, "执行结果不完整");
                    }
                    o.addProperty("execLink", r.str("execLink"));
                    o.addProperty("execImg", r.str("execImg").isEmpty() ? "" : fileUrl(st, r, r.str("execImg")));
                    o.addProperty(s(o, "execType").equals("2") ? "opCanUploadExecImg" : "opCanFillLink", "2");
                    off(o, "opCanReject");
                    eoStatus(o, "103", "已执行");
                }
                case "data_img", "praise_img" -> {
                    boolean weixin = r.str("execType").equals("data_img");
                    String flag = weixin ? "opWeixinCanUploadDataImg" : "opPyqCanUploadPraiseImg";
                    if (!s(o, flag).matches("[12]")) {
                        throw new AppServer.Refusal(REFUSED, "该订单不能上传截图");
                    }
                    String[] paths = r.str(weixin ? "execDataImg" : "praiseImg").split(",");
                    int n = paths[0].isEmpty() ? 0 : paths.length;
                    if (weixin ? n != 2 : n < 1 || n > 10) {
                        throw new AppServer.Refusal(BAD_INPUT, weixin ? "请上传2张数据截图" : "请上传1-10张点赞/评论截图");
                    }
                    JsonArray images = new JsonArray();
                    for (String p : paths) {
                        JsonObject img = new JsonObject();
                        img.addProperty("url", fileUrl(st, r, p));
                        images.add(img);
                    }
                    o.add("execDataImg", images);
                    o.addProperty(flag, "2");
                }
                default -> throw new AppServer.Refusal(BAD_INPUT, "提交类型错误");
            }
            return view(o);
        });
        app.route(FRED + "/campaign/appealConfirm", r -> {
            JsonObject o = eo(st, r);
            need(o, "opCanAppeal", "1", "该订单不能处理质检结果");
            o.addProperty("opCanAppeal", "0");
            o.addProperty("status", "3");
            eoStatus(o, "3", "已完成");
            o.getAsJsonObject("qcInfo").addProperty("qcStatus", "final");
            return view(o);
        });
        app.route(FRED + "/campaign/appeal", r -> {
            JsonObject o = eo(st, r);
            need(o, "opCanAppeal", "1", "该订单不能申诉");
            if (r.str("accountAppealNote").isEmpty() || !r.str("checkedBillingStatus").matches("[1235]")) {
                throw new AppServer.Refusal(BAD_INPUT, "请填写申诉理由并选择付款比例");
            }
            JsonObject qc = o.getAsJsonObject("qcInfo");
            qc.addProperty("qcStatus", "doing");
            qc.addProperty("appealReason", r.str("accountAppealNote"));
            qc.add("appealImgs", urls(st, r, r.str("appealPicPath")));
            qc.addProperty("appealModifyLink", r.str("errorUrl"));
            qc.add("appealModifyImgs", urls(st, r, r.str("errorImg")));
            o.addProperty("opCanAppeal", "2");
            eoStatus(o, "106", "已申诉");
            return view(o);
        });
    }

    // ---- helpers

    private static void merge(List<JsonObject> orders, String idKey, JsonObject extra) {
        if (extra == null) {
            return;
        }
        for (JsonObject o : orders) {
            JsonObject d = extra.getAsJsonObject(s(o, idKey));
            if (d == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> e : d.entrySet()) {
                (SERVER_ONLY.contains(e.getKey()) ? srv(o) : o).add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /** What the server keeps of an order beyond what the app sees. */
    private static JsonObject srv(JsonObject o) {
        if (!o.has("srv")) {
            o.add("srv", new JsonObject());
        }
        return o.getAsJsonObject("srv");
    }

    /** The order as the app gets it. */
    static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("owner");
        v.remove("srv");
        return v;
    }

    private static JsonObject answer(JsonObject o, String notice) {
        JsonObject info = new JsonObject();
        info.add("order", view(o));
        info.addProperty("notice", notice);
        return info;
    }

    private static JsonObject ro(State st, Request r, String id) {
        JsonObject o = State.find(OrderApi.mine(st.roOrders, r), x -> s(x, "id").equals(id));
        if (o == null) {
            throw new AppServer.Refusal(BAD_INPUT, "订单不存在");
        }
        return o;
    }

    private static JsonObject eo(State st, Request r) {
        OrderApi.needEo(r);
        JsonObject o = State.find(OrderApi.mine(st.eoOrders, r), x -> s(x, "orderId").equals(r.str("orderId")));
        if (o == null) {
            throw new AppServer.Refusal(BAD_INPUT, "订单不存在");
        }
        return o;
    }

    private static void need(JsonObject o, String flag, String value, String msg) {
        if (!s(o, flag).equals(value)) {
            throw new AppServer.Refusal(REFUSED, msg);
        }
    }

    private static void needAny(JsonObject o, String flag, String msg) {
        if (!s(o, flag).matches("[12]")) {
            throw new AppServer.Refusal(REFUSED, msg);
        }
    }

    private static void off(JsonObject o, String... flags) {
        for (String f : flags) {
            o.addProperty(f, "0");
        }
    }

    private static void setStatus(JsonObject o, String status, String msg) {
        o.addProperty("status", status);
        o.addProperty("statusMsg", msg);
    }

    private static void eoStatus(JsonObject o, String appStatusId, String name) {
        o.addProperty("appStatusId", appStatusId);
        o.addProperty("appStatusName", name);
    }

    private static JsonObject company(JsonObject companies, String id) {
        JsonObject c = companies.getAsJsonObject(id);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("isSpecialPoolIdentifier", "0");
            c.addProperty("partnerType", "0");
        }
        return c;
    }

    private static Object qc(State st, Request r) {
        JsonObject o = ro(st, r, r.str("order_id"));
        if (!srv(o).has("qc")) {
            throw new AppServer.Refusal(BAD_INPUT, "该订单暂无质检结果");
        }
        return srv(o).get("qc");
    }

    /** The price items the acceptParams select, each checked against the order's will-accept items. */
    private static List<JsonObject> selected(Request r) {
        JsonObject accept = JsonParser.parseString(r.str("acceptParams")).getAsJsonObject();
        List<JsonObject> out = new ArrayList<>();
        if (accept.has("arrPriceItems")) {
            for (JsonElement e : accept.getAsJsonArray("arrPriceItems")) {
                if (s(e.getAsJsonObject(), "selected").equals("1")) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        if (out.isEmpty()) {
            throw new AppServer.Refusal(BAD_INPUT, "请选择应约服务项");
        }
        return out;
    }

    private static JsonObject priceItem(JsonObject o, String id) {
        JsonObject item = byId(o.getAsJsonObject("willAccept").getAsJsonArray("arrPriceItems"), id);
        if (item == null) {
            throw new AppServer.Refusal(BAD_INPUT, "服务项不存在");
        }
        return item;
    }

    private static long positive(String value, String what) {
        if (!value.matches("[1-9]\\d{0,8}")) {
            throw new AppServer.Refusal(BAD_INPUT, what + "须为不超过9位的正整数");
        }
        return Long.parseLong(value);
    }

    private static JsonObject byId(JsonArray a, String id) {
        return byKey(a, "id", id);
    }

    private static JsonObject byKey(JsonArray a, String key, String value) {
        if (a != null) {
            for (JsonElement e : a) {
                if (s(e.getAsJsonObject(), key).equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The URL of an uploaded file given its related_path (or a URL already). */
    private static String fileUrl(State st, Request r, String path) {
        String p = path.startsWith("http") ? path.substring(path.indexOf("/files/") + 1) : path;
        if (!p.startsWith("files/") || !st.files.containsKey(p.substring(6))) {
            throw new AppServer.Refusal(BAD_INPUT, "文件不存在，请重新上传");
        }
        return State.url(r.host, p);
    }

    private static JsonArray images(State st, Request r, JsonArray sent) {
        JsonArray out = new JsonArray();
        if (sent != null) {
            for (JsonElement e : sent) {
                JsonObject img = new JsonObject();
                img.addProperty("url", fileUrl(st, r, s(e.getAsJsonObject(), "url")));
                out.add(img);
            }
        }
        return out;
    }

    private static JsonArray urls(State st, Request r, String joined) {
        JsonArray out = new JsonArray();
        for (String p : joined.split(",")) {
            if (!p.isEmpty()) {
                out.add(fileUrl(st, r, p));
            }
        }
        return out;
    }

    private static JsonObject attachment(State st, Request r, String id) {
        for (String name : st.files.keySet()) {
            if (name.startsWith(id + ".")) {
                JsonObject a = new JsonObject();
                a.addProperty("id", id);
                a.addProperty("name", name);
                a.addProperty("url", State.url(r.host, "files/" + name));
                a.addProperty("extension", name.substring(name.indexOf('.') + 1));
                return a;
            }
        }
        throw new AppServer.Refusal(BAD_INPUT, "附件不存在，请重新上传");
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private OrderRoutes() {
    }
}
