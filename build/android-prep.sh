#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# maven-dependency-plugin has copied the runtime AARs to target/aar/main and all
# AARs (runtime + test-only) to target/aar/all.
#  1. explodes every AAR under target/aar-exploded/
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test-only AARs): Maven puts no AAR on a class path,
#     but the output directories are on javac's and surefire's class paths
#  3. runs aapt (v1) on src/main/res + every AAR's res -> target/android/resources.ap_
#     and R.java for com.oblevik and each AAR package -> target/generated-sources/r
set -euo pipefail

BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=${MIN_SDK:-21}
TARGET_SDK=${TARGET_SDK:-28}

AAR_DIR=$TARGET/aar
EXPLODED=$TARGET/aar-exploded
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prep: needs Debian's aapt and android-framework-res (run .ci/run, or apt-get install aapt android-framework-res)" >&2
  exit 1
fi

unzip_into() { # archive destdir
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

rm -rf "$EXPLODED" "$GEN" "$OUT"
mkdir -p "$EXPLODED" "$GEN" "$OUT"

res_args=(-S "$BASEDIR/src/main/res")
packages=()
for aar in "$AAR_DIR"/all/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  classes_dir=$TARGET/classes
  [ -e "$AAR_DIR/main/$name.aar" ] || classes_dir=$TARGET/test-classes   # test-only AAR
  unzip_into "$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip_into "$jar" "$classes_dir"; fi
  done
  rm -f "$classes_dir/META-INF/MANIFEST.MF"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    # aapt2 accepts <id name="x"/>; aapt v1 only knows <item type="id" name="x"/>
    find "$dir/res" -type f -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
done

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

cmd=(aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"
"${cmd[@]}"
