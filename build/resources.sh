#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied into target/aars,
# puts their classes on the class path (target/classes for main, target/aar-test-classes for tests)
# and runs Debian's aapt over the app's and the AARs' resources to make R and target/resources.ap_.
set -euo pipefail
pkg=$1
t=target
mkdir -p $t/aars/unpacked $t/aar-classes $t/aar-test-classes $t/classes $t/generated-sources/r

unpack() { # aar, classes folder
  local aar=$1 out=$2 dir=$t/aars/unpacked/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j")
    done
    rm -rf "$out/META-INF"
  fi
}

res=() extra=()
for aar in $t/aars/main/*.aar; do
  unpack "$aar" $t/aar-classes
  dir=$t/aars/unpacked/$(basename "$aar" .aar)
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $t/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" $t/aar-test-classes
done
cp -r $t/aar-classes/. $t/classes/

extra+=(com.drasavik.parser com.drasavik.lib_history)
IFS=: ; packages="${extra[*]}"; unset IFS
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --custom-package "$pkg" --extra-packages "$packages" \
  -J $t/generated-sources/r --output-text-symbols $t -F $t/resources.ap_
