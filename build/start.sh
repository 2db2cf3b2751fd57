#!/usr/bin/env bash
# Starts the app under Robolectric, its host here (see README): StartApp launches SplashActivity
# on the sample data of stubs/, waits for the dashboard, prints what it shows and writes PNGs of
# the screens under target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false | grep -E '^(Toolbar|Category|Sound|Screen):' || true
ls target/screens/*.png
