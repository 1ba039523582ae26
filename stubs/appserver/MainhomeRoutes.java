// Part of the app-server stand-in (not the app): income (payee, withdraw, withdrawable / QC /
// invoice order lists, invoices), the message center with read marks, the user's own info,
// feedback, and the phone and password changes of a logged-in user. Seed: seed.json "trade".
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import static appserver.AppServer.BAD_INPUT;
import static appserver.AppServer.REFUSED;
import static appserver.State.s;

final class MainhomeRoutes {

    private static final String FRED = "/fred", GW = "/api/app-gateway";
    /** serviceProvider 1|2|3 → the income block, the payee and the trade list it names. */
    private static final String[] INCOME = {null, "grossInfo", "netInfo", "gzaGrossInfo"};
    private static final String[] PAYEE = {null, "grossPaymentInfo", "netPaymentInfo", "gzaGrossPaymentInfo"};
    private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
    private static final Pattern PASSWORD = Pattern.compile("(?=.*[0-9])(?=.*[a-zA-Z]).{9,22}");
    private static final String FIX_PASSWORD = "f_login_user_fix_password", OLD_PHONE = "f_check_old_phone_password",
            NEW_PHONE = "f_check_new_phone_password", BY_PASSWORD = "checkPassword";

    /** checkPhoneToken → "username|purpose" */
    private final Map<String, String> checks = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    private final State st;
    private final JsonObject trade;

    private MainhomeRoutes(State st) {
        this.st = st;
        trade = st.seed.getAsJsonObject("trade");
        // What is waiting for an invoice is the sum of the user's open invoices.
        for (JsonObject u : st.users) {
            JsonObject t = trade.getAsJsonObject(s(u, "username"));
            if (t != null && u.has("income")) {
                u.getAsJsonObject("income").addProperty("needRest", invoiceSum(t, false));
                u.getAsJsonObject("income").addProperty("needInvoiceAmountGza", invoiceSum(t, true));
            }
        }
    }

    static void register(AppServer app) {
        MainhomeRoutes m = new MainhomeRoutes(app.state);

        app.route(FRED + "/trade/paymentInfo", r -> m.mine(r).getAsJsonObject("payment"));
        app.route(FRED + "/trade/withdraw", m::withdraw);
        app.route(FRED + "/trade/withdrawOrderList", r -> {
            JsonObject lists = m.mine(r).getAsJsonObject("withdraw").getAsJsonObject(String.valueOf(kind(r)));
            return m.orders(r, lists);
        });
        app.route(FRED + "/trade/getWithdrawCheckingTradeList", r -> m.orders(r, m.mine(r).getAsJsonObject("checking")));
        app.route(FRED + "/trade/needInvoiceList", r -> {
            boolean gza = "1".equals(r.str("isGzaInvoice"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : m.mine(r).getAsJsonArray("invoices")) {
                if ("1".equals(s(e.getAsJsonObject(), "isGzaInvoice")) == gza) {
                    out.add(invoiceModel(e.getAsJsonObject()));
                }
            }
            return out;
        });
        app.route(FRED + "/trade/needInvoiceOrderList", r -> {
            for (JsonElement e : m.mine(r).getAsJsonArray("invoices")) {
                JsonObject i = e.getAsJsonObject();
                if (s(i, "invoiceTitleId").equals(r.str("invoiceTitleId")) && s(i, "invoiceType").equals(r.str("invoiceType"))) {
                    return m.orders(r, i);
                }
            }
            throw new AppServer.Refusal(BAD_INPUT, "发票信息不存在");
        });

        app.route(FRED + "/message/getMessageList", r -> {
            // didRead=1 lists the unread messages, didRead=0 all of them.
            boolean unreadOnly = "1".equals(r.str("didRead"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject msg : m.messagesOf(r)) {
                if (!unreadOnly || !"1".equals(s(msg, "didRead"))) {
                    out.add(msg);
                }
            }
            return State.page(r, out, 10);
        });
        app.route(FRED + "/message/getMessageDetailList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject msg : m.messagesOf(r)) {
                if (s(msg, "messageType").equals(r.str("messageType")) && s(msg, "extraValue").equals(r.str("extraValue"))) {
                    out.add(msg);
                }
            }
            List<JsonObject> page = State.page(r, out, 10);
            // What the detail screen shows counts as read; the answer still tells how it was.
            List<JsonObject> answer = new ArrayList<>();
            for (JsonObject msg : page) {
                answer.add(msg.deepCopy());
                msg.addProperty("didRead", "1");
            }
            return answer;
        });

        app.route(GW + "/loginUser/v1/updateAdminUserInfo", r -> {
            JsonObject info = r.user.getAsJsonObject("info");
            Map<String, Pattern> rules = Map.of("weixinId", Pattern.compile("[a-zA-Z][-_a-zA-Z0-9]{5,19}"),
                    "qq", Pattern.compile("[1-9][0-9]{4,11}"), "email", Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"),
                    "contactPhone", Pattern.compile("[0-9][-0-9]{6,19}"));
            Map<String, String> changes = new LinkedHashMap<>();
            for (String k : rules.keySet()) {
                if (r.param(k) != null) {
                    if (!rules.get(k).matcher(r.str(k)).matches()) {
                        throw new AppServer.Refusal(BAD_INPUT, "格式不正确，请重新输入");
                    }
                    changes.put(k, r.str(k));
                }
            }
            if (changes.isEmpty()) {
                throw new AppServer.Refusal(BAD_INPUT, "请输入要修改的内容");
            }
            changes.forEach(info::addProperty);
            return null;
        });

        app.route(FRED + "/user/feedback", r -> {
            if (r.str("suggestion").isEmpty()) {
                throw new AppServer.Refusal(BAD_INPUT, "反馈内容不能为空");
            }
            m.feedback.add(s(r.user, "username") + ": " + r.str("suggestion"));
            return null;
        });

        app.route(GW + "/loginUser/v1/gainCheckCodeFromF", r -> {
            String mobile = r.str("cellPhone"), purpose = r.str("checkType");
            if (purpose.equals(NEW_PHONE)) {
                if (!PHONE.matcher(mobile).matches()) {
                    throw new AppServer.Refusal(BAD_INPUT, "请输入正确的手机号");
                }
                if (m.st.userByMobile(mobile) != null) {
                    throw new AppServer.Refusal(REFUSED, "该手机号已被其他账号绑定");
                }
            } else if (purpose.equals(FIX_PASSWORD) || purpose.equals(OLD_PHONE)) {
                ownMobile(r, mobile);
            } else {
                throw new AppServer.Refusal(BAD_INPUT, "验证类型错误");
            }
            m.st.sendSms(purpose, mobile);
            return null;
        });
        app.route(GW + "/loginUser/v1/checkPhoneCode", r -> {
            String mobile = r.str("cellPhone"), purpose = r.str("checkType");
            if (!purpose.equals(FIX_PASSWORD) && !purpose.equals(OLD_PHONE)) {
                throw new AppServer.Refusal(BAD_INPUT, "验证类型错误");
            }
            ownMobile(r, mobile);
            m.st.useSms(purpose, mobile, r.str("smsCode"));
            return Map.of("checkPhoneToken", m.newCheck(r, purpose));
        });
        app.route(GW + "/loginUser/v1/checkPassword", r -> {
            if (!s(r.user, "username").equals(r.str("username")) || !s(r.user, "password").equals(r.str("password"))) {
                throw new AppServer.Refusal(BAD_INPUT, "密码错误");
            }
            return Map.of("checkPhoneToken", m.newCheck(r, BY_PASSWORD));
        });
        app.route(GW + "/loginUser/v1/updateCellPhone", r -> {
            m.useCheck(r, OLD_PHONE, BY_PASSWORD);
            String mobile = r.str("cellPhone");
            if (m.st.userByMobile(mobile) != null) {
                throw new AppServer.Refusal(REFUSED, "该手机号已被其他账号绑定");
            }
            m.st.useSms(NEW_PHONE, mobile, r.str("smsCode"));
            m.checks.remove(r.str("checkPhoneToken"));
            r.user.addProperty("mobile", mobile);
            return null;
        });
        app.route(GW + "/loginUser/v1/updatePassword", r -> {
            m.useCheck(r, FIX_PASSWORD);
            if (!s(r.user, "username").equals(r.str("username"))) {
                throw new AppServer.Refusal(REFUSED, "账号与验证的手机号不匹配");
            }
            if (!PASSWORD.matcher(r.str("password")).matches()) {
                throw new AppServer.Refusal(BAD_INPUT, "密码：9-22位，必须包含字母和数字！");
            }
            m.checks.remove(r.str("checkPhoneToken"));
            r.user.addProperty("password", r.str("password"));
            // A new password ends every session: the user logs in again.
            m.st.sessions.values().removeIf(s(r.user, "username")::equals);
            return null;
        });
    }

    private Object withdraw(Request r) {
        int kind = kind(r);
        JsonObject mine = mine(r);
        JsonObject payee = mine.getAsJsonObject("payment").getAsJsonObject(PAYEE[kind]);
        if (!"1".equals(s(payee, "signed"))) {
            Map<String, String> sign = new LinkedHashMap<>();
            sign.put("stateCode", "");
            sign.put("statusCode", "4003");
            sign.put("msg", "提现前请先完成电子签约");
            sign.put("authLink", s(payee, "authLink"));
            return sign;
        }
        JsonObject income = r.user.getAsJsonObject("income");
        JsonObject block = income.getAsJsonObject(INCOME[kind]);
        BigDecimal amount = new BigDecimal(s(block, "amount"));
        if (amount.signum() <= 0) {
            throw new AppServer.Refusal(BAD_INPUT, "暂无可提现金额");
        }
        int count = Integer.parseInt(s(block, "reservationCount")) + Integer.parseInt(s(block, "campaignCount"));
        int max = trade.get("withdrawMaxOrders").getAsInt();
        if (count > max) {
            throw new AppServer.Refusal(REFUSED, "本次提现包含" + count + "个订单，单次最多" + max + "个，请联系媒介管家分批提现");
        }
        block.addProperty("amount", "0.00");
        block.addProperty("reservationCount", "0");
        block.addProperty("campaignCount", "0");
        BigDecimal balance = new BigDecimal(s(income, "userAccountBalance")).subtract(amount);
        income.addProperty("userAccountBalance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonObject emptied = new JsonObject();
        emptied.add("ro", new JsonArray());
        emptied.add("eo", new JsonArray());
        mine.getAsJsonObject("withdraw").add(String.valueOf(kind), emptied);
        String money = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        JsonObject note = new JsonObject();
        note.addProperty("messageId", "w" + UUID.randomUUID().toString().substring(0, 8));
        note.addProperty("owner", s(r.user, "username"));
        note.addProperty("messageType", "1");
        note.addProperty("title", "提现申请已提交");
        note.addProperty("message", "您申请的提现 " + money + " 元已提交，预计3个工作日内到账");
        note.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        note.addProperty("extraValue", "");
        note.addProperty("didRead", "0");
        note.addProperty("isShowDetail", "0");
        st.messages.add(0, note);
        Map<String, String> pay = new LinkedHashMap<>();
        pay.put("amount", money);
        pay.put("paymentTimeScheduled", "3个工作日内");
        pay.put("paymentRemind", "提现金额" + money + "元，预计3个工作日内到账" + s(payee, "paymentTypeName"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("stateCode", "1");
        info.put("statusCode", "");
        info.put("msg", "提现申请已提交");
        info.put("fredMsg", "");
        info.put("authLink", "");
        info.put("paymentInfo", List.of(pay));
        return info;
    }

    /** The user's trade record; the income permission is needed for all of it. */
    private JsonObject mine(Request r) {
        if (!State.hasPermission(r.user, "FPersonCenterIncome")) {
            throw new AppServer.Refusal(REFUSED, "您暂无收入管理权限，请联系客户经理开通");
        }
        JsonObject t = trade.getAsJsonObject(s(r.user, "username"));
        if (t == null) {
            throw new AppServer.Refusal(REFUSED, "您还没有收款信息，请联系媒介管家");
        }
        return t;
    }

    /** The RO (orderType 2) or EO (orderType 1) orders a {ro, eo} id list names, paged. */
    private List<JsonObject> orders(Request r, JsonObject lists) {
        boolean ro = switch (r.str("orderType")) {
            case "2" -> true;
            case "1" -> false;
            default -> throw new AppServer.Refusal(BAD_INPUT, "订单类型错误");
        };
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : lists.getAsJsonArray(ro ? "ro" : "eo")) {
            JsonObject o = State.find(ro ? st.roOrders : st.eoOrders, x -> s(x, ro ? "id" : "orderId").equals(id.getAsString()));
            if (o != null) {
                out.add(o);
            }
        }
        return State.page(r, out, 10);
    }

    private List<JsonObject> messagesOf(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject msg : st.messages) {
            if (s(msg, "owner").equals(s(r.user, "username"))) {
                out.add(msg);
            }
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(s(b, "createTime")), Long.parseLong(s(a, "createTime"))));
        return out;
    }

    private String newCheck(Request r, String purpose) {
        String token = UUID.randomUUID().toString();
        checks.put(token, s(r.user, "username") + "|" + purpose);
        return token;
    }

    private void useCheck(Request r, String... purposes) {
        String check = checks.get(r.str("checkPhoneToken"));
        for (String p : purposes) {
            if ((s(r.user, "username") + "|" + p).equals(check)) {
                return;
            }
        }
        throw new AppServer.Refusal(REFUSED, "验证已失效，请重新验证");
    }

    private static void ownMobile(Request r, String mobile) {
        if (!s(r.user, "mobile").equals(mobile)) {
            throw new AppServer.Refusal(BAD_INPUT, "请输入当前账号绑定的手机号");
        }
    }

    private static int kind(Request r) {
        int kind = r.num("serviceProvider", 0);
        if (kind < 1 || kind > 3) {
            throw new AppServer.Refusal(BAD_INPUT, "提现类型错误");
        }
        return kind;
    }

    private static JsonObject invoiceModel(JsonObject invoice) {
        JsonObject i = invoice.deepCopy();
        i.remove("ro");
        i.remove("eo");
        return i;
    }

    private static String invoiceSum(JsonObject t, boolean gza) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : t.getAsJsonArray("invoices")) {
            if ("1".equals(s(e.getAsJsonObject(), "isGzaInvoice")) == gza) {
                sum = sum.add(new BigDecimal(s(e.getAsJsonObject(), "amount")));
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
