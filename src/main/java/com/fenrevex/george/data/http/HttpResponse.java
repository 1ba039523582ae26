package com.fenrevex.george.data.http;

/**
 * The HTTP side of a request: status code and body, plus what was sent, for logs and error
 * reports. A request that never got an answer has code -1.
 */
public class HttpResponse {
    private int responseCode;
    private String response;
    private String errorMessage;

    public String requestUrl;
    public String requestParams;
    public String responseTime;
    public String requestFileName;
    public String requestFileLength;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isSuccess() {
        return responseCode >= 200 && responseCode < 300;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * No answer: the network is down or the call failed.
     */
    public void setErrorResponse() {
        responseCode = -1;
        errorMessage = "network error";
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "code:" + responseCode + " response:" + response;
    }
}
