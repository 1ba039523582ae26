// Stand-in for React Native's ViewManager: no native views are managed by the stand-in engine.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
