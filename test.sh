#!/usr/bin/env bash
# Builds the project and runs its tests, on a clean checkout.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B test
