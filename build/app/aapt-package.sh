#!/usr/bin/env bash
# Links the app's res with the libraries' res (aapt v1) into resources.ap_ and writes R.java for the app's package,
# the extra packages the code imports R from, and each library package.
# usage: aapt-package.sh MANIFEST APP_RES APP_ASSETS AARS_DIR OUT_DIR FRAMEWORK_RES [EXCLUDED_PKGS] [APP_EXTRA_PKGS]
# (the lists are colon-separated)
set -euo pipefail
manifest=$1; app_res=$2; app_assets=$3; aars=$4; out=$5; framework=$6; excluded=${7:-}; app_extra=${8:-}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework" >&2; exit 1; }
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
res_args=(-S "$app_res")
pkgs=()
IFS=: read -r -a app_extra_arr <<< "$app_extra"; for p in "${app_extra_arr[@]}"; do [ -n "$p" ] && pkgs+=("$p"); done
sane=$out/aar-res; rm -rf "$sane"; mkdir -p "$sane"
for d in "$aars"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    n=$(basename "$d"); cp -r "$d/res" "$sane/$n"
    # Folders for API 31 and later can't link against the API 29 framework.
    find "$sane/$n" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
    # aapt2-only syntax, rewritten for aapt v1.
    find "$sane/$n" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
    if grep -rqs '<macro ' "$sane/$n"; then
      grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$sane/$n" \
        | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' > "$sane/$n.macros"
      find "$sane/$n" -name '*.xml' -print0 | MACROS="$sane/$n.macros" xargs -0 perl -i -pe '
        BEGIN { open(M, "<", $ENV{MACROS}) or die; while (<M>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } close M }
        s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : die "unknown macro $1"#ge;
        s#<macro name="[^"]*">[^<]*</macro>##g;'
    fi
    find "$sane/$n" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    res_args+=(-S "$sane/$n")
  fi
  if { [ -s "$d/R.txt" ] || [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; }; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && [[ ":$excluded:" != *":$p:"* ]] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=(); [ -d "$app_assets" ] && asset_args=(-A "$app_assets")
gen=$out/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" "${asset_args[@]}" -I "$framework" \
  -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"
