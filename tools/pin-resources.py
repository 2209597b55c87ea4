#!/usr/bin/env python3
"""Pins every resource under src/main/res to its value in the committed R.java.

Writes src/main/res/values/public.xml (one <public> a resource) and values/ids.xml (each pinned id
declared, as aapt v1 wants). A resource that R.java lacks is left unpinned. Run after adding resources.
"""
import os, re, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/rsys/menueditor/R.java')

pins, cls = {}, None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.search(r'class (\w+)', line)
    if m and 'final class R' not in line:
        cls = m.group(1)
    m = re.search(r'int (\w+)=(0x[0-9a-fA-F]+)', line)
    if m and cls:
        pins[(cls, m.group(1))] = m.group(2)

defined = set()
for d in os.listdir(RES):
    kind = d.split('-')[0]
    for f in glob.glob(os.path.join(RES, d, '*')):
        name = os.path.basename(f).split('.')[0]
        text = open(f, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        if kind == 'values':
            if os.path.basename(f) in ('public.xml', 'ids.xml'):
                continue
            for tag, n in re.findall(r'<(string-array|string|array|color|style|integer-array|dimen)\s+name="([^"]+)"', text):
                defined.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), n.replace('.', '_')))
        else:
            defined.add((kind, name))
        for n in re.findall(r'@\+id/(\w+)', text):
            defined.add(('id', n))

rows = sorted((k, n, pins[(k, n)]) for k, n in defined if (k, n) in pins)
with open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin-resources.py: each resource keeps its R.java value. -->\n<resources>\n')
    for k, n, v in rows:
        out.write('    <public type="%s" name="%s" id="%s"/>\n' % (k, n, v))
    out.write('</resources>\n')
with open(os.path.join(RES, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin-resources.py: the ids that public.xml pins. -->\n<resources>\n')
    for k, n, v in rows:
        if k == 'id':
            out.write('    <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
print('%d pinned, %d unpinned' % (len(rows), len(defined) - len(rows)))
