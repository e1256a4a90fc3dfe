#!/usr/bin/env bash
# Makes, for the tests, what lets the OTP tasks' fixed test host reach the stand-in on this
# machine: a self-signed certificate for that host (the stand-in serves it), a trust store holding
# it and a hosts file naming 127.0.0.1 for it (both passed to the test JVM in pom.xml).
set -euo pipefail
host=otp-dev.example
dir=target/otp
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
openssl req -x509 -newkey rsa:2048 -nodes -days 7 -subj "/CN=$host" -addext "subjectAltName=DNS:$host" \
    -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
cat "$dir/key.pem" "$dir/cert.pem" > "$dir/server.pem"
keytool -importcert -noprompt -alias otp -file "$dir/cert.pem" -keystore "$dir/truststore.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null
echo "127.0.0.1 $host" > "$dir/hosts"
