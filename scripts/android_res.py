#!/usr/bin/env python3
"""Build step: compiles the app's resources with Debian's aapt (run by Maven in generate-sources).

1. Mends the unpacked AARs' values.xml for aapt 1 (ids as <item type="id">, no format on android: attrs, no lStar).
2. Writes public.xml so that every resource defined in src/main/res keeps the id that the R$<type>.java tables
   in src/main/java give it (only defined names: aapt refuses a public name that res/ lacks).
3. Runs aapt: R.java for the app, every AAR's package and every package whose R the code or a stand-in imports, and the
   resource package that Robolectric loads.
usage: android_res.py BASEDIR TARGETDIR FRAMEWORK_RES
"""
import glob, os, re, subprocess, sys

base, target, framework = sys.argv[1:4]
aar = os.path.join(target, 'aar')
res = os.path.join(base, 'src/main/res')

for values in glob.glob(os.path.join(aar, '*/res/values/values.xml')):
    text = open(values, encoding='utf-8').read()
    fixed = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', fixed)
    fixed = re.sub(r'<attr name="android:lStar"\s*/>', '', fixed)
    if fixed != text:
        open(values, 'w', encoding='utf-8').write(fixed)

defined = set()
for path in glob.glob(os.path.join(res, '*/*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    if folder == 'values':
        if os.path.basename(path) == 'public.xml':
            continue
        for kind, tag, name in re.findall(r'<(item type="(\w+)"|\w+(?:-\w+)?)\s+name="([^"]+)"',
                                           open(path, encoding='utf-8').read()):
            kind = tag or kind.replace('string-array', 'array').replace('integer-array', 'array')
            defined.add((kind, name.replace('.', '_')))
    else:
        defined.add((folder, os.path.basename(path).split('.')[0]))

ids = {}
for table in glob.glob(os.path.join(base, 'src/main/java/**/R$*.java'), recursive=True):
    kind = os.path.basename(table)[2:-5]
    for name, value in re.findall(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', open(table, encoding='utf-8').read()):
        # type 0x01 (anim in the tables) is left to aapt: aapt 1 gives type 1 to attr and stops otherwise
        if (kind, name) in defined and int(value, 0) >> 16 & 0xff != 1:
            ids[(kind, name)] = int(value, 0)

public_dir = os.path.join(target, 'public-res/values')
os.makedirs(public_dir, exist_ok=True)
with open(os.path.join(public_dir, 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(ids.items(), key=lambda item: item[1]):
        out.write(f'    <public type="{kind}" name="{name}" id="0x{value:08x}"/>\n')
    out.write('</resources>\n')

packages = set()
for manifest in glob.glob(os.path.join(aar, '*/AndroidManifest.xml')):
    found = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    if found:
        packages.add(found.group(1))
for source in glob.glob(os.path.join(base, 'src/main/java/**/*.kt'), recursive=True) + \
        glob.glob(os.path.join(base, 'src/main/java/**/*.java'), recursive=True) + \
        glob.glob(os.path.join(base, 'stubs/java/**/*.java'), recursive=True):
    packages.update(re.findall(r'^import\s+([\w.]+)\.R\s*;?\s*$', open(source, encoding='utf-8').read(), re.M))
packages.discard('com.alvalix.main')

command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(target, 'public-res'), '-S', res]
for folder in sorted(glob.glob(os.path.join(aar, '*/res'))):
    command += ['-S', folder]
if packages:
    command += ['--extra-packages', ':'.join(sorted(packages))]
os.makedirs(os.path.join(target, 'generated-sources/r'), exist_ok=True)
command += ['-I', framework, '-J', os.path.join(target, 'generated-sources/r'), '-F', os.path.join(target, 'resources.ap_')]
sys.exit(subprocess.call(command))
