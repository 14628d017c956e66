#!/bin/bash
# Runs Debian's aapt over the app's manifest and res/ and the libraries' res/, in one id space:
# R.java for the app, for every package whose R the code imports and for each library, into $2,
# the compiled resources to $1/resources.apk, and the file by which Robolectric finds them.
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
target="$1"; gen="$2"
aars="$root/libs/target/aars"
own_packages="com.cyrerel.common:com.cyrerel.sdk:com.cyrerel.transition:com.cyrerel.ui.common:com.cyrerel.ui.honeypots.freegrid:com.cyrerel.ui.honeypots.stackedwidget:com.cyrerel.ui.honeypots.sticker:com.cyrerel.ui.honeypots.stickerlist"
lib_res=(); lib_packages=""
for dir in "$aars"/*; do
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  lib_packages="$lib_packages:$package"
  if [ -d "$dir/res" ]; then lib_res+=(-S "$dir/res"); fi
done
rm -rf "$gen"; mkdir -p "$gen"
assets=(); if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${lib_res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$own_packages$lib_packages" \
  -J "$gen" -F "$target/resources.apk"
# android:lStar (API 31) is dropped from the libraries' styleables, but androidx.core reads
# ColorStateListItem_android_lStar whenever it inflates a colour list: point it at app:lStar's slot.
grep -rl "ColorStateListItem_lStar" "$gen" | xargs sed -i -E 's/^( *public static final int ColorStateListItem_)lStar( *= *[0-9]+;)$/&\n\1android_lStar\2/'
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_merged_assets=$root/src/main/assets
android_custom_package=com.samsung.android.app.fentavex
PROPS
