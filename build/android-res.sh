#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the resources with Debian's aapt:
# R classes for the app and every library package, and the resource package Robolectric loads.
# Run by Maven (generate-sources); needs `apt-get install aapt android-framework-res`.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # aar, class folder
    local n; n=$(basename "$1" .aar)
    rm -rf "$T/aar/$n"; mkdir -p "$T/aar/$n"
    unzip -qo "$1" -d "$T/aar/$n"
    for j in "$T/aar/$n/classes.jar" "$T/aar/$n"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}

for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$a")" ] || unpack "$a" $T/test-classes
done

# aapt v1 can't read three things in newer AAR values: rewrite them.
res=(-S src/main/res)
packages=()
for d in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$d" .aar)
    [ -d "$dir/res" ] || continue
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' \
        -e 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    # ids used as @id/x before their @+id/x: declare them in a values file first
    ids=$(grep -rhoE '"@id/[A-Za-z0-9_]+"' "$dir/res" --include='*.xml' 2>/dev/null | sed 's/"@id\/\(.*\)"/\1/' | sort -u || true)
    declared=$(grep -rhoE '<item [^>]*type="id"[^>]*name="[A-Za-z0-9_]+"|<item [^>]*name="[A-Za-z0-9_]+"[^>]*type="id"' "$dir/res" 2>/dev/null | grep -oE 'name="[^"]+"' | sed 's/name="\(.*\)"/\1/' | sort -u || true)
    missing=$(comm -23 <(echo "$ids") <(echo "$declared") | grep . || true)
    if [ -n "$missing" ]; then
        mkdir -p "$dir/res/values"
        { echo '<resources>'; for i in $missing; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$dir/res/values/zz_ids.xml"
    fi
    res+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$pkg")
done

rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" -I $FRAMEWORK \
    -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.gokugame.mcpeaddonsmods
EOF
