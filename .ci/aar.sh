#!/bin/sh
# Unpacks each AAR onto the class path and compiles the resources with Debian's aapt into R and target/resources.ap_.
set -e
T=target; res=""; pkgs=""
for a in $T/aar/*.aar; do
    d=$T/aar/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
    case $d in *utilcode*) continue;; esac
    if [ -n "$(ls $d/res 2>/dev/null)" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    fi
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages ${pkgs#:} -F $T/resources.ap_
