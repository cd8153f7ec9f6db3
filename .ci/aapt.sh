#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths,
# makes R with aapt from src/main/res and the libraries' res, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aars/res $T/generated-sources/r $T/tmp

# AAR classes: compile-scope ones into target/classes, test-only ones into target/test-classes.
unpack() { # dir dest
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); stamp="$2/.unpacked-$name"
    [ -e "$stamp" ] && continue
    tmp=$(mktemp -d)
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || true
    done
    rm -rf "$tmp"; touch "$stamp"
  done
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

# Library resources and the packages whose classes read their own R (androidx res clash with the support library's attrs, so only their classes are used).
RES_ARGS=(-S src/main/res)
PKGS=()
for aar in $T/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aars/res/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' 'classes.jar' -d "$d" 2>/dev/null || true
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$name" in androidx.*) ;; *) [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES_ARGS+=(-S "$d/res") ;; esac
  [ -n "$pkg" ] && [ "$pkg" != com.android.volley ] && [ -f "$d/classes.jar" ] \
    && (set +o pipefail; unzip -p "$d/classes.jar" | grep -qa "${pkg//.//}/R\\$") && PKGS+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${RES_ARGS[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  ${EXTRA:+--extra-packages "$EXTRA"} -J $T/generated-sources/r -F $T/resources.ap_

# src/main/java holds its own copies of these.
rm -f $T/generated-sources/r/com/app/heyphildigimed/Manifest.java $T/generated-sources/r/com/android/volley/R.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
