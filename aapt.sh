#!/bin/sh
# Run by the pom in target/: unpacks the AARs that maven-dependency-plugin copied into aars/, puts
# each one's classes.jar into classes/ (androidx.test's into test-classes/), then Debian's aapt makes
# R.java for the app and the libraries that use their own R, and the resources package Robolectric reads.
set -e
base="$1"
res=""
for aar in $(find aars -name '*.aar' | sort); do
    dir=aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    out=classes
    case "$aar" in aars/androidx/test/*) out=test-classes ;; esac
    mkdir -p "$out"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    # androidx.core's res clashes with support-compat's: its classes are enough
    case "$dir" in */core-1.0.0) continue ;; esac
    [ -d "$dir/res" ] && res="$res -S $dir/res"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.v7.recyclerview:com.facebook.drawee \
    -J generated-sources/r -F app.ap_
