#!/usr/bin/env bash
# Unpacks every AAR that the aars module copied (target/aar-files) into target/aar/<name>/ (res/, manifest, ...)
# and merges each one's classes.jar and libs/*.jar into the module's classes. Run by aars/pom.xml.
set -euo pipefail
target="$1"; asm="$2"; merged=
mkdir -p "$target/aar" "$target/classes"
for d in "$target"/aar/*/; do   # an AAR no longer depended on leaves the build
  [ -d "$d" ] && [ ! -f "$target/aar-files/$(basename "$d").aar" ] && rm -rf "$d" "$target/classes" "$target"/aar/*/.done
done
mkdir -p "$target/classes"
for f in "$target"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d="$target/aar/$n"
  [ "$d/.done" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class'
  done
  # android:lStar is newer than the framework resources that aapt links against (API 29): it leaves the styleable
  # here and build/res.sh puts it back into the R that aapt writes, with the id that Android gives it.
  # aapt (v1) reads neither aapt2's <id name=".."/> shorthand nor a format given again to a framework attribute:
  # write them as the <item type="id"> and plain <attr name="android:.."/> they stand for.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"/>##g' {} + 2>/dev/null || true
  # aapt (v1) reads no reference to an id that its layout declares further down: declare it where it is used.
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
  touch "$d/.done"; merged=1
done
[ -n "$merged" ] && java -cp "$asm" "$(dirname "$0")/Jetify.java" "$target/classes"
exit 0
