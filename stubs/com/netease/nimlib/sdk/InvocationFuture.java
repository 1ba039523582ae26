// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.InvocationFuture: an async call whose outcome reaches the callback on the main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
