#!/usr/bin/env bash
# Generates what the Android build tools would: unpacks the AARs that Maven copied to target/aars
# (classes into target/classes, resources beside them), links the resources with Debian's aapt
# (R classes and target/resources.apk for Robolectric) and runs protoc over src/main/proto.
# Called by the pom in generate-sources; run from the project root.
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/generated-sources/proto"

res_args=(-S src/main/res)
packages=com.android.aec
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 reads <item type="id"/> where newer tools write <id/>.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done

aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"

protos=(src/main/proto/*.proto)
if [ -e "${protos[0]}" ]; then
    protoc -I src/main/proto --java_out="$target/generated-sources/proto" "${protos[@]}"
fi
