#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources (after maven-dependency-plugin copied the AAR files).
#  1. unpacks every AAR from target/aar-files/main into target/aars/<file>/ and extracts its classes.jar
#     (+ libs/*.jar) into target/classes, so javac/kotlinc/surefire see them; test-only AARs
#     (target/aar-files/test minus main) go to target/test-classes.
#  2. runs Debian's aapt (v1) on src/main/AndroidManifest.xml + src/main/res, overlaying the res/ of
#     every unpacked AAR, writing R.java for the app package to target/generated-sources/r and the binary
#     resources to target/resources.ap_; build/lib_r.py then writes each AAR package's R.java there
#     (that AAR's R.txt symbols, with the app's final ids).
#  3. writes target/generated-test-resources/com/android/tools/test_config.properties for Robolectric.
#  0. copies src/main/java less $EXCLUDED_SOURCES (the pom's exclude list) to target/included-sources,
#     and the apklib sources of Android-PullToRefresh to target/pulltorefresh-src; merges the stand-ins
#     (stubs/<library>/<package path>) into one source root, target/stub-sources, since kotlinc finds
#     Java classes only by their package path below a root.
set -euo pipefail
base="${1:?basedir}"
# $2: what aapt links against (-I): an APK/jar holding resources.arsc + AndroidManifest.xml, or a directory
# holding those two files (unpacked from org.robolectric:android-all:14-robolectric-10818077 by the pom:
# API 34, which aapt 10 can read; API 35's resources.arsc it cannot). Debian's framework-res.apk is API 29.
framework="${2:-/usr/share/android-framework-res/framework-res.apk}"
cd "$base"
pkg="${APP_PACKAGE:-$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)}"
if [ -d "$framework" ]; then
  rm -f target/android-framework.apk
  (cd "$framework" && zip -q -0 "$OLDPWD/target/android-framework.apk" AndroidManifest.xml resources.arsc)
  framework=target/android-framework.apk
fi
# the sources that compile: src/main/java less the pom's exclude list
rm -rf target/included-sources; mkdir -p target/included-sources
excl=(); while read -r x; do [ -n "$x" ] && excl+=("--exclude=./$x"); done <<< "${EXCLUDED_SOURCES:-}"
tar -C src/main/java "${excl[@]+"${excl[@]}"}" -cf - . | tar -C target/included-sources -xf -
rm -rf target/stub-sources; mkdir -p target/stub-sources
for d in stubs/*/; do if [ -d "$d" ]; then cp -r "$d". target/stub-sources/; fi; done
# Android-PullToRefresh (apklib): its sources, less the one that needs the removed android.util.FloatMath
rm -rf target/pulltorefresh target/pulltorefresh-src; mkdir -p target/pulltorefresh-src
if [ -f target/apklib/pulltorefresh.apklib ]; then
  unzip -qo target/apklib/pulltorefresh.apklib -d target/pulltorefresh
  cp -r target/pulltorefresh/src/. target/pulltorefresh-src/
  find target/pulltorefresh-src -name 'PullToRefreshWebView*.java' -delete
fi
gen=target/generated-sources/r
out=target/resources.ap_
cfgdir=target/generated-test-resources/com/android/tools
rm -rf "$gen" "$out" target/aars target/aars-test
mkdir -p "$gen" "$cfgdir" target/aars target/aars-test target/classes target/test-classes

extract_classes() { # aar-dir dest
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$dest"
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}

# aapt2 (which built the AARs) accepts things aapt v1 rejects; rewrite them in place (copies only):
#  - values: <id name="x"/>                        -> <item type="id" name="x"/>
#  - values: <attr format="f" name="android:a"/>   -> <attr name="android:a"/>  ("already been defined")
#  - layouts etc.: forward references "@id/x"     -> "@+id/x"                 ("No resource found")
normalize_res() {
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

aar_dirs=()
for f in target/aar-files/main/*.aar; do
  [ -f "$f" ] || continue
  d=target/aars/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  extract_classes "$d" target/classes
  if [ -d "$d/res" ]; then normalize_res "$d/res"; fi
  aar_dirs+=("$d")
done
for f in target/aar-files/test/*.aar; do
  [ -f "$f" ] || continue
  [ -f "target/aar-files/main/$(basename "$f")" ] && continue
  d=target/aars-test/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  extract_classes "$d" target/test-classes
done

# the app's own res goes through the same normalization, on a copy (src/ is never touched)
rm -rf target/app-res; mkdir -p target/app-res
if [ -d src/main/res ]; then cp -r src/main/res/. target/app-res/; fi
normalize_res target/app-res
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M src/main/AndroidManifest.xml -I "$framework" -J "$gen" -F "$out" -S target/app-res)
if [ -n "${EXTRA_PACKAGES:-}" ]; then args+=(--extra-packages "$EXTRA_PACKAGES"); fi
if [ -d target/pulltorefresh/res ]; then
  rm -rf target/pulltorefresh-res; cp -r target/pulltorefresh/res target/pulltorefresh-res
  normalize_res target/pulltorefresh-res; args+=(-S target/pulltorefresh-res)
fi
lib_r=()   # PACKAGE=path/to/R.txt for every AAR: its R class is written by build/lib_r.py
for d in "${aar_dirs[@]+"${aar_dirs[@]}"}"; do
  if [ -f "$d/AndroidManifest.xml" ] && [ -f "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && lib_r+=("$p=$d/R.txt")
  fi
  # the pre-AndroidX support AARs (bga-banner, ARouter need their classes) redefine androidx core's
  # attributes in another format: their res stays out, the androidx copies serve
  case "$(basename "$d")" in *-28.0.0) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
done
# assets: the AARs' assets/, then the app's (which wins), merged into one dir for aapt's single -A
assets=target/merged-assets
rm -rf "$assets"; mkdir -p "$assets"
for d in "${aar_dirs[@]+"${aar_dirs[@]}"}"; do
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$assets/"; fi
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$assets/"; fi
if [ -n "$(ls -A "$assets")" ]; then args+=(-A "$assets"); fi
rm -rf target/r-txt; mkdir -p target/r-txt
args+=(--output-text-symbols target/r-txt)
aapt "${args[@]}"
# library R classes: only each AAR's own symbols, with the app's final ids
python3 "$(dirname "$0")/lib_r.py" target/r-txt/R.txt "$gen" "${lib_r[@]+"${lib_r[@]}"}"

abs=$(pwd)
cat > "$cfgdir/test_config.properties" <<PROPS
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_merged_resources=$abs/src/main/res
android_merged_assets=$abs/$assets
android_resource_apk=$abs/$out
android_custom_package=$pkg
PROPS
echo "aapt: R.java for $pkg + ${#lib_r[@]} library packages; ${#aar_dirs[@]} AARs on the class path; $out"
