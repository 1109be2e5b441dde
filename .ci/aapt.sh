# Generates R (package com.nordelio.games.framework) and the resource APK, and tells Robolectric where they are.
set -e
mkdir -p target/generated-sources/r target/res-out/com/android/tools src/main/assets
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/res-out/resources.ap_
printf 'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/target/res-out/resources.ap_\nandroid_merged_assets=%s/src/main/assets\nandroid_custom_package=com.nordelio.games.framework\n' "$PWD" "$PWD" "$PWD" > target/res-out/com/android/tools/test_config.properties
