// Part of the NetEase IM SDK stand-in: the SDK's services in one object. The IM state (accounts, teams, messages,
// recent contacts) is kept by the app-server stand-in (stubs/appserver: ImStore, reached under /im-standin/); this
// client asks it with OkHttp at a host of its own, which the JVM proxy settings send to that server. Calls run on
// one worker thread; their callbacks and status events run on the main thread.
package com.netease.nimlib.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared instance serves as the SDK's auth, message and team services. Each asynchronous call
 * wraps a job in call(), which runs it on the single worker thread and turns a Refused code or any
 * other exception into the future's result. Result hands that result to the callback on the main
 * thread, whether the callback is set before or after the job ends. request() unwraps the server
 * envelope and reports RES_EUNAUTH as PWD_ERROR. The teams map, guarded by its own lock, is
 * refilled by loadTeams at login and before recent contacts are read, and it is what the Block
 * queries return.
 */
public final class ImClient implements AuthService, AuthServiceObserver, MsgService, TeamService {
    private static final ImClient INSTANCE = new ImClient();
    private static final String BASE = "http://im.stand-in.example/im-standin/";

    private final OkHttpClient http = new OkHttpClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    /** The logged-in account's teams, and any other team asked for by id. */
    private final Map<String, Team> teams = new LinkedHashMap<>();

    volatile String account;
    /** Kept for custom messages, of which the store holds none. */
    private MsgAttachmentParser customParser;
    /** Notice settings, kept; the stand-in posts no notices, as no message reaches it while the app is away. */
    public boolean notificationOn = true;
    public StatusBarNotificationConfig notificationConfig;

    public static ImClient get() {
        return INSTANCE;
    }

    /** The account in use (kept from init or login), or null. */
    public String getAccount() {
        return account;
    }

    public void init(Context context, LoginInfo info, SDKOptions options) {
        if (options != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
        if (info != null) {
            account = info.getAccount();
            worker.execute(() -> {
                try {
                    logIn(info);
                } catch (Exception e) {
                    // a refusal shows as PWD_ERROR; while the server cannot be reached the account stays as it was
                }
            });
        }
    }

    // ---- AuthService, AuthServiceObserver

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return call(() -> {
            logIn(info);
            return info;
        });
    }

    private void logIn(LoginInfo info) throws Exception {
        setStatus(StatusCode.LOGINING);
        request("login", Map.of("accId", info.getAccount(), "token", info.getToken()));
        account = info.getAccount();
        loadTeams();
        setStatus(StatusCode.LOGINED);
    }

    @Override
    public void logout() {
        account = null;
        synchronized (teams) {
            teams.clear();
        }
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    private void setStatus(StatusCode status) {
        post(() -> {
            for (Observer<StatusCode> o : statusObservers) {
                o.onEvent(status);
            }
        });
    }

    // ---- MsgService

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        customParser = parser;
    }

    /**
     * The resend flag is ignored here. The message is marked sending at once, then success with
     * the store's id and time, or fail just before the error reaches the future.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        ImMessage m = (ImMessage) message;
        m.setStatus(MsgStatusEnum.sending);
        String from = account;
        return call(() -> {
            try {
                // the store keeps text only, so a file goes as its name (its bytes stay on this device)
                String text = m.getAttachment() instanceof FileAttachment
                        ? "[文件] " + ((FileAttachment) m.getAttachment()).getDisplayName() : m.getContent();
                m.update(request("send", Map.of("tid", m.getSessionId(), "from", from, "text", text, "msgidClient", m.getUuid()))
                        .getAsJsonObject());
                return null;
            } catch (Exception e) {
                m.setStatus(MsgStatusEnum.fail);
                throw e;
            }
        });
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        String me = account;
        return call(() -> {
            // callers look each team up right away, so the kept teams are brought up to date first
            loadTeams();
            List<RecentContact> list = new ArrayList<>();
            for (JsonElement e : request("recent", Map.of("accId", me)).getAsJsonArray()) {
                list.add(new ImRecent(e.getAsJsonObject()));
            }
            return list;
        });
    }

    /**
     * The persist flag is ignored, and every message of the team is fetched and then filtered
     * here. Only records whose server id is below the anchor's and whose time is not after it are
     * kept, and the last limit of them are returned in the store's order. For example, if the
     * store lists ids 1 to 10 in order, anchor 8 and limit 3 give 5, 6 and 7.
     */
    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        String tid = anchor.getSessionId();
        String anchorId = anchor instanceof ImMessage ? ((ImMessage) anchor).getServerId() : null;
        long before = anchorId == null ? Long.MAX_VALUE : Long.parseLong(anchorId);
        long time = anchor.getTime();
        return call(() -> {
            List<IMMessage> list = new ArrayList<>();
            for (JsonElement e : request("messages", Map.of("tid", tid)).getAsJsonArray()) {
                ImMessage m = ImMessage.of(e.getAsJsonObject());
                if (Long.parseLong(m.getServerId()) < before && m.getTime() <= time) {
                    list.add(m);
                }
            }
            return new ArrayList<>(list.subList(Math.max(0, list.size() - limit), list.size()));
        });
    }

    // ---- TeamService

    @Override
    public InvocationFuture<Team> queryTeam(String tid) {
        return call(() -> keep(request("team", Map.of("tid", tid)).getAsJsonObject()));
    }

    @Override
    public Team queryTeamBlock(String tid) {
        synchronized (teams) {
            return teams.get(tid);
        }
    }

    @Override
    public List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        synchronized (teams) {
            for (Team team : teams.values()) {
                if (team.isMyTeam()) {
                    list.add(team);
                }
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<TeamMsgAckInfo> fetchTeamMessageReceiptDetail(IMMessage message) {
        // no message of the stand-in asks for receipts
        return call(() -> {
            throw new Refused(ResponseCode.RES_EPARAM);
        });
    }

    private void loadTeams() throws Exception {
        JsonArray list = request("teams", Map.of("accId", account)).getAsJsonArray();
        synchronized (teams) {
            teams.clear();
        }
        for (JsonElement e : list) {
            keep(e.getAsJsonObject());
        }
    }

    /** Team JSON: {tid, name, orderId, members: [accounts]}; the store's teams are the orders' chat teams. */
    private Team keep(JsonObject json) {
        boolean mine = false;
        for (JsonElement member : json.getAsJsonArray("members")) {
            mine |= member.getAsString().equals(account);
        }
        Team team = new Team(json.get("tid").getAsString(), json.get("name").getAsString(), "", TeamTypeEnum.Advanced, mine);
        synchronized (teams) {
            teams.put(team.getId(), team);
        }
        return team;
    }

    // ---- the wire: the server stand-in's envelope {errorCode (0 done, else the code the callback gets; 302 is a
    // refused account or token), errorMsg, info}

    private JsonElement request(String path, Map<String, String> query) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(BASE + path).newBuilder();
        if (query != null) {
            query.forEach(url::addQueryParameter);
        }
        try (Response response = http.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("IM stand-in answered HTTP " + response.code());
            }
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            int code = answer.get("errorCode").getAsInt();
            if (code == ResponseCode.RES_EUNAUTH) {
                setStatus(StatusCode.PWD_ERROR);
            }
            if (code != 0) {
                throw new Refused(code);
            }
            return answer.get("info");
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    interface Job<T> {
        T run() throws Exception;
    }

    private static final class Refused extends Exception {
        final int code;

        Refused(int code) {
            super("IM stand-in refused: " + code);
            this.code = code;
        }
    }

    private <T> InvocationFuture<T> call(Job<T> job) {
        Result<T> result = new Result<>();
        worker.execute(() -> {
            try {
                result.finish(ResponseCode.RES_SUCCESS, job.run(), null);
            } catch (Refused e) {
                result.finish(e.code, null, null);
            } catch (Exception e) {
                result.finish(ResponseCode.RES_EXCEPTION, null, e);
            }
        });
        return result;
    }

    private static final class Result<T> implements InvocationFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private int code;
        private T value;
        private Throwable error;

        synchronized void finish(int code, T value, Throwable error) {
            this.code = code;
            this.value = value;
            this.error = error;
            done = true;
            if (callback != null) {
                deliver(callback);
            }
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done && callback != null) {
                deliver(callback);
            }
        }

        private void deliver(RequestCallback<T> cb) {
            post(() -> {
                if (error != null) {
                    cb.onException(error);
                } else if (code == ResponseCode.RES_SUCCESS) {
                    cb.onSuccess(value);
                } else {
                    cb.onFailed(code);
                }
            });
        }
    }
}
