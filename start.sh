#!/bin/sh
# Starts the app in Robolectric with the publisher's app list served from stubs/server on loopback.
cd "$(dirname "$0")"
python3 -m http.server 8642 --bind 127.0.0.1 --directory stubs/server >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
