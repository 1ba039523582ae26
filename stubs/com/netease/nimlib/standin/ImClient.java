// Part of the NetEase IM SDK stand-in: the SDK's services in one object. The IM state (accounts, teams, messages,
// recent contacts) is kept by the app-server stand-in under /im-standin/ (stubs/appserver/ImRoutes); this client
// reaches it with OkHttp at a host of its own, which the JVM proxy settings send to that server. Calls run on one
// worker thread and their callbacks and status events run on the main thread.
package com.netease.nimlib.standin;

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
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
    private volatile String token;
    MsgAttachmentParser customParser;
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
            token = info.getToken();
            worker.execute(() -> {
                try {
                    logIn(info);
                } catch (Exception e) {
                    // a refusal shows as PWD_ERROR; a dead server leaves the account as it was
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
        JsonObject body = new JsonObject();
        body.addProperty("account", info.getAccount());
        body.addProperty("token", info.getToken());
        request("login", null, RequestBody.create(MediaType.parse("application/json"), body.toString()), false);
        account = info.getAccount();
        token = info.getToken();
        loadTeams();
        setStatus(StatusCode.LOGINED);
    }

    @Override
    public void logout() {
        account = null;
        token = null;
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

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        ImMessage m = (ImMessage) message;
        m.setStatus(MsgStatusEnum.sending);
        return call(() -> {
            try {
                if (m.getAttachment() instanceof FileAttachment) {
                    upload((FileAttachment) m.getAttachment(), m);
                }
                m.update(request("send", null, json(m.toSend()), true).getAsJsonObject());
                return null;
            } catch (Exception e) {
                m.setStatus(MsgStatusEnum.fail);
                throw e;
            }
        });
    }

    /** A file picked on this device goes to the server first; the message then carries its URL. */
    private void upload(FileAttachment file, ImMessage m) throws Exception {
        if (file.getUrl() != null || file.getPath() == null) {
            return;
        }
        m.setAttachStatus(AttachStatusEnum.transferring);
        try {
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), new File(file.getPath()));
            file.setUrl(request("upload", Map.of("name", file.getDisplayName()), body, true).getAsJsonObject().get("url").getAsString());
            m.setAttachStatus(AttachStatusEnum.transferred);
        } catch (Exception e) {
            m.setAttachStatus(AttachStatusEnum.fail);
            throw e;
        }
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return call(() -> {
            // the callers look each team up right away, so the kept teams are brought up to date first
            loadTeams();
            List<RecentContact> list = new ArrayList<>();
            for (JsonElement e : request("recent", null, null, true).getAsJsonArray()) {
                list.add(new ImRecent(e.getAsJsonObject()));
            }
            return list;
        });
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        Map<String, String> query = Map.of("sessionId", anchor.getSessionId(), "sessionType", anchor.getSessionType().name(),
                "before", String.valueOf(anchor.getTime()), "limit", String.valueOf(limit));
        return call(() -> {
            List<IMMessage> list = new ArrayList<>();
            for (JsonElement e : request("history", query, null, true).getAsJsonArray()) {
                list.add(ImMessage.of(e.getAsJsonObject()));
            }
            return list;
        });
    }

    // ---- TeamService

    @Override
    public InvocationFuture<Team> queryTeam(String tid) {
        return call(() -> keep(request("team", Map.of("tid", tid), null, true).getAsJsonObject()));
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
        JsonArray list = request("teams", null, null, true).getAsJsonArray();
        synchronized (teams) {
            teams.clear();
        }
        for (JsonElement e : list) {
            keep(e.getAsJsonObject());
        }
    }

    /** Team JSON: {tid, tname, icon, type, owner, members: [accounts]}. */
    private Team keep(JsonObject json) {
        boolean mine = false;
        for (JsonElement member : json.getAsJsonArray("members")) {
            mine |= member.getAsString().equals(account);
        }
        Team team = new Team(json.get("tid").getAsString(), json.get("tname").getAsString(),
                json.has("icon") ? json.get("icon").getAsString() : "", TeamTypeEnum.valueOf(json.get("type").getAsString()), mine);
        synchronized (teams) {
            teams.put(team.getId(), team);
        }
        return team;
    }

    // ---- the wire: the server stand-in's envelope {errorCode (0 = done, else the IM code, 302 = the account or
    // token is not, or no longer, valid), errorMsg, info}

    private JsonElement request(String path, Map<String, String> query, RequestBody body, boolean signed) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(BASE + path).newBuilder();
        if (signed) {
            url.addQueryParameter("account", account).addQueryParameter("token", token);
        }
        if (query != null) {
            query.forEach(url::addQueryParameter);
        }
        Request.Builder request = new Request.Builder().url(url.build());
        if (body != null) {
            request.post(body);
        }
        try (Response response = http.newCall(request.build()).execute()) {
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

    private static RequestBody json(JsonObject o) {
        return RequestBody.create(MediaType.parse("application/json"), o.toString());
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
