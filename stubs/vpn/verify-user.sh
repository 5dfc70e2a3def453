#!/usr/bin/env bash
# Stand-in VPN server's password check (openvpn auth-user-pass-verify via-file): $1 is the users
# file ("name password" a line), $2 the file openvpn wrote with the username and the password.
{ IFS= read -r user; IFS= read -r pass; } < "$2"
grep -qxF -- "$user $pass" "$1"
