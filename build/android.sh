#!/usr/bin/env bash
# Run by Maven at generate-sources, after maven-dependency-plugin has listed the AARs in
# target/aars-main.txt and target/aars-test.txt. Unpacks each AAR's classes into target/classes
# (test-only AARs into target/test-classes), compiles the app's and the AARs' resources with
# Debian's aapt into R sources and target/resources.ap_, and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
out=$top/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out/aar"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

extract() { # extract ZIP DIR
  local zip=$1 dir=$2
  if command -v unzip >/dev/null; then
    unzip -q -o "$zip" -d "$dir"
  else
    (cd "$dir" && jar xf "$zip")
  fi
}

resources=()
packages=()
n=0
unpack() { # unpack LIST CLASSES_DIR
  local aar dir jar
  for aar in $(tr ':' ' ' < "$1"); do
    n=$((n + 1))
    dir=$out/aar/$n
    mkdir -p "$dir"
    extract "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      resources+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack "$out/aars-main.txt" "$out/classes"
unpack "$out/aars-test.txt" "$out/test-classes"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
  -I "$framework" -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=bhg.apps.sv.treecollagephoto
EOF
