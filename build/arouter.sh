#!/usr/bin/env bash
# Called by exec-maven-plugin at process-classes (after kotlinc and javac, before the AspectJ weave).
# ARouter's route tables (com.alibaba.android.arouter.routes.ARouter$$Root$$app, $$Group$$<group>, ...):
# arouter-compiler, the @Route annotation processor, runs over the compiled classes that carry @Route
# (javac takes class names and reads them from target/classes, so the Kotlin screens are processed like
# the Java ones); the tables it writes are compiled into target/classes. The arouter-register stand-in
# (stubs/arouter-register) registers them when ARouter.init runs.
set -euo pipefail
base="${1:?basedir}"; cp="${2:?classpath}"
cd "$base"
gen=target/generated-sources/arouter
rm -rf "$gen"; mkdir -p "$gen"
names=$(cd target/classes && grep -rl --include='*.class' 'Lcom/alibaba/android/arouter/facade/annotation/Route;' . \
  | grep -v '^\./com/alibaba/' | grep -v '\$' | sed 's#^\./##; s#\.class$##; s#/#.#g' | sort || true)
[ -n "$names" ] || { echo "arouter: no @Route classes"; exit 0; }
pp=$(ls target/arouter-compiler/*.jar | tr '\n' ':')
javac -proc:only -implicit:none -nowarn -processorpath "$pp" \
  -processor com.alibaba.android.arouter.compiler.processor.RouteProcessor \
  -AAROUTER_MODULE_NAME=app -s "$gen" -cp "$cp" $names 2>&1 | grep -v '^Note: \|^warning: \|^  reason: \|^[0-9]* warnings\?$' || true
srcs=$(find "$gen" -name '*.java')
[ -n "$srcs" ] || { echo "arouter: the processor wrote no tables" >&2; exit 1; }
javac -nowarn -proc:none --release 17 -d target/classes -cp "$cp" $srcs
echo "arouter: route tables for $(echo "$names" | wc -l) classes"
