"""Rewrites the AARs' values files into the form that Debian's aapt (aapt1) reads: <id> tags as
<item type="id">, fraction dimens as items, <macro> values put in place of their @macro references, and framework attributes
in a styleable declared without a format of their own, framework attributes newer than API 29 dropped, ids referred to before they are declared
declared there, and resource folders for API levels above the framework's (29) left out."""
import os, re, shutil, subprocess, sys

dump = subprocess.run(["aapt", "d", "resources", "/usr/share/android-framework-res/framework-res.apk"],
                      capture_output=True, text=True).stdout
framework_attrs = set(re.findall(r"android:attr/(\w+)", dump))

for lib in os.listdir(sys.argv[1]):
    res = os.path.join(sys.argv[1], lib, "res")
    if not os.path.isdir(res):
        continue
    for folder in os.listdir(res):
        level = re.search(r"-v(\d+)", folder)
        if level and int(level.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
    macros = {}
    for path in files:
        text = open(path, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value
    for path in files:
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
        new = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                     lambda m: m.group(0) if m.group(1) in framework_attrs else "", new)
        new = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                     lambda m: m.group(0) if m.group(1) in framework_attrs else "", new)
        if "/layout" in path:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)
