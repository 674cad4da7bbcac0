#!/usr/bin/env bash
# Android build steps Maven has no plugin for: the AARs' classes and resources,
# R and the binary resources (Debian's aapt), and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# AAR contents: classes onto the class paths, res (rewritten for aapt v1) beside them.
unpack() { # $1 = aar folder, $2 = classes folder
  for aar in "$T/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); out="$T/aar/x/$name"
    [ "$1" = test ] && [ -e "$T/aar/main/$name.aar" ] && continue
    [ -d "$out" ] && continue
    mkdir -p "$out" "$2"
    unzip -q -o "$aar" classes.jar 'libs/*' res/\* AndroidManifest.xml -d "$out" 2>/dev/null || true
    for j in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/MANIFEST.MF' -d "$2" || true
    done
    if [ -d "$out/res" ]; then
      find "$out/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
      find "$out/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1 > "$out/package"
    fi
  done
}
unpack main $T/classes
unpack test $T/test-classes

# R for the app and every library with resources, and the binary resources Robolectric reads.
res_args=(); pkgs=()
for d in $T/aar/x/*/; do
  [ -d "$d/res" ] || continue
  base=$(basename "$d"); [ -e "$T/aar/main/$base.aar" ] || continue
  res_args+=(-S "$d/res"); pkgs+=("$(cat "$d/package")")
done
rm -rf $T/generated-sources/aapt; mkdir -p $T/generated-sources/aapt
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" -J $T/generated-sources/aapt \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renvatro.android.Malvinas
PROPS
