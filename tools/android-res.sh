#!/usr/bin/env bash
# Android part of the build, run by Maven (maven-antrun-plugin, phase generate-sources).
#   $1 = project basedir, $2 = build directory (target)
# Input (prepared by maven-dependency-plugin in phase initialize):
#   target/aar/main/*.aar, target/aar/test/*.aar   every AAR of the compile/test closure
#   target/android-framework/{resources.arsc,AndroidManifest.xml}   from android-all 14
# Output:
#   target/classes, target/test-classes        classes of every AAR (classes.jar + libs/*.jar)
#   target/resources.ap_                       app + AAR resources, linked by aapt2
#   target/generated-sources/r/**/R.java        R for com.bratevan.app and every AAR package
#   target/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
# Needs aapt2 (Debian package aapt), unzip and zip.
set -euo pipefail
BASE=$1; T=$2
AAR=$T/aar; X=$T/aar-x; FLAT=$T/res-flat; GEN=$T/generated-sources/r
rm -rf "$GEN"
mkdir -p "$X" "$FLAT" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# The AARs are unpacked once per pom.xml: a later build reuses them (the stamp is newer than the pom).
if [ ! "$T/aar.stamp" -nt "$BASE/pom.xml" ]; then
rm -rf "$X" "$FLAT"; mkdir -p "$X" "$FLAT"
# aapt2 from Debian (10.0) cannot parse API 35's resource table; API 34's works.
rm -f "$T/framework.apk"
(cd "$T/android-framework" && zip -q -X "$T/framework.apk" resources.arsc AndroidManifest.xml)
: > "$T/aar-pkgs.txt"
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for f in "$AAR/$scope"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d=$X/$n
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt 2>/dev/null || [ $? -eq 11 ]
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' '*module-info.class' 2>/dev/null || [ $? -eq 11 ]
    done
    if [ -d "$d/res" ]; then
      aapt2 compile --dir "$d/res" -o "$FLAT/$n.zip"
    fi
    if [ -s "$d/R.txt" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$T/aar-pkgs.txt"
    fi
  done
done
touch "$T/aar.stamp"
fi
overlays=()
for z in "$FLAT"/*.zip; do [ "$(basename "$z")" = app.zip ] || overlays+=(-R "$z"); done

aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
extra=$(sort -u "$T/aar-pkgs.txt" | paste -sd:)
aapt2 link --warn-manifest-validation -I "$T/framework.apk" --manifest "$BASE/src/main/AndroidManifest.xml" \
  --auto-add-overlay --extra-packages "$extra" --java "$GEN" \
  -o "$T/resources.ap_" "${overlays[@]}" -R "$FLAT/app.zip" 2>&1 | grep -v "Unknown chunk type '200'" || true
[ -f "$T/resources.ap_" ] || { echo "aapt2 link failed" >&2; exit 1; }

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.bratevan.app
PROPS
