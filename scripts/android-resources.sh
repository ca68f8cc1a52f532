#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar, puts their classes into
# target/classes and runs Debian's aapt over the app's and the AARs' resources, writing
# R.java (app and AAR packages) to target/generated-sources/r and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen" "$target/aar-unpacked"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    if [ ! -d "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
tmp=$(mktemp -d "$target/aapt.XXXX"); mkdir -p "$tmp/r"
aapt package -f -m -J "$tmp/r" -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" "${assets[@]}" --auto-add-overlay --extra-packages "$extra:com.nfgame.gamesdk" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$tmp/resources.ap_"
# Replace only what changed, each file in one move, so a build running beside this one reads whole files.
(cd "$tmp/r" && find . -name R.java) | while read -r f; do
    if ! cmp -s "$tmp/r/$f" "$gen/$f"; then mkdir -p "$(dirname "$gen/$f")"; mv "$tmp/r/$f" "$gen/$f"; fi
done
mv "$tmp/resources.ap_" "$target/resources.ap_"
rm -rf "$tmp"
