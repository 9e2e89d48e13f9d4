#!/bin/bash
# Maven puts no aar on a classpath. Run by the pom in target/: unpacks the copied aars,
# extracts their classes (never over a file already there, so the project's own classes
# stay) and, for the main ones, builds R and the resource apk with aapt.
# Usage: aar.sh main BASEDIR FRAMEWORK_RES | aar.sh test
set -e
# unpack AAR INTO: unpacks AAR once into $d and extracts its classes into INTO
unpack() {
    d=aar/unpacked/$(basename $1 .aar)
    [ -d $d ] || unzip -qo $1 -d $d
    unzip -qn $d/classes.jar -d $2 -x 'META-INF/*'
}
mkdir -p classes test-classes generated-sources/r aar/unpacked
if [ "$1" = test ]; then
    for a in aar/test/*.aar; do
        [ -f aar/main/$(basename $a) ] || unpack $a test-classes
    done
    exit 0
fi
res=(-S $2/src/main/res)
pkgs=()
for a in aar/main/*.aar; do
    unpack $a classes
    for j in $d/libs/*.jar; do
        [ -f $j ] && unzip -qn $j -d classes -x 'META-INF/*'
    done
    if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
        res+=(-S $d/res)
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
    fi
done
aapt package -f -m --auto-add-overlay -M $2/src/main/AndroidManifest.xml -I $3 "${res[@]}" \
    --extra-packages $(IFS=:; echo "${pkgs[*]}") -J generated-sources/r -F resources.ap_
