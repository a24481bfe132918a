#!/usr/bin/env bash
# Links src/main/java and stubs/src into target/src-main, leaving out the first-commit files
# listed in build-pending.txt (those that don't compile yet). Run by Maven (generate-sources).
#   $1 = project basedir, $2 = build directory (target)
set -euo pipefail
BASE=$1; OUT=$2/src-main
rm -rf "$OUT"; mkdir -p "$OUT"
pending=$(grep -v '^\s*#' "$BASE/build-pending.txt" 2>/dev/null | sed '/^\s*$/d' || true)
for root in src/main/java stubs/src; do
  [ -d "$BASE/$root" ] || continue
  (cd "$BASE/$root" && find . -type f \( -name '*.kt' -o -name '*.java' \)) | sed 's|^\./||' | while read -r f; do
    grep -qxF "$root/$f" <<<"$pending" && continue
    mkdir -p "$OUT/$(dirname "$f")"
    ln -s "$BASE/$root/$f" "$OUT/$f"
  done
done
