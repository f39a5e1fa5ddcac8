#!/usr/bin/env python3
"""Build step (generate-sources): puts the AAR libraries on the class path and runs Debian's aapt.

Maven copies the AARs into <build>/aars/main and <build>/aars/test. This script extracts each AAR into
<build>/aar/<name>, unzips its classes.jar (and libs/*.jar) into <build>/classes (test-only AARs into
<build>/test-classes), then runs aapt over the app's resources and every AAR's resources: it writes R.java for the
app and each library package into <build>/generated-sources/aapt and the resource APK <build>/resources.ap_
(with the assets: src/main/assets and the SQLite databases built from src/main/db/*.sql),
which Robolectric reads through com/android/tools/test_config.properties.

Usage: android_prepare.py <project dir> <build dir>
"""
import glob
import os
import re
import shutil
import sqlite3
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# enum attributes that support-compat 28 and androidx.core both declare; aapt 1 refuses a second declaration
DOUBLE_ATTRS = ("fontProviderFetchStrategy", "fontProviderFetchTimeout", "fontStyle")


def unzip(archive, into, skip_meta=True):
    with zipfile.ZipFile(archive) as z:
        for member in z.namelist():
            if skip_meta and member.startswith("META-INF/"):
                continue
            z.extract(member, into)


def extract(aar_dir, build, classes):
    extracted = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar"))):
        name = os.path.basename(aar)[:-len(".aar")]
        target = os.path.join(build, "aar", name)
        stamp = os.path.join(target, ".done")
        if not os.path.exists(stamp):
            unzip(aar, target, skip_meta=False)
            fix_resources(name, target)
            open(stamp, "w").close()
        jars = [os.path.join(target, "classes.jar")] + sorted(glob.glob(os.path.join(target, "libs", "*.jar")))
        for jar in jars:
            if os.path.exists(jar):
                unzip(jar, classes)
        extracted.append(target)
    return extracted


def fix_resources(name, target):
    """Rewrites what Debian's aapt 1 cannot read in an AAR's extracted resources."""
    for path in glob.glob(os.path.join(target, "res", "**", "*.xml"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = new.replace("android:lStar", "lStar")
        if name.startswith("com.android.support.support-compat"):
            for attr in DOUBLE_ATTRS:
                new = re.sub(r'<attr name="%s">.*?</attr>' % attr, '<attr name="%s"/>' % attr, new, flags=re.S)
                new = re.sub(r'<attr format="[^"]*" name="%s">.*?</attr>' % attr, '<attr name="%s"/>' % attr,
                             new, flags=re.S)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def manifest_package(aar_target):
    manifest = os.path.join(aar_target, "AndroidManifest.xml")
    if not os.path.exists(manifest):
        return None
    with open(manifest, encoding="utf-8") as f:
        m = re.search(r'package="([^"]+)"', f.read())
    return m.group(1) if m else None


def make_assets(project, build):
    """Copies src/main/assets and builds each src/main/db/<name>.sql into the SQLite database assets/<name>.db."""
    assets = os.path.join(build, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    source = os.path.join(project, "src", "main", "assets")
    if os.path.isdir(source):
        shutil.copytree(source, assets)
    os.makedirs(assets, exist_ok=True)
    for sql in sorted(glob.glob(os.path.join(project, "src", "main", "db", "*.sql"))):
        db = sqlite3.connect(os.path.join(assets, os.path.basename(sql)[:-len(".sql")] + ".db"))
        with open(sql, encoding="utf-8") as f:
            db.executescript(f.read())
        db.commit()
        db.close()
    return assets


def main():
    project, build = sys.argv[1], sys.argv[2]
    classes = os.path.join(build, "classes")
    test_classes = os.path.join(build, "test-classes")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    libraries = extract(os.path.join(build, "aars", "main"), build, classes)
    extract(os.path.join(build, "aars", "test"), build, test_classes)

    res_dirs, packages = [], []
    for lib in libraries:
        res = os.path.join(lib, "res")
        package = manifest_package(lib)
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            if package and package != "com.zenvator.doctor" and package not in packages:
                packages.append(package)
    gen = os.path.join(build, "generated-sources", "aapt")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(project, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(project, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-A", make_assets(project, build)]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(build, "resources.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)


if __name__ == "__main__":
    main()
