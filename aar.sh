#!/bin/bash
# Run by Maven: puts the AARs' classes on the class path; makes R and the apk for Robolectric.
set -e
cd target
mkdir -p gen classes x
for a in dependency/*.aar; do
  d=x/$(basename $a .aar)
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && res="$res -S $d/res"
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages ${pk#:} -F res.apk
