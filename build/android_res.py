#!/usr/bin/env python3
"""Build step (generate-sources) of pom.xml: the Android side that Maven has no plugin for here.

1. Unpacks the classes.jar (and libs/*.jar) of every AAR that maven-dependency-plugin copied to
   target/aars/{main,test} into target/classes and target/test-classes, where javac and kotlinc see them.
2. Unpacks the AARs' res, with the rewrites Debian's aapt v1 (API 29 framework) needs, and runs aapt on
   src/main/AndroidManifest.xml, src/main/res and those res: R of the app package (and of
   com.fentazo.auctions, same ids) to target/generated-sources/r, the resource apk that Robolectric loads,
   and each library's R from its own R.txt with the app's final ids.
3. Writes com/android/tools/test_config.properties for Robolectric.
4. Makes target/included-sources, the build's source directory: links to the files of src/main/java that
   maven-compiler-plugin's exclusion list keeps in the build, so that kotlinc sees exactly what javac compiles.
"""
import fnmatch, os, re, shutil, subprocess, sys, zipfile, hashlib
import xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(BASE, 'target')
APP_PACKAGE = 'com.fentazo.auctions.brentwoodwine'
EXTRA_PACKAGES = ['com.fentazo.auctions']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
POM_NS = '{http://maven.apache.org/POM/4.0.0}'


def unpack_classes(aar_dir, dest):
    os.makedirs(dest, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            for entry in aar.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with zipfile.ZipFile(aar.open(entry)) as jar:
                        for member in jar.namelist():
                            if member.endswith('/') or member.upper().startswith('META-INF/MANIFEST') \
                                    or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA|EC)$', member.upper()):
                                continue
                            target = os.path.join(dest, member)
                            os.makedirs(os.path.dirname(target), exist_ok=True)
                            with open(target, 'wb') as out:
                                out.write(jar.read(member))


ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
LSTAR_ATTR = re.compile(r'\s*<attr\s+name="android:lStar"\s*/>')
FRACTION_DIMEN = re.compile(r'<dimen\s+name="([^"]+)">([0-9.]+%)</dimen>')
LSTAR_XML = re.compile(r'\s+android:lStar="[^"]*"')


ATTR_DEF = re.compile(r'<attr\b([^>]*?)\bname="([^"]+)"([^>]*?)(/>|>(.*?)</attr>)', re.S)
DEFINED_ATTRS = set()


def rewrite_values(text):
    """aapt v1 takes an attribute's format once: android: attrs get none, a library's attr that an
    earlier library defined already is referenced, not defined again."""
    text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
    text = LSTAR_ATTR.sub('', text)
    text = FRACTION_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    defined_here = set()

    def attr(match):
        name = match.group(2)
        has_format = 'format=' in match.group(1) + match.group(3) or match.group(5)
        if name.startswith('android:') or (has_format and name in DEFINED_ATTRS):
            return f'<attr name="{name}"/>'
        if has_format:
            defined_here.add(name)
        return match.group(0)
    def top_level(match):
        name = match.group(2)
        if not name.startswith('android:') and name in DEFINED_ATTRS:
            return ''
        defined_here.add(name)
        return match.group(0)
    parts = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', text, flags=re.S)
    text = ''.join(ATTR_DEF.sub(attr if part.startswith('<declare-styleable') else top_level, part)
                   for part in parts)
    DEFINED_ATTRS.update(defined_here)
    return text


MACRO = re.compile(r'\s*<macro\s+name="([^"]+)"\s*>([^<]*)</macro>')


def resolve_macros(text, macros):
    """aapt2's <macro> is unknown to aapt v1: each @macro/name becomes the macro's value."""
    while '@macro/' in text:
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)].strip(), text)
    return text


def unpack_res(aar_path, dest):
    """Returns (package, R.txt text) of the AAR; its res goes to dest/res, rewritten for aapt v1."""
    package, rtxt = None, ''
    with zipfile.ZipFile(aar_path) as aar:
        names = aar.namelist()
        if 'AndroidManifest.xml' in names:
            package = ET.fromstring(aar.read('AndroidManifest.xml')).get('package')
        if 'R.txt' in names:
            rtxt = aar.read('R.txt').decode('utf-8')
        macros = {}
        for entry in names:
            if entry.startswith('res/values') and entry.endswith('.xml'):
                macros.update(MACRO.findall(aar.read(entry).decode('utf-8')))
        for entry in names:
            if not entry.startswith('res/') or entry.endswith('/'):
                continue
            data = aar.read(entry)
            folder = entry.split('/')[1]
            version = re.search(r'-v(\d+)$', folder)
            if version and int(version.group(1)) >= 30:
                continue  # resources for API 30+ name framework resources that API 29's lacks
            if entry.endswith('.xml'):
                text = data.decode('utf-8')
                if folder.startswith('values'):
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                    text = LSTAR_XML.sub('', text)
                text = resolve_macros(MACRO.sub('', text), macros)
                data = text.encode('utf-8')
            target = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as out:
                out.write(data)
    return package, rtxt


def parse_rtxt(text):
    """R.txt rows -> {(type, name): (javatype, value)}"""
    symbols = {}
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, wanted, final, out_dir):
    types = {}
    for (rtype, name) in wanted:
        value = final.get((rtype, name))
        if value is None and name.endswith('_android_lStar'):
            value = final.get((rtype, name[:-len('_android_lStar')] + '_lStar'))
        if value is None:
            continue
        types.setdefault(rtype, []).append((name, value))
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as out:
        out.write(f'package {package};\n\npublic final class R {{\n')
        for rtype in sorted(types):
            out.write(f'  public static final class {rtype} {{\n')
            for name, (jtype, value) in sorted(types[rtype]):
                value = value.replace('{', '{ ').replace('}', ' }') if jtype == 'int[]' else value
                out.write(f'    public static final {jtype} {name} = {value};\n')
            out.write('  }\n')
        out.write('}\n')


def android_resources():
    manifest = os.path.join(BASE, 'src/main/AndroidManifest.xml')
    app_res = os.path.join(BASE, 'src/main/res')
    res_root = os.path.join(T, 'aar-res')
    r_dir = os.path.join(T, 'generated-sources/r')
    shutil.rmtree(res_root, ignore_errors=True)
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    libraries = []
    aar_dir = os.path.join(T, 'aars/main')
    for name in sorted(os.listdir(aar_dir)):
        if name.endswith('.aar'):
            dest = os.path.join(res_root, name[:-4])
            package, rtxt = unpack_res(os.path.join(aar_dir, name), dest)
            libraries.append((name, package, rtxt, os.path.join(dest, 'res')))
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest, '-I', FRAMEWORK, '-J', r_dir, '-F', os.path.join(T, 'resources.ap_'),
               '--output-text-symbols', T, '--custom-package', APP_PACKAGE,
               '--extra-packages', ':'.join(EXTRA_PACKAGES)]
    if os.path.isdir(app_res):
        command += ['-S', app_res]
    for _, _, _, res in libraries:
        if os.path.isdir(res):
            command += ['-S', res]
    subprocess.run(command, check=True)
    final = parse_rtxt(open(os.path.join(T, 'R.txt')).read())
    done = {APP_PACKAGE, *EXTRA_PACKAGES}
    for name, package, rtxt, _ in libraries:
        if package and package not in done and rtxt:
            done.add(package)
            write_r(package, parse_rtxt(rtxt), final, r_dir)
    tools = os.path.join(T, 'test-classes/com/android/tools')
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, 'test_config.properties'), 'w') as out:
        out.write(f'android_merged_manifest={manifest}\n'
                  f'android_resource_apk={os.path.join(T, "resources.ap_")}\n'
                  f'android_custom_package={APP_PACKAGE}\n')


def exclusion_patterns():
    root = ET.parse(os.path.join(BASE, 'pom.xml')).getroot()
    for plugin in root.iter(POM_NS + 'plugin'):
        if plugin.findtext(POM_NS + 'artifactId') == 'maven-compiler-plugin':
            return [e.text.strip() for e in plugin.iter(POM_NS + 'exclude')]
    return []


def ant_regex(pattern):
    out, i = '', 0
    while i < len(pattern):
        if pattern.startswith('**/', i):
            out, i = out + '(?:.*/)?', i + 3
        elif pattern.startswith('**', i):
            out, i = out + '.*', i + 2
        elif pattern[i] == '*':
            out, i = out + '[^/]*', i + 1
        elif pattern[i] == '?':
            out, i = out + '[^/]', i + 1
        else:
            out, i = out + re.escape(pattern[i]), i + 1
    if pattern.endswith('/'):
        out += '.*'
    return re.compile(out + '$')


def included_sources():
    """The included files of src/main/java (Kotlin and Java), as symlinks."""
    view = os.path.join(T, 'included-sources')
    shutil.rmtree(view, ignore_errors=True)
    src = os.path.join(BASE, 'src/main/java')
    excluded = [ant_regex(p) for p in exclusion_patterns()]
    for folder, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), src).replace(os.sep, '/')
            if not name.endswith(('.java', '.kt')) or any(r.match(rel) for r in excluded):
                continue
            target = os.path.join(view, rel)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            os.symlink(os.path.join(src, rel), target)
    os.makedirs(os.path.join(T, 'no-sourcepath'), exist_ok=True)


def stamp(paths):
    digest = hashlib.sha1()
    for path in paths:
        for folder, _, files in sorted(os.walk(path)) if os.path.isdir(path) else [(os.path.dirname(path), [], [os.path.basename(path)])]:
            for name in sorted(files):
                full = os.path.join(folder, name)
                if os.path.exists(full):
                    digest.update(full.encode())
                    digest.update(str(os.path.getmtime(full)).encode())
    return digest.hexdigest()


def main():
    os.makedirs(T, exist_ok=True)
    inputs = [os.path.join(T, 'aars'), os.path.join(BASE, 'src/main/res'),
              os.path.join(BASE, 'src/main/AndroidManifest.xml'), __file__]
    stamp_file = os.path.join(T, 'android_res.stamp')
    current = stamp(inputs)
    if not (os.path.exists(stamp_file) and open(stamp_file).read() == current
            and os.path.exists(os.path.join(T, 'test-classes/com/android/tools/test_config.properties'))):
        unpack_classes(os.path.join(T, 'aars/main'), os.path.join(T, 'classes'))
        unpack_classes(os.path.join(T, 'aars/test'), os.path.join(T, 'test-classes'))
        android_resources()
        with open(stamp_file, 'w') as out:
            out.write(current)
    included_sources()


if __name__ == '__main__':
    main()
