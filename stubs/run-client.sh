#!/usr/bin/env bash
# Builds what is needed, starts the NIIS stub server (stubs/server) with its sample data, then the
# client as a sample user on the current display; stops the server when the client ends. A server
# already running on the port is used and left running (it keeps the auto-login records).
# Usage: stubs/run-client.sh [login] [password]   (default: demo demo123)
#        stubs/run-client.sh --server             (the stub server alone, in the foreground)
# Settings: PORT (the stub server's port, default 8090), DATA (its data folder, default stubs/server/data).
set -euo pipefail
cd "$(dirname "$0")/.."
PORT="${PORT:-8090}"
DATA="${DATA:-stubs/server/data}"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
server() {
    exec java -cp "stubs/server/target/classes:$(cat stubs/server/target/classpath.txt)" \
        com.mitavio.niis.stubserver.StubServer "$PORT" "$DATA"
}
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }
if [ "${1:-}" = "--server" ]; then
    server
    exit
fi
if ! listening; then
    server &
    SERVER=$!
    trap 'kill $SERVER 2>/dev/null' EXIT
    until listening; do sleep 0.2; done
fi
java --add-opens java.desktop/java.awt=ALL-UNNAMED -cp "002_client/target/classes:$(cat 002_client/target/classpath.txt)" \
    com.mitavio.niis.client.NIISClient "http://127.0.0.1:$PORT/rpc" "${1:-demo}" "${2:-demo123}"
