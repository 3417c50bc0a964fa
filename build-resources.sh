#!/usr/bin/env bash
# Unpacks the support library's AARs (copied to target/aar by Maven), puts their classes on the
# class path, makes R and the resource APK with Debian's aapt, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
top=$PWD
res=() pkgs=()
cd target/aar
for a in *.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" ../classes
    (cd "$d" && jar xf "../$a")
    (cd ../classes && jar xf "../aar/$d/classes.jar")
  fi
  [ -d "$d/res" ] && res+=(-S "$PWD/$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
cd "$top"
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$top/src/main/AndroidManifest.xml" "$top/target/resources.ap_" lanrarix.com.sadhanarecharge \
  > target/test-classes/com/android/tools/test_config.properties
