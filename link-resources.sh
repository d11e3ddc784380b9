#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that it copied to target/aar (classes into
# target/classes, res/ apart), links them with the app's resources through Debian's aapt v1,
# giving R for the app and each AAR's package, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")"
out=$PWD/target
rm -rf "$out/aar-res" "$out/generated-sources/r"
mkdir -p "$out/classes" "$out/aar-res" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
sources=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
  dir=$out/aar-res/$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes"; fi
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither <id name="x"/> nor the newer android:lStar attribute.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    sources+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${sources[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.fenvomex.movil
EOF
