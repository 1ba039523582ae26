/*
 * Sends blocking HTTP calls through OkHttp and wraps each outcome in an HttpResponse that also
 * records the request URL, the parameters sent and a local timestamp. get and post sign the
 * parameter map with SignUtils; get then appends the map to the URL as a query string, while post
 * sends it as a form body. getTemp fetches a URL unchanged, and postJson wraps an object into the
 * common parameters and posts them as JSON. Every method except postJson uses the shared client
 * from OKHttpHelper, and each call blocks the calling thread until a response or an error arrives.
 */
package com.fenrevex.george.data.http;

import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.util.JsonUtils;
import com.fenrevex.george.util.Logger2;
import com.fenrevex.george.util.SignUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpRequest {

    /**
     * Charset name passed to URLEncoder for query values.
     */
    private static final String UTF_8 = "UTF-8";

    public static HttpResponse get(String url, HashMap<String, String> params) {

        // Signing runs before the map is read, so the URL below is built from the map as it stands
        // after signing.
        SignUtils.signParams(params);

        String wholeUrl = getWholeRequestUrl(url, params);
        Logger2.info("get request url:"+wholeUrl);
        // header() after addHeader() replaces the value stored under the same name, so the request
        // carries a single fred-app-version header. The tag records the calling thread's
        // description.
        Request request = new Request.Builder()
            .addHeader("fred-app-version", "android-"+ DeviceInfo.getVersionName())
                .url(wholeUrl)
                .header("fred-app-version", "android-"+ DeviceInfo.getVersionName())
                .tag(Thread.currentThread().toString())
                .build();

        Call call = OKHttpHelper.getInstance().newCall(request);

        HttpResponse httpResponse = new HttpResponse();
        Response tempResponse = null;

        try {
            // execute() blocks until the server answers. The body is read only when isSuccess
            // reports true for the stored code. Any exception, including a failed connect or body
            // read, turns the response into its error form via setErrorResponse.
            tempResponse = call.execute();
            httpResponse.setResponseCode(tempResponse.code());
            if (httpResponse.isSuccess()) {
                httpResponse.setResponse(tempResponse.body().string());
            }

        } catch (Exception e) {
            e.printStackTrace();
            httpResponse.setErrorResponse();
        } finally {
            // Closing in finally releases the connection even when reading the body throws;
            // tempResponse stays null when execute itself failed.
            if (tempResponse != null) {
                tempResponse.close();
            }
        }

        Logger2.info("get response url:"+url+" >>> response:"+httpResponse.toString());
        httpResponse.requestUrl = wholeUrl;
        // The parameters already travel inside requestUrl, so none are recorded separately.
        httpResponse.requestParams = "";
        try {
            // A new SimpleDateFormat is created on each call. The stamp is device-local time in
            // year-month-day hour:minute:second form, and any formatting failure leaves an empty
            // string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            httpResponse.responseTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            httpResponse.responseTime = "";
        }
        return httpResponse;
    }

    /**
     * Sends the URL exactly as given: no signing and no added parameters, and requestParams stays
     * empty.
     */
    public static HttpResponse getTemp(String url) {

        Request request = new Request.Builder()
                .addHeader("fred-app-version", "android-"+ DeviceInfo.getVersionName())
                .url(url)
                .header("fred-app-version", "android-"+ DeviceInfo.getVersionName())
                .tag(Thread.currentThread().toString())
                .build();

        Call call = OKHttpHelper.getInstance().newCall(request);

        HttpResponse httpResponse = new HttpResponse();
        Response tempResponse = null;

        try {
            tempResponse = call.execute();
            httpResponse.setResponseCode(tempResponse.code());
            if (httpResponse.isSuccess()) {
                httpResponse.setResponse(tempResponse.body().string());
            }

        } catch (Exception e) {
            e.printStackTrace();
            httpResponse.setErrorResponse();
        } finally {
            if (tempResponse != null) {
                tempResponse.close();
            }
        }

        Logger2.info("get response url:"+url+" >>> response:"+httpResponse.toString());
        httpResponse.requestUrl = url;
        httpResponse.requestParams = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            httpResponse.responseTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            httpResponse.responseTime = "";
        }
        return httpResponse;
    }

    /**
     * Builds url?key=value&... with each value URL-encoded as UTF-8 and null values sent as empty.
     * Keys are appended raw, and every pair, including the last, ends with '&'; for example, url
     * "a" with {k: "x y"} gives "a?k=x+y&". Pair order follows HashMap iteration, not insertion.
     * With a null or empty map nothing is appended, so the result is an empty string. An encoding
     * failure returns whatever was built before it.
     */
    private static String getWholeRequestUrl(String url, HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        try {
            if (params != null && !params.isEmpty()) {
                sb.append(url);
                sb.append("?");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(
                        URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), UTF_8));
                    sb.append("&");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static HttpResponse post(String url, HashMap<String, String> params) {

        // The map is logged here before signing; the URL logged after it reflects the signed map.
        Logger2.debug("请求参数");
        Logger2.debug(params.toString());

        SignUtils.signParams(params);
        // wholeUrl serves only the log line; the request itself goes to the plain url, with the
        // parameters in the form body.
        String wholeUrl = getWholeRequestUrl(url, params);
        Logger2.info("post request url:"+wholeUrl);

        FormBody.Builder builder = new FormBody.Builder();

        // Null values are sent as empty form fields, matching how get encodes them in the query
        // string.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = "";
            if (entry.getValue() != null) {
                value = entry.getValue();
            }
            builder.add(entry.getKey(), value);
        }

        RequestBody body = builder.build();


        Request request = new Request.Builder()
                .addHeader("fred-app-version", "android-"+ DeviceInfo.getVersionName())
                .url(url)
                .header("fred-app-version", "android-"+ DeviceInfo.getVersionName())
                .post(body)
                .tag(Thread.currentThread().toString())
                .build();

        Call call = OKHttpHelper.getInstance().newCall(request);

        HttpResponse httpResponse = new HttpResponse();
        Response tempResponse = null;

        try {
            tempResponse = call.execute();
            httpResponse.setResponseCode(tempResponse.code());
            if (httpResponse.isSuccess()) {
                httpResponse.setResponse(tempResponse.body().string());
            }

        } catch (Exception e) {
            e.printStackTrace();
            httpResponse.setErrorResponse();
        } finally {
            if (tempResponse != null) {
                tempResponse.close();
            }
        }

        Logger2.info("post response url:"+url+" >>> response:"+httpResponse.toString());
        httpResponse.requestUrl = url;
        // Recorded from the signed map, so it can differ from what was logged before signing.
        httpResponse.requestParams = params.toString();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            httpResponse.responseTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            httpResponse.responseTime = "";
        }
        return httpResponse;
    }


    /**
     * Puts data, serialized to JSON, under the "info" key of a common-parameter map from
     * ApiRequests, signs that map and posts the whole map as one JSON object.
     */
    public static <T> HttpResponse postJson(String url, T data) {

        HashMap<String, String> commenParams = ApiRequests.getCommonParams();
        commenParams.put("info", JsonUtils.toJson(data));
        SignUtils.signParams(commenParams);//生成sign

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // A new client is built for each call instead of using OKHttpHelper's shared one. The long
        // timeouts and the socket factory set there therefore don't apply; OkHttp's own defaults
        // do, and this request carries no thread tag.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, JsonUtils.toJson(commenParams));

        Request request = new Request.Builder()
                .addHeader("fred-app-version", "android-"+ DeviceInfo.getVersionName())
                .url(url)
                .header("fred-app-version", "android-"+ DeviceInfo.getVersionName())
                .post(body)
                .build();

        HttpResponse httpResponse = new HttpResponse();
        Response tempResponse = null;

        try {
            tempResponse = client.newCall(request).execute();
            httpResponse.setResponseCode(tempResponse.code());
            if (httpResponse.isSuccess()) {
                httpResponse.setResponse(tempResponse.body().string());
            }

        } catch (Exception e) {
            e.printStackTrace();
            httpResponse.setErrorResponse();
        } finally {
            if (tempResponse != null) {
                tempResponse.close();
            }
        }

        httpResponse.requestUrl = url;
        // The map is serialized a second time here, and nothing is written to Logger2 for this
        // call.
        httpResponse.requestParams = JsonUtils.toJson(commenParams);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            httpResponse.responseTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            httpResponse.responseTime = "";
        }
        return httpResponse;
    }

}
