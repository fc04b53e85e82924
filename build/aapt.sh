#!/usr/bin/env bash
# Runs inside the Maven build (generate-sources): puts every unpacked AAR's classes on the class paths and
# has Debian's aapt write R.java (the app's and each AAR's package) and the resource apk Robolectric reads.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r"
res_args=(-S "$root/src/main/res")
packages=()
for file in "$target"/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar="$target/aars/$name"
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && unzip -qo "$file")
    if [ -f "$aar/classes.jar" ]; then
        # androidx.test:monitor comes with Robolectric: its classes belong on the test class path only
        case "$name" in
            monitor|*test*) dest="$target/aar-test-classes" ;;
            *) dest="$target/classes" ;;
        esac
        (cd "$dest" && unzip -qo "$aar/classes.jar")
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
