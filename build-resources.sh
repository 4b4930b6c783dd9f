#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar and runs Debian's aapt over the app's,
# the stand-ins' and the libraries' resources: it writes R.java for every package and the
# resources file that Robolectric loads.
set -e
T=target
R=$T/generated-sources/r
rm -rf $T/aar-unpacked $R
mkdir -p $R $T/classes $T/test-classes
RES=""
PKGS=com.lecloud.skin
for aar in $(find $T/aar -name '*.aar' | sort); do
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    case "$aar" in
        */test/*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    if [ -s "$d/R.txt" ]; then
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J $R --extra-packages $PKGS -F $T/resources.ap_
