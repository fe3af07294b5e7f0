#!/usr/bin/env bash
# The files in the build (exec-maven-plugin, phase generate-sources).
# sources.txt lists them, one path per line relative to the project root: a file, or a folder for all the
# .java/.kt files under it; a line "!path" leaves a file or folder out again; "#" starts a comment.
# Each listed file is linked into target/included at its package path, the source root of both compilers.
set -euo pipefail
BASEDIR=${BASEDIR:-$(pwd)}; TARGET=${TARGET:-$BASEDIR/target}
OUT=$TARGET/included
cd "$BASEDIR"
declare -A keep=()
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -n "$line" ] || continue
  if [[ $line == !* ]]; then
    p=${line#!}
    for k in "${!keep[@]}"; do [[ $k == "$p" || $k == "$p"/* ]] && unset "keep[$k]"; done
  else
    [ -e "$line" ] || { echo "sources.sh: $line does not exist" >&2; exit 1; }
    while IFS= read -r f; do keep[$f]=1; done < <(find "$line" -type f \( -name '*.java' -o -name '*.kt' \))
  fi
done < sources.txt
rm -rf "$OUT"; mkdir -p "$OUT"
for f in "${!keep[@]}"; do
  rel=${f#src/main/java/}; rel=${rel#stubs/java/}
  mkdir -p "$OUT/$(dirname "$rel")"
  ln -s "$BASEDIR/$f" "$OUT/$rel"
done
echo "sources.sh: ${#keep[@]} files in the build"
