// Stand-in for React Native's generated PackageList: the app links no React Native libraries, so
// the list starts empty (and can be added to).
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

public class PackageList {
    private final Application application;

    public PackageList(Application application) {
        this.application = application;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
