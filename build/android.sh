#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes, res/ for aapt),
# runs Debian's aapt once to make R for the app and the in-house library packages, runs Glide's
# annotation processor for GlideApp (Kotlin compiles before javac and uses it), and writes
# Robolectric's test_config.properties. Arguments: the target folder, the compile class path.
set -euo pipefail
target="$1"
classpath="${2:-}"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-classes" "$target/test-classes/com/android/tools" "$target/aar" "$target/generated-sources/r"

resargs=()
packages="com.dranero.util:com.dranero.view:com.dranero.buryingpoint:com.dranero.base"
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # target/classes for javac and the tests; target/aar-classes for Kotlin, whose Maven plugin
    # leaves the output folder off its class path.
    for out in "$target/classes" "$target/aar-classes"; do
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
      for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; done
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    packages="$packages:$pkg"
  fi
done
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/aar/test-$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    mkdir -p "$target/test-classes"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resargs[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$packages" \
  -F "$target/app.apk"

# R2 is R under another name (ButterKnife's library form).
sed -e 's/^public final class R {/public final class R2 {/' \
  "$target/generated-sources/r/com/mireto/app/R.java" > "$target/generated-sources/r/com/mireto/app/R2.java"

# GlideApp and its companions, from the app's @GlideModule.
glide="$target/generated-sources/glide"
mkdir -p "$glide" "$target/glide-classes"
javac -proc:only -nowarn -encoding UTF-8 \
  -processorpath "$(ls "$target"/processors/*.jar | paste -sd:)" \
  -cp "$target/classes:$classpath" -s "$glide" -d "$target/glide-classes" \
  "$base/src/main/java/com/dranero/util/glide/McnGlideModule.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.apk
android_custom_package=com.mireto.app
PROPS
