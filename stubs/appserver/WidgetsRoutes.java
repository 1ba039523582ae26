// Part of the app-server stand-in (not the app): the common file service used by
// util/custom/FileUploaderNew. gateway /toolbox/file/v1/getToken hands a logged-in user an upload
// credential {authorization, token}; /api/common-file/file/v1/uploadPubBucket takes a multipart
// "file" with that pair as form fields and answers {code, msg, data}: 200 with the file's URL, 401
// for an unknown credential, 400 without a file.
package appserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class WidgetsRoutes {

    static void register(AppServer app) {
        State st = app.state;
        Map<String, String> credentials = new HashMap<>();

        app.route("/api/app-gateway/toolbox/file/v1/getToken", r -> {
            String authorization = "Bearer " + UUID.randomUUID();
            String token = UUID.randomUUID().toString();
            credentials.put(authorization, token);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("authorization", authorization);
            info.put("token", token);
            return info;
        });

        app.open("/api/common-file/file/v1/uploadPubBucket", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            Request.Upload up = r.upload("file");
            String token = credentials.get(r.str("authorization"));
            if (token == null || !token.equals(r.str("token"))) {
                answer.put("code", 401);
                answer.put("msg", "上传凭证无效");
                answer.put("data", null);
            } else if (up == null || up.bytes.length == 0) {
                answer.put("code", 400);
                answer.put("msg", "请选择要上传的文件");
                answer.put("data", null);
            } else {
                answer.put("code", 200);
                answer.put("msg", "success");
                answer.put("data", State.url(r.host, st.storeFile(up.fileName, up.contentType, up.bytes)));
            }
            return new AppServer.Raw("application/json; charset=utf-8",
                    app.gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
    }

    private WidgetsRoutes() {
    }
}
