#!/bin/sh
# Unpacks the AARs into target/classes; makes R, target/r.apk and BuildConfig (FLAVOR $1, BASE_URL $2).
set -e
t=target; g=$t/gen; mkdir -p $g/com/welterio/zhijia $t/classes
S=; P=
for a in $(sed -n 's/^[^=]*:aar=//p' $t/deps.properties); do
  d=$t/aar/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
  [ ! -d $d/res ] || { S="$S -S $d/res"; find $d/res -name '*.xml' -exec sed -i 's/<id \(name="[^"]*"\) *\/>/<item type="id" \1\/>/g' {} +; }
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
printf 'package com.welterio.zhijia;\npublic final class BuildConfig {\n  public static final String FLAVOR = "%s";\n  public static final String BASE_URL = "%s";\n}\n' $1 $2 >$g/com/welterio/zhijia/BuildConfig.java
aapt package -f -m -J $g -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay --extra-packages ${P#:} -F $t/r.apk
javac -nowarn -d $t/classes $(find $g -name '*.java')
