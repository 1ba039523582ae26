/*
 * Builds the URL and parameter set for each backend call the app makes, hands them to HttpRequest,
 * and returns its HttpResponse unchanged. Every API address starts from one host chosen by
 * AppConfig.environment, then takes one of two prefixes: /fred for the reservation, trade,
 * message, IM and campaign calls, or /api/app-gateway for the account, SKU, loginUser, user,
 * order-query, dispatch and MCN calls. The get and post calls start from getCommonParams, which
 * reads the current token pair from UserModel and device fields from DeviceInfo at call time, then
 * add call-specific keys. The postJson calls instead send a fresh map or a model object with no
 * common fields. Nothing is cached between calls, so the host and token follow whatever AppConfig
 * and UserModel hold when each method runs.
 */
package com.fenrevex.george.api;

import android.text.TextUtils;

import com.fenrevex.george.AppConfig;
import com.fenrevex.george.data.http.HttpRequest;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountNewCalculatePriceModel;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.AccountSkuErrorModel;
import com.fenrevex.george.data.model.CalculatePriceModel;
import com.fenrevex.george.data.model.UserInfoModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.type.ImageFileType;
import com.fenrevex.george.data.model.type.OrderType;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.util.DeviceInfo;

import java.util.HashMap;
import java.util.List;

public class ApiRequests {

    /**
     * None of these five hosts is reassigned in this class; getEnvironmentHost returns exactly one
     * of them for every /fred, gateway and file URL built here. The webapp help pages use their
     * own literals instead.
     */
    private static String testHost = "http://api.tst-host.example"; //测试环境
    private static String preHost = "http://api.pre-host.example"; //预发环境
    private static String devHost = "http://api.dev-host.example"; //开发环境
    private static String fatHost = "http://api.fat-host.example"; //fat环境
    private static String productionHost = "https://api.host.example"; //生产环境
    //common generic fields for each request

    public static HashMap<String, String> getCommonParams(){
        // A new map is built on every call, so callers can add keys without touching other
        // requests. token and epochToken are read from UserModel.get() each time, so a request
        // built after a login or logout carries the values current at that moment. HashMap accepts
        // null values, so a missing token still appears as a key with a null value. devtoken and
        // udid both receive the same DeviceInfo.getDeviceId() result.
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", "18");
        params.put("token", UserModel.get().token);
        params.put("epochToken", UserModel.get().epochToken);
        params.put("bundle_id", DeviceInfo.getPackageName());
        params.put("version", DeviceInfo.getVersionName());
        params.put("channel", DeviceInfo.getChannel());
        params.put("osname", "android");
        params.put("osver", DeviceInfo.getOsInfo());
        params.put("devtoken", DeviceInfo.getDeviceId());
        params.put("udid", DeviceInfo.getDeviceId());
        params.put("manufacturer", android.os.Build.MANUFACTURER);
        return params;
    }

    /**
     * Shared prefix for the /fred endpoints. For example, with environment 2 the result is preHost
     * followed by /fred, and getUploadFileUrl then appends /general/uploadfile to that.
     */
    private static String getFredUrl(){
        return getEnvironmentHost() + "/fred";
    }

    /**
     * Prefix for the gateway endpoints. With an environment other than 1 to 4 it is productionHost
     * plus /api/app-gateway, so getCreateDetail targets that string plus
     * /account/v1/getCreateDetail.
     */
    private static String getGatewayUrl(){
        return getBaseHostUrl() + "/api/app-gateway";
    }

    /**
     * Only getCommonFileUploadUrl calls this. It returns the environment host unchanged, with no
     * /fred or gateway path.
     */
    private static String getCommonFileHostUrl(){
        return getEnvironmentHost();
    }

    /**
     * Returns the environment host unchanged. Both the gateway prefix and getHostUrl go through
     * this method.
     */
    private static String getBaseHostUrl(){
        return getEnvironmentHost();
    }

    // environment: 1 test, 2 pre, 3 dev, 4 fat, anything else production
    private static String getEnvironmentHost(){
        // The environment value is compared with 1, 2, 3 and 4 in turn. Any other number,
        // including 0 or a negative value, falls through to productionHost. A mistyped environment
        // therefore points requests at production rather than failing.
        if (AppConfig.environment == 1) {
            return testHost;
        } else if (AppConfig.environment == 2) {
            return preHost;
        } else if (AppConfig.environment == 3) {
            return devHost;
        } else if (AppConfig.environment == 4) {
            return fatHost;
        } else {
            return productionHost;
        }
    }

    /**
     * Exposes the bare environment host, with neither /fred nor the gateway path appended.
     */
    public static String getHostUrl(){
        return getBaseHostUrl();
    }

    /**
     * The webapp host follows the same 1 to 4 mapping as getEnvironmentHost, but it is kept in
     * local literals here. A new environment has to be added to both chains to keep them aligned.
     * For environment 3, the result is the dev webapp host plus /webapp/help/withdrawrule.
     */
    public static String getWithdrawRuleUrl(){
        String host;
        if (AppConfig.environment == 1) {
            host = "http://webapp.tst-host.example";
        } else if (AppConfig.environment == 2) {
            host = "http://webapp.pre-host.example";
        } else if (AppConfig.environment == 3) {
            host = "http://webapp.dev-host.example";
        } else if (AppConfig.environment == 4) {
            host = "http://webapp.fat-host.example";
        } else {
            host = "http://webapp.host.example";
        }
        return host + "/webapp/help/withdrawrule";
    }

    /**
     * Unlike getWithdrawRuleUrl, this does not read AppConfig.environment. It returns the same
     * webapp address in every environment.
     */
    public static String getUserRulesUrl(){
        String host = "http://webapp.host.example";
        return host + "/webapp/help/userrules";
    }

    //fred base url
    public static String getUploadFileUrl(){
        // Only returns an address and makes no request. The result is the /fred prefix plus
        // /general/uploadfile. getCommonFileUploadUrl, by contrast, puts its common-file path
        // directly on the bare host.
        return getFredUrl() + "/general/uploadfile";
    }

    public static String getConversationUploadUrl(){
        // Same /fred prefix as getUploadFileUrl, with the reservation attachment path; only a
        // string is returned.
        return getFredUrl() + "/reservation/conversationuploadattachment";
    }

    /**
     * The bare host plus the common-file path, without /fred or the gateway prefix; no request is
     * made here.
     */
    public static String getCommonFileUploadUrl(){
        return getCommonFileHostUrl() + "/api/common-file/file/v1/uploadPubBucket";
    }

    /**
     * Sends only the common parameters, with no call-specific keys.
     */
    public static HttpResponse getAppCommonInfo() {
        return HttpRequest.get(getFredUrl() + "/general/appCommonInfo", getCommonParams());
    }

    /**
     * platformId is added on top of the common map and is put even when null or empty.
     */
    public static HttpResponse getCreateDetail(String platformId){
        String url = getGatewayUrl() + "/account/v1/getCreateDetail";
        HashMap<String, String> params = getCommonParams();
        params.put("platformId", platformId);
        return HttpRequest.get(url, params);
    }

    /**
     * The model object itself goes to postJson, with no common parameters merged in. addAccount
     * and updateAccount differ only in the path.
     */
    public static HttpResponse addAccount(AccountNewModel model) {
        return HttpRequest.postJson(getGatewayUrl() + "/account/v1/addAccount", model);
    }

    public static HttpResponse updateAccount(AccountNewModel model) {
        return HttpRequest.postJson(getGatewayUrl() + "/account/v1/updateAccount", model);
    }

    /**
     * Wraps the three arguments into a new AccountNewCalculatePriceModel and posts that object.
     * skuPrice is assigned by reference, not copied, so the model shares the caller's list.
     */
    public static HttpResponse calcSkuPrice(String platformId, List<CalculatePriceModel> skuPrice, String productLineId) {
        String url = getGatewayUrl() + "/sku/v1/calcSkuPrice";
        AccountNewCalculatePriceModel model = new AccountNewCalculatePriceModel();
        model.platformId = platformId;
        model.productLineId = productLineId;
        model.skuPrice = skuPrice;
        return HttpRequest.postJson(url, model);
    }

    /**
     * getIndustries and getAreas send only the common map to neighbouring /common/v1 gateway
     * paths.
     */
    public static HttpResponse getIndustries() {
        return HttpRequest.get(getGatewayUrl() + "/common/v1/industries", getCommonParams());
    }

    public static HttpResponse getAreas() {
        return HttpRequest.get(getGatewayUrl() + "/common/v1/areas", getCommonParams());
    }

    /**
     * type, value and platformId are always put, even when null. isEditAccountPage and accountId
     * are added only when TextUtils.isEmpty reports them non-empty, so a null or "" argument
     * leaves the key out rather than sending an empty value.
     */
    public static HttpResponse captureAccountInfo(String type, String value, String platformId,
                                                  String isEditAccountPage, String accountId){
        String url = getGatewayUrl() + "/account/v1/captureInfo";
        HashMap<String, String> params = getCommonParams();
        params.put("type", type);
        params.put("value", value);
        params.put("platformId", platformId);
        if (!TextUtils.isEmpty(isEditAccountPage)) {
            params.put("isEditAccountPage", isEditAccountPage);
        }
        if (!TextUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        return HttpRequest.get(url, params);
    }

    /**
     * No extra keys are added; only the common fields, including the token pair, reach this
     * endpoint.
     */
    public static HttpResponse checkAccountExist(){
        String url = getGatewayUrl() + "/account/v1/checkAccountExist";
        HashMap<String, String> params = getCommonParams();
        return HttpRequest.get(url, params);
    }

    /**
     * price is the caller's string and is sent as given, without parsing or formatting here.
     */
    public static HttpResponse getRealtimePrice(String orderId, String price){
        String url = getFredUrl() + "/reservation/getRealtimePrice";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("price", price);
        return HttpRequest.get(url, params);
    }

    public static HttpResponse getRealtimePriceWithPublicQuote(String orderId, String price, String platformPrice){
        // Same endpoint as getRealtimePrice. The only difference is the extra
        // publicAccountQuotePrice key, filled from platformPrice.
        String url = getFredUrl() + "/reservation/getRealtimePrice";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("price", price);
        params.put("publicAccountQuotePrice", platformPrice);
        return HttpRequest.get(url, params);
    }

    /**
     * Another gateway lookup that uses get with only the common map.
     */
    public static HttpResponse getPlatformList() {
        return HttpRequest.get(getGatewayUrl() + "/common/v1/platformList", getCommonParams());
    }

    /**
     * Posts a fresh map instead of getCommonParams, so no token, version or device fields are
     * included. The same holds for every postJson call from here through resetPassword.
     */
    public static HttpResponse checkPhoneCode(String phone, String smsCode, String checkType){
        String url = getGatewayUrl() + "/loginUser/v1/checkPhoneCode";
        HashMap<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        params.put("smsCode", smsCode);
        params.put("checkType", checkType);
        return HttpRequest.postJson(url, params);
    }

    /**
     * checkPhoneToken comes from the caller rather than from UserModel; this method neither stores
     * nor reads it elsewhere.
     */
    public static HttpResponse updateCellPhone(String phone, String smsCode, String checkPhoneToken){
        String url = getGatewayUrl() + "/loginUser/v1/updateCellPhone";
        HashMap<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        params.put("smsCode", smsCode);
        params.put("checkPhoneToken", checkPhoneToken);
        return HttpRequest.postJson(url, params);
    }

    /**
     * Only cellPhone and checkType are sent, in a map with no common fields.
     */
    public static HttpResponse gainCheckCodeFromF(String phone, String checkType){
        String url = getGatewayUrl() + "/loginUser/v1/gainCheckCodeFromF";
        HashMap<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        params.put("checkType", checkType);
        return HttpRequest.postJson(url, params);
    }

    /**
     * Unlike the surrounding loginUser calls, this one uses get with the common map, so it carries
     * the token pair.
     */
    public static HttpResponse getLoginUserInfo() {
        return HttpRequest.get(getGatewayUrl() + "/loginUser/v1/getLoginUserInfo", getCommonParams());
    }

    /**
     * updatePassword and resetPassword build identical three-key maps. They differ only in the
     * path prefix, /loginUser/v1 versus /user/v1.
     */
    public static HttpResponse updatePassword(String username, String password, String checkPhoneToken) {
        String url = getGatewayUrl() + "/loginUser/v1/updatePassword";
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("checkPhoneToken", checkPhoneToken);
        return HttpRequest.postJson(url, params);
    }

    /**
     * Sits under /user/v1 like the SMS, register and resetPassword calls, not under /loginUser/v1.
     */
    public static HttpResponse checkForgetPasswordCode(String phone, String smsCode) {
        String url = getGatewayUrl() + "/user/v1/checkForgetPasswordCode";
        HashMap<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        params.put("smsCode", smsCode);
        return HttpRequest.postJson(url, params);
    }

    public static HttpResponse checkPassword(String username, String password) {
        String url = getGatewayUrl() + "/loginUser/v1/checkPassword";
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return HttpRequest.postJson(url, params);
    }

    /**
     * Copies four fields from the model into a plain map, so any other UserInfoModel fields are
     * not sent. model must be non-null, or reading model.contactPhone throws NullPointerException
     * before any request is made.
     */
    public static HttpResponse updateAdminUserInfo(UserInfoModel model) {
        String url = getGatewayUrl() + "/loginUser/v1/updateAdminUserInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("contactPhone", model.contactPhone);
        params.put("email", model.email);
        params.put("qq", model.qq);
        params.put("weixinId", model.weixinId);
        return HttpRequest.postJson(url, params);
    }

    /**
     * sendRegisterSms and sendForgetPasswordSms send the same single cellPhone key; only the last
     * path segment differs.
     */
    public static HttpResponse sendRegisterSms(String phone) {
        String url = getGatewayUrl() + "/user/v1/sendSms/register";
        HashMap<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        return HttpRequest.postJson(url, params);
    }

    public static HttpResponse sendForgetPasswordSms(String phone) {
        String url = getGatewayUrl() + "/user/v1/sendSms/forgetPassword";
        HashMap<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        return HttpRequest.postJson(url, params);
    }

    /**
     * All four values go into a fresh map, so registration carries no device or version fields.
     */
    public static HttpResponse register(String username, String password, String cellPhone, String smsCode) {
        String url = getGatewayUrl() + "/user/v1/register";
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("cellPhone", cellPhone);
        params.put("smsCode", smsCode);
        return HttpRequest.postJson(url, params);
    }

    public static HttpResponse resetPassword(String username, String password, String checkPhoneToken) {
        String url = getGatewayUrl() + "/user/v1/resetPassword";
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("checkPhoneToken", checkPhoneToken);
        return HttpRequest.postJson(url, params);
    }

    /**
     * getPaymentInfo and getWithdrawBaseInfo send only the common map to /fred/trade paths.
     */
    public static HttpResponse getPaymentInfo() {
        return HttpRequest.get(getFredUrl() + "/trade/paymentInfo", getCommonParams());
    }

    public static HttpResponse getWithdrawBaseInfo(){
        return HttpRequest.get(getFredUrl() + "/trade/withdrawBaseInfo", getCommonParams());
    }

    /**
     * isToday true sends orderType "2", and false sends "1". The ints become strings by
     * concatenation, so pageNum 3 becomes "3".
     */
    public static HttpResponse getWithdrawCheckingTradeList(boolean isToday, int pageNum, int pageIdx) {
        String url = getFredUrl() + "/trade/getWithdrawCheckingTradeList";
        HashMap<String, String> params = getCommonParams();
        params.put("orderType", isToday ? "2" : "1");
        params.put("pageNum", pageNum + "");
        params.put("pageIdx", pageIdx + "");
        return HttpRequest.get(url, params);
    }

    /**
     * isRO true sends isFamous "1", and false sends "2". platformType comes from
     * weiBoType.getIndex(), so weiBoType must be non-null. This gateway list uses pageNum with
     * pageSize, while the /fred lists pair pageNum with pageIdx.
     */
    public static HttpResponse queryAccountList(boolean isRO, WeiBoType weiBoType, int pageSize, int pageNum) {
        String url = getGatewayUrl() + "/account/v1_2/queryAccountList";
        HashMap<String, String> params = getCommonParams();
        params.put("isFamous", isRO ? "1" : "2");
        params.put("platformType", weiBoType.getIndex() + "");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        return HttpRequest.get(url, params);
    }

    /**
     * accountId is put even when null; no emptiness check is made here.
     */
    public static HttpResponse getAccountDetail(String accountId) {
        String url = getGatewayUrl() + "/account/v1/getDetail";
        HashMap<String, String> params = getCommonParams();
        params.put("accountId", accountId);
        return HttpRequest.get(url, params);
    }

    public static HttpResponse getReservationOrderList(OrderType type, int pageNum, int pageIdx, String orderId) {
        String url = getFredUrl() + "/reservation/getReservationOrderList";
        HashMap<String, String> params = getCommonParams();
        if (type == OrderType.TODO) {
            params.put("kind", "1");
        } else if (type == OrderType.LOST) {
            params.put("kind", "2");
        } else {
            params.put("kind", "");
        }
        params.put("pageNum", pageNum + "");
        params.put("pageIdx", pageIdx + "");
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        return HttpRequest.get(url, params);
    }

    /**
     * Uses HttpRequest.post rather than get. acceptParams travels as one string value, so any
     * structure inside it must already be encoded by the caller.
     */
    public static HttpResponse acceptReservationOrder(String orderId, String acceptParams) {
        String url = getFredUrl() + "/reservation/acceptReservationOrder";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("acceptParams", acceptParams);
        return HttpRequest.post(url, params);
    }

    /**
     * Same keys and HTTP method as acceptReservationOrder; only the path differs.
     */
    public static HttpResponse acceptReservationOrderTip(String orderId, String acceptParams) {
        String url = getFredUrl() + "/reservation/acceptReservationOrderTip";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("acceptParams", acceptParams);
        return HttpRequest.post(url, params);
    }

    /**
     * Lookup by orderId alone, sent with get.
     */
    public static HttpResponse getConferenceCallMemberList(String orderId) {
        String url = getFredUrl() + "/reservation/getConferenceCallMemberList";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        return HttpRequest.get(url, params);
    }

    /**
     * cancelConferenceCall and startConferenceCall both use post; one is keyed by conferenceCallId
     * and the other by roleId.
     */
    public static HttpResponse cancelConferenceCall(String orderId, String conferenceCallId) {
        String url = getFredUrl() + "/reservation/cancelConferenceCall";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("conferenceCallId", conferenceCallId);
        return HttpRequest.post(url, params);
    }

    public static HttpResponse startConferenceCall(String orderId, String roleId) {
        String url = getFredUrl() + "/reservation/startConferenceCall";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("roleId", roleId);
        return HttpRequest.post(url, params);
    }

    /**
     * Sent with post, carrying orderId and the free-text comment.
     */
    public static HttpResponse updateLostReason(String orderId, String comment) {
        String url = getFredUrl() + "/reservation/updateLostReason";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("comment", comment);
        return HttpRequest.post(url, params);
    }

    /**
     * Sent with get, unlike updateLostReason, which uses post. comment and rejectReason go as two
     * separate keys.
     */
    public static HttpResponse rejectReservation(String orderId, String comment, String rejectReason){
        String url = getFredUrl() + "/reservation/rejectReservation";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("comment", comment);
        params.put("rejectReason", rejectReason);
        return HttpRequest.get(url, params);
    }

    /**
     * Under the /fred/im path rather than /reservation, but keyed by orderId in the same way.
     */
    public static HttpResponse getAudioMembers(String orderId) {
        String url = getFredUrl() + "/im/audiomembers";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        return HttpRequest.get(url, params);
    }

    /**
     * All three values are caller strings, sent under the same names without conversion.
     */
    public static HttpResponse acceptReservationForWeibo(String orderId, String trinityType, String isPreventShielding) {
        String url = getFredUrl() + "/reservation/acceptreservationforweibo";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("trinityType", trinityType);
        params.put("isPreventShielding", isPreventShielding);
        return HttpRequest.post(url, params);
    }

    /**
     * Gateway SKU lookup that uses get with the common map plus platformId.
     */
    public static HttpResponse getPlatformEquities(String platformId) {
        String url = getGatewayUrl() + "/sku/v1/getPlatformEquities";
        HashMap<String, String> params = getCommonParams();
        params.put("platformId", platformId);
        return HttpRequest.get(url, params);
    }

    /**
     * isAll true sends didRead "0", and false sends "1". This method takes pageIdx before pageNum,
     * the reverse of getWithdrawCheckingTradeList and getReservationOrderList, so callers must
     * match argument positions.
     */
    public static HttpResponse getMessageList(boolean isAll, int pageIdx, int pageNum){
        String url = getFredUrl() + "/message/getMessageList";
        HashMap<String, String> params = getCommonParams();
        params.put("didRead", isAll ? "0" : "1");
        params.put("pageNum", pageNum + "");
        params.put("pageIdx", pageIdx + "");
        return HttpRequest.get(url, params);
    }

    /**
     * Same pageIdx-before-pageNum order as getMessageList. messageType and extraValue are put even
     * when null.
     */
    public static HttpResponse getMessageDetailList(String messageType, String extraValue, int pageIdx, int pageNum){
        String url = getFredUrl() + "/message/getMessageDetailList";
        HashMap<String, String> params = getCommonParams();
        params.put("messageType", messageType);
        params.put("extraValue", extraValue);
        params.put("pageNum", pageNum + "");
        params.put("pageIdx", pageIdx + "");
        return HttpRequest.get(url, params);
    }

    /**
     * Both ids are put unconditionally, with no emptiness checks.
     */
    public static HttpResponse getTrinityInfoList(String accountId, String platformId) {
        String url = getFredUrl() + "/reservation/gettrinityinfolist";
        HashMap<String, String> params = getCommonParams();
        params.put("accountId", accountId);
        params.put("platformId", platformId);
        return HttpRequest.get(url, params);
    }

    /**
     * dataImages is a single string value, so however several images are combined is decided by
     * the caller.
     */
    public static HttpResponse addDataScreenshot(String orderId, String dataImages){
        String url = getFredUrl() + "/reservation/addDataScreenshot";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("dataImages", dataImages);
        return HttpRequest.post(url, params);
    }

    /**
     * The data argument is sent under the key executionResults.
     */
    public static HttpResponse addExecutionResult(String orderId, String data){
        String url = getFredUrl() + "/reservation/addExecutionResult";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("executionResults", data);
        return HttpRequest.post(url, params);
    }

    /**
     * orderImage is sent under the key image.
     */
    public static HttpResponse addWeiExecutionImg(String orderId, String orderImage){
        String url = getFredUrl() + "/reservation/addWeiExecutionImg";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("image", orderImage);
        return HttpRequest.post(url, params);
    }

    /**
     * Gateway postJson with a fresh map, so no common fields are included. All four values are
     * strings passed unchanged.
     */
    public static HttpResponse updateMcnPayment(String taxInPrice, String invoiceType, String taxRateKey, String frameType) {
        String url = getGatewayUrl() + "/mcn/v1/updateMcnPayment";
        HashMap<String, String> params = new HashMap<>();
        params.put("taxInPrice", taxInPrice);
        params.put("invoiceType", invoiceType);
        params.put("taxRateKey", taxRateKey);
        params.put("frameType", frameType);
        return HttpRequest.postJson(url, params);
    }

    /**
     * source is sent under the key tipSource.
     */
    public static HttpResponse checkPaymentInfo(String source){
        String url = getGatewayUrl() + "/mcn/v1/checkPaymentInfo";
        HashMap<String, String> params = getCommonParams();
        params.put("tipSource", source);
        return HttpRequest.get(url, params);
    }

    /**
     * output is sent under the key url, beside ext.
     */
    public static HttpResponse viewIm(String output, String ext){
        String url = getFredUrl() + "/im/view";
        HashMap<String, String> params = getCommonParams();
        params.put("url", output);
        params.put("ext", ext);
        return HttpRequest.get(url, params);
    }

    /**
     * The reservationorderqc calls send the order id as order_id, with an underscore, while the
     * other /fred calls use orderId.
     */
    public static HttpResponse getQcResult(String orderId) {
        String url = getFredUrl() + "/reservationorderqc/getqcresult";
        HashMap<String, String> params = getCommonParams();
        params.put("order_id", orderId);
        return HttpRequest.get(url, params);
    }

    /**
     * Same order_id key and get method as getQcResult; only the path differs.
     */
    public static HttpResponse getUnqualifiedReason(String orderId) {
        String url = getFredUrl() + "/reservationorderqc/getunqualifiedreason";
        HashMap<String, String> params = getCommonParams();
        params.put("order_id", orderId);
        return HttpRequest.get(url, params);
    }

    /**
     * waiveAppeal and createAppeal use post; the other reservationorderqc lookups use get.
     */
    public static HttpResponse waiveAppeal(String orderId) {
        String url = getFredUrl() + "/reservationorderqc/waiveappeal";
        HashMap<String, String> params = getCommonParams();
        params.put("order_id", orderId);
        return HttpRequest.post(url, params);
    }

    /**
     * getAppealForm and getAppealDetail share the same single order_id key.
     */
    public static HttpResponse getAppealForm(String orderId){
        String url = getFredUrl() + "/reservationorderqc/getappealform";
        HashMap<String, String> params = getCommonParams();
        params.put("order_id", orderId);
        return HttpRequest.get(url, params);
    }

    public static HttpResponse getAppealDetail(String orderId){
        String url = getFredUrl() + "/reservationorderqc/getappealdetail";
        HashMap<String, String> params = getCommonParams();
        params.put("order_id", orderId);
        return HttpRequest.get(url, params);
    }

    /**
     * Keyed by companyId under /fred/payment, sent with get.
     */
    public static HttpResponse isSpecialPoolCompany(String companyId) {
        String url = getFredUrl() + "/payment/getisspecialpoolcompany";
        HashMap<String, String> params = getCommonParams();
        params.put("companyId", companyId);
        return HttpRequest.get(url, params);
    }

    /**
     * isShield is a caller string sent as given beside companyId.
     */
    public static HttpResponse checkUserPaymentInfo(String companyId, String isShield) {
        String url = getFredUrl() + "/payment/checkuserpaymentInfo";
        HashMap<String, String> params = getCommonParams();
        params.put("companyId", companyId);
        params.put("isShield", isShield);
        return HttpRequest.get(url, params);
    }

    /**
     * appealInfo travels as one string value next to order_id.
     */
    public static HttpResponse createAppeal(String orderId, String appealInfo) {
        String url = getFredUrl() + "/reservationorderqc/createappeal";
        HashMap<String, String> params = getCommonParams();
        params.put("order_id", orderId);
        params.put("appealInfo", appealInfo);
        return HttpRequest.post(url, params);
    }

    /**
     * The int becomes its decimal string through String.valueOf, so 3 gives "3".
     */
    public static HttpResponse querySmallPointByOrderType(int type) {
        String url = getGatewayUrl() + "/order/querySmallPointByOrderType";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        return HttpRequest.postJson(url, params);
    }

    /**
     * The tab argument is sent under the key type. queryReserveOrderListByKeyword posts to the
     * same path with the same three keys plus the search keys.
     */
    public static HttpResponse queryReserveOrderList(int tab, int pageNum, int pageSize){
        String url = getGatewayUrl() + "/order/queryReserveOrderListByCondition";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(tab));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return HttpRequest.postJson(url, params);
    }

    /**
     * The key is spelled searchtype in lower case. keyword is put even when null or empty, unlike
     * the optional keys in captureAccountInfo.
     */
    public static HttpResponse queryReserveOrderListByKeyword(int tab, int pageNum, int pageSize, int searchType, String keyword){
        String url = getGatewayUrl() + "/order/queryReserveOrderListByCondition";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(tab));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("searchtype", String.valueOf(searchType));
        params.put("keyword", keyword);
        return HttpRequest.postJson(url, params);
    }

    /**
     * Same type, pageNum and pageSize keys as queryReserveOrderList, but under the campaign
     * dispatch path.
     */
    public static HttpResponse getDispatchList(int tab, int pageNum, int pageSize){
        String url = getGatewayUrl() + "/campaign/v1/getDispatchList";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(tab));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return HttpRequest.postJson(url, params);
    }

    /**
     * Same path as getDispatchList, with searchtype and keyword added exactly as in
     * queryReserveOrderListByKeyword.
     */
    public static HttpResponse searchDispatchList(int tab, int pageNum, int pageSize, int searchType, String keyword){
        String url = getGatewayUrl() + "/campaign/v1/getDispatchList";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(tab));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("searchtype", String.valueOf(searchType));
        params.put("keyword", keyword);
        return HttpRequest.postJson(url, params);
    }

    /**
     * The error model is posted as is, like addAccount.
     */
    public static HttpResponse updateSku(AccountSkuErrorModel accountSkuErrorModel){
        return HttpRequest.postJson(getGatewayUrl() + "/sku/v1/updateSku", accountSkuErrorModel);
    }

    /**
     * weiboType here is a plain String sent as given, not the WeiBoType enum used by
     * queryAccountList.
     */
    public static HttpResponse operateOrder(String weiboType, String orderId){
        String url = getFredUrl() + "/user/operateorder";
        HashMap<String, String> params = getCommonParams();
        params.put("weiboType", weiboType);
        params.put("orderId", orderId);
        return HttpRequest.get(url, params);
    }

    /**
     * A single id is sent under the plural key orderIds. getCampaignOrdersByType calls the same
     * path with paging and kind instead, and neither method sends the other's keys.
     */
    public static HttpResponse getCampaignOrderList(String orderId){
        String url = getFredUrl() + "/campaign/getOrderList";
        HashMap<String, String> params = getCommonParams();
        params.put("orderIds", orderId);
        return HttpRequest.get(url, params);
    }

    public static HttpResponse getCampaignOrdersByType(int pageNum, int pageIndex, OrderType orderType){
        String url = getFredUrl() + "/campaign/getOrderList";
        HashMap<String, String> params = getCommonParams();
        params.put("pageNum", pageNum + "");
        params.put("pageIdx", pageIndex + "");
        if (orderType == OrderType.TODO) {
            params.put("kind", "1");
        } else if (orderType == OrderType.LOST) {
            params.put("kind", "2");
        } else {
            params.put("kind", "");
        }
        return HttpRequest.get(url, params);
    }

    /**
     * execType is fixed to link. isUpdate is added as "yes" only when isImageUpdate is true;
     * otherwise the key is absent rather than set to a negative value.
     */
    public static HttpResponse confirmCampaignOrderLink(String orderId, String url,
                                                        String imageUrl, boolean isImageUpdate){
        String apiUrl = getFredUrl() + "/campaign/campaignOrderConfirm";
        HashMap<String, String> params = getCommonParams();
        params.put("execType", "link");
        params.put("orderId", orderId);
        params.put("execLink", url);
        params.put("execImg", imageUrl);
        if (isImageUpdate) {
            params.put("isUpdate", "yes");
        }
        return HttpRequest.get(apiUrl, params);
    }

    /**
     * Only DATA_IMG_WEI_XIN and DATA_IMG_PYQ set execType and an image key. For any other value,
     * or null, the request carries orderId, the common fields and possibly isUpdate, but no
     * execType or image URL.
     */
    public static HttpResponse confirmCampaignOrderImage(String orderId, String imageUrl,
                                             ImageFileType imageType, boolean isUpdate) {
        String url = getFredUrl() + "/campaign/campaignOrderConfirm";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        if (imageType == ImageFileType.DATA_IMG_WEI_XIN) {
            params.put("execType", "data_img");
            params.put("execDataImg", imageUrl);
        } else if (imageType == ImageFileType.DATA_IMG_PYQ) {
            params.put("execType", "praise_img");
            params.put("praiseImg", imageUrl);
        }
        if (isUpdate) {
            params.put("isUpdate", "yes");
        }
        return HttpRequest.get(url, params);
    }

    /**
     * Arguments are renamed on the way out: errDesc becomes accountAppealNote, imageUrl becomes
     * appealPicPath, and planType becomes checkedBillingStatus. errorUrl and errorImg keep their
     * names.
     */
    public static HttpResponse appealCampaignOrder(String orderId, String errDesc,
                                                   String imageUrl, String errorUrl,
                                                   String errorImg, String planType){
        String url = getFredUrl() + "/campaign/appeal";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("accountAppealNote", errDesc);
        params.put("appealPicPath", imageUrl);
        params.put("errorUrl", errorUrl);
        params.put("errorImg", errorImg);
        params.put("checkedBillingStatus", planType);
        return HttpRequest.get(url, params);
    }

    /**
     * Accepts with get and orderId only, unlike acceptReservationOrder, which posts acceptParams
     * too.
     */
    public static HttpResponse acceptCampaignOrder(String orderId){
        String url = getFredUrl() + "/campaign/campaignOrderAccept";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        return HttpRequest.get(url, params);
    }

    /**
     * rejectType is sent under reason and comment under otherReason.
     */
    public static HttpResponse rejectCampaignOrder(String orderId, String rejectType, String comment){
        String url = getFredUrl() + "/campaign/campaignOrderReject";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        params.put("reason", rejectType);
        params.put("otherReason", comment);
        return HttpRequest.get(url, params);
    }

    /**
     * Single orderId key, sent with get.
     */
    public static HttpResponse confirmAppeal(String orderId){
        String url = getFredUrl() + "/campaign/appealConfirm";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        return HttpRequest.get(url, params);
    }

    /**
     * The int type becomes a string by concatenation, for example 2 gives "2".
     */
    public static HttpResponse getPopup(int type) {
        String url = getFredUrl() + "/user/popup";
        HashMap<String, String> params = getCommonParams();
        params.put("type", type + "");
        return HttpRequest.get(url, params);
    }

    /**
     * Sent with get and keyed only by orderId.
     */
    public static HttpResponse createTeam(String orderId){
        String url = getFredUrl() + "/im/createteam";
        HashMap<String, String> params = getCommonParams();
        params.put("orderId", orderId);
        return HttpRequest.get(url, params);
    }

    /**
     * queryType is fixed at "1" for every search, and text is put even when null.
     */
    public static HttpResponse searchImMessages(String id, String messageId, String orderId, int pageNum, int pageSize, String text) {
        String url = getFredUrl() + "/im/messagesearch";
        HashMap<String, String> params = getCommonParams();
        params.put("id", id);
        params.put("messageId", messageId);
        params.put("orderId", orderId);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("text", text);
        params.put("queryType", "1");
        return HttpRequest.get(url, params);
    }

    /**
     * Paging is fixed at pageNum "1" and pageSize "30"; only the id, messageId, orderId and
     * queryDirection arguments change the request.
     */
    public static HttpResponse getTeamMessageList(String id, String messageId, String orderId, String queryDirection){
        String url = getFredUrl() + "/im/teammessagelist";
        HashMap<String, String> params = getCommonParams();
        params.put("id", id);
        params.put("messageId", messageId);
        params.put("orderId", orderId);
        params.put("pageNum", "1");
        params.put("pageSize", "30");
        params.put("queryDirection", queryDirection);
        return HttpRequest.get(url, params);
    }

    /**
     * The int serviceProvider becomes its decimal string by concatenation.
     */
    public static HttpResponse withdraw(int serviceProvider) {
        String url = getFredUrl() + "/trade/withdraw";
        HashMap<String, String> params = getCommonParams();
        params.put("serviceProvider", serviceProvider + "");
        return HttpRequest.get(url, params);
    }

    /**
     * providerType is sent under serviceProvider, the key withdraw uses. orderType follows the
     * same isToday rule as getWithdrawCheckingTradeList, true giving "2".
     */
    public static HttpResponse getWithdrawOrderList(int providerType, boolean isToday, int pageNum, int pageIdx) {
        String url = getFredUrl() + "/trade/withdrawOrderList";
        HashMap<String, String> params = getCommonParams();
        params.put("serviceProvider", providerType + "");
        params.put("orderType", isToday ? "2" : "1");
        params.put("pageNum", pageNum + "");
        params.put("pageIdx", pageIdx + "");
        return HttpRequest.get(url, params);
    }

    /**
     * isGzaInvoice is a caller string sent as given.
     */
    public static HttpResponse getNeedInvoiceList(String isGzaInvoice){
        String url = getFredUrl() + "/trade/needInvoiceList";
        HashMap<String, String> params = getCommonParams();
        params.put("isGzaInvoice", isGzaInvoice);
        return HttpRequest.get(url, params);
    }

    /**
     * invoiceFormat is sent under the key invoiceType, and the isToday rule matches the other
     * trade lists.
     */
    public static HttpResponse getNeedInvoiceOrderList(boolean isToday, String invoiceTitleId, String invoiceFormat, int pageNum, int pageIndex){
        String url = getFredUrl() + "/trade/needInvoiceOrderList";
        HashMap<String, String> params = getCommonParams();
        params.put("orderType", isToday ? "2" : "1");
        params.put("invoiceTitleId", invoiceTitleId);
        params.put("invoiceType", invoiceFormat);
        params.put("pageNum", pageNum + "");
        params.put("pageIdx", pageIndex + "");
        return HttpRequest.get(url, params);
    }

    /**
     * content is sent under the key suggestion, using get.
     */
    public static HttpResponse submitFeedback(String content){
        String url = getFredUrl() + "/user/feedback";
        HashMap<String, String> params = getCommonParams();
        params.put("suggestion", content);
        return HttpRequest.get(url, params);
    }

    /**
     * Only the common fields are sent, so the current UserModel token identifies the request.
     * Nothing here clears or changes that token.
     */
    public static HttpResponse logout(){
        String url = getFredUrl() + "/user/logout";
        HashMap<String, String> params = getCommonParams();
        return HttpRequest.get(url, params);
    }

    /**
     * Uses post on the /fred path, not the gateway loginUser paths. The response is returned as
     * is, and no token is stored here.
     */
    public static HttpResponse login(String username, String password) {
        String url = getFredUrl() + "/user/login";
        HashMap<String, String> params = getCommonParams();
        // Unlike register or checkPassword, login starts from getCommonParams, so the device and
        // version fields go along with the credentials.
        params.put("username", username);
        params.put("password", password);
        return HttpRequest.post(url, params);
    }

    /**
     * A gateway path, but sent with get and the common map, unlike the gateway postJson calls.
     */
    public static HttpResponse getUploadToken(){
        return HttpRequest.get(getGatewayUrl() + "/toolbox/file/v1/getToken", getCommonParams());
    }

}
