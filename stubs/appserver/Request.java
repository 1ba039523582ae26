// Part of the app-server stand-in (not the app): one parsed HTTP request in the app's three forms
// (GET query, POST form, POST JSON with the call's data as a JSON string under "info") plus
// multipart uploads.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Request {

    /** One uploaded file part. */
    public static final class Upload {
        public final String fileName, contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method, path, host;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    JsonObject info;
    /** The logged-in user, set by AppServer on authenticated routes. */
    public JsonObject user;

    Request(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        method = ex.getRequestMethod();
        path = uri.getPath() == null ? "/" : uri.getPath();
        String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "api.tst-host.example" : h;
        parseForm(uri.getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) {
            return;
        }
        if (type.startsWith("application/json")) {
            parseJson(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The call's own field (from "info" first), else a common/top-level one; null when absent. */
    public String param(String name) {
        if (info != null && info.has(name) && !info.get(name).isJsonNull()) {
            JsonElement e = info.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return params.get(name);
    }

    /** The param, trimmed, or "" when absent. */
    public String str(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    /** The param as a whole number, or def when absent; non-numbers are refused. */
    public int num(String name, int def) {
        String v = str(name);
        if (v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new AppServer.Refusal(1, "参数 " + name + " 格式错误");
        }
    }

    /** The postJson "info" object (the call's model), or null for GET/form requests. */
    public JsonObject info() {
        return info;
    }

    public Upload upload(String name) {
        return uploads.get(name);
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseJson(String text) {
        JsonElement root = JsonParser.parseString(text);
        if (!root.isJsonObject()) {
            throw new AppServer.Refusal(1, "请求格式错误");
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (e.getKey().equals("info")) {
                JsonElement in = v.isJsonPrimitive() ? JsonParser.parseString(v.getAsString()) : v;
                if (in.isJsonObject()) {
                    info = in.getAsJsonObject();
                }
            } else if (!v.isJsonNull()) {
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if (fileName != null) {
                String ct = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        ct = line.substring(13).trim();
                    }
                }
                uploads.put(name, new Upload(fileName, ct, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        String key = " " + attr + "=\"";
        int i = head.indexOf(key);
        if (i < 0) {
            key = ";" + attr + "=\"";
            i = head.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length();
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
