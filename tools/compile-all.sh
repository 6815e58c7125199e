#!/bin/bash
# Developer aid: compiles every source file, excluded or not (pom-all.xml, not tracked), and
# counts the compiler's errors per file; with arguments, prints the errors of files matching them.
cd "$(dirname "$0")/.."
python3 -c "import re;p=open('pom.xml').read();open('pom-all.xml','w').write(re.sub(r'<excludes>.*?</excludes>','<excludes></excludes>',p,flags=re.S))"
mvn -q -o -f pom-all.xml compile > target-all.log 2>&1 && { echo "all files compile"; exit 0; }
grep -oE 'src/main/java/[^:]+\.java|stubs/[^:]+\.java' target-all.log | sort | uniq -c | sort -rn
for pat in "$@"; do grep -A2 "$pat" target-all.log | grep -v '^--'; done
exit 1
