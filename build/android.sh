#!/usr/bin/env bash
# Android steps Maven lacks: unpack the AARs, link all resources with Debian's aapt into R.java
# and the resource .ap_ file, and write the config Robolectric reads.
set -euo pipefail
FRAMEWORK="$1"
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" && mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=() PKGS=(com.mivavo.library)
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
        monitor-*|espresso-*|core-1.*[0-9]-test*) dest="$T/test-classes" ;;
        *) dest="$T/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
    done
    [ "$dest" = "$T/classes" ] || continue
    if [ -d "$dir/res" ]; then
        # aapt v1 reads <item type="id"> only
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
        RES+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
done
extra=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -A src/main/assets -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalnotia.learningchinese
PROPS
