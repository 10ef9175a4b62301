#!/usr/bin/env bash
# Builds what the Android build tools would: unpacks the .aar libraries (their classes go into
# target/classes, their res/ to aapt), makes R for the app and for each library whose classes read
# their own R, and packs the resource apk that Robolectric loads. Run by Maven (generate-sources);
# $1 is the framework-res.apk to link against.
set -euo pipefail
framework=$1
target=target
app_package=com.tritechlab.cartoonshub

rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_dirs=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        # androidx.cardview's R is kept in src/main/java, with the ids that res/values/public.xml pins
        if [ "$package" != androidx.cardview ]; then
            packages+=("$package")
        fi
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_dirs[@]}" \
    -A src/main/assets \
    -I "$framework" \
    --extra-packages "$extra" \
    -m -J "$target/generated-sources/r" \
    -F "$target/resources.apk"

base=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$target/resources.apk
android_custom_package=$app_package
EOF

# the stand-in API's https certificate, made anew for each clean build
if [ ! -f "$target/stub-truststore.p12" ]; then
    keytool -genkeypair -keystore "$target/stub-keystore.p12" -storetype PKCS12 -storepass changeit \
        -alias stub -keyalg RSA -keysize 2048 -validity 365 -dname CN=videos.example \
        -ext SAN=dns:videos.example,dns:media.example
    keytool -exportcert -keystore "$target/stub-keystore.p12" -storepass changeit -alias stub \
        -file "$target/stub.crt"
    keytool -importcert -noprompt -keystore "$target/stub-truststore.p12" -storetype PKCS12 \
        -storepass changeit -alias stub -file "$target/stub.crt"
fi
