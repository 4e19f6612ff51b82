#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aar, then runs aapt once over the app's and the AARs'
# resources: one R.java per package under target/generated-sources/r and target/resources.ap_.
# Usage: android-prepare.sh BASEDIR TARGET FRAMEWORK_RES [EXTRA_R_PACKAGE ...]
set -euo pipefail
base=$1; target=$2; framework=$3; shift 3
extra=("$@")
exploded=$target/aar/exploded
mkdir -p "$exploded" "$target/classes" "$target/test-classes"
res_dirs=()
for scope in compile runtime test; do
    [ -d "$target/aar/$scope" ] || continue
    dest=$target/classes
    [ "$scope" = test ] && dest=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$exploded/$name
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            if unzip -Z1 "$jar" 'META-INF/*' >/dev/null 2>&1; then
                unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"
            else
                unzip -q -o "$jar" -d "$dest"
            fi
        done
        [ "$scope" = test ] && continue
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_dirs+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            [ -n "$pkg" ] && extra+=("$pkg")
        fi
    done
done
packages=$(IFS=:; echo "${extra[*]}")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$packages" -F "$target/resources.ap_"
