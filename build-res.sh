#!/bin/bash
# Unpacks the AARs' classes into the build output and runs Debian's aapt over the manifest and res/:
# R.java (final ids) and the resource package that Robolectric reads through test_config.properties.
set -e
out="$1"; framework="$2"; root="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
unpack() { for aar in "$1"/*.aar; do [ -e "$aar" ] || continue; unzip -p "$aar" classes.jar > "$out/aar.jar"; unzip -qo "$out/aar.jar" -d "$2"; done; rm -f "$out/aar.jar"; }
unpack "$out/aar" "$out/classes"
unpack "$out/test-aar" "$out/test-classes"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${assets[@]}" -I "$framework" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.weldarex.e_card
PROPS
