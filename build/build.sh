#!/usr/bin/env bash
# Builds the app for Maven (called by pom.xml): `main` links resources with aapt and compiles Kotlin
# then Java into target/classes; `test` compiles src/test into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
KOTLINC_CP=$(ls $T/kotlinc/*.jar | grep -v android-extensions | tr '\n' ':')
EXT_PLUGIN=$(ls $T/kotlinc/kotlin-android-extensions-*.jar)

kotlinc() {
  java -Xmx4g -Xss4m -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -Xskip-metadata-version-check -jvm-target 1.8 -nowarn \
    -Xnullability-annotations=@android.annotation:ignore,@libcore.util:ignore "$@"
}

# First-commit files not in the build yet: listed in README.md between the not-built markers.
not_built() {
  sed -n '/<!-- not-built -->/,/<!-- \/not-built -->/p' README.md | grep -oE '`src/[^`]+`' | tr -d '`' || true
}

unpack_aars() {
  [ -f $T/aars/.done ] && [ $T/aars/.done -nt pom.xml ] && [ $T/aars/.done -nt build/build.sh ] && return
  rm -rf $T/aars $T/aar-classes
  mkdir -p $T/aars $T/aar-classes
  for aar in $T/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p $T/aars/$name
    unzip -q -o "$aar" -d $T/aars/$name
    [ -f $T/aars/$name/classes.jar ] && unzip -q -o $T/aars/$name/classes.jar -d $T/aar-classes
    for jar in $T/aars/$name/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/aar-classes; done
  done
  # slidinguppanel 3.4.0 still names the old support classes: point them at AndroidX.
  if [ -d $T/aar-classes/com/sothree ]; then
    java -cp "$(tr ':' '\n' < $T/test-classpath.txt | grep /org/ow2/asm/ | tr '\n' ':')" build/Relocate.java $T/aar-classes/com/sothree
  fi
  # constraintlayout 2 gives some android: attributes of its styleables a format, which Debian's
  # aapt takes for a second definition: they keep the framework's.
  sed -i -E 's/<attr format="[^"]+" name="(android:[^"]+)"/<attr name="\1"/g' $T/aars/constraintlayout-*/res/values/values.xml
  touch $T/aars/.done
}

# The bundled catalogue database, built from its SQL, beside a copy of src/main/assets.
build_assets() {
  rm -rf $T/assets && mkdir -p $T/assets/databases
  [ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
  python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1]).read()); c.commit()' \
    src/main/database/colors.sql $T/assets/databases/colors.db
}

link_resources() {
  local sargs=() pkgs=()
  for d in $T/aars/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && sargs+=(-S "$d/res")
    [ -f "$d/AndroidManifest.xml" ] || continue
    pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -d "$d/res" ] || [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && pkgs+=("$pkg")
  done
  pkgs+=(com.melrera.suvinil com.melrera.suvinil.uikit)
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/res-out
  aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package br.com.velsaro.suvinil -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${sargs[@]}" -A $T/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/res-out/resources.ap_
  # Debian's aapt has no navigation resource type: the graphs live in res/xml, and R.navigation
  # names the same resources for the code.
  python3 - $T/generated-sources/r/br/com/velsaro/suvinil/R.java <<'PY'
import re, sys
path = sys.argv[1]; src = open(path).read()
xml = re.search(r'public static final class xml \{(.*?)\n    \}', src, re.S).group(1)
graphs = [l for l in xml.split('\n') if '_navigation=' in l]
src = src.replace('public static final class xml {', 'public static final class navigation {\n' + '\n'.join(graphs) + '\n    }\n    public static final class xml {', 1)
open(path, 'w').write(src)
PY
  mkdir -p $T/robolectric-config/com/android/tools
  cat > $T/robolectric-config/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/res-out/resources.ap_
android_custom_package=br.com.velsaro.suvinil
EOF
}

# The stand-in for the native library "simulator" (stubs/native), against the JDK's jni.h.
build_native() {
  local jdk
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p $T/native
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o $T/native/libsimulator.so stubs/native/simulator.c
}

build_main() {
  build_native
  unpack_aars
  build_assets
  link_resources
  local cp
  cp="$(tr ':' '\n' < $T/compile-classpath.txt | grep -v '\.aar$' | tr '\n' ':')$T/aar-classes"
  not_built | sed 's|^|'"$PWD"'/|' > $T/not-built.txt
  # Sources: the app, the stand-ins in stubs/, and the R classes aapt wrote.
  find src/main/java stubs/java $T/generated-sources/r -name '*.kt' -o -name '*.java' 2>/dev/null \
    | sed 's|^|'"$PWD"'/|' | sort | grep -vxF -f $T/not-built.txt > $T/sources.txt || true
  grep '\.kt$' $T/sources.txt > $T/kt-sources.txt || true
  grep '\.java$' $T/sources.txt > $T/java-sources.txt
  local out=${KOTLIN_OUT:-$T/classes}
  rm -rf $out && mkdir -p $out
  kotlinc -d $out -cp "$cp" \
    -Xplugin="$EXT_PLUGIN" \
    -P plugin:org.jetbrains.kotlin.android:package=br.com.velsaro.suvinil \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -P plugin:org.jetbrains.kotlin.android:experimental=true \
    @$T/kt-sources.txt @$T/java-sources.txt
  [ -n "${KOTLIN_ONLY:-}" ] && return
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:none -proc:none -d $T/classes \
    -cp "$cp:$T/classes" @$T/java-sources.txt > $T/javac.log 2>&1 || { cat $T/javac.log; exit 1; }
  # Class-path resources of the stand-ins (data files).
  (cd stubs/java && find . -type f ! -name '*.java' ! -name '*.kt' -exec cp --parents {} ../../$T/classes/ \;) 2>/dev/null || true
}

build_test() {
  [ -d src/test ] || return 0
  local cp
  cp="$(tr ':' '\n' < $T/test-classpath.txt | grep -v '\.aar$' | tr '\n' ':')$T/aar-classes:$T/classes"
  rm -rf $T/test-classes && mkdir -p $T/test-classes
  # The stand-ins run inside the tests: the app's backend (stubs/server, the start command's too)
  # and the colour sensor (stubs/device).
  for stub in stubs/server/java stubs/device/java; do
    [ -d $stub ] || continue
    javac -nowarn -encoding UTF-8 -proc:none -d $T/test-classes -cp "$cp" $(find $stub -name '*.java')
    (cd $stub && find . -type f ! -name '*.java' -exec cp --parents {} ../../../$T/test-classes/ \;)
  done
  find src/test -name '*.kt' -o -name '*.java' > $T/test-sources.txt
  if grep -q '\.kt$' $T/test-sources.txt; then
    # test-parameter-injector carries Kotlin 2 module metadata that this compiler cannot read.
    kotlinc -d $T/test-classes -cp "$(echo "$cp" | tr ':' '\n' | grep -v test-parameter-injector | tr '\n' ':')$T/test-classes" -Xplugin="$EXT_PLUGIN" \
      -P plugin:org.jetbrains.kotlin.android:package=br.com.velsaro.suvinil \
      -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" @$T/test-sources.txt
  fi
  if grep -q '\.java$' $T/test-sources.txt; then
    javac -nowarn -encoding UTF-8 -source 8 -target 8 -proc:none -d $T/test-classes -cp "$cp:$T/test-classes" $(grep '\.java$' $T/test-sources.txt)
  fi
  [ -d src/test/resources ] && cp -r src/test/resources/. $T/test-classes/ || true
}

case "${1:-main}" in
  main) build_main ;;
  test) build_test ;;
esac
