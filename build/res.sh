#!/usr/bin/env bash
# The resource step of the app module: Debian's aapt links src/main/res with every AAR's res against the framework
# resources (API 29), writes R for the app package and for every package whose code imports R (--extra-packages),
# and a resource APK that Robolectric loads (test_config.properties names it). Run by app/pom.xml.
set -euo pipefail
root="$1"; target="$2"
aars="$root/aars/target/aar"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/test-classes/com/android/tools"
res=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# the project's own packages that read R: each module that had an R.java, and the ones whose R was never written
while read -r f; do pkgs+=("$(sed -n 's/^package \([^;]*\);.*/\1/p' "$f" | head -1)"); done \
  < <(find "$root/src/main/java" -name R.java)
pkgs+=(com.belnorel.torrotia com.bigkoo.convenientbanner)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com\.muavoice\.chat$' | paste -sd:)
rm -rf "$gen" "$target/resources.apk"; mkdir -p "$gen"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.apk" 2>&1 | grep -v 'nothing matches overlay file' || true
[ -f "$target/resources.apk" ] && [ -n "$(find "$gen" -name R.java -print -quit)" ] || { echo "aapt failed" >&2; exit 1; }
python3 "$root/build/patch-r.py" "$gen"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$target/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.muavoice.chat
EOT
