#!/bin/bash
# Run by the build: unpacks the support library's AARs (copied to target/aar), puts their classes
# into target/classes and compiles their resources with the app's, writing R for the app and for
# each library package, and the resource apk.
set -e
mkdir -p target/generated-sources/aapt target/classes
sources=(-S res)
packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    (cd target/classes && jar xf "../../$dir/classes.jar")
    if [ -d "$dir/res" ]; then
        sources+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/aapt "${sources[@]}" -M AndroidManifest.xml -I "$1" -F target/resources.ap_
