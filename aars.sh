#!/bin/sh
# Run by Maven in generate-sources: puts the classes of the AARs in target/aar, and R classes made by
# aapt from their resources, into one folder (target/aarlib) for kotlinc and the tests, and writes
# Robolectric's test config naming the test manifest and the resource package.
set -e
t=$(pwd)/target; out=$t/aarlib; rm -rf "$out" "$t/unaar" "$t/r"; mkdir -p "$out/com/android/tools" "$t/r"
res=; pkgs=
for aar in "$t"/aar/*.aar; do
  d=$t/unaar/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi; done
  [ -d "$d/res" ] || continue
  # this aapt reads neither <id name="x"/> nor the API 31 attribute android:lStar
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/test/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res -J "$t/r" -F "$t/resources.ap_" --extra-packages "${pkgs#:}"
javac -nowarn -d "$out" $(find "$t/r" -name '*.java')
cat > "$out/com/android/tools/test_config.properties" <<END
android_merged_manifest=$(pwd)/src/test/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=io.github.melvatra.nepcal
END
