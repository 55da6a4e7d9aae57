#!/usr/bin/env bash
# Run by exec-maven-plugin in the generate-sources phase (see pom.xml):
#   bash src/build/android-prepare.sh <project.basedir> <project.build.directory> <app package> [<extra R package>...]
# 1. explodes every AAR that maven-dependency-plugin copied to target/aar/{main,test}
#    and extracts their classes.jar (and libs/*.jar) into target/classes (main) or
#    target/test-classes (test-only AARs), because Maven puts no AAR on a class path;
# 2. compiles the app's res/ together with every AAR's res/ with Debian's aapt,
#    generating R.java for the app and for each library package, and the resource apk
#    that Robolectric loads (target/aapt/resources.ap_).
set -euo pipefail

basedir=$1
build=$2
app_package=$3
shift 3

aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
app_res=$basedir/src/main/res
app_assets=$basedir/src/main/assets
exploded=$build/aar/exploded
gen=$build/generated-sources/aapt
out=$build/aapt

command -v "$aapt" >/dev/null || { echo "error: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "error: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "error: unzip not found (apt-get install unzip)" >&2; exit 1; }

rm -rf "$exploded" "$gen" "$out"
mkdir -p "$exploded" "$gen" "$out" "$build/classes" "$build/test-classes"

res_args=(-S "$app_res")
packages=("$@")   # own packages that get an R with the app's ids (the library code's R)

# Library res/ is written for aapt2 against a newer SDK; aapt 1 (Debian, Android 10 = API 29)
# needs some rewrites, applied to the exploded copies of the AARs only (never to src/main/res),
# as one sed script over all their XML files:
#  - the <id name="x"/> shorthand becomes <item type="id" name="x"/>;
#  - <dimen name="x">30%</dimen> becomes <item name="x" type="dimen">30%</item> (aapt 1 allows a
#    fraction only there);
#  - <attr format="..." name="android:x"/> inside a <declare-styleable> loses its format (aapt 1
#    takes it as a second definition of android:x: "Attribute android:x has already been defined");
#  - aapt2 <macro name="m">value</macro> (Material >= 1.5) are expanded at each @macro/m and dropped;
#  - android: attributes that the API 29 framework-res.apk does not define (e.g. android:lStar,
#    API 31) are dropped, as declarations in <declare-styleable>, as style <item>s and as XML
#    attributes: their resource ids are not in framework-res.apk, so aapt 1 cannot link them;
#  - likewise @android:color/x and @android:dimen/x unknown to it (e.g. the API 31 system_*
#    palette in Material's color-v31) become #FF808080 and 0dp;
#  - outside values*/, @id/x becomes @+id/x (aapt 1 does not create ids for forward references
#    in library layouts).
lib_res_dirs=()
dropped_styleable_attrs=$out/dropped-styleable-attrs.txt
sanitize_lib_res() {
  [ ${#lib_res_dirs[@]} -gt 0 ] || return 0
  local fw_public=$out/framework-public.txt fw_attrs=$out/framework-public-attrs.txt
  local script=$out/sanitize-lib-res.sed script2=$out/sanitize-lib-res-nonvalues.sed used unknown a r
  "$aapt" dump resources "$framework" \
    | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\/[^:]*\): flags=0x40000000.*/\1/p' \
    | LC_ALL=C sort -u > "$fw_public"
  sed -n 's/^attr\///p' "$fw_public" > "$fw_attrs"
  used=$( { grep -rhoE '[[:space:]]android:[A-Za-z0-9_]+=' "${lib_res_dirs[@]}" | sed 's/.*android://; s/=$//'
            grep -rhoE 'name="android:[A-Za-z0-9_]+"' "${lib_res_dirs[@]}" | sed 's/name="android://; s/"$//'
          } | LC_ALL=C sort -u)
  unknown=$(LC_ALL=C comm -23 <(printf '%s\n' "$used") "$fw_attrs")
  [ -n "$unknown" ] && echo "aapt: dropping android: attrs unknown to $(basename "$framework"): $(echo $unknown)"
  # <declare-styleable> entries about to lose such an attr: library code still reads the
  # R.styleable.<Styleable>_android_<attr> index, so patch_r_styleables adds it back after aapt.
  : > "$dropped_styleable_attrs"
  if [ -n "$unknown" ]; then
    find "${lib_res_dirs[@]}" -path '*/res/values*' -name '*.xml' -print0 \
      | xargs -0 cat | awk -v unknown=" $(echo $unknown) " 'BEGIN { RS = "<" }
          /^declare-styleable[[:space:]]/ { match($0, /name="[^"]+"/); s = substr($0, RSTART + 6, RLENGTH - 7) }
          /^\/declare-styleable/ { s = "" }
          /^attr[[:space:]]/ && s != "" && match($0, /name="android:[A-Za-z0-9_]+"/) {
            a = substr($0, RSTART + 14, RLENGTH - 15)
            if (index(unknown, " " a " ")) print s, a
          }' | LC_ALL=C sort -u > "$dropped_styleable_attrs"
  fi
  {
    echo 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    echo 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
    echo 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    echo 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g'
    # two rounds, in case a macro's value names another macro
    for round in 1 2; do
      grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "${lib_res_dirs[@]}" \
        | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s%@macro/\1([^A-Za-z0-9_]|$)%\2\\1%g#' || true
    done
    echo 's#<macro name="[^"]*">[^<]*</macro>##g'
    for a in $unknown; do
      echo "s#<attr name=\"android:$a\"[^>]*/>##g"
      echo "s#<item name=\"android:$a\">[^<]*</item>##g"
      echo "s#[[:space:]]android:$a=\"[^\"]*\"##g"
    done
    grep -rhoE '@android:(color|dimen)/[A-Za-z0-9_.]+' "${lib_res_dirs[@]}" | sed 's/^@android://' \
      | LC_ALL=C sort -u | LC_ALL=C comm -23 - "$fw_public" | while IFS= read -r r; do
        case $r in
          color/*) echo "s%@android:$r([^A-Za-z0-9_.]|\$)%#FF808080\\1%g" ;;
          dimen/*) echo "s%@android:$r([^A-Za-z0-9_.]|\$)%0dp\\1%g" ;;
        esac
      done
  } > "$script"
  echo 's#"@id/#"@+id/#g' > "$script2"
  find "${lib_res_dirs[@]}" -name '*.xml' -print0 | xargs -0 sed -i -E -f "$script"
  find "${lib_res_dirs[@]}" -name '*.xml' -not -path '*/res/values*' -print0 | xargs -0 sed -i -E -f "$script2"
}

main_jars=()
explode() { # <aar file> <classes dir> <compile its res? yes|no>
  local aar=$1 classes=$2 with_res=$3 name dir jar pkg
  name=$(basename "$aar" .aar)
  dir=$exploded/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$classes"
    [ "$with_res" = yes ] && main_jars+=("$jar")
  done
  if [ "$with_res" = yes ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ]; then lib_res_dirs+=("$dir/res"); res_args+=(-S "$dir/res"); fi
  fi
  return 0
}

shopt -s nullglob
for aar in "$build"/aar/main/*.aar; do explode "$aar" "$build/classes" yes; done
for aar in "$build"/aar/test/*.aar; do explode "$aar" "$build/test-classes" no; done

sanitize_lib_res

# The AAR jars as a comma-separated list, for tools that do not see target/classes (kapt).
(IFS=,; echo "aar.classes.jars=${main_jars[*]}") > "$build/aar/aar-classpath.properties"

extra=$(IFS=:; echo "${packages[*]}")
asset_args=()
[ -d "$app_assets" ] && asset_args=(-A "$app_assets")

aapt_cmd=("$aapt" package -f -m --auto-add-overlay
  -M "$manifest"
  -I "$framework"
  "${res_args[@]}"
  "${asset_args[@]}"
  --extra-packages "$extra"
  -J "$gen"
  -F "$out/resources.ap_")
printf '%q ' "${aapt_cmd[@]}" > "$out/aapt-command.txt"; echo >> "$out/aapt-command.txt"
"${aapt_cmd[@]}"

# For every <Styleable, android:attr> dropped above, add to each R.styleable the field
# <Styleable>_android_<attr> as an alias of <Styleable>_<attr> (the library's own attr of the same
# name, e.g. ColorStateListItem_lStar for android:lStar), so that library code that reads it finds
# a valid index instead of failing with NoSuchFieldError.
patch_r_styleables() {
  local s a
  [ -s "$dropped_styleable_attrs" ] || return 0
  while read -r s a; do
    if grep -rqE "int ${s}_${a} = [0-9]+;" "$gen"; then
      find "$gen" -name R.java -print0 | xargs -0 sed -i -E \
        "s/^([[:space:]]*public static final int )${s}_${a} = ([0-9]+);/&\n\1${s}_android_${a} = \2;/"
    else
      echo "aapt: warning: R.styleable.${s}_android_${a} has no stand-in; library code reading it will fail" >&2
    fi
  done < "$dropped_styleable_attrs"
}
patch_r_styleables

echo "aapt: $((${#res_args[@]} / 2)) res dirs, R for $app_package + ${#packages[@]} library packages -> $out/resources.ap_"
