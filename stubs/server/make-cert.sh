#!/usr/bin/env bash
# Content server replacement: makes its self-signed certificate for every name in stubs/server/hosts
# (server.p12: key and certificate, for the server; trust.p12: the certificate alone, the trust store of the
# test and start JVMs). Run it again after adding a host name. Password: changeit.
set -euo pipefail
cd "$(dirname "$0")"
san=$(grep -v '^\s*#' hosts | grep -v '^\s*$' | sed 's/^/dns:/' | paste -sd, -)
rm -f server.p12 trust.p12 server.crt
keytool -genkeypair -alias content-server -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=Content server replacement" -ext "SAN=$san" -ext "BC=ca:false" \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias content-server -keystore server.p12 -storepass changeit -file server.crt
keytool -importcert -noprompt -alias content-server -file server.crt -keystore trust.p12 -storetype PKCS12 -storepass changeit
rm -f server.crt
