#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies that maven-dependency-plugin
# copied to target/aars(-test), links the app's and the libraries' resources with Debian's aapt
# into R classes and target/resources.ap_, and builds the native OCR stand-in (stubs/native).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/aapt" "$T/native"

res_dirs=()
packages=()
for aar in "$T"/aars-test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$T/aars/$name.aar" ]; then out="$T/classes"; else out="$T/test-aar-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Three rewrites that Debian's aapt needs: no format on android: attrs inside
    # declare-styleable, "@+id/" for ids a layout never declares, <id> written as <item type="id">.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' \
      -e 's/<id name=/<item type="id" name=/g' {} +
    find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_dirs[@]}" -A src/main/assets -J "$T/generated-sources/aapt" \
  --extra-packages "$extra" -F "$T/resources.ap_"

JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  stubs/native/ocr_native.c -o "$T/native/libNative.so" -ltesseract -llept
