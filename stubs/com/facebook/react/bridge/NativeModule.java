// Stand-in for React Native's NativeModule: a module JS looks up by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
