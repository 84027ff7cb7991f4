#!/usr/bin/env python3
"""Rewrites the README's list of left-out files from the compiler excludes in pom.xml."""
import re, collections
pom = open('pom.xml').read()
files = re.findall(r'<exclude>([^<]+\.java)</exclude>', pom.split('<artifactId>maven-compiler-plugin</artifactId>')[1].split('</plugin>')[0])
groups = collections.OrderedDict()
for f in sorted(files):
    d, _, n = f.rpartition('/')
    groups.setdefault(d, []).append(n[:-5])
lines = [f'{len(files)} files are still out of the build:', '']
for d, names in groups.items():
    lines.append(f'- `{d}`: ' + ', '.join(names))
readme = open('README.md').read()
start, end = '<!-- left-out files -->', '<!-- end of left-out files -->'
readme = readme.split(start)[0] + start + '\n' + '\n'.join(lines) + '\n' + end + readme.split(end)[1]
open('README.md', 'w').write(readme)
