#!/bin/bash
# Builds the game, starts the stand-in server (stubs/StandInServer) on 127.0.0.1:$PORT and the
# game in MicroEmulator's window (240x320); the proxy setting sends the game's fixed server names
# to the stand-in. RMS and emulator settings live in .mehome/. Closing the window stops both.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -B -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/me.cp
java -cp target/classes StandInServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
java -Duser.home="$PWD/.mehome" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
  -cp "$(cat target/me.cp):target/classes" org.microemu.app.Main --resizableDevice 240 320 \
  --appclassloader system --propertiesjad Ship240.jad Ship240
