#!/usr/bin/env bash
# Part of the build (pom.xml, generate-sources): writes the placeholder art and font copies that
# build/placeholders.txt lists, puts the unpacked AARs' classes into the class folders, links
# src/main/res with the AARs' res through Debian's aapt into R classes and a resource package, and writes the
# test_config.properties through which Robolectric finds the manifest, the resources and the assets.
set -euo pipefail
base=$1 out=$2
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
unpack() {  # each AAR of folder $1 into a folder of its own, its classes into class folder $2
  local a d
  for a in "$1"/*.aar; do
    d=${a%.aar}
    [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a"); }
    [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$d/classes.jar")
  done
  return 0
}
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes"
java "$base/build/Placeholders.java" "$base"
res=(-S "$base/src/main/res") pkgs=()
for d in "$out"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$fw" \
  -A "$base/src/main/assets" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=kr.co.cyvero.StockTalk
PROPS
# an unrooted device (README, "Start"): the tools of this PATH but su, the PATH of the test JVM and the start command
rm -rf "$out/unrooted-bin" && mkdir -p "$out/unrooted-bin"
IFS=: read -ra dirs <<< "$PATH"
for d in "${dirs[@]}"; do [ -d "$d" ] && ln -s "$d"/* "$out/unrooted-bin/" 2>/dev/null || true; done
rm -f "$out/unrooted-bin/su"
