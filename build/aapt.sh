#!/usr/bin/env bash
# Unpacks the library AARs that the dependency plugin copied into target/aar and target/test-aar,
# puts their classes on the class paths and makes R and the resource apk with Debian's aapt 1.
# Usage (from the project's root, run by the pom): bash build/aapt.sh <framework-res.apk>
set -euo pipefail
framework=$1
t=target
rm -rf "$t/unpacked" "$t/generated-sources/r"
mkdir -p "$t/unpacked" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

unpack() { # folder of copied AARs, classes destination
    local aar name dir jar
    for aar in "$1"/*/*.aar; do
        [ -f "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$t/unpacked/$name
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
unpack "$t/aar" "$t/classes"
unpack "$t/test-aar" "$t/test-classes"

# aapt 1 rejects some of the libraries' resources: edit the unpacked copies.
for res in "$t"/unpacked/*/res; do
    [ -d "$res" ] || continue
    rm -rf "$res"/*-v3[0-9]*
    find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' \
        -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item type="dimen" name="\1">\2</item>#g' {} +
    find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
done

# A library comes before the ones it depends on: the first -S wins.
order="material constraintlayout appcompat appcompat-resources fragment viewpager2 recyclerview
coordinatorlayout drawerlayout transition cardview dynamicanimation vectordrawable-animated vectordrawable"
dirs=(-S src/main/res)
packages=()
add() {
    local dir=$t/unpacked/$1 package
    if [ -d "$dir/res" ]; then dirs+=(-S "$dir/res"); fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case $package in
        androidx.recyclerview|androidx.cardview) ;; # their R classes are committed under src/main/java
        *) packages+=("$package") ;;
    esac
}
for name in $order; do add "$name"; done
for aar in "$t"/aar/*/*.aar; do
    name=$(basename "$aar" .aar)
    case " $(echo $order) core " in *" $name "*) ;; *) add "$name" ;; esac
done
add core

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra" "${dirs[@]}"

# Robolectric reads this from the test class path.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.lanrerel.android.financial_calculator_plus
PROPS
