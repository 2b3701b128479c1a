#!/usr/bin/env python3
"""The Android build step that Maven runs in generate-sources (see pom.xml).

1. Unpacks the classes of every AAR that the pom lists (main scope into target/classes, test scope
   into target/test-classes): Maven puts no AAR on a class path.
2. Rewrites each library's res/ for Debian's aapt (v1), which knows API 29 and none of aapt2's
   additions, and packs the app's src/main/res with them into target/android/resources.apk.
3. Moves attrs from type 0x01 (where aapt v1 insists on them) to 0x04 (where the code's literal ids
   have them) in the apk and R.txt, and writes the app's R and one R per library package.
4. Stages src/main/java, less the files in build/left-out.txt, for kotlinc and javac.
5. Writes Robolectric's com/android/tools/test_config.properties.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target'))
WORK = os.path.join(TARGET, 'android')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'ma.eur.player'
POM = '{http://maven.apache.org/POM/4.0.0}'
ATTR, SWAPPED = 0x01, 0x04


def run(*cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit(f'{" ".join(cmd[:2])} failed:\n{result.stdout}\n{result.stderr}')
    return result.stdout


def pom_aars():
    """(file name, scope) of each AAR in the pom, in the pom's (resource-precedence) order. Any
    other AAR in target/aar came with a test library."""
    root = ET.parse(os.path.join(ROOT, 'pom.xml')).getroot()
    props = {p.tag[len(POM):]: p.text for p in root.find(POM + 'properties')}
    for dep in root.find(POM + 'dependencies'):
        if dep.findtext(POM + 'type') != 'aar':
            continue
        version = re.sub(r'\$\{([^}]+)\}', lambda m: props[m.group(1)], dep.findtext(POM + 'version'))
        yield f"{dep.findtext(POM + 'artifactId')}-{version}.aar", dep.findtext(POM + 'scope') or 'compile'


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                tmp = os.path.join(WORK, 'jar.tmp')
                with open(tmp, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        if not entry.endswith('/') and not entry.startswith('META-INF/MANIFEST'):
                            jar.extract(entry, into)


def framework_attrs():
    out = run('aapt', 'dump', 'resources', FRAMEWORK)
    return set(re.findall(r'spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)', out))


def qualifier_too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) > 29


def rewrite_values(text, known, local_attrs, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)\s*</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>[^<]*</macro>', '', text)
    text = expand_macros(text, macros)

    def styleable(m):
        def attr(a):
            tag = a.group(0)
            name = re.search(r'name="android:(\w+)"', tag)
            if name is None:
                return tag
            tag = re.sub(r'\s+format="[^"]*"', '', tag)
            if name.group(1) not in known:
                local_attrs.add(name.group(1))
                tag = tag.replace(f'"android:{name.group(1)}"', f'"android_{name.group(1)}"')
            return tag
        return re.sub(r'<attr\s[^>]*>', attr, m.group(0))
    text = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>', styleable, text)

    def item(m):
        return '' if m.group(1) not in known else m.group(0)
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*?(?:/>|>[\s\S]*?</item>)', item, text)
    return text


def expand_macros(text, macros):
    while '@macro/' in text:
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    return text


def rewrite_xml(text, known, macros):
    text = expand_macros(text, macros)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else '', text)
    return text.replace('"@id/', '"@+id/')


def library_res(aar, dest, known, local_attrs, macros):
    """Extracts res/ of an AAR into dest, rewritten for aapt v1; returns (package, R.txt text)."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        files = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        for n in files:
            if n.split('/')[1].startswith('values') and n.endswith('.xml'):
                for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', z.read(n).decode()):
                    macros[m.group(1)] = m.group(2).strip()
        contents = {}
        for n in files:
            folder = n.split('/')[1]
            if qualifier_too_new(folder):
                continue
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode()
                contents[n] = (folder, text)
            else:
                contents[n] = (folder, data)
    for n, (folder, data) in contents.items():
        if isinstance(data, str):
            data = rewrite_values(data, known, local_attrs, macros) if folder.startswith('values') \
                else rewrite_xml(data, known, macros)
            data = data.encode()
        path = os.path.join(dest, n)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(data)
    return package, rtxt


def swap_id(value):
    """0x7f01xxxx <-> 0x7f04xxxx; any other id unchanged."""
    if value >> 24 == 0x7f:
        t = (value >> 16) & 0xff
        if t in (ATTR, SWAPPED):
            return (value & 0xff00ffff) | ((ATTR + SWAPPED - t) << 16)
    return value


def swap_words(data, start, end):
    for off in range(start, end - 3, 4):
        word = struct.unpack_from('<I', data, off)[0]
        new = swap_id(word)
        if new != word:
            struct.pack_into('<I', data, off, new)


def swap_chunks(data, start, end, arsc):
    """Walks the chunks in data[start:end]; string pools keep their bytes, everything else has its
    resource ids swapped. In resources.arsc the type spec and type chunks change their type id,
    and the package's type string pool swaps its two names."""
    off = start
    while off < end:
        ctype, hsize, size = struct.unpack_from('<HHI', data, off)
        if ctype == 0x0002 or ctype == 0x0003:      # table, xml: containers
            swap_chunks(data, off + hsize, off + size, arsc)
        elif ctype == 0x0200:                        # package
            type_strings = struct.unpack_from('<I', data, off + 268)[0]
            pool = off + type_strings
            pool_hsize = struct.unpack_from('<H', data, pool + 2)[0]
            a, b = pool + pool_hsize + 4 * (ATTR - 1), pool + pool_hsize + 4 * (SWAPPED - 1)
            sa, sb = data[a:a + 4], data[b:b + 4]
            data[a:a + 4], data[b:b + 4] = sb, sa
            swap_chunks(data, off + hsize, off + size, arsc)
        elif ctype == 0x0001:                        # string pool
            pass
        else:
            if arsc and ctype in (0x0201, 0x0202) and data[off + 8] in (ATTR, SWAPPED):
                data[off + 8] = ATTR + SWAPPED - data[off + 8]
            swap_words(data, off + 8 if ctype not in (0x0201, 0x0202) else off + hsize, off + size)
        off += size


def swap_apk(apk):
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as src, zipfile.ZipFile(tmp, 'w') as dst:
        for info in src.infolist():
            data = bytearray(src.read(info))
            if info.filename == 'resources.arsc':
                swap_chunks(data, 0, len(data), True)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                swap_chunks(data, 0, len(data), False)
            dst.writestr(info, bytes(data), compress_type=zipfile.ZIP_STORED
                         if info.filename == 'resources.arsc' else zipfile.ZIP_DEFLATED)
    os.replace(tmp, apk)


def read_symbols(text):
    symbols = {}
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, symbols, names, out_dir):
    lines = [f'package {package};', '', 'public final class R {']
    for rtype in sorted({t for t, _ in names}):
        lines.append(f'  public static final class {rtype} {{')
        for t, name in sorted(n for n in names if n[0] == rtype):
            kind, value = symbols[(t, name)]
            lines.append(f'    public static final {kind} {name} = {value};' if kind == 'int' else
                         f'    public static final int[] {name} = {value.replace("{", "{ ")};')
        lines.append('  }')
    lines.append('}')
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def swap_symbols(text):
    return re.sub(r'0x7f0[14][0-9a-f]{4}', lambda m: f'0x{swap_id(int(m.group(0), 16)):08x}', text)


def stage_sources(out_dir):
    src = os.path.join(ROOT, 'src', 'main', 'java')
    left_out_file = os.path.join(ROOT, 'build', 'left-out.txt')
    left_out = set()
    if os.path.exists(left_out_file):
        with open(left_out_file) as f:
            left_out = {l.strip() for l in f if l.strip() and not l.startswith('#')}
    shutil.rmtree(out_dir, ignore_errors=True)
    for folder, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), src)
            if rel in left_out:
                continue
            dest = os.path.join(out_dir, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copyfile(os.path.join(folder, name), dest)
    print(f'[android.py] first-commit files left out of the build: {len(left_out)} (build/left-out.txt)')


def main():
    os.makedirs(WORK, exist_ok=True)
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    known = framework_attrs()
    local_attrs, macros = set(), {}
    libraries = []
    stamp = os.path.join(WORK, 'unpacked')
    aars = '\n'.join(sorted(os.listdir(os.path.join(TARGET, 'aar'))))
    unpacked = os.path.exists(stamp) and open(stamp).read() == aars
    res_dirs = []
    main_aars = [aar for aar, scope in pom_aars() if scope != 'test']
    if not unpacked:
        for aar in sorted(os.listdir(os.path.join(TARGET, 'aar'))):
            unpack_classes(os.path.join(TARGET, 'aar', aar), classes if aar in main_aars else test_classes)
    for aar in main_aars:
        dest = os.path.join(WORK, 'lib', aar[:-4])
        shutil.rmtree(dest, ignore_errors=True)
        package, rtxt = library_res(os.path.join(TARGET, 'aar', aar), dest, known, local_attrs, macros)
        libraries.append((package, rtxt))
        if os.path.isdir(os.path.join(dest, 'res')):
            res_dirs.append(os.path.join(dest, 'res'))
    with open(stamp, 'w') as f:
        f.write(aars)

    app_res = os.path.join(WORK, 'app-res')
    shutil.rmtree(app_res, ignore_errors=True)
    if os.path.isdir(os.path.join(ROOT, 'src', 'main', 'res')):
        shutil.copytree(os.path.join(ROOT, 'src', 'main', 'res'), app_res)
    public = os.path.join(app_res, 'values', 'public.xml')
    if os.path.exists(public):
        with open(public) as f:
            text = swap_symbols(f.read())
        with open(public, 'w') as f:
            f.write(text)
    os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
    with open(os.path.join(app_res, 'values', 'aapt_local_attrs.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'  <attr name="android_{a}" format="float|integer|reference|color|boolean|string|dimension"/>\n'
                                          for a in sorted(local_attrs)) + '</resources>\n')

    apk = os.path.join(WORK, 'resources.apk')
    gen = os.path.join(WORK, 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '--auto-add-overlay', '--no-version-vectors', '-J', gen,
           '--output-text-symbols', WORK, '-F', apk, '-S', app_res]
    for d in res_dirs:
        cmd += ['-S', d]
    run(*cmd)
    swap_apk(apk)
    with open(os.path.join(WORK, 'R.txt')) as f:
        rtxt = swap_symbols(f.read())
    with open(os.path.join(WORK, 'R.txt'), 'w') as f:
        f.write(rtxt)
    symbols = read_symbols(rtxt)

    sources = os.path.join(TARGET, 'generated-sources', 'app')
    stage_sources(sources)
    write_r(APP_PACKAGE, symbols, set(symbols), sources)
    packages = {}
    for package, lib_rtxt in libraries:
        names = {k for k in read_symbols(lib_rtxt) if k in symbols}
        packages.setdefault(package, set()).update(names)
    for package, names in packages.items():
        if package != APP_PACKAGE:
            write_r(package, symbols, names, sources)

    config = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write(f'android_resource_apk={apk}\n'
                f'android_merged_manifest={os.path.join(ROOT, "src", "main", "AndroidManifest.xml")}\n'
                f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
