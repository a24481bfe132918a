#!/usr/bin/env bash
# Links src/main/java and stubs/src into target/src-main, leaving out the first-commit files
# listed in build-pending.txt (those that don't compile yet). Run by Maven (generate-sources).
# Links that stay are left in place, so incremental compilation sees only real changes.
#   $1 = project basedir, $2 = build directory (target)
set -euo pipefail
BASE=$1; OUT=$2/src-main
mkdir -p "$OUT"
want=$(mktemp)
for root in src/main/java stubs/src; do
  [ -d "$BASE/$root" ] || continue
  (cd "$BASE/$root" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed "s|^\./|$root/|")
done | sort > "$want.all"
grep -v '^\s*#' "$BASE/build-pending.txt" 2>/dev/null | sed '/^\s*$/d' | sort -u > "$want.pending" || true
comm -23 "$want.all" "$want.pending" | while read -r f; do
  rel=${f#src/main/java/}; rel=${rel#stubs/src/}
  printf '%s\t%s\n' "$rel" "$BASE/$f"
done > "$want"
# drop links that are no longer wanted, then add the missing ones
(cd "$OUT" && find . -type l | sed 's|^\./||' | sort) | comm -23 - <(cut -f1 "$want" | sort) | while read -r rel; do
  rm -f "$OUT/$rel"
done
while IFS=$'\t' read -r rel src; do
  [ "$(readlink "$OUT/$rel" 2>/dev/null)" = "$src" ] && continue
  mkdir -p "$OUT/$(dirname "$rel")"
  ln -sfn "$src" "$OUT/$rel"
done < "$want"
find "$OUT" -type d -empty -delete 2>/dev/null || true
mkdir -p "$OUT"
rm -f "$want" "$want.all" "$want.pending"

# Drop the app's classes from earlier builds (the AARs' classes share target/classes), so a file
# that went back on the pending list can't be resolved from a stale class.
for root in src/main/java stubs/src; do
  [ -d "$BASE/$root" ] && (cd "$BASE/$root" && find . -mindepth 1 -maxdepth 1 -type d ! -name com | sed 's|^\./||')
done | sort -u | while read -r top; do rm -rf "${2:?}/classes/$top"; done
rm -rf "$2/classes/com/bratevan"
