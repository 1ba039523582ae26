// Stand-in for React Native's JavaScriptModule marker: interfaces whose calls go to the JS side.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
