#!/usr/bin/env bash
# Starts the app on this machine: the server stand-in, then the app in Robolectric from its
# launcher (start.StartApp). Properties: -Dstart.activity=CLASS -Dstart.extras=key=value,key=123L
# -Dstart.mac=MAC. Prints the texts on the screen and saves target/screenshot.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
mvn -B -q exec:exec -Dexec.classpathScope=test -Dexec.executable=java \
  -Dexec.args="-cp %classpath -Drobolectric.usePreinstrumentedJars=false -Drobolectric.dependency.dir=$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2 $* start.StartApp"
