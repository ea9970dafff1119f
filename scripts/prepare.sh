#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved, makes R and the
# resource apk with Debian's aapt, makes the stub server's certificate and compiles the stub server.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# classes.jar (and libs/*.jar) of each AAR into the class output; a test-scoped AAR goes to test-classes
extract() { # $1 aar dir, $2 class output
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      if unzip -Z1 "$jar" | grep -q '\.class$'; then unzip -q -o "$jar" -x 'META-INF/*' -d "$2"; fi
    done
  done
}
extract $T/aars/main $T/classes
for aar in $T/aars/test/*.aar; do [ -e "$T/aars/main/$(basename "$aar")" ] && rm "$aar"; done
extract $T/aars/test $T/test-classes

# R for the app and for each library package, and the resource apk that Robolectric reads
RES=(-S src/main/res)
PKGS=""
for aar in $T/aars/main/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case ":$PKGS:" in *":$pkg:"*) ;; *) PKGS="${PKGS:+$PKGS:}$pkg" ;; esac
  fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/android
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I $FRAMEWORK --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/android/resources.ap_

# the stub server: a self-signed certificate for the app's three hosts, a trust store holding it
if [ ! -e $T/keys/trust.p12 ]; then
  mkdir -p $T/keys
  keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.shop.example \
    -ext SAN=dns:api.shop.example,dns:shop.example,dns:shop-api.example \
    -storetype PKCS12 -keystore $T/keys/server.p12 -storepass changeit -keypass changeit
  keytool -exportcert -alias shop -keystore $T/keys/server.p12 -storepass changeit -file $T/keys/shop.cer
  keytool -importcert -noprompt -alias shop -file $T/keys/shop.cer -storetype PKCS12 \
    -keystore $T/keys/trust.p12 -storepass changeit
fi
rm -rf $T/stub-server && mkdir -p $T/stub-server
javac -d $T/stub-server $(find stubs/server -name '*.java')
