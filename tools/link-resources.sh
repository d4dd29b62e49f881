#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aar on the class paths (their classes go into
# target/classes) and runs Debian's aapt once over the app's and the AARs' resources: it writes
# target/mbappe.ap_ (read by Robolectric) and the R classes of the app and of each AAR.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/gen"
mkdir -p "$t/aar-x" "$t/gen" "$t/classes"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aar/*.aar; do
    d="$t/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    if [ -d "$d/res" ]; then
        # aapt v1 rejects <id name="..."/> in values files.
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" -F "$t/mbappe.ap_"
javac -nowarn -d "$t/classes" $(find "$t/gen" -name R.java)
