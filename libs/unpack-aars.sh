#!/bin/bash
# Unpacks each AAR copied to $1/aar-files into $1/aars/<name>/ and joins their classes into $1/android-libs.jar.
set -e
target="$1"
rm -rf "$target/aars" "$target/aar-classes"
mkdir -p "$target/aars" "$target/aar-classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$target/aars/$name"
  (cd "$target/aars/$name" && jar xf "$aar")
  if [ -f "$target/aars/$name/classes.jar" ]; then
    (cd "$target/aar-classes" && jar xf "$target/aars/$name/classes.jar")
  fi
done
# keep the *.kotlin_module files: without them Kotlin finds no top-level functions (the -ktx extensions)
find "$target/aar-classes/META-INF" -type f ! -name "*.kotlin_module" -delete
jar cf "$target/android-libs.jar" -C "$target/aar-classes" .
python3 "$(dirname "$0")/fix-res.py" "$target/aars"
