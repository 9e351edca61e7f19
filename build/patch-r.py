"""Puts framework attributes newer than API 29 back into the styleables of the R that aapt (linked against API 29)
wrote: build/unpack-aars.sh took them out of the AARs' declare-styleables so that aapt could link. Each attribute
keeps the id Android gives it (android.R.attr), in sorted place, and the styleable's indices move to match."""
import pathlib, re, sys

NEWER = {'ColorStateListItem': [('android_lStar', 0x01010647)]}

for path in pathlib.Path(sys.argv[1]).rglob('R.java'):
    text = path.read_text()
    for styleable, added in NEWER.items():
        array = re.search(r'(public static (?:final )?int\[\] %s = \{)([^}]*)(\};)' % styleable, text)
        if not array:
            continue
        ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
        fields = re.findall(r'public static (?:final )?int %s_(\w+)\s*=\s*(\d+);' % styleable, text)
        names = [n for n, _ in sorted(fields, key=lambda f: int(f[1]))]
        pairs = sorted(list(zip(names, ids)) + [a for a in added if a[0] not in names], key=lambda p: p[1])
        text = text.replace(array.group(0), array.group(1) + ', '.join('0x%08x' % i for _, i in pairs) + array.group(3))
        for index, (name, _) in enumerate(pairs):
            line = re.search(r'public static (final )?int %s_%s\s*=\s*\d+;' % (styleable, name), text)
            new = 'public static %sint %s_%s = %d;' % (line.group(1) if line else 'final ', styleable, name, index)
            text = text.replace(line.group(0), new) if line else text.replace(array.group(1), new + '\n        ' + array.group(1), 1)
    path.write_text(text)
