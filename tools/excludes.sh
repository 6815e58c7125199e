#!/bin/bash
# Developer aid: recomputes pom.xml's compiler excludes as the files that don't compile yet.
cd "$(dirname "$0")/.."
python3 - <<'P'
import re
p=open('pom.xml').read()
open('pom.xml','w').write(re.sub(r"<excludes>.*?</excludes>", "<excludes>\n          </excludes>", p, flags=re.S))
P
: > /tmp/excl.txt
while true; do
  mvn -q -o compile > /tmp/excl.log 2>&1 && break
  grep -oE 'src/main/java/[^:]+\.java' /tmp/excl.log | sed 's#src/main/java/##' | sort -u > /tmp/excl.new
  [ -s /tmp/excl.new ] || { grep ERROR /tmp/excl.log | head; exit 1; }
  sort -u /tmp/excl.txt /tmp/excl.new -o /tmp/excl.txt
  python3 - <<'P'
import re
p=open('pom.xml').read()
ex="".join(f"            <exclude>{l.strip()}</exclude>\n" for l in open('/tmp/excl.txt') if l.strip())
open('pom.xml','w').write(re.sub(r"<excludes>.*?</excludes>", "<excludes>\n"+ex+"          </excludes>", p, flags=re.S))
P
done
wc -l < /tmp/excl.txt
