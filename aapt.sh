#!/bin/bash
# Unpacks the AARs (classes into target/classes, res/ for aapt), then makes R and the resource APK that Robolectric reads.
set -e
T=target; mkdir -p $T/classes $T/aar-x $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
for f in $T/aar/*.aar; do n=$(basename $f .aar); d=$T/aar-x/$n; mkdir -p $d; (cd $d && unzip -qo ../../aar/$n.aar); [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../aar-x/$n/classes.jar -x 'META-INF/*'); [ -d $d/res ] && S="$S -S $d/res"; p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); [ -d $d/res ] && P="$P:$p"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.ap_ --extra-packages ${P#:}:com.netease.nim.uikit:com.netease.nim.avchatkit:com.shuyu.gsyvideoplayer
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fenrevex.george
P
