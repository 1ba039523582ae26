// Part of the app-server stand-in (not the app): login, session, registration, SMS codes,
// password reset, popups, common info and income.
package appserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import static appserver.AppServer.BAD_INPUT;
import static appserver.AppServer.REFUSED;
import static appserver.State.s;

final class UserApi {

    private static final String FRED = "/fred", GW = "/api/app-gateway";
    // The same input rules the app's StringValidator applies before sending.
    private static final Pattern USERNAME = Pattern.compile("[a-zA-Z]\\w{3,21}");
    private static final Pattern PASSWORD = Pattern.compile("(?=.*[0-9])(?=.*[a-zA-Z]).{9,22}");
    private static final Pattern PHONE = Pattern.compile("(0|86|17951)?1[0-9]{10}");

    static void register(AppServer app) {
        State st = app.state;

        app.open(FRED + "/user/login", r -> {
            JsonObject u = st.user(r.str("username"));
            if (u == null || !s(u, "password").equals(r.str("password"))) {
                throw new AppServer.Refusal(BAD_INPUT, "用户名或密码错误");
            }
            String token = st.newSession(s(u, "username"));
            JsonObject info = new JsonObject();
            info.addProperty("token", token);
            info.addProperty("epochToken", String.valueOf(System.currentTimeMillis()));
            info.addProperty("expiredTime", System.currentTimeMillis() / 1000 + 30 * 86400);
            info.addProperty("mobile", s(u, "mobile"));
            info.add("im", u.get("im"));
            info.add("menuList", u.get("menuList"));
            return info;
        });

        app.route(FRED + "/user/logout", r -> {
            st.sessions.remove(r.str("token"));
            return null;
        });

        app.route(GW + "/loginUser/v1/getLoginUserInfo", r -> {
            JsonObject info = r.user.getAsJsonObject("info").deepCopy();
            info.addProperty("username", s(r.user, "username"));
            info.addProperty("cellPhone", s(r.user, "mobile"));
            info.addProperty("withdrawMoney", s(r.user.getAsJsonObject("income"), "userAccountBalance"));
            return info;
        });

        app.open(FRED + "/general/appCommonInfo", r -> st.common);

        app.route(FRED + "/trade/withdrawBaseInfo", r -> {
            if (!State.hasPermission(r.user, "FPersonCenterIncome")) {
                throw new AppServer.Refusal(REFUSED, "您暂无收入管理权限，请联系客户经理开通");
            }
            return r.user.getAsJsonObject("income");
        });

        app.open(FRED + "/user/popup", r -> {
            String type = r.str("type");
            JsonObject p = st.popups.getAsJsonObject(type);
            if (p == null) {
                throw new AppServer.Refusal(BAD_INPUT, "未知的弹层类型");
            }
            JsonObject answer = new JsonObject();
            boolean show = "1".equals(s(p, "is_pop_up"));
            // A once-only popup shows to each logged-in user one time.
            String user = st.sessions.get(r.str("token"));
            if (show && p.has("once") && user != null && !st.popupsShown.add(user + "|" + type)) {
                show = false;
            }
            answer.addProperty("is_pop_up", show ? "1" : "2");
            answer.addProperty("text", show ? s(p, "text") : "");
            return answer;
        });

        app.open(GW + "/user/v1/sendSms/register", r -> {
            String mobile = phone(r);
            if (st.userByMobile(mobile) != null) {
                throw new AppServer.Refusal(REFUSED, "该手机号已注册，请直接登录");
            }
            st.sendSms("register", mobile);
            return null;
        });

        app.open(GW + "/user/v1/sendSms/forgetPassword", r -> {
            String mobile = phone(r);
            if (st.userByMobile(mobile) == null) {
                throw new AppServer.Refusal(REFUSED, "该手机号未注册");
            }
            st.sendSms("forgetPassword", mobile);
            return null;
        });

        app.open(GW + "/user/v1/register", r -> {
            String username = r.str("username"), password = r.str("password");
            String mobile = phone(r);
            if (!USERNAME.matcher(username).matches()) {
                throw new AppServer.Refusal(BAD_INPUT, "账号：4-22位字母/数字，首字必须是字母！");
            }
            if (!PASSWORD.matcher(password).matches()) {
                throw new AppServer.Refusal(BAD_INPUT, "密码：9-22位，必须包含字母和数字！");
            }
            if (st.user(username) != null) {
                throw new AppServer.Refusal(REFUSED, "该账号已被注册");
            }
            if (st.userByMobile(mobile) != null) {
                throw new AppServer.Refusal(REFUSED, "该手机号已注册，请直接登录");
            }
            st.useSms("register", mobile, r.str("smsCode"));
            JsonObject u = st.seed.getAsJsonObject("newUser").deepCopy();
            u.addProperty("username", username);
            u.addProperty("password", password);
            u.addProperty("mobile", mobile);
            JsonObject im = new JsonObject();
            im.addProperty("accId", username.toLowerCase() + "_im");
            im.addProperty("token", UUID.randomUUID().toString());
            u.add("im", im);
            st.users.add(u);
            return null;
        });

        app.open(GW + "/user/v1/checkForgetPasswordCode", r -> {
            String mobile = phone(r);
            st.useSms("forgetPassword", mobile, r.str("smsCode"));
            String token = UUID.randomUUID().toString();
            st.phoneTokens.put(token, mobile);
            return Map.of("checkPhoneToken", token);
        });

        app.open(GW + "/user/v1/resetPassword", r -> {
            String mobile = st.phoneTokens.get(r.str("checkPhoneToken"));
            if (mobile == null) {
                throw new AppServer.Refusal(REFUSED, "验证已失效，请重新验证手机号");
            }
            JsonObject u = st.user(r.str("username"));
            if (u == null || !s(u, "mobile").equals(mobile)) {
                throw new AppServer.Refusal(REFUSED, "账号与验证的手机号不匹配");
            }
            String password = r.str("password");
            if (!PASSWORD.matcher(password).matches()) {
                throw new AppServer.Refusal(BAD_INPUT, "密码：9-22位，必须包含字母和数字！");
            }
            u.addProperty("password", password);
            st.phoneTokens.remove(r.str("checkPhoneToken"));
            st.sessions.values().removeIf(s(u, "username")::equals);
            return null;
        });
    }

    private static String phone(Request r) {
        String mobile = r.str("cellPhone");
        if (!PHONE.matcher(mobile).matches()) {
            throw new AppServer.Refusal(BAD_INPUT, "请输入正确的手机号");
        }
        return mobile;
    }

    private UserApi() {
    }
}
