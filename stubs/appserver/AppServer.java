// Stands in for the app's back end (the "fred" and "api/app-gateway" HTTP APIs) and for the IM
// server's message store. A small HTTP server on 127.0.0.1 with its state in memory, seeded from
// seed.json. The app reaches it as its HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort), so only the
// path of the absolute request URI is routed. See README.md beside this file.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppServer {

    /** Errors the app handles: 5 token expired, 6 upgrade, 18 maintenance, 7 explained refusal. */
    public static final int BAD_INPUT = 1, TOKEN_EXPIRED = 5, UPGRADE = 6, REFUSED = 7, MAINTENANCE = 18;

    /** Thrown by a handler: answered as {errorCode: code, errorMsg: msg}. */
    public static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final transient Object info;

        public Refusal(int code, String msg) {
            this(code, msg, null);
        }

        Refusal(int code, String msg, Object info) {
            super(msg);
            this.code = code;
            this.info = info;
        }
    }

    /** A route: returns the envelope's info (any Gson-serializable value, null for none) or a Raw. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A non-envelope answer (file bytes). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this(200, contentType, bytes);
        }

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private record Route(boolean open, Handler handler) {
    }

    private static volatile AppServer running;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private AppServer(int port) throws IOException {
        state = new State(gson);
        UserApi.register(this);
        OrderApi.register(this);
        OrderRoutes.register(this);
        AccountApi.register(this);
        AccountRoutes.register(this);
        ImApi.register(this);
        FileApi.register(this);
        WidgetsRoutes.register(this);
        MainhomeRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    public static AppServer start(int port) {
        try {
            AppServer s = new AppServer(port);
            s.http.start();
            running = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("app server could not start on port " + port, e);
        }
    }

    /** The last started server (for in-process callers such as the IM stand-in), or null. */
    public static AppServer running() {
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (running == this) {
            running = null;
        }
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[appserver] listening on 127.0.0.1:" + s.port()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    /**
     * Adds a route that needs a logged-in token (the user is in Request.user). A path ending in
     * "/*" takes every path under it.
     */
    public void route(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    /** Adds a route that needs no login. */
    public void open(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    // ---- state switches for tests ----

    public void setMaintenance(boolean on) {
        synchronized (state) {
            state.maintenance = on;
        }
    }

    /** While not 0, the app's paths answer with this HTTP status and no envelope (a failing gateway). */
    public void setHttpError(int status) {
        synchronized (state) {
            state.httpError = status;
        }
    }

    /** Requests whose `version` param is below this get errorCode 6; null turns the check off. */
    public void setMinVersion(String version) {
        synchronized (state) {
            state.minVersion = version;
        }
    }

    /** Ends one session token: later calls with it get errorCode 5. */
    public void expireToken(String token) {
        synchronized (state) {
            state.sessions.remove(token);
        }
    }

    /** Ends every session of a user. */
    public void expireSessions(String username) {
        synchronized (state) {
            state.sessions.values().removeIf(username::equals);
        }
    }

    /** The token of the user's latest login, or null. */
    public String tokenOf(String username) {
        synchronized (state) {
            return state.lastToken.get(username);
        }
    }

    /** The last SMS code sent to a mobile (any purpose), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (state) {
            return state.lastSms.get(mobile);
        }
    }

    /** Sets what /fred/user/popup answers for a type (isPopUp "1" shows text). */
    public void setPopup(int type, String isPopUp, String text) {
        synchronized (state) {
            JsonObject p = new JsonObject();
            p.addProperty("is_pop_up", isPopUp);
            p.addProperty("text", text);
            state.popups.add(String.valueOf(type), p);
        }
    }

    /** A user record (seed shape), e.g. to read its password or accounts; null when unknown. */
    public JsonObject user(String username) {
        synchronized (state) {
            return state.user(username);
        }
    }

    // ---- IM store, for the IM stand-in in the same JVM ----

    /** True when accId/token is an IM login this server handed out. */
    public boolean imLogin(String accId, String token) {
        synchronized (state) {
            return state.im.login(accId, token);
        }
    }

    public ImStore.Message sendTeamMessage(String tid, String fromAccId, String text) {
        synchronized (state) {
            return state.im.send(tid, fromAccId, text, null);
        }
    }

    public List<ImStore.Message> teamMessages(String tid) {
        synchronized (state) {
            return state.im.messages(tid, 0);
        }
    }

    public List<ImStore.Team> teamsOf(String accId) {
        synchronized (state) {
            return state.im.teamsOf(accId);
        }
    }

    public ImStore.Team team(String tid) {
        synchronized (state) {
            return state.im.team(tid);
        }
    }

    public List<ImStore.Recent> recentContacts(String accId) {
        synchronized (state) {
            return state.im.recent(accId);
        }
    }

    public void markRead(String accId, String tid) {
        synchronized (state) {
            state.im.markRead(accId, tid);
        }
    }

    public String imNick(String accId) {
        synchronized (state) {
            return state.im.nick(accId);
        }
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Object info;
            int code = 0;
            String msg = "";
            try {
                Request r = new Request(ex);
                Route route = routes.get(r.path);
                if (route == null) {
                    route = routes.get(r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*");
                }
                if (route == null) {
                    System.out.println("[appserver] no route: " + r.method + " " + r.path);
                    send(ex, 404, "text/plain", ("no route " + r.path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                int httpError = state.httpError;
                if (httpError != 0 && (r.path.startsWith("/fred/") || r.path.startsWith("/api/"))) {
                    send(ex, httpError, "text/plain", ("HTTP " + httpError).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (state) {
                    check(r, route);
                    info = route.handler.handle(r);
                }
                if (info instanceof Raw raw) {
                    send(ex, raw.status, raw.contentType, raw.bytes);
                    return;
                }
            } catch (Refusal f) {
                code = f.code;
                msg = f.getMessage();
                info = f.info;
            } catch (Exception e) {
                e.printStackTrace();
                code = BAD_INPUT;
                msg = "请求无法处理: " + e.getMessage();
                info = null;
            }
            Map<String, Object> env = new java.util.LinkedHashMap<>();
            env.put("errorCode", code);
            env.put("errorMsg", msg);
            env.put("info", info);
            env.put("aid", 18);
            env.put("serverTime", System.currentTimeMillis() / 1000);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void check(Request r, Route route) {
        boolean app = r.path.startsWith("/fred/") || r.path.startsWith("/api/");
        if (app && state.maintenance) {
            throw new Refusal(MAINTENANCE, state.maintenanceMsg);
        }
        String version = r.param("version");
        if (app && state.minVersion != null && version != null && !version.isEmpty()
                && State.compareVersions(version, state.minVersion) < 0) {
            throw new Refusal(UPGRADE, "请升级到最新版本", state.upgradeInfo(r.host));
        }
        if (!route.open) {
            String user = state.sessions.get(r.str("token"));
            if (user == null) {
                throw new Refusal(TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            r.user = state.user(user);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: a client's pool must not outlive a server started per test.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
