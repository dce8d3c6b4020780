#!/usr/bin/env python3
"""Android build steps that Maven cannot do itself; pom.xml runs them from the repo root.

  aars     Unpack classes.jar (+ libs/*.jar) of each AAR that maven-dependency-plugin copied:
           runtime AARs (target/aar/main) into target/classes, test-only ones into
           target/test-classes. Copy each runtime AAR's manifest and res/ (fixed for aapt1)
           to target/aar/res/<name>/.
  sources  Copy the files listed in build-sources.txt (paths relative to src/main/java; blank
           lines and lines starting with # are ignored) to target/generated-sources/app.
  aapt     Run Debian's aapt1 over src/main and the AARs' res: R classes for the app and each
           library package in target/generated-sources/r, and target/resources.ap_ for
           Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

T = os.environ.get('BUILD_DIR', 'target')  # -Dbuild.dir lets several builds share the tree
LIST = os.environ.get('SOURCES_LIST', 'build-sources.txt')
GEN = os.path.join(T, 'generated-sources')
RES = os.path.join(T, 'aar', 'res')
APP_PACKAGE = 'app.evnelor.ai'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'  # API 29: aapt1 can't read API 35's


def unzip_jar(data, dest):
    with zipfile.ZipFile(data) as jar:
        for e in jar.infolist():
            if not e.is_dir():
                jar.extract(e, dest)


def fix_values(text):
    # aapt1 knows neither the <id name="x"/> shorthand nor android:lStar (API 31); lStar becomes a
    # local attr "android_lStar", whose styleable field keeps core's name ColorStateListItem_android_lStar.
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
    if '"android:lStar"' in text:
        text = text.replace('"android:lStar"', '"android_lStar"')
        text = text.replace('</resources>', '<attr name="android_lStar" format="float"/></resources>', 1)
    return text


def copy_res(aar, dest):
    for e in aar.infolist():
        parts = e.filename.split('/')
        if e.is_dir() or parts[0] != 'res' or len(parts) != 3:
            continue
        v = re.search(r'-v(\d+)(-|$)', parts[1])
        if v and int(v.group(1)) >= 30:  # aapt1 links against API 29: drop newer qualifier folders
            continue
        data = aar.read(e)
        if parts[1].startswith('values') and parts[2].endswith('.xml'):
            data = fix_values(data.decode('utf-8')).encode('utf-8')
        path = os.path.join(dest, *parts)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(data)


def aars():
    main = set(os.listdir(os.path.join(T, 'aar', 'main')))
    shutil.rmtree(RES, ignore_errors=True)
    for name in sorted(os.listdir(os.path.join(T, 'aar', 'all'))):
        dest = os.path.join(T, 'classes' if name in main else 'test-classes')
        with zipfile.ZipFile(os.path.join(T, 'aar', 'all', name)) as aar:
            for e in aar.namelist():
                if e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar')):
                    unzip_jar(aar.open(e), dest)
            if name in main:
                out = os.path.join(RES, name[:-4])
                os.makedirs(out)
                aar.extract('AndroidManifest.xml', out)
                copy_res(aar, out)


def sources():
    out = os.path.join(GEN, 'app')
    shutil.rmtree(out, ignore_errors=True)
    with open(LIST) as f:
        paths = [l.strip() for l in f if l.strip() and not l.strip().startswith('#')]
    missing = [p for p in paths if not os.path.isfile(os.path.join('src/main/java', p))]
    if missing:
        sys.exit(LIST + ' names missing files:\n  ' + '\n  '.join(missing))
    for p in paths:
        os.makedirs(os.path.dirname(os.path.join(out, p)), exist_ok=True)
        shutil.copy2(os.path.join('src/main/java', p), os.path.join(out, p))
    print(f'{LIST}: {len(paths)} files -> {out}')


def aapt():
    packages, res = [], ['-S', 'src/main/res']
    for name in sorted(os.listdir(RES)):
        with open(os.path.join(RES, name, 'AndroidManifest.xml')) as f:
            pkg = re.search(r'package="([^"]+)"', f.read()).group(1)
        if pkg not in packages and pkg != APP_PACKAGE:
            packages.append(pkg)
        if os.path.isdir(os.path.join(RES, name, 'res')):
            res += ['-S', os.path.join(RES, name, 'res')]
    out = os.path.join(GEN, 'r')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay',
                    '-M', 'src/main/AndroidManifest.xml', *res, '-I', FRAMEWORK, '-J', out,
                    '--extra-packages', ':'.join(packages), '-F', os.path.join(T, 'resources.ap_')],
                   check=True)


if __name__ == '__main__':
    {'aars': aars, 'sources': sources, 'aapt': aapt}[sys.argv[1]]()
