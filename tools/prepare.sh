#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. copies src/main/java (less the patterns given as arguments) and stubs/main into target/main-src;
#  2. unpacks the AARs that Maven copied into target/aar-files: classes into target/classes,
#     resources (rewritten for aapt v1) into target/aar-res;
#  3. runs Debian's aapt to write R.java for the app and every library package, and resources.ap_;
#  4. writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar $T/aar-res $T/test-aar-classes $T/generated-sources/r

excludes=()
for p in $*; do excludes+=(--exclude="$p"); done
rm -rf $T/main-src; mkdir -p $T/main-src
tar -C src/main/java --no-wildcards-match-slash "${excludes[@]}" -cf - . | tar -C $T/main-src -xf -
cp -r stubs/main/. $T/main-src/

# Refuse two versions of one artifact (copy-dependencies never deletes old ones).
dups=$(ls $T/aar-files $T/aar-test-files | sed -n 's/-[0-9][0-9.]*\(-[a-z0-9]*\)\?\.aar$//p' | sort | uniq -d)
[ -z "$dups" ] || { echo "Two versions of: $dups (run mvn clean)" >&2; exit 1; }

unpack() { # aar, destination of its classes
  local aar=$1 name; name=$(basename "$aar" .aar)
  local dir=$T/aar/$name
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    touch "$dir/.done"
  fi
}
for aar in $T/aar-test-files/*.aar; do [ -e "$aar" ] && unpack "$aar" $T/test-aar-classes; done

# Resource order matters to aapt v1: the first -S wins.
order="material preference paging-runtime constraintlayout viewpager2 appcompat appcompat-resources fragment activity core"
rank() { local i=0; for o in $order; do i=$((i+1)); [[ $1 == $o-[0-9]* ]] && { echo $i; return; }; done; echo 99; }
res_args=(-S src/main/res)
packages=()
for aar in $(for a in $T/aar-files/*.aar; do echo "$(rank "$(basename "$a")") $a"; done | sort -n | cut -d' ' -f2); do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    out=$T/aar-res/$name
    if [ ! -e "$out.done" ]; then
      rm -rf "$out"; cp -r "$dir/res" "$out"
      # aapt v1 can't read three aapt2-era forms; rewrite them in this copy only.
      find "$out" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$out" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      touch "$out.done"
    fi
    res_args+=(-S "$out")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lanteria.turkdroid
EOF
