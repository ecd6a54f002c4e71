#!/usr/bin/env bash
# Build step before compile (called by pom.xml in generate-sources): puts the AARs' classes on the class
# paths, links the resources with aapt (R for the app and every package that names its own R, and the
# resource apk that Robolectric loads), and builds stubs/native (the libSecret replacement) with gcc.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.jalsaria.kongbase:com.jalsaria.bxwidget:zentara.jalsaria.com.imkit:com.jalsaria.share:dorlarel.squareformatvideorecorder:com.jalsaria.tools:com.jalsaria.kongkong.widgets:com.jalsaria.bximage.crop:com.jalsaria.bximage.gpufilter:com.jalsaria.update"

mkdir -p "$T/classes" "$T/aars/x" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools" "$T/native"

# AARs: unpack once each, classes (and bundled jars) into the compile output
extra=""
res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aars/x/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # an empty jar (support-v4) makes unzip exit 11
      [ -f "$jar" ] && { unzip -q -o "$jar" -d "$T/classes" -x "META-INF/*" || [ $? -eq 11 ]; }
    done
    touch "$dir/.done"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "$pkg" ] && extra="$extra:$pkg"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
done

# resources: one aapt run
app_res=()
[ -d "$ROOT/src/main/res" ] && app_res=(-S "$ROOT/src/main/res")
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "${APP_PACKAGES}${extra}"

cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.jalsaria.kongkong
PROPS

# libSecret replacement (stubs/native), for this machine's architecture
if ls "$ROOT"/stubs/native/*.c >/dev/null 2>&1; then
  JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libSecret.so" "$ROOT"/stubs/native/*.c
fi
