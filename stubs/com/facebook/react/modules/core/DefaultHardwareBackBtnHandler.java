// Stand-in for React Native's DefaultHardwareBackBtnHandler: called when JS leaves a back press unhandled.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
