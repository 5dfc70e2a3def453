#!/usr/bin/env bash
# Stand-in VPN server for the client's OpenVPN connector: makes a throwaway CA and server
# certificate with openssl, then runs Debian's openvpn as a server on 127.0.0.1 (no tunnel device:
# dev null), checking usernames and passwords against a users file with verify-user.sh.
# Usage: stubs/vpn/vpn-server.sh [users-file]   (default: stubs/vpn/users)
# It listens on port 11194, the one the client profile openvpn/config/openvpn.ovpn names.
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
USERS="$(realpath "${1:-$HERE/users}")"
WORK="$HERE/work"
mkdir -p "$WORK"
cd "$WORK"
openssl req -x509 -newkey ec -pkeyopt ec_paramgen_curve:prime256v1 -nodes -days 2 \
    -subj "/CN=NIIS VPN stand-in CA" -keyout ca.key -out ca.crt 2>/dev/null
openssl req -newkey ec -pkeyopt ec_paramgen_curve:prime256v1 -nodes \
    -subj "/CN=NIIS VPN stand-in server" -keyout server.key -out server.csr 2>/dev/null
printf 'basicConstraints=CA:FALSE\nkeyUsage=digitalSignature,keyEncipherment\nextendedKeyUsage=serverAuth\n' > server.ext
openssl x509 -req -in server.csr -CA ca.crt -CAkey ca.key -CAcreateserial -days 2 \
    -extfile server.ext -out server.crt 2>/dev/null
# the client profile trusts this CA
cp ca.crt "$HERE/openvpn/config/ca.crt"
exec openvpn --mode server --tls-server --dev null --dev-type tun \
    --proto tcp-server --local 127.0.0.1 --port 11194 \
    --ca ca.crt --cert server.crt --key server.key --dh none \
    --verify-client-cert none --username-as-common-name \
    --script-security 2 --auth-user-pass-verify "$HERE/verify-user.sh $USERS" via-file \
    --topology subnet --ifconfig 10.8.0.1 255.255.255.0 --ifconfig-pool 10.8.0.2 10.8.0.100 \
    --verb 3
