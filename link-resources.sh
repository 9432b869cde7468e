#!/usr/bin/env bash
# Links the app's resources with Debian's aapt into target/resources.ap_, each at the id that R.java gives it.
# $1: the android-all jar to link against; $2: the androidx.test:monitor AAR, whose classes.jar the tests need.
set -euo pipefail
gen=$PWD/target/generated-res
rm -rf "$gen" target/npm
mkdir -p "$gen"/{values,drawable,raw} target/npm target/monitor
(cd target/monitor && jar xf "$2" classes.jar)

# R.java's fields as public.xml; a style field's _ is the . of its name.
awk '/static final class/ { type = $5 }
  /public static int/ { name = $4; if (type == "style") gsub("_", ".", name)
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", type, name, $6 }
  BEGIN { print "<resources>" } END { print "</resources>" }' src/main/java/uz/savora/app/R.java >"$gen/values/public.xml"

# The npm packages' assets that R names: the path from node_modules, lower-cased, / as _, only a-z, 0-9 and _ kept.
names=$(grep -o 'node_modules_[a-z0-9_]*' src/main/java/uz/savora/app/R.java)
cd target/npm
for p in expo-router@58.0.34 @react-navigation/elements@2.9.44 @expo/vector-icons@15.1.1 @expo-google-fonts/onest@0.4.2; do
  mkdir -p "node_modules/${p%@*}"
  tar xzf "$(npm pack --silent "$p")" -C "node_modules/${p%@*}" --strip-components=1
done
find node_modules -name '*.png' -o -name '*.ttf' | while read -r f; do
  n=$(tr A-Z/ a-z_ <<<"${f%.*}" | tr -cd a-z0-9_)
  grep -qx "$n" <<<"$names" || continue
  if [[ $f == *.png ]]; then cp "$f" "$gen/drawable/$n.png"; else cp "$f" "$gen/raw/$n.ttf"; fi
done
cd ../..

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$gen" -I "$1" -F target/resources.ap_
