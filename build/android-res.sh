#!/usr/bin/env bash
# Puts the AARs' classes on the class path and compiles the app's and the AARs' resources with aapt:
# R classes into target/generated-sources/r, the resource APK into target/resources.ap_.
set -euo pipefail
target=$(cd "$1" && pwd); framework=$2
top=$(cd "$(dirname "$0")/.." && pwd)
ex=$target/aar-exploded
mkdir -p "$ex" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
explode() {  # $1 aar dir, $2 classes dir
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    name=$(basename "$d"); out=$ex/$name
    if [ ! -d "$out" ]; then
      mkdir -p "$out"; unzip -q -o "$d"/*.aar -d "$out"
      # aapt 1 does not know the <id name="x"/> shorthand
      find "$out/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    for j in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && unzip -qq -o "$j" -x 'META-INF/*' 2>/dev/null || true)
    done
    echo "$name"
  done
}
main=$(explode "$target/aars" "$target/classes")
test -d "$target/aars-test" && for d in "$target"/aars-test/*/; do
  n=$(basename "$d"); [ -d "$target/aars/$n" ] && rm -rf "$d"
done
explode "$target/aars-test" "$target/test-classes" >/dev/null
args=(); pkgs=()
for name in $main; do
  out=$ex/$name
  [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ] && args+=(-S "$out/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
pkgs+=(bravonex.tv.webbrowser.tvapp)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$top/src/main/res" "${args[@]}" --extra-packages "$extra" -A "$top/src/main/assets" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
