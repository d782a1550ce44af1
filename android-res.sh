#!/usr/bin/env bash
# Run by antrun (generate-sources) after dependency:copy-dependencies put the AARs in target/aars.
# Needs aapt, android-framework-res (apt), perl, unzip. 1: AAR classes -> target/classes.
# 2: aapt -> target/android/resources.ap_ + R.java (app, SDK). 3: AAR R classes -> target/classes.
set -euo pipefail
base=$1; build=$2; gen=$3
app_pkg=com.ixrato.kalliope
own_pkgs=com.inqbarna.kalliopesdk:com.ixrato.fieldbuilder          # ':'-separated
framework=/usr/share/android-framework-res/framework-res.apk
aars=$build/aars; out=$build/android; classes=$build/classes

rm -rf "$gen" "$out" "$aars"/*/; mkdir -p "$gen" "$out/libr" "$classes"

for f in "$aars"/*.aar; do
  d=${f%.aar}
  unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" || [ $? -eq 11 ]
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    rm -rf "$d/x"; unzip -qo "$j" -d "$d/x" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' 'module-info.class'
    # keep META-INF/*.kotlin_module (kotlinc needs them), renamed so that they cannot collide
    for m in "$d"/x/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$d/x/META-INF/$(basename "$d")-$(basename "$j" .jar)-$(basename "$m")"; done
    cp -r "$d/x/." "$classes/"; rm -rf "$d/x"
  done
done

# aapt (v1) predates some AGP 7/8 resource syntax: rewrite it
perl -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' "$aars"/*/res/values*/*.xml > "$out/macros.tsv" || true
find "$aars"/*/res -name '*.xml' -print0 | M="$out/macros.tsv" xargs -0 -r perl -pi -e '
  BEGIN { open(F, "<", $ENV{M}); while (<F>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
  s{\@macro/(\w+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge;          # <macro> is aapt2 only: inline it
  s{<macro name="[^"]*">[^<]*</macro>}{}g;
  s{<id name=}{<item type="id" name=}g;                                  # <id/> -> <item type="id"/>
  s{<attr format="[^"]*" name="(android:\w+)"}{<attr name="$1"}g;        # no format on android: attrs
  s{"\@id/}{"\@+id/}g if $ARGV =~ m{/res/layout[^/]*/};                   # forward @id references
  s{<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
'
# framework-res.apk is API 29: drop -v30+ resource dirs, and add android:attr/lStar (API 31, used
# unqualified by androidx.core) with its real id so that R.styleable stays right on SDK 35
find "$aars"/*/res -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
mkdir -p "$out/shim/res/values"
echo '<manifest package="android"/>' > "$out/shim/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > "$out/shim/res/values/attrs.xml"
aapt package -f -x -M "$out/shim/AndroidManifest.xml" -S "$out/shim/res" -I "$framework" -F "$out/shim.apk" 2> "$out/shim.log"

# link; the first -S wins
res_args=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
done
if ! aapt package -f -m --auto-add-overlay --no-version-vectors \
      -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
      -I "$framework" -I "$out/shim.apk" \
      --custom-package "$app_pkg" --extra-packages "$own_pkgs" \
      -J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_" 2> "$out/aapt.log"; then
  grep -v '^ResourceType W' "$out/aapt.log" >&2; exit 1
fi

# R class of each AAR package: the symbols of its R.txt with the final ids
perl -MFile::Path=make_path -e '
  my ($final, $outdir, @dirs) = @ARGV;
  open(F, "<", $final) or die; while (<F>) { chomp; my ($jt, $t, $n, $v) = split / /, $_, 4; $fin{"$t $n"} = [$jt, $v] }
  for my $d (@dirs) {
    next unless -s "$d/R.txt" && open(M, "<", "$d/AndroidManifest.xml");
    my $pkg; while (<M>) { if (/package="([^"]+)"/) { $pkg = $1; last } } next unless $pkg;
    open(R, "<", "$d/R.txt"); while (<R>) { my (undef, $t, $n) = split / /; $f = $fin{"$t $n"} or next; $sym{$pkg}{$t}{$n} = $f }
  }
  for my $pkg (keys %sym) {
    (my $dir = $pkg) =~ s{\.}{/}g; $dir = "$outdir/$dir"; make_path($dir);
    open(J, ">", "$dir/R.java"); print J "package $pkg;\n\npublic final class R {\n";
    for my $t (sort keys %{$sym{$pkg}}) {
      print J "  public static final class $t {\n";
      for my $n (sort keys %{$sym{$pkg}{$t}}) { my ($jt, $v) = @{$sym{$pkg}{$t}{$n}}; print J "    public static final $jt $n = $v;\n" }
      print J "  }\n";
    }
    print J "}\n";
  }' "$out/R.txt" "$out/libr" "$aars"/*/
find "$out/libr" -name R.java > "$out/libr.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$classes" @"$out/libr.txt"
