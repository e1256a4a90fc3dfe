#!/usr/bin/env bash
# Puts the AAR dependencies on Maven's class path and links the Android resources with Debian's aapt.
#   build/android.sh main <app package>: unzips target/aar/main/*.aar (classes into target/classes),
#     runs aapt over src/main/res and every AAR's res, writing R classes to
#     target/generated-sources/r and the resource apk to target/android/resources.ap_.
#   build/android.sh test <app package>: unzips the AARs only tests bring into target/test-classes and
#     writes com/android/tools/test_config.properties there for Robolectric.
set -euo pipefail
scope=$1
pkg=$2
top=$(pwd)
t=$top/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar> <dir> <classes dir>
    rm -rf "$2" && mkdir -p "$2" "$3"
    unzip -qo "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
    done
    return 0
}

if [ "$scope" = test ]; then
    for aar in "$t"/aar/test/*.aar; do
        [ -e "$t/aar/main/$(basename "$aar")" ] && continue
        unpack "$aar" "$t/aar/x-test/$(basename "$aar" .aar)" "$t/test-classes"
    done
    mkdir -p "$t/test-classes/com/android/tools"
    cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/android/resources.ap_
android_custom_package=$pkg
EOF
    exit 0
fi

res_args=(-S "$top/src/main/res")
extra=()
for aar in "$t"/aar/main/*.aar; do
    dir=$t/aar/x-main/$(basename "$aar" .aar)
    unpack "$aar" "$dir" "$t/classes"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && extra+=("$p")
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -n 1)" ]; then
        # aapt v1 does not read <id name="x"/>, and the Debian framework (API 29) lacks android:lStar.
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="reference"/>|g' \
            -e '/<item name="android:lStar">/d'
        find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E 's/android:lStar="[^"]*"//g'
        res_args+=(-S "$dir/res")
    fi
done

mkdir -p "$t/generated-sources/r" "$t/android"
extra_pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | grep -vx "$pkg" | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$top/src/main/assets" \
    -I "$framework" --custom-package "$pkg" --extra-packages "$extra_pkgs" \
    -J "$t/generated-sources/r" -F "$t/android/resources.ap_"
