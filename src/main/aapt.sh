#!/usr/bin/env bash
# Build step (run by the pom): puts each unpacked AAR's classes.jar on the class path (target/classes),
# and has Debian's aapt make R for the app, the SDK's R packages and each AAR, plus the resource apk
# that Robolectric loads (test_config.properties).
set -euo pipefail
target=$1; framework=$2; packages=$3
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" -d "$aar"
    # Debian's aapt knows <item type="id"> but not the newer <id> tag, and its framework-res has no
    # android:lStar (API 31), which only core's ColorStateListItem names.
    find "$aar" -path '*/res/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/"android:lStar"/d' {} +
  fi
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]
  # Kotlin finds a library's top-level functions (core-ktx's isVisible) through its .kotlin_module file.
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" || [ $? -eq 11 ]
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res+=(-S "$aar/res"); fi
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" -A src/main/assets -I "$framework" --extra-packages "$packages" -F "$target/resources.ap_"
# The checked-in R (com.ixriza.and.kc.sea.resources) stays the one that names AppThemeTest.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixriza.and.kc
PROPS
