#!/bin/sh
# Unpacks the AARs (classes.jar onto the class path, res/ for aapt), then runs Debian's aapt:
# R for the app, the packages that import its R and every AAR's package, and the resource apk
# Robolectric reads.
# usage: aapt.sh TARGET_DIR EXTRA_PACKAGES
set -e
T=$1
FW=/usr/share/android-framework-res/framework-res.apk
RES=""
PACKAGES="$2"
for f in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/classes"
    if [ -d "$d/res" ]; then
        # Debian's aapt reads <item type="id"> only, and its framework lacks android:lStar
        find "$d/res" -name '*.xml' -path '*values*' | xargs -r sed -i \
            -e 's/<id name=/<item type="id" name=/g' -e '/<attr name="android:lStar"\/>/d'
        RES="$RES -S $d/res"
    fi
done
# the test libraries that come as AARs (androidx.test), onto the test class path
for f in "$T"/test-aars/*.aar; do
    [ -f "$f" ] && unzip -p "$f" classes.jar > "$T/test-lib.jar" && unzip -qo "$T/test-lib.jar" -x 'META-INF/*' -d "$T/test-classes"
done
rm -f "$T/test-lib.jar"
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/test-config/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res $RES -A src/main/assets -I $FW -J "$T/generated-sources/r" \
     --extra-packages "$PACKAGES" -F "$T/resources.ap_" 2>&1 | grep -v 'skipping file' || true
[ -f "$T/resources.ap_" ] || exit 1
# the index that core's classes read for android:lStar is the one of its own lStar
find "$T/generated-sources/r" -name R.java | xargs sed -i \
    's/^\( *public static final int ColorStateListItem_\)lStar = \([0-9]*\);/&\n\1android_lStar = \2;/'
# R2, ButterKnife's alias of R, for the code that binds through it
sed 's/\bclass R\b/class R2/' "$T/generated-sources/r/com/welbeno/welsara/R.java" \
    > "$T/generated-sources/r/com/welbeno/welsara/R2.java"
cat > "$T/test-config/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.welbeno.welsara
P
