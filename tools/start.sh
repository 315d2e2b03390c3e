#!/usr/bin/env bash
# Starts the app from its launcher (ShlapActivity) in Robolectric against the backend stand-in on 127.0.0.1:
# prints each screen's visible texts and saves it under target/screens/ (the runner is src/test/java/.../AppStart.java).
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-build-deps.sh
exec mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
