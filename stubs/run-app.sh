#!/usr/bin/env bash
# Starts the app in the phone stand-in (Robolectric) with the backend stand-in; commands on standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.awt.headless=true \
    -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.torbevo.stub.AppRunner "$@"
