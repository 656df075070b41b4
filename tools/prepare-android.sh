#!/bin/bash
# Run by the build (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their classes
# in target/classes (SwipeLayout's and SmartRefreshLayout's
# support-library bytecode relocated to androidx with jarjar), and lets Debian's aapt make
# the R classes and the resource package (target/babytracker.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-config/com/android/tools

if [ ! -f $T/aar/.done ]; then
    for aar in $T/aars/*.aar; do
        name=$(basename "$aar" .aar)
        rm -rf "$T/aar/$name" && mkdir -p "$T/aar/$name"
        unzip -q -o "$aar" -d "$T/aar/$name"
        for jar in "$T/aar/$name/classes.jar" "$T/aar/$name"/libs/*.jar; do
            [ -f "$jar" ] || continue
            if [[ "$name" == library-1.2.0 || "$name" == refresh-* ]]; then
                java -cp "$T/jarjar/*" org.pantsbuild.jarjar.Main process tools/support-to-androidx.rules "$jar" "$jar.relocated"
                jar="$jar.relocated"
            fi
            unzip -q -o "$jar" -d $T/classes
        done
    done
    touch $T/aar/.done
fi

overlays=()
packages=com.garretro.blesync:com.cybetor.common
for dir in $T/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        overlays+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
    -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$packages" \
    -F $T/babytracker.ap_
# the tree holds its own Manifest class for the app's permission
find $T/generated-sources/r -name Manifest.java -delete

cat > $T/test-config/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/babytracker.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.garretro.babytracker
EOF
