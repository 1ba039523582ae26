// Part of the app-server stand-in (not the app): file uploads kept in memory and served back by
// URL, and placeholder pictures (/img/<name>.png, one plain colour per name) for the seed's
// avatars, icons and QR codes.
package appserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static appserver.AppServer.BAD_INPUT;

final class FileApi {

    private static final Set<String> FILE_TYPES = Set.of("exec_img", "data_img", "praise_img", "weixin_follower_img",
            "followers_city_distribution_img", "appeal_img", "account", "requirement", "wei_execution_img");
    private static final Set<String> BANNED = Set.of("apk", "exe", "sh", "bat", "jar", "dex");

    static void register(AppServer app) {
        State st = app.state;

        app.route("/fred/general/uploadfile", r -> {
            Request.Upload up = r.upload("qqfile");
            if (up == null || up.bytes.length == 0) {
                throw new AppServer.Refusal(BAD_INPUT, "请选择要上传的文件");
            }
            if (!FILE_TYPES.contains(r.str("fileType"))) {
                throw new AppServer.Refusal(BAD_INPUT, "文件用途错误");
            }
            String name = up.fileName;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "bin";
            if (BANNED.contains(ext)) {
                throw new AppServer.Refusal(107, "该文件类型禁止上传");
            }
            String related = st.storeFile(name, up.contentType, up.bytes);
            String id = related.substring(6, related.lastIndexOf('.'));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("url", State.url(r.host, related));
            info.put("related_path", related);
            info.put("attachmentId", id);
            info.put("id", id);
            info.put("name", up.fileName);
            info.put("size", String.valueOf(up.bytes.length));
            info.put("type", up.contentType);
            info.put("thumb", State.url(r.host, related));
            info.put("extension", ext);
            return info;
        });

        app.open("/files/*", r -> {
            AppServer.Raw f = st.files.get(r.path.substring("/files/".length()));
            return f != null ? f : new AppServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        });

        app.open("/img/*", r -> new AppServer.Raw("image/png", png(r.path.hashCode() & 0xffffff)));
    }

    /** A 48x48 PNG of one colour (0xRRGGBB). */
    static byte[] png(int rgb) throws IOException {
        int n = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < n; y++) {
                z.write(0);
                for (int x = 0; x < n; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(n);
        h.writeInt(n);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private FileApi() {
    }
}
