#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes.jar into target/classes, which is on
# every class path, their res/ to aapt), then runs aapt: R.java for com.obrevel and for the packages that import
# R under another name or ship resources, and the resource package that Robolectric loads.
set -euo pipefail
out="$1"                                   # the source folder that Maven compiles
t=target/aar
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/x" && mkdir -p "$t/x" target/classes
# the packages whose files use R under their own name, or import it from there
res=() packages=(com.yj.zbsdk com.yj.zbsdk.module com.yj.mcsdk com.ff.common_tools com.ff.imagezoomdrag
    com.adadapter.lib com.cz.h5test com.dd.third_party_task_sdks com.drabevia.sdk.mduisdk com.ixtator.pub
    com.telsaria.jtrw.mzqjtrw com.tencent.tmsecure.dksdk pl.droidsonroids.gif app.jsbridge.task)
for aar in "$t"/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" 'classes.jar' 'res/*' AndroidManifest.xml -d "$t/x/$name" 2>/dev/null || true
    [ -f "$t/x/$name/classes.jar" ] && unzip -q -o "$t/x/$name/classes.jar" -d target/classes -x 'META-INF/*'
    # Kotlin finds a library's top-level functions (core-ktx's extensions) through its module file
    [ -f "$t/x/$name/classes.jar" ] && unzip -q -o "$t/x/$name/classes.jar" 'META-INF/*.kotlin_module' -d target/classes 2>/dev/null || true
    if [ -d "$t/x/$name/res" ]; then
        # aapt takes no format on a framework attr that a styleable names (ConstraintLayout 2's res gives some)
        sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$t/x/$name"/res/values/values.xml 2>/dev/null || true
        res+=(-S "$t/x/$name/res")
        packages+=("$(grep -o 'package="[^"]*"' "$t/x/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" --extra-packages "$extra" \
    -J "$out" -F target/resources.ap_

# Robolectric finds the manifest and the resource package through this file.
config=target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.obrevel
PROPS
