#!/bin/bash
# usage: build-res.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK   (run by exec-maven-plugin in generate-sources)
# 1) unpack each AAR listed in BUILDDIR/aars.txt -> BUILDDIR/aar/<artifactId-version>/,
#    its classes.jar (+ libs/*.jar) -> BUILDDIR/classes   (on javac/kotlinc/surefire class paths)
# 2) Debian aapt (v1): R.java for the app + every library package with resources, resource apk for Robolectric
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=$3
APP_PKG=com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
tr ':' '\n' < "$OUT/aars.txt" | sed '/^$/d' | sort > "$OUT/aars.sorted"
if ! cmp -s "$OUT/aars.sorted" "$OUT/aar/.list" 2>/dev/null; then
  echo "build-res: unpacking $(wc -l < "$OUT/aars.sorted") AARs"
  rm -rf "$OUT/aar" "$OUT/classes"; mkdir -p "$OUT/aar" "$OUT/classes"   # AAR set changed: drop stale classes
  while read -r f; do
    d="$OUT/aar/$(basename "$f" .aar)"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    # aapt v1 does not know aapt2's <id name="x"/> in values: rewrite to <item type="id" name="x"/>
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$OUT/classes" && jar xf "$j"); done
  done < "$OUT/aars.sorted"
  rm -rf "$OUT/classes/META-INF"
  cp "$OUT/aars.sorted" "$OUT/aar/.list"
fi
res=(-S "$BASE/src/main/res")          # first -S has priority: app resources override the libraries'
pkgs=()
for d in "$OUT"/aar/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    res+=(-S "${d}res")
    p=$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res[@]}" -A "$BASE/src/main/assets" \
  -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -F "$OUT/resources.ap_"
