#!/bin/sh
# Run by the build (antrun) from the project's root. Maven puts no AAR on a class path: this unpacks
# each AAR that the dependency plugin copied to target/aar/classes (or target/aar/test-classes), puts
# its classes.jar into target/classes (or target/test-classes), and makes R and the resources apk with
# Debian's aapt, from the project's res first and each AAR's res after it.
set -e
t=target
res="-S src/main/res"
pkgs=
for dir in classes test-classes; do
    mkdir -p $t/$dir
    for aar in $t/aar/$dir/*.aar; do
        x=${aar%.aar}
        rm -rf "$x"
        unzip -qo "$aar" -d "$x"
        unzip -qo "$x/classes.jar" -d $t/$dir -x 'META-INF/*'
        if [ -d "$x/res" ]; then
            # Debian's aapt rejects the <id name="x"/> shorthand.
            find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res="$res -S $x/res"
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")"
        fi
    done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml $res \
    --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
