#!/bin/bash
# Compiles the app's and the AndroidX/Material libraries' resources with Debian's aapt:
# writes R.java for every package, the resource APK that Robolectric loads, and puts the
# classes of each unpacked AAR on the class path (target/classes); builds the assets.
set -e
T=target
rm -rf $T/libres $T/gen $T/aar && mkdir -p $T/aar $T/libres $T/gen $T/classes $T/test-classes/com/android/tools
args=() pkgs=()
for file in $T/aars/*.aar; do
  name=$(basename "$file" .aar) aar=$T/aar/$name
  unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && (cd $T/classes && unzip -qo "../../$aar/classes.jar" -x 'META-INF/*')
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$T/libres/$name"
  find "$T/libres/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$T/libres/$name" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  args+=(-S "$T/libres/$name")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1))
done
# The assets, with the empty game database built from its schema.
rm -rf $T/assets && mkdir -p $T/assets && cp -r src/main/assets/. $T/assets/
python3 -c "import sqlite3,sys; c=sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2]).read()); c.commit()" \
  $T/assets/stukulu_empty.db src/main/sql/stukulu_empty.sql
aapt package -f -m -J $T/gen -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A $T/assets --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.jaldalia.stukulu
P
