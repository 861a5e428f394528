#!/usr/bin/env bash
# Starts the IIYH server stand-in, then MicroEmulator's phone window opening the JAD
# (under Xvfb when there is no display). The phone keeps its files in target/phone-home.
set -eu
cd "$(dirname "$0")"
[ -f target/IIYH.jad ] || mvn -B -q package -DskipTests
port=8080
home=$PWD/target/phone-home
java stubs/server/IIYHServer.java "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT INT TERM
for i in $(seq 50); do curl -s -o /dev/null "http://127.0.0.1:$port/islands" && break; sleep 0.2; done
# the phone's memory card: sample photos for the geo-tag upload, drawn by the stand-in
mkdir -p "$home/.microemulator/filesystem/photos"
curl -s -o "$home/.microemulator/filesystem/photos/wide.png" "http://127.0.0.1:$port/image?id=photo&width=640"
curl -s -o "$home/.microemulator/filesystem/photos/tall.png" "http://127.0.0.1:$port/image?id=portrait&width=300"
if [ -n "${DISPLAY:-}" ]; then x() { "$@"; }; else x() { xvfb-run -a -s "-screen 0 800x600x24" "$@"; }; fi
x java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$port -Duser.home="$home" -Diiyh.sms.log="$home/sms.log" \
	-cp "$(cat target/emulator.classpath):target/IIYH-stubs.jar" \
	org.microemu.app.Main --impl org.microemu.cldc.file.FileSystem target/IIYH.jad
