// Part of the app-server stand-in (not the app): the IM server's store of accounts, teams (one
// per order), team messages, and read marks from which recent contacts are worked out. Reached by
// the app's /fred/im/* calls, by the IM stand-in over /im-standin/*, or in-process via AppServer.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static appserver.State.s;

public final class ImStore {

    public static final class Team {
        public final String tid, name, orderId;
        public final List<String> members;

        Team(String tid, String name, String orderId, List<String> members) {
            this.tid = tid;
            this.name = name;
            this.orderId = orderId;
            this.members = List.copyOf(members);
        }
    }

    public static final class Message {
        public final long id, time;
        public final String tid, from, fromNick, text, msgidClient;

        Message(long id, long time, String tid, String from, String fromNick, String text, String msgidClient) {
            this.id = id;
            this.time = time;
            this.tid = tid;
            this.from = from;
            this.fromNick = fromNick;
            this.text = text;
            this.msgidClient = msgidClient;
        }
    }

    /** One recent-contact row: a team with its last message and the count unread by the viewer. */
    public static final class Recent {
        public final String tid, name;
        public final Message last;
        public final int unread;

        Recent(Team t, Message last, int unread) {
            this.tid = t.tid;
            this.name = t.name;
            this.last = last;
            this.unread = unread;
        }
    }

    private final State st;
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    /** accId -> (tid -> id of the last message read). */
    private final Map<String, Map<String, Long>> read = new HashMap<>();
    private long seq;
    private int nextTid = 2001;

    ImStore(State st) {
        this.st = st;
        JsonObject seed = st.seed.getAsJsonObject("im");
        for (JsonElement e : seed.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            List<String> members = new ArrayList<>();
            t.getAsJsonArray("members").forEach(m -> members.add(m.getAsString()));
            Team team = add(new Team(s(t, "tid"), s(t, "name"), s(t, "orderId"), members));
            for (JsonElement m : t.getAsJsonArray("messages")) {
                JsonObject msg = m.getAsJsonObject();
                long time = Long.parseLong(s(msg, "time")) * 1000;
                store(team, s(msg, "from"), s(msg, "text"), null, time);
            }
            nextTid = Math.max(nextTid, Integer.parseInt(team.tid) + 1);
        }
    }

    boolean login(String accId, String token) {
        JsonObject a = account(accId);
        return a != null && !token.isEmpty() && token.equals(s(a, "token"));
    }

    /** The nick shown for an IM account: a staff nick or the user's name. */
    String nick(String accId) {
        for (JsonObject u : st.users) {
            if (s(u.getAsJsonObject("im"), "accId").equals(accId)) {
                return s(u, "username");
            }
        }
        JsonObject a = account(accId);
        return a == null ? accId : s(a, "nick");
    }

    Team team(String tid) {
        return teams.get(tid);
    }

    Team teamOfOrder(String orderId) {
        return State.find(new ArrayList<>(teams.values()), t -> t.orderId.equals(orderId));
    }

    Team createTeam(String name, String orderId, List<String> members) {
        return add(new Team(String.valueOf(nextTid++), name, orderId, members));
    }

    List<Team> teamsOf(String accId) {
        List<Team> out = new ArrayList<>();
        for (Team t : teams.values()) {
            if (t.members.contains(accId)) {
                out.add(t);
            }
        }
        return out;
    }

    Message send(String tid, String from, String text, String msgidClient) {
        Team t = teams.get(tid);
        if (t == null) {
            throw new AppServer.Refusal(AppServer.BAD_INPUT, "群不存在");
        }
        if (!t.members.contains(from)) {
            throw new AppServer.Refusal(AppServer.REFUSED, "您不在该群中");
        }
        if (text == null || text.trim().isEmpty()) {
            throw new AppServer.Refusal(AppServer.BAD_INPUT, "消息内容不能为空");
        }
        Message m = store(t, from, text, msgidClient, System.currentTimeMillis());
        markRead(from, tid);
        return m;
    }

    /** Messages of a team after message id `afterId`, oldest first. */
    List<Message> messages(String tid, long afterId) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages.getOrDefault(tid, List.of())) {
            if (m.id > afterId) {
                out.add(m);
            }
        }
        return out;
    }

    List<Recent> recent(String accId) {
        List<Recent> out = new ArrayList<>();
        Map<String, Long> marks = read.getOrDefault(accId, Map.of());
        for (Team t : teamsOf(accId)) {
            List<Message> all = messages.getOrDefault(t.tid, List.of());
            if (all.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (Message m : messages(t.tid, marks.getOrDefault(t.tid, 0L))) {
                unread += m.from.equals(accId) ? 0 : 1;
            }
            out.add(new Recent(t, all.get(all.size() - 1), unread));
        }
        out.sort((a, b) -> Long.compare(b.last.time, a.last.time));
        return out;
    }

    void markRead(String accId, String tid) {
        List<Message> all = messages.getOrDefault(tid, List.of());
        if (!all.isEmpty()) {
            read.computeIfAbsent(accId, k -> new HashMap<>()).put(tid, all.get(all.size() - 1).id);
        }
    }

    private JsonObject account(String accId) {
        for (JsonObject u : st.users) {
            if (s(u.getAsJsonObject("im"), "accId").equals(accId)) {
                return u.getAsJsonObject("im");
            }
        }
        for (JsonElement e : st.seed.getAsJsonObject("im").getAsJsonArray("staff")) {
            if (s(e.getAsJsonObject(), "accId").equals(accId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Team add(Team t) {
        teams.put(t.tid, t);
        messages.put(t.tid, new ArrayList<>());
        return t;
    }

    private Message store(Team t, String from, String text, String msgidClient, long time) {
        Message m = new Message(++seq, time, t.tid, from, nick(from), text,
                msgidClient == null || msgidClient.isEmpty() ? UUID.randomUUID().toString() : msgidClient);
        messages.get(t.tid).add(m);
        return m;
    }
}
