#!/usr/bin/env bash
# Builds the program and starts it in MicroEmulator, with the two stand-ins running beside it:
# the mailer for Send Data (EMail) and the receiving phone for Send Data (BT).
#   ./start.sh              MicroEmulator's window
#   ./start.sh --headless   no window (org.microemu.app.Headless)
# Data, outbox and received files live under $TCARCALC_HOME (default ~/.tcarcalc).
set -eu
cd "$(dirname "$0")"
home=${TCARCALC_HOME:-$HOME/.tcarcalc}
mailer_port=${MAILER_PORT:-8025}
bt_port=${BT_REGISTRY_PORT:-8090}
emulator=org.microemu.app.Main
[ "${1:-}" = "--headless" ] && emulator=org.microemu.app.Headless
mkdir -p "$home"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
cp="target/classes:target/test-classes:$(cat target/classpath.txt)"
bt="-Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryPort=$bt_port"

java -cp "$cp" mailer.Mailer "$mailer_port" "$home/outbox" &
mailer=$!
java -cp "$cp" $bt -Dbluecove.emu.rmiRegistry=true -Dbluecove.emulator.properties=stubs/bluecove.emulator.properties \
	bluetooth.ObexReceiver "$home/received" &
receiver=$!
trap 'kill $mailer $receiver 2>/dev/null' EXIT
trap 'exit 130' INT TERM
sleep 3

java -cp "$cp" -Duser.home="$home" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$mailer_port" $bt \
	$emulator --rms file --quit --appclassloader system --impl org.microemu.cldc.file.FileSystem ralrirel.tcarcalc.TCarCalc
