#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpack the AARs onto the class path, make R and
# resources.ap_ with Debian's aapt, point Robolectric at them, and make the stand-in backend's TLS key.
# Usage: android-prep.sh <target dir> <keystore path>
set -euo pipefail
target=$1
keystore=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: the jar has no META-INF to leave out
      [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.torbeto.parentsapp
PROPS

# The https host names that the code names, for the stand-in's certificate; made again when they change.
san=dns:order.school-meals.example,dns:order.school.example,dns:order.meals.example,dns:order.example,dns:order.canteen.example,dns:api.meal-service.example,dns:order.school-portal.example,dns:api.parents-portal.example,dns:order.eduportal.example,ip:203.0.113.10,dns:localhost
if [ ! -f "$keystore" ] || [ "$(cat "$keystore.san" 2>/dev/null)" != "$san" ]; then
  rm -f "$keystore"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext SAN=$san -storetype JKS -storepass changeit -keypass changeit -keystore "$keystore" 2>/dev/null
  echo "$san" > "$keystore.san"
fi
