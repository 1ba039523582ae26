// Part of the app-server stand-in (not the app): everything the server knows, in memory, loaded
// from the one seed file seed.json on the class path. Seed strings "@now", "@now+3d", "@now-2h",
// "@now+30m" become Unix-second strings at load time.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {

    final Gson gson;
    final Random random = new Random();
    final JsonObject seed;

    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> roOrders = new ArrayList<>();
    final List<JsonObject> eoOrders = new ArrayList<>();
    final List<JsonObject> accounts = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final JsonObject popups, common;
    final JsonArray roTabs, eoTabs, platforms;

    boolean maintenance;
    volatile int httpError;
    String maintenanceMsg, minVersion;

    /** token -> username; username -> latest token. */
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> lastToken = new HashMap<>();
    /** "purpose|mobile" -> code; mobile -> last code. */
    final Map<String, String> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    /** checkPhoneToken -> mobile (forgotten-password flow). */
    final Map<String, String> phoneTokens = new HashMap<>();
    /** "username|type" of once-only popups already shown. */
    final Set<String> popupsShown = new HashSet<>();
    final Map<String, AppServer.Raw> files = new LinkedHashMap<>();
    private int fileSeq;
    final ImStore im;

    State(Gson gson) {
        this.gson = gson;
        InputStream in = State.class.getResourceAsStream("/appserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("appserver/seed.json is not on the class path");
        }
        seed = resolveTimes(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        seed.getAsJsonArray("users").forEach(e -> users.add(e.getAsJsonObject()));
        seed.getAsJsonArray("roOrders").forEach(e -> roOrders.add(e.getAsJsonObject()));
        seed.getAsJsonArray("eoOrders").forEach(e -> eoOrders.add(e.getAsJsonObject()));
        seed.getAsJsonArray("accounts").forEach(e -> accounts.add(e.getAsJsonObject()));
        seed.getAsJsonArray("messages").forEach(e -> messages.add(e.getAsJsonObject()));
        popups = seed.getAsJsonObject("popups");
        common = seed.getAsJsonObject("common");
        roTabs = seed.getAsJsonArray("roTabs");
        eoTabs = seed.getAsJsonArray("eoTabs");
        platforms = seed.getAsJsonArray("platforms");
        maintenance = seed.get("maintenance").getAsBoolean();
        maintenanceMsg = s(seed, "maintenanceMsg");
        minVersion = seed.get("minVersion").isJsonNull() ? null : s(seed, "minVersion");
        im = new ImStore(this);
    }

    // ---- users and sessions ----

    JsonObject user(String username) {
        return find(users, u -> s(u, "username").equals(username));
    }

    JsonObject userByMobile(String mobile) {
        return find(users, u -> s(u, "mobile").equals(mobile));
    }

    String newSession(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, username);
        lastToken.put(username, token);
        return token;
    }

    static boolean hasPermission(JsonObject user, String code) {
        for (JsonElement e : user.getAsJsonArray("menuList")) {
            if (e.getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    // ---- SMS ----

    String sendSms(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(purpose + "|" + mobile, code);
        lastSms.put(mobile, code);
        System.out.println("[appserver] SMS to " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    /** Refuses a wrong code; a right one is used up. */
    void useSms(String purpose, String mobile, String code) {
        String want = sms.get(purpose + "|" + mobile);
        if (want == null) {
            throw new AppServer.Refusal(AppServer.BAD_INPUT, "请先获取验证码");
        }
        if (!want.equals(code)) {
            throw new AppServer.Refusal(AppServer.BAD_INPUT, "验证码错误");
        }
        sms.remove(purpose + "|" + mobile);
    }

    // ---- files ----

    /** Stores bytes and returns the path the server answers them at, e.g. "files/3.jpg". */
    String storeFile(String fileName, String contentType, byte[] bytes) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "bin";
        String name = (++fileSeq) + "." + ext;
        files.put(name, new AppServer.Raw(contentType, bytes));
        return "files/" + name;
    }

    static String url(String host, String relatedPath) {
        return "http://" + host + "/" + relatedPath;
    }

    JsonObject upgradeInfo(String host) {
        JsonObject u = seed.getAsJsonObject("upgrade").deepCopy();
        u.addProperty("version", minVersion);
        u.addProperty("versionCode", minVersion.replaceAll("\\D", ""));
        String apk = "george-" + minVersion + ".apk";
        files.putIfAbsent(apk, new AppServer.Raw("application/vnd.android.package-archive",
                ("placeholder package " + minVersion).getBytes(StandardCharsets.UTF_8)));
        u.addProperty("apkFileHttpURL", url(host, "files/" + apk));
        return u;
    }

    // ---- platforms ----

    JsonObject platform(String id) {
        for (JsonElement e : platforms) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when platform `id` is `filter` or one of the group `filter` (e.g. the video group). */
    boolean platformMatches(String id, String filter) {
        if (id.equals(filter)) {
            return true;
        }
        JsonObject group = platform(filter);
        if (group == null || !group.has("members")) {
            return false;
        }
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (m.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    String platformIcon(String id) {
        JsonObject p = platform(id);
        return p == null ? "" : s(p, "platformIcon");
    }

    // ---- helpers ----

    /**
     * The page of `all` the request asks for. Gateway paths send pageNum = page and pageSize =
     * size; fred paths send pageNum = size and pageIdx = page. Pages count from 1.
     */
    static <T> List<T> page(Request r, List<T> all, int defaultSize) {
        boolean fred = r.path.startsWith("/fred/");
        int page = fred ? r.num("pageIdx", 1) : r.num("pageNum", 1);
        int size = fred ? r.num("pageNum", defaultSize) : r.num("pageSize", defaultSize);
        if (page < 1 || size < 1) {
            throw new AppServer.Refusal(AppServer.BAD_INPUT, "分页参数错误");
        }
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    /** Dotted numeric comparison: "1.10.0" > "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** @now±N[dhm] is epoch seconds; @date±N[dhm] the same moment as the app shows it. */
    private static final Pattern NOW = Pattern.compile("@(now|date)(?:([+-]\\d+)([dhm]))?");

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(resolveTimes(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveTimes(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                long t = System.currentTimeMillis() / 1000;
                if (m.group(2) != null) {
                    long unit = switch (m.group(3)) {
                        case "d" -> 86400;
                        case "h" -> 3600;
                        default -> 60;
                    };
                    t += Long.parseLong(m.group(2)) * unit;
                }
                return new JsonPrimitive(m.group(1).equals("date") ? date(t) : String.valueOf(t));
            }
        }
        return e;
    }
}
