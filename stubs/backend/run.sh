#!/bin/sh
# Starts the backend stand-in alone (stubs/backend): API on 127.0.0.1:${1:-8085}, the object
# store on the next port. Compiles it first, with the app's own app.util.AesStringCrypto (and what
# it uses) taken from src/main/java; android-all gives it android.util.Base64 off the device.
# Run from the project root:  stubs/backend/run.sh [port] [seed.json]
set -e
cd "$(dirname "$0")/../.."
M2=${M2_REPO:-$HOME/.m2/repository}
CP=$M2/com/fasterxml/jackson/core/jackson-databind/2.12.7/jackson-databind-2.12.7.jar
CP=$CP:$M2/com/fasterxml/jackson/core/jackson-core/2.12.7/jackson-core-2.12.7.jar
CP=$CP:$M2/com/fasterxml/jackson/core/jackson-annotations/2.12.7/jackson-annotations-2.12.7.jar
CP=$CP:$M2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
OUT=${TMPDIR:-/tmp}/stubs-backend-classes
rm -rf "$OUT" && mkdir -p "$OUT"
javac -nowarn -encoding UTF-8 -d "$OUT" -cp "$CP" -sourcepath src/main/java stubs/backend/src/main/java/stubs/backend/*.java
exec java -cp "$OUT:$CP" stubs.backend.BackendServer "${1:-8085}" "${2:-stubs/backend/seed.json}"
