// Part of the app-server stand-in (not the app): the app's /fred/im/* calls (order chat team,
// history, search, members) and the IM stand-in's own /im-standin/* paths, all over ImStore.
package appserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.BAD_INPUT;
import static appserver.AppServer.REFUSED;
import static appserver.State.s;

final class ImApi {

    private static final String FRED = "/fred/im", SELF = "/im-standin";

    static void register(AppServer app) {
        State st = app.state;
        ImStore im = st.im;

        app.route(FRED + "/createteam", r -> {
            JsonObject order = myRo(st, r);
            Map<String, Object> info = new LinkedHashMap<>();
            if (!"1".equals(s(order, "toIM"))) {
                info.put("status", "0");
                info.put("tid", "");
                info.put("message", "订单应约成功后才可以发起沟通");
                return info;
            }
            ImStore.Team team = im.teamOfOrder(s(order, "id"));
            if (team == null) {
                List<String> members = new ArrayList<>();
                members.add(myAcc(r));
                st.seed.getAsJsonObject("im").getAsJsonArray("staff")
                        .forEach(e -> members.add(s(e.getAsJsonObject(), "accId")));
                team = im.createTeam(s(order, "id") + " " + s(order.getAsJsonObject("requirement"), "name"),
                        s(order, "id"), members);
                JsonObject tim = new JsonObject();
                tim.addProperty("tid", team.tid);
                tim.addProperty("tname", team.name);
                tim.addProperty("status", "1");
                order.add("im", tim);
                order.addProperty("toHistory", "1");
            }
            info.put("status", "1");
            info.put("tid", team.tid);
            info.put("message", "");
            return info;
        });

        app.route(FRED + "/teammessagelist", r -> {
            ImStore.Team team = myTeam(st, r);
            if (team == null) {
                return List.of();
            }
            List<ImStore.Message> all = im.messages(team.tid, 0);
            long cursor = cursor(r.str("messageId"));
            int size = Math.max(1, r.num("pageSize", 30));
            String dir = r.str("queryDirection").toLowerCase();
            List<ImStore.Message> out = new ArrayList<>();
            if (cursor > 0 && (dir.contains("new") || dir.equals("2"))) {
                for (ImStore.Message m : all) {
                    if (m.id > cursor && out.size() < size) {
                        out.add(m);
                    }
                }
            } else {
                for (ImStore.Message m : all) {
                    if (cursor <= 0 || m.id < cursor) {
                        out.add(m);
                    }
                }
                out = out.subList(Math.max(0, out.size() - size), out.size());
            }
            return history(out);
        });

        app.route(FRED + "/messagesearch", r -> {
            String text = r.str("text").toLowerCase();
            if (text.isEmpty()) {
                throw new AppServer.Refusal(BAD_INPUT, "请输入搜索内容");
            }
            ImStore.Team team = myTeam(st, r);
            if (team == null) {
                return List.of();
            }
            long cursor = cursor(r.str("messageId"));
            List<ImStore.Message> hits = new ArrayList<>();
            List<ImStore.Message> all = im.messages(team.tid, 0);
            for (int i = all.size() - 1; i >= 0; i--) {
                ImStore.Message m = all.get(i);
                if (m.text.toLowerCase().contains(text) && (cursor <= 0 || m.id < cursor)) {
                    hits.add(m);
                }
            }
            int size = Math.max(1, r.num("pageSize", 50));
            int skip = cursor > 0 ? 0 : (Math.max(1, r.num("pageNum", 1)) - 1) * size;
            return history(hits.subList(Math.min(skip, hits.size()), Math.min(skip + size, hits.size())));
        });

        app.route(FRED + "/audiomembers", r -> {
            ImStore.Team team = myTeam(st, r);
            List<Map<String, String>> out = new ArrayList<>();
            if (team != null) {
                for (String acc : team.members) {
                    if (!acc.equals(myAcc(r))) {
                        out.add(Map.of("accId", acc, "nickName", im.nick(acc)));
                    }
                }
            }
            return out;
        });

        // ---- the IM stand-in's own paths ----

        app.open(SELF + "/login", r -> {
            if (!im.login(r.str("accId"), r.str("token"))) {
                throw new AppServer.Refusal(302, "IM帐号或密码错误");
            }
            return user(im, r.str("accId"));
        });
        app.open(SELF + "/user", r -> user(im, r.str("accId")));
        app.open(SELF + "/teams", r -> im.teamsOf(r.str("accId")));
        app.open(SELF + "/team", r -> {
            ImStore.Team t = im.team(r.str("tid"));
            if (t == null) {
                throw new AppServer.Refusal(BAD_INPUT, "群不存在");
            }
            return t;
        });
        app.open(SELF + "/send", r -> im.send(r.str("tid"), r.str("from"), r.param("text"), r.str("msgidClient")));
        app.open(SELF + "/messages", r -> im.messages(r.str("tid"), cursor(r.str("after"))));
        app.open(SELF + "/recent", r -> im.recent(r.str("accId")));
        app.open(SELF + "/read", r -> {
            im.markRead(r.str("accId"), r.str("tid"));
            return null;
        });
    }

    private static Map<String, String> user(ImStore im, String accId) {
        return Map.of("accId", accId, "nick", im.nick(accId));
    }

    private static JsonObject myRo(State st, Request r) {
        String id = r.str("orderId");
        JsonObject o = State.find(OrderApi.mine(st.roOrders, r), x -> s(x, "id").equals(id));
        if (o == null) {
            throw new AppServer.Refusal(BAD_INPUT, "订单不存在");
        }
        return o;
    }

    /** The chat team of the order named by `orderId`, or null; the caller must be a member. */
    private static ImStore.Team myTeam(State st, Request r) {
        ImStore.Team team = st.im.teamOfOrder(s(myRo(st, r), "id"));
        if (team != null && !team.members.contains(myAcc(r))) {
            throw new AppServer.Refusal(REFUSED, "您不在该订单的沟通群中");
        }
        return team;
    }

    private static String myAcc(Request r) {
        return s(r.user.getAsJsonObject("im"), "accId");
    }

    private static long cursor(String v) {
        try {
            return v.isEmpty() ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new AppServer.Refusal(BAD_INPUT, "消息位置错误");
        }
    }

    /** Messages in the app's history record shape (ImMessageServerModel). */
    private static List<Map<String, Object>> history(List<ImStore.Message> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (ImStore.Message m : list) {
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("msgidClient", m.msgidClient);
            msg.put("msgidServer", String.valueOf(m.id));
            msg.put("to", m.tid);
            msg.put("fromAccount", m.from);
            msg.put("fromNick", m.fromNick);
            msg.put("convType", "TEAM");
            msg.put("msgType", "TEXT");
            msg.put("body", m.text);
            msg.put("attach", "");
            msg.put("msgTimestamp", m.time);
            msg.put("fromClientType", "AOS");
            msg.put("resendFlag", "0");
            out.add(Map.of("id", String.valueOf(m.id), "message", msg));
        }
        return out;
    }

    private ImApi() {
    }
}
