#!/usr/bin/env bash
# Starts the VPN server stand-in (vpn-server.sh), runs OpenvpnConnector.main from the client
# install layout here (openvpn/) until it reports success or failure, then stops both.
# Usage: stubs/vpn/run-connector.sh [server-password]
#   server-password: the password the server holds for demo_user; by default the one that
#   OpenvpnConnector.main sends, any other gives the authentication failure.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="$PWD/002_client/target/classes:$(cat 002_client/target/classpath.txt)"
USERS=stubs/vpn/users
if [ $# -gt 0 ]; then
    USERS=$(mktemp)
    printf 'demo_user %s\n' "$1" > "$USERS"
fi
LOG=$(mktemp)
stubs/vpn/vpn-server.sh "$USERS" > "$LOG" 2>&1 &
SERVER=$!
CLIENT=""
trap 'kill $CLIENT $SERVER 2>/dev/null; wait 2>/dev/null' EXIT
until grep -q "Initialization Sequence Completed" "$LOG"; do sleep 0.2; done
OUT=$(mktemp)
(cd stubs/vpn && exec java -cp "$CP" com.mitavio.niis.client.vpn.OpenvpnConnector) > "$OUT" 2>&1 &
CLIENT=$!
for _ in $(seq 1 300); do
    grep -qE "^(success|failed!)" "$OUT" && break
    sleep 0.2
done
sleep 0.5
grep -v '^$' "$OUT"
