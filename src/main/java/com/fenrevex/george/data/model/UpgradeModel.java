/*
 * Describes an app release with notes, a forced-update flag, version data and two APK URLs, all
 * kept as strings.
 */
package com.fenrevex.george.data.model;

import java.util.ArrayList;

public class UpgradeModel {
    public String title;
    /**
     * Starts as an empty list so that a new instance can be iterated without a null check.
     */
    public ArrayList<String> releaseNotes = new ArrayList<>();
    public String isForcedUpdate;
    public String os;
    public String version;
    public String buildAt;
    public String channel;
    public String apkFileHttpURL;
    public String apkFileHttpURLFromQiniu;

    public String versionCode;
    public String configuration;
}
